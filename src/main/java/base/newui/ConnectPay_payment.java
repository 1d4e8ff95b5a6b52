/*
 * Shows a fare with a 5% online service charge added, collects and checks card details, charges
 * the card through a SOAP gateway call and then confirms the booking with a second SOAP call.
 * onCreateView reads the booking and fare from the fragment arguments and must run before any
 * click, because onClick and both tasks use the mBookingModel and mFares fields it sets. Clicking
 * pay validates the typed card, can save it to shared preferences, and starts SubmitPayment. A
 * successful payment stores the returned auth code as the transaction id and starts SaveBooking,
 * which writes the booking to the local database and leaves the screen. A saved card can be
 * charged directly or removed.
 */
package base.newui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.CommonVariables;
import base.databaseoperations.DatabaseHelper;
import base.databaseoperations.DatabaseOperations;
import base.miscactivities.cardinformation;
import base.miscutilities.BookingDetailsModel;
import base.miscutilities.CardDetailsModel;
import base.miscutilities.SettingsModel;
import base.miscutilities.SharedPrefrenceHelper;

import com.eurosofttech.kingscars.R;
import com.google.gson.Gson;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.support.parser.SoapHelper;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Acts as the click listener for the views registered in onCreateView, so a single switch on the
 * view id handles every button.
 */
public class ConnectPay_payment extends Fragment implements View.OnClickListener {

    /**
     * These are fields rather than locals because the save-card dialog callbacks read them after
     * onClick has returned.
     */
    String etExpiryVal, etCardNumberVal, etCvvVal;
    MaterialEditText CVV, cardNumber, Expiry;
    BookingDetailsModel mBookingModel;
    /**
     * Required card number length, set by the card number watcher: 15 for numbers starting 34 or
     * 37, otherwise 16. onClick also uses it to choose the CVV length rule.
     */
    int minVal = 16;
    /**
     * Set by the expiry key listener before the text watcher runs, so that deleting the slash does
     * not put it straight back.
     */
    boolean backspace = false;
    Context context;
    TextView Fares, CardType;
    LinearLayout eCardLyt;
    /**
     * After onCreateView this holds the total including the service charge, formatted to two
     * decimals. It is the amount that is shown, confirmed and charged.
     */
    String mFares;
    ArrayList<String> items;
    /**
     * Last four digits of the saved card, shown on the pay-with-saved-card button.
     */
    private String cardSubString = "";
    SharedPrefrenceHelper sharedPrefrenceHelper;
    private TextView removCard, ExtraLabel, calculate;
    SettingsModel myModel;
    /**
     * Month and year split from the typed "MM/YY" value in onClick. The save-card dialog and
     * SubmitPayment read them from here.
     */
    String ExpiryMonth, ExpiryYear;


    /**
     * Wires up the views and input watchers. When arguments are present it also works out the
     * charged total and decides whether to show the saved-card row.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.enter_card_details, container, false);
        context = getActivity();
        Fares = view.findViewById(R.id.fareTxt);
        CardType = view.findViewById(R.id.cardType);
        ExtraLabel = view.findViewById(R.id.extraLabel);
        calculate = view.findViewById(R.id.calculat);
        cardNumber = view.findViewById(R.id.etCardNumber);
        eCardLyt = view.findViewById(R.id.cardELyt);

        Expiry = view.findViewById(R.id.etExpiry);
        sharedPrefrenceHelper = new SharedPrefrenceHelper(getActivity());
        myModel = sharedPrefrenceHelper.getSettingModel();


        view.findViewById(R.id.cardType).setOnClickListener(this);
        view.findViewById(R.id.imgBack).setOnClickListener(this);
        view.findViewById(R.id.paynow).setOnClickListener(this);
        view.findViewById(R.id.removecard).setOnClickListener(this);
        view.findViewById(R.id.paycard).setOnClickListener(this);
        CVV = view.findViewById(R.id.etCvv);

        // Re-checks the card prefix after every edit. For example, "3712" caps the number at 15
        // digits and the CVV at 4, while "4111" caps them at 16 and 3.
        cardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the text no longer starts with 34 or 37, the limits go back to 16 and 3.
                if (s.toString().startsWith("37") || s.toString().startsWith("34")) {
                    minVal = 15;
                    cardNumber.setMaxCharacters(minVal);
                    CVV.setMaxCharacters(4);
                } else {
                    minVal = 16;
                    cardNumber.setMaxCharacters(minVal);
                    CVV.setMaxCharacters(3);
                }

            }
        });

        Expiry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the text reaches two characters, for example "08", a slash is appended to
                // give "08/". The append fires this watcher again at length 3, so the slash is
                // added only once.
                if (s.toString().length() == 2 && !backspace) {
                    Expiry.append("/");
                }
            }
        });

        Expiry.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Any key other than delete clears the flag, so typing "0" and "8" again after a
                // deletion still adds the slash.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // Deleting the auto-inserted "/" must not re-append it
                    if (Expiry.getText().toString().length() == 3)
                    {
                        backspace = true;
                    } else {
                        backspace = false;
                    }
                } else {
                    backspace = false;
                }
                // Returning false leaves the key unconsumed, so the edit text still performs the
                // deletion or typing itself.
                return false;
            }
        });


        // The booking, the charged total and the saved-card row are set up only when arguments
        // were passed in.
        if (getArguments() != null) {
            mBookingModel = ((BookingDetailsModel) getArguments().
                    getSerializable("keyReviewBundle"));


            // The fare before the charge stays in the arguments, so a recreated view charges once.
            mFares = getArguments().getString("keyFareBeforeCharge", mBookingModel.getOneWayFare());
            getArguments().putString("keyFareBeforeCharge", mFares);

            // Worked example: a fare of "20.00" gives a charge of 1.0 and a total of 21.0, so
            // mFares becomes "21.00". A fare that is not numeric throws NumberFormatException
            // here.
            float FareRate = Float.parseFloat(mFares);
            float ExtraCharge = FareRate * 0.05f;

            float TotalFares = FareRate + ExtraCharge;

            // Shows the raw float terms without formatting, for example "20.0 + 1.0".
            calculate.setText(FareRate + " + " + ExtraCharge);

            ExtraLabel.setText("Online Service Charge 5% : \u00A3" + String.format("%.2f", ExtraCharge));

            mFares = String.format("%.2f", TotalFares);
            // Writing the total back into the booking means SaveBooking sends the charged amount
            // as fareRate.
            mBookingModel.setOneWayFare(mFares);

            Fares.setText("Total Fares : \u00A3" + mFares);

            if (sharedPrefrenceHelper == null) {
                sharedPrefrenceHelper = new SharedPrefrenceHelper(getActivity());
            }
            CardDetailsModel cardDetailsModel = sharedPrefrenceHelper.getCardModel();
            // The saved-card row is made visible only when the stored number is longer than 14
            // characters. When no card is stored the row is hidden.
            if (cardDetailsModel != null && !cardDetailsModel.getCardNumber().equals("")) {
                String cardNumber = cardDetailsModel.getCardNumber();
                if (cardNumber.length() > 14) {
                    cardSubString = cardNumber.substring(cardNumber.length() - 4);
                    TextView payNow = view.findViewById(R.id.paycard);
                    payNow.setText("Pay with XXX-" + cardSubString);
                    eCardLyt.setVisibility(View.VISIBLE);
                }

            } else {
                eCardLyt.setVisibility(View.GONE);
            }


        }


        // Five characters is exactly the length of "MM/YY".
        Expiry.setMaxCharacters(5);

        return view;
    }

    /**
     * Handles the pay, pay-with-saved-card, remove-card and back buttons. Payment and booking work
     * runs in the AsyncTasks below, not on this thread.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.paynow: {
                etExpiryVal = Expiry.getText().toString();
                etCardNumberVal = cardNumber.getText().toString();
                etCvvVal = CVV.getText().toString();
                // The checks run in order and stop at the first failure. Only input that passes
                // every check reaches the expiry parsing and payment steps.
                if (etCardNumberVal.length() == 0) {
                    cardNumber.setError("Please fill card number field!");
                    Toast.makeText(context, "Please fill card number field!", Toast.LENGTH_SHORT).show();

                } else if (etCardNumberVal.length() > 0 && etCardNumberVal.length() < minVal) {
                    cardNumber.setError("Invalid card number!");
                    Toast.makeText(context, "Invalid card number!", Toast.LENGTH_SHORT).show();
                } else if (etExpiryVal.length() == 0) {
                    Expiry.setError("Please fill Card Expiry field!");
                } else if (etExpiryVal.length() > 0 && etExpiryVal.length() < 4 || !etExpiryVal.contains("/") || etExpiryVal.toLowerCase().contains("m") || etExpiryVal.toLowerCase().contains("y")) {
                    Expiry.setError("Invalid card expiry!");
                } else if (etCvvVal.length() == 0) {
                    CVV.setError("Please fill card CVV code field!");
                } else if (minVal == 16 && etCvvVal.length() > 0 && etCvvVal.length() < 3 || minVal == 15 && etCvvVal.length() > 0 && etCvvVal.length() < 4) {
                    CVV.setError("Invalid card CVV code!");
                } else {
                    if (etExpiryVal.contains("/")) {
                        // For example, "08/27" splits into month "08" and year "27".
                        String[] expiryDate = etExpiryVal.split("/");
                        ExpiryMonth = expiryDate[0];
                        ExpiryYear = expiryDate[1];

                        try {
                            // The month must be between 1 and 12 and the year must be above 0. A
                            // part that cannot be parsed, such as an empty month in "/127", falls
                            // into the catch and is reported as an invalid expiry.
                            if (Integer.parseInt(ExpiryMonth) <= 0 || Integer.parseInt(ExpiryMonth) > 12) {
                                Expiry.setError("Invalid Expiry Month!");
                                return;
                            }

                            if (Integer.parseInt(ExpiryYear) <= 0) {
                                Expiry.setError("Invalid Expiry Year!");
                                return;
                            }
                        } catch (Exception ex) {
                            Expiry.setError("Invalid Card Expiry!");
                            return;
                        }
                    }

                    // A null transaction id leaves the click with no further action. A non-empty
                    // id saves the booking without charging. An empty id goes on to charge the
                    // typed card.
                    if (mBookingModel.getTransactionId() != null) {

                        if (!mBookingModel.getTransactionId().isEmpty()) {
                            new SaveBooking().execute(mBookingModel);
                        } else {
                            if (sharedPrefrenceHelper == null) {
                                sharedPrefrenceHelper = new SharedPrefrenceHelper(getActivity());
                            }
                            final CardDetailsModel cardDetailsModel = sharedPrefrenceHelper.getCardModel();
                            // When a card is already saved, the typed card is charged without
                            // asking. Otherwise the user is asked whether to save it, and either
                            // answer then submits the payment.
                            if (cardDetailsModel != null && !cardDetailsModel.getCardNumber().equals("")) {
                                new SubmitPayment().execute(etCardNumberVal, etCvvVal, ExpiryMonth, ExpiryYear, mFares);
                            } else {
                                new AlertDialog.Builder(getActivity()).setTitle("Save Card Details").setMessage("Do you want to save card details for future transactions?").setCancelable(false)
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                CardDetailsModel cardDetailsModel = new CardDetailsModel();
                                                cardDetailsModel.setCardNumber(etCardNumberVal);
                                                cardDetailsModel.setCVV(etCvvVal);
                                                cardDetailsModel.setExpiryMonth(ExpiryMonth);
                                                cardDetailsModel.setExpiryYear(ExpiryYear);
                                                // Once stored, this card appears as the
                                                // pay-with-saved-card row the next time the view is
                                                // created.
                                                sharedPrefrenceHelper.putCardModel(cardDetailsModel);
                                                Toast.makeText(getActivity(), "Card details saved successfully!", Toast.LENGTH_SHORT).show();
                                                // Argument order must match
                                                // SubmitPayment.doInBackground: number, CVV, month,
                                                // year, amount.
                                                new SubmitPayment().execute(etCardNumberVal, etCvvVal, ExpiryMonth, ExpiryYear, mFares);
                                            }
                                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        new SubmitPayment().execute(etCardNumberVal, etCvvVal, ExpiryMonth, ExpiryYear, mFares);
                                    }
                                }).show();
                            }
                        }
                    }
                }
            }
            break;
            case R.id.paycard: {
                // Asks the user to confirm the charged total, then charges the stored card rather
                // than the typed fields.
                new AlertDialog.Builder(getActivity()).setTitle("Confirmation!")
                        .setMessage("Do you want to Pay " + "\u00A3" + " " + mFares).setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (sharedPrefrenceHelper == null) {
                                    sharedPrefrenceHelper = new SharedPrefrenceHelper(getActivity());
                                }
                                // The card is read again from preferences when the user confirms.
                                // The button that leads here is visible only when onCreateView
                                // found a stored card.
                                CardDetailsModel cardDetailsModel = sharedPrefrenceHelper.getCardModel();
                                new SubmitPayment().execute(cardDetailsModel.getCardNumber(), cardDetailsModel.getCVV(), cardDetailsModel.getExpiryMonth(), cardDetailsModel.getExpiryYear(), mFares);
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
            break;
            // Removes the stored card after confirmation and hides its row. The typed card fields
            // are left as they are.
            case R.id.removecard:
                new AlertDialog.Builder(getActivity()).setTitle("Remove Card").setMessage("Do you want to remove the saved card details").setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (sharedPrefrenceHelper == null) {
                            sharedPrefrenceHelper = new SharedPrefrenceHelper(getActivity());
                        }
                        sharedPrefrenceHelper.removeCardModel();
                        eCardLyt.setVisibility(View.GONE);
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.imgBack: {
                // Pops one back stack entry, returning to the previous screen without charging.
                getFragmentManager().popBackStack();
            }
            break;
        }
    }

    /**
     * Charges a card in the background. Its parameters are card number, CVV, expiry month, expiry
     * year and amount. The response is expected to be JSON with success, authcode and message
     * keys, and an approved payment leads straight to SaveBooking.
     */
    public class SubmitPayment extends AsyncTask<String, Void, String> {
        private static final String KEY_DEFAULT_CLIENT_ID = "defaultClientId";
        private static final String HASHKEY_VALUE = "HASHKEY_PLACEHOLDER";
        private static final String KEY_HASHKEY = "dataVal";
        private static final String KEY_VEHICLE_NAME = "vehicleName";
        private static final String KEY_FROM_TYPE = "fromType";
        private static final String KEY_TO_TYPE = "toType";
        private static final String KEY_FROM_ADDRESS = "fromAddresss";
        private static final String KEY_TO_ADDRESS = "toAddresss";
        private static final String KEY_VIA_POINTS = "viaPoints";
        private static final String Booking_information = "jsonString";

        private static final String Fare_TYPE = "fareType";
        private static final String KEY_MILES = "miles";
        private ProgressDialog mDialog;
        /**
         * This is the SOAP method name used by doInBackground.
         */
        private String METHOD_NAME = "MakePaymentByGateway";
        private String METHOD_NAME_ALL = "MakePaymentByGateway";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is built inside a try block, so a failure to create it is only logged and
            // the task still runs.
            try {
                mDialog = new ProgressDialog(getActivity());
                mDialog.setTitle("Processing");
                mDialog.setMessage("Please wait..");
                mDialog.setCancelable(false);
                mDialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null or empty response, which doInBackground returns on any call failure, is
            // reported as a connection problem.
            if (s != null && !s.isEmpty()) {
                try {
                    Calendar cal = Calendar.getInstance();


                    JSONObject object = new JSONObject(s);
                    String Status = object.getString("success");
                    String Authcode = object.getString("authcode");
                    String Message = object.getString("message");

                    // The success value is compared without regard to case, so both "true" and
                    // "True" count as approved.
                    if (Status.equalsIgnoreCase("true")) {

                        // The creation time is the current time, formatted by the shared helper
                        // with style 3.
                        mBookingModel.setCreateTime(CommonVariables.getFormattedDate(cal, 3));

                        // The gateway's auth code becomes the booking's transaction id, so
                        // SaveBooking sends it as proof of payment.
                        mBookingModel.setTransactionId(Authcode);
                        new SaveBooking().execute(mBookingModel);

                    } else {
                        Toast.makeText(getActivity(), Message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A reply that is not JSON, or that lacks one of the three keys, raises
                    // JSONException, and the raw response is shown to the user and logged.
                    if (ex instanceof JSONException) {
                        Toast.makeText(getActivity(), "Unable to retrieve data from server.\nError: " + s, Toast.LENGTH_SHORT).show();
                        Log.d("Server Error", s);
                    } else {
                        Toast.makeText(getActivity(), "Something went wrong,  Please try again later", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                Toast.makeText(getActivity(), "Problems in getting data. Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
            // The processing dialog is dismissed after every outcome. SaveBooking then shows its
            // own dialog.
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            cardinformation objinfo = new cardinformation();
            objinfo.cardNumber = String.valueOf(strings[0]);
            objinfo.cv2 = String.valueOf(strings[1]);
            objinfo.expiryMonth = String.valueOf(strings[2]);
            objinfo.expiryYear = String.valueOf(strings[3]);
            // The amount is parsed from the formatted total, so "21.00" becomes 21.0.
            objinfo.amount = Double.parseDouble(strings[4]);
            objinfo.paymentgateway = "Stripe";
            // Gson serializes the card object, and the result is sent as the jsonString property.
            String jsonString = new Gson().toJson(objinfo);


            SoapHelper.Builder builder = new SoapHelper.Builder(2);
            // Sends the client id as a long, the card JSON, and a hash key made by joining the
            // client id with the constant.
            builder.setMethodName(this.METHOD_NAME, true)
                    .addProperty(KEY_DEFAULT_CLIENT_ID,CommonVariables.clientid, PropertyInfo.LONG_CLASS)
                   .addProperty(Booking_information,jsonString , PropertyInfo.STRING_CLASS)
                   .addProperty(KEY_HASHKEY,CommonVariables.clientid + HASHKEY_VALUE, PropertyInfo.STRING_CLASS);
            try {
                // Any exception is logged and the method returns null, which onPostExecute reports
                // as a connection problem.
                return builder.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }


    /**
     * Confirms the booking with the server in the background. A non-empty result string counts as
     * success: the booking is then stored locally, the booking list is shown and two screens are
     * popped.
     */
    public class SaveBooking extends AsyncTask<BookingDetailsModel, Void, BookingResultModel> {
        private static final String HASHKEY_VALUE = "HASHKEY_PLACEHOLDER";
        private static final String METHOD_NAME = "ConfirmedBooking";
        private ProgressDialog mDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            try {
                this.mDialog = new ProgressDialog(getActivity());
                this.mDialog.setTitle("Saving Booking");
                this.mDialog.setMessage("Please Wait");
                this.mDialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        protected void onPostExecute(BookingResultModel results) {
            super.onPostExecute(results);
            try {
                // A null or empty result skips the local insert and falls through to the failure
                // toast below.
                if (results != null && results.result != null && !results.result.isEmpty()) {
                    DatabaseHelper dbHelper = new DatabaseHelper(getActivity());

                    DatabaseOperations dbOperations = new DatabaseOperations(dbHelper);
                    // The two insert calls differ only in their last values. The first ends with
                    // the settings name, and the second ends with passenger, luggage and
                    // hand-luggage counts.
                    if ("clientalpha".equals("clientbeta") || "clientalpha".equals("clientgamma")) {
                        dbOperations.insertBooking(results.result, results.model.getPickUpDate(),
                                results.model.getPickUpTime(), results.model.getReturnDate(),
                                results.model.getReturnTime(), results.model.getJournyType() + "",
                                results.model.getFromAddressDoorNO(), results.model.gettoAddressDoorNO(),
                                results.model.getFromAddressFlightNo(), results.model.getFromAddressCommingFrom(),
                                results.model.getFromAddress(), results.model.gettoAddress(), results.model.getCusomerName(),
                                results.model.getCusomerMobile(), results.model.getCusomerPhone(),
                                results.model.getCar(), results.model.getPaymentType(), "Waiting",
                                results.model.getOneWayFare(), results.model.getReturnFare(),
                                results.model.getFromAddressType(), results.model.gettoAddressType(),
                                results.model.getDropLat(), results.model.getDropLon(), results.model.getPickupLat(),
                                results.model.getPickupLon(), results.model.getViaPoints(), results.model.getTransactionId(), myModel.getName());

                    } else {
                        // The status is stored as "Waiting", and the fare stored is the one-way
                        // fare, which onCreateView set to the charged total.
                        dbOperations.insertBooking(results.result, results.model.getPickUpDate(),
                                results.model.getPickUpTime(), results.model.getReturnDate(),
                                results.model.getReturnTime(), results.model.getJournyType() + "",
                                results.model.getFromAddressDoorNO(), results.model.gettoAddressDoorNO(),
                                results.model.getFromAddressFlightNo(), results.model.getFromAddressCommingFrom(),
                                results.model.getFromAddress(), results.model.gettoAddress(), results.model.getCusomerName(),
                                results.model.getCusomerMobile(), results.model.getCusomerPhone(),
                                results.model.getCar(), results.model.getPaymentType(), "Waiting",
                                results.model.getOneWayFare(), results.model.getReturnFare(),
                                results.model.getFromAddressType(), results.model.gettoAddressType(),
                                results.model.getDropLat(), results.model.getDropLon(), results.model.getPickupLat(),
                                results.model.getPickupLon(), results.model.getViaPoints(), results.model.getTransactionId(), results.model.getPassengers(),results.model.getluggages(),results.model.getHandluggages());

                    }
                    // The dialog is dismissed before navigating, while this fragment is still
                    // attached.
                    if (this.mDialog != null) {
                        this.mDialog.dismiss();
                    }
                    CommonVariables.AppMainActivity.ShowBookingList();
                    HomeFragment.isHomeVissibel = false;
                    // The two pops remove two back stack entries, this screen and the one beneath
                    // it.
                    getFragmentManager().popBackStack();
                    getFragmentManager().popBackStack();
                    return;
                }
                // Reached when the server returned nothing usable.
                if (this.mDialog != null) {
                    this.mDialog.dismiss();
                }
                Toast.makeText(getActivity(), "Unable to connect to server, Please check back again later", Toast.LENGTH_SHORT).show();
                return;
            } catch (Exception ex) {
                if (this.mDialog != null) {
                    this.mDialog.dismiss();
                }
                ex.printStackTrace();
                // A failure in the insert or in navigation is caught here, and the user is shown a
                // generic error.
                Toast.makeText(context, "Something went wrong,  Please try again later", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Sends the booking and returns it together with the server's result string. The result
         * stays null if the call fails.
         */
        protected BookingResultModel doInBackground(BookingDetailsModel... params) {

            // With no parameters the method returns null, which onPostExecute treats as a failure.
            if (params != null && params.length > 0) {
                SharedPrefrenceHelper prefrenceHelper = new SharedPrefrenceHelper(getActivity());
                SettingsModel settingsModel = prefrenceHelper.getSettingModel();
                BookingDetailsModel detailsModel = params[0];
                // A payment type of "credit card_judo", in any case, is renamed to "credit card"
                // before sending. This changes the same model the fragment holds.
                if (detailsModel.getPaymentType().toLowerCase().equals("credit card_judo")) {
                    detailsModel.setPaymentType("credit card");
                }
                BookingResultModel bookingResultModel = new BookingResultModel();
                bookingResultModel.model = detailsModel;
                try {
                    // Several values are fixed rather than taken from the model: the payment type
                    // text, journey type 1, a return fare of 0.0 and empty door numbers. accountId
                    // is the settings web id only when the payment type is exactly "Account", and
                    // 0 otherwise.
                    bookingResultModel.result = new SoapHelper.Builder(2).setMethodName("ConfirmedBooking", true)
                            .addProperty("defaultClientId", CommonVariables.localid, PropertyInfo.INTEGER_CLASS)
                            .addProperty("pickupDate", detailsModel.getPickUpDate(), PropertyInfo.STRING_CLASS)
                            .addProperty("pickupTime", detailsModel.getPickUpTime(), PropertyInfo.STRING_CLASS)
                            .addProperty("returnDate", detailsModel.getReturnDate(), PropertyInfo.STRING_CLASS)
                            .addProperty("returnTime", detailsModel.getReturnTime(), PropertyInfo.STRING_CLASS)
                            .addProperty("fromAddress", detailsModel.getFromAddress(), PropertyInfo.STRING_CLASS)
                            .addProperty("toAddress", detailsModel.gettoAddress(), PropertyInfo.STRING_CLASS)
                            .addProperty("customerName", detailsModel.getCusomerName(), PropertyInfo.STRING_CLASS)
                            .addProperty("customerPhoneNo", detailsModel.getCusomerPhone(), PropertyInfo.STRING_CLASS)
                            .addProperty("customerMobileNo", detailsModel.getCusomerMobile(), PropertyInfo.STRING_CLASS)
                            .addProperty("customerEmail", detailsModel.getCusomerEmail(), PropertyInfo.STRING_CLASS)
                            .addProperty("vehicleName", detailsModel.getCar(), PropertyInfo.STRING_CLASS)
                            .addProperty("PaymentType", "Credit Card(PAID)", PropertyInfo.STRING_CLASS)
                            .addProperty("specialInstruction", detailsModel.getSpecialNotes(), PropertyInfo.STRING_CLASS)
                            .addProperty("journeyType", "1", PropertyInfo.INTEGER_CLASS)
                            .addProperty("fareRate", detailsModel.getOneWayFare(), PropertyInfo.STRING_CLASS)
                            .addProperty("returnFareRate", "0.0", PropertyInfo.STRING_CLASS)
                            .addProperty("fromDoorNo", "", PropertyInfo.STRING_CLASS)
                            .addProperty("fromComing", detailsModel.getFromAddressCommingFrom(), PropertyInfo.STRING_CLASS)
                            .addProperty("toDoorNo", "", PropertyInfo.STRING_CLASS)
                            .addProperty("viaAddress", detailsModel.getViaAddString(), PropertyInfo.STRING_CLASS)
                            .addProperty("accountType", detailsModel.getPaymentType(), PropertyInfo.STRING_CLASS)
                            .addProperty("accountId",
                                    detailsModel.getPaymentType().equals("Account") ? settingsModel.getAccountWebID() : 0,
                                    PropertyInfo.INTEGER_CLASS)
                            .addProperty("fromLocType", detailsModel.getFromAddressType(), PropertyInfo.STRING_CLASS)
                            .addProperty("toLocType", detailsModel.gettoAddressType(), PropertyInfo.STRING_CLASS)
                            .addProperty("transactionId", detailsModel.getTransactionId(), PropertyInfo.STRING_CLASS)
                            .addProperty("hashKey", HASHKEY_VALUE, PropertyInfo.STRING_CLASS)
                            .getResponse();
                } catch (IOException e) {
                    // A network or parse failure leaves result null, so the model is still
                    // returned but onPostExecute reports a failure.
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }
                return bookingResultModel;
            }
            return null;
        }
    }


    /**
     * Rounds half up by converting to BigDecimal through Float.toString, which keeps the short
     * decimal form. For example, round(1.005f, 2) goes through "1.005" and returns 1.01.
     */
    public static float round(float d, int decimalPlace) {
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Pairs the submitted booking with the server's result string. Its private fields can be read
     * by the outer fragment because it is nested inside it.
     */
    public static class BookingResultModel {
        private BookingDetailsModel model;
        private String result;
    }
}
