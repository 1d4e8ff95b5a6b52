package base.databaseoperations;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.support.parser.SoapHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.ksoap2.serialization.PropertyInfo;

import java.util.ArrayList;
import java.util.List;

import base.CommonVariables;
import base.mainactivities.MainActivityNew;

/**
 * Loads the vehicle list from the web service into the local database, then, when asked to,
 * opens the main screen and finishes the calling activity.
 */
public class InitializeAppDb extends AsyncTask<Void, Void, String> {

    private final Activity activity;
    private final boolean openMainScreen;

    public InitializeAppDb(Activity activity, boolean openMainScreen) {
        this.activity = activity;
        this.openMainScreen = openMainScreen;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            return new SoapHelper.Builder(2).setMethodName("GetAllVehicles", true)
                    .addProperty("defaultClientId", CommonVariables.clientid, PropertyInfo.LONG_CLASS)
                    .getResponse();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        List<String> names = new ArrayList<>();
        try {
            JSONArray vehicles = new JSONArray(result == null ? "" : result);
            for (int i = 0; i < vehicles.length(); i++) {
                names.add(vehicles.getString(i));
            }
        } catch (JSONException e) {
            // No answer, or one that isn't a vehicle list: nothing opens.
            Toast.makeText(activity, "Unable to connect to server, Please check back again later",
                    Toast.LENGTH_LONG).show();
            return;
        }
        new DatabaseOperations(new DatabaseHelper(activity)).saveVehicles(names);
        if (openMainScreen) {
            activity.startActivity(new Intent(activity, MainActivityNew.class));
            activity.finish();
        }
    }
}
