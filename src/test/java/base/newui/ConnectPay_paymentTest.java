/*
 * Robolectric tests of the card payment screen that opens when a journey is booked on
 * MainActivityNew, run against the inherited local web service. openPayment fills pickup,
 * destination and fare and presses book, which puts the payment fragment in content_frame; payNow
 * types the three card fields and presses pay. The service approves a payment only when
 * TaxiWebService.approvePayments is set. That field is static, so its value outlives the test that
 * sets it. After each payment the test answers the latest dialog, then checks the toast, the
 * stored card, the booking list or the database.
 */
package base.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import base.ServiceTest;
import base.databaseoperations.DatabaseHelper;
import base.databaseoperations.DatabaseOperations;
import base.mainactivities.MainActivityNew;
import base.miscutilities.CardDetailsModel;
import base.miscutilities.SharedPrefrenceHelper;

import com.eurosofttech.kingscars.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stub.TaxiWebService;

@RunWith(RobolectricTestRunner.class)
public class ConnectPay_paymentTest extends ServiceTest {

    /**
     * KC1 is the reference the service gives its first ConfirmedBooking, so this holds only while
     * it is the first booking that service confirms; a typed fare of 10 appears as 10.50 in this
     * line.
     */
    private static final String BOOKING = "KC1: Heathrow to Victoria, \u00A310.50 (Waiting)";

    private MainActivityNew main;

    /** Starts the main screen and pays for a journey with a fare of 10 from Home. */
    private void openPayment() {
        main = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        // Lets the main screen's start-up work finish before the form is filled.
        ShadowLooper.idleMainLooper();
        type(R.id.etPickup, "Heathrow");
        type(R.id.etDestination, "Victoria");
        type(R.id.etFare, "10");
        click(R.id.btnBook);
    }

    private void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    /**
     * Idling after the click runs the handlers, fragment transactions and service answers posted
     * to the main thread, so callers can assert at once.
     */
    private void click(int id) {
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Each call overwrites all three fields, so a check sees only the values of this call.
     */
    private void payNow(String number, String expiry, String cvv) {
        type(R.id.etCardNumber, number);
        type(R.id.etExpiry, expiry);
        type(R.id.etCvv, cvv);
        click(R.id.paynow);
    }

    /**
     * Throws if no dialog has been shown yet.
     */
    private static void answerDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The list items of the most recent dialog, which after a paid booking is the booking list.
     */
    private static CharSequence[] bookingList() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
    }

    /**
     * A new helper on each call, so it reads the card as currently stored.
     */
    private SharedPrefrenceHelper cards() {
        return new SharedPrefrenceHelper(main);
    }

    @Test
    public void payByNewCardStoresTheBookingAndShowsTheList() {
        main = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The form is still empty here, so booking is refused with a toast and no payment screen
        // opens.
        click(R.id.btnBook);
        assertEquals("Please enter pickup, destination and fare", ShadowToast.getTextOfLatestToast());

        // Builds a second MainActivityNew and replaces main, so the later lookups use the new
        // activity.
        openPayment();
        assertEquals("Total Fares : \u00A310.50", text(R.id.fareTxt));
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment payment = fragments.findFragmentById(R.id.content_frame);
        // Detaching and attaching the fragment rebuilds its view, so the second assertion checks
        // that the fare is shown again and not only kept in the old view.
        fragments.beginTransaction().detach(payment).commitNow();
        fragments.beginTransaction().attach(payment).commitNow();
        assertEquals("Total Fares : \u00A310.50", text(R.id.fareTxt));
        TaxiWebService.approvePayments = true;
        // Expiry is typed as MM/YY here, whereas saveCard stores month and year separately.
        payNow("4000056655665556", "12/30", "123");
        answerDialog(DialogInterface.BUTTON_POSITIVE);

        assertEquals("4000056655665556", cards().getCardModel().getCardNumber());
        assertEquals(BOOKING, bookingList()[0]);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
    }

    @Test
    public void cardFieldsAreChecked() {
        openPayment();
        payNow("", "12/30", "123");
        assertEquals("Please fill card number field!", ShadowToast.getTextOfLatestToast());
        payNow("4000", "12/30", "123");
        assertEquals("Invalid card number!", ShadowToast.getTextOfLatestToast());
        // Month 13 is out of range, so the error is set on the expiry field and no toast is shown.
        payNow("4000056655665556", "13/30", "123");
        EditText expiry = main.findViewById(R.id.etExpiry);
        assertEquals("Invalid Expiry Month!", expiry.getError());
        // Without the slash the expiry is rejected as a whole, not just its month.
        payNow("4000056655665556", "1230", "123");
        assertEquals("Invalid card expiry!", expiry.getError());
        EditText cvv = main.findViewById(R.id.etCvv);
        payNow("4000056655665556", "12/30", "12");
        assertEquals("Invalid card CVV code!", cvv.getError());
        // Clearing the error shows that the next assertion sees an error set by the next attempt
        // and not one left from before.
        cvv.setError(null);
        // A 15-digit number with a three-digit CVV is also rejected at the CVV.
        payNow("371449635398431", "12/30", "123");
        assertEquals("Invalid card CVV code!", cvv.getError());
        // None of the invalid attempts reached a dialog, so no payment was sent.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void unpaidOrUnansweredPaymentSaysWhy() {
        openPayment();
        // approvePayments is not set in this test, so the service answers unpaid and its message
        // appears after the dialog is answered.
        payNow("4000056655665556", "12/30", "123");
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Payment declined", ShadowToast.getTextOfLatestToast());

        service.stop();
        // Pays again with the fields still filled, now with the service stopped, so the request
        // fails and the connection message is shown.
        click(R.id.paynow);
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Problems in getting data. Please check your internet connection",
                ShadowToast.getTextOfLatestToast());
        // Neither the declined nor the failed payment stored a booking.
        assertTrue(new DatabaseOperations(new DatabaseHelper(main)).getBookings().isEmpty());
    }

    private void saveCard() {
        CardDetailsModel card = new CardDetailsModel();
        card.setCardNumber("4000056655665556");
        card.setCVV("123");
        card.setExpiryMonth("12");
        card.setExpiryYear("30");
        // Stored through the application context before the activity is built, so the payment
        // screen finds a saved card when it opens.
        new SharedPrefrenceHelper(RuntimeEnvironment.getApplication()).putCardModel(card);
    }

    @Test
    public void payBySavedCard() {
        saveCard();
        openPayment();
        // Only the last four digits of the stored number, 5556, are shown on the button.
        assertEquals("Pay with XXX-5556", text(R.id.paycard));

        TaxiWebService.approvePayments = true;
        // Pays with the stored card without typing any card fields.
        click(R.id.paycard);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(BOOKING, bookingList()[0]);
    }

    @Test
    public void removeSavedCard() {
        saveCard();
        openPayment();
        click(R.id.removecard);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertNull(cards().getCardModel());
        // Once the card is removed, its layout is hidden as well as the stored card being cleared.
        assertEquals(View.GONE, main.findViewById(R.id.cardELyt).getVisibility());
    }
}
