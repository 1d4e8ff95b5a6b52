package base.newui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import base.miscutilities.CardDetailsModel;
import base.miscutilities.SharedPrefrenceHelper;

import com.eurosofttech.kingscars.R;

/**
 * Takes a card's number, expiry (MM/YY) and CVV and saves it as the user's card.
 */
public class Add_payment extends Activity implements View.OnClickListener {

    private EditText cardNumber, expiry, cvv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_payment);
        cardNumber = findViewById(R.id.etCardNumber);
        expiry = findViewById(R.id.etExpiry);
        cvv = findViewById(R.id.etCvv);
        findViewById(R.id.btnSave).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (cardNumber.length() == 0) {
            cardNumber.setError("Please fill card number field!");
            return;
        }
        String[] expiryDate = expiry.getText().toString().split("/");
        CardDetailsModel card = new CardDetailsModel();
        card.setCardNumber(cardNumber.getText().toString());
        card.setCVV(cvv.getText().toString());
        card.setExpiryMonth(expiryDate[0]);
        card.setExpiryYear(expiryDate.length > 1 ? expiryDate[1] : "");
        new SharedPrefrenceHelper(this).putCardModel(card);
        finish();
    }
}
