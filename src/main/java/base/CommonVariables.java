package base;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import base.mainactivities.MainActivityNew;

/**
 * Values shared across the app.
 */
public class CommonVariables {

    /** The taxi company's client id on the web service. */
    public static long clientid = 1;

    public static int localid = 1;

    /** The web service's address: a setting that points at this machine. */
    public static String serviceUrl = "http://localhost:8080/";

    /** The running main screen; MainActivityNew sets it when it is created. */
    public static MainActivityNew AppMainActivity;

    /** Formats: 1 the date, 2 the time, 3 the date and time. */
    private static final String[] DATE_FORMATS = {"dd/MM/yyyy", "HH:mm", "dd/MM/yyyy HH:mm"};

    public static String getFormattedDate(Calendar cal, int format) {
        return new SimpleDateFormat(DATE_FORMATS[format - 1], Locale.UK).format(cal.getTime());
    }
}
