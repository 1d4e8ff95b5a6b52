/*
 * Lets the user choose how to pay (cash, card, or card in car) and keeps that choice under the
 * "selectedPaymentType" key in the default SharedPreferences. onCreateView inflates the layout,
 * sends every click to onClick, and restores the row highlight from the stored value. onClick
 * writes the new value, marks the chosen row with R.color.active and the others with app_white,
 * and opens Add_payment to manage the card. Done reads the stored value back; for "credit card" it
 * needs a saved card from SharedPrefrenceHelper before calling the host's onItemClick. The host
 * activity must be MainActivityNew, since the back and Done handlers cast to it.
 */
package base.mainactivities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.miscutilities.CardDetailsModel;
import base.miscutilities.SharedPrefrenceHelper;
import base.newui.Add_payment;

import com.eurosofttech.kingscars.R;

import java.util.UUID;

public class PaymentActivity extends Fragment implements View.OnClickListener {

    /**
     * Generated once when the class loads, so every instance in the same process sees the same
     * value.
     */
    public static final String REFERENCE = UUID.randomUUID().toString();

    private static final String REGEX_NUMBER_SEPERATORS = "[\\,\\\\\\/\\-]";

    /**
     * card_lyt is the phone-payment row that stands for credit card; the selected row gets
     * R.color.active and the others get app_white.
     */
    LinearLayout card_lyt, cash_lyt, acc_lyt ,cardInCar;

    TextView cardManage, accManage;

    private TextView cardNo, cardExp;

    /**
     * sp holds the selected payment type; spHelper supplies the saved card details that decide the
     * cardManage label and whether Done may proceed.
     */
    private SharedPreferences sp;

    private SharedPrefrenceHelper spHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.payment_activity,
                container, false);

        cash_lyt = v.findViewById(R.id.layout_cash);
        spHelper = new SharedPrefrenceHelper(getActivity());
        card_lyt = v.findViewById(R.id.layout_phone);
        cardInCar = v.findViewById(R.id.layout_cardCar);
        acc_lyt = v.findViewById(R.id.layout_acc);
        cardManage = v.findViewById(R.id.cardManage);
        accManage = v.findViewById(R.id.accManage);
        cardNo = v.findViewById(R.id.cardNo);
        cardExp = v.findViewById(R.id.cardExp);
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Shows "Manage" for a saved card with a non-empty number and "Add Card Details"
        // otherwise; the same check runs again on the phone-row click and in onResume.
        CardDetailsModel cardDetail = spHelper.getCardModel();

        if (cardDetail != null && !cardDetail.getCardNumber().equals("")) {
            cardManage.setText("Manage");
        } else {
            cardManage.setText("Add Card Details");
        }

        // All these views share one listener; onClick tells them apart by view id.
        v.findViewById(R.id.layout_phone).setOnClickListener(this);
        v.findViewById(R.id.layout_cash).setOnClickListener(this);
        v.findViewById(R.id.layout_cardCar).setOnClickListener(this);
        v.findViewById(R.id.imgBack).setOnClickListener(this);
        v.findViewById(R.id.layout_acc).setOnClickListener(this);
        v.findViewById(R.id.accManage).setOnClickListener(this);
        v.findViewById(R.id.cardManage).setOnClickListener(this);
        v.findViewById(R.id.btnDone).setOnClickListener(this);

        // Falls back to "cash" when nothing is stored, so on a first visit the cash row is
        // highlighted.
        String payment = sp.getString("selectedPaymentType", "cash");
        // The match ignores case, so only "credit card" highlights the card row; "Card In Car"
        // highlights its own row and every other stored value highlights cash.
        boolean isCreditCard = payment.toLowerCase().equals("credit card");

        // Any exception from the resource lookups is swallowed, so the rows keep their layout
        // colours. For example, a stored "Card In Car" gives card white, cash white and cardInCar
        // active.
        try {
            if (isCreditCard) {
                card_lyt.setBackgroundColor(getActivity().getResources().getColor(
                        R.color.active));
                cash_lyt.setBackgroundColor(getActivity().getResources().getColor(
                        R.color.app_white));
                acc_lyt.setBackgroundColor(getActivity().getResources().getColor(
                        R.color.app_white));
                cardManage.setVisibility(View.VISIBLE);
            } else {
                card_lyt.setBackgroundColor(getActivity().getResources().getColor(
                        R.color.app_white));
                cash_lyt.setBackgroundColor(getActivity().getResources().getColor(
                        payment.equals("Card In Car") ? R.color.app_white : R.color.active));
                cardInCar.setBackgroundColor(getActivity().getResources().getColor(
                        payment.equals("Card In Car") ? R.color.active : R.color.app_white));
                acc_lyt.setBackgroundColor(getActivity().getResources().getColor(
                        R.color.app_white));
                cardManage.setVisibility(View.VISIBLE);
            }

        } catch (Exception ignored) {
        }

        // Consume all touches so they don't reach the views underneath.
        v.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return v;
    }

    @Override
    public void onClick(View v) {
        // commit() writes synchronously, so the Done branch always reads the latest selection back
        // from sp.
        SharedPreferences.Editor editor = sp.edit();
        // Toggles the host's drawer and then pops this fragment off the back stack.
        if (v.getId() == R.id.imgBack) {
            ((MainActivityNew) getActivity()).toggleDrawer();
            getFragmentManager().popBackStack();
        } else if (v.getId() == R.id.cardManage) {
            try {
                card_lyt.setBackgroundColor(getActivity().getResources().getColor(
                        R.color.active));
                cash_lyt.setBackgroundColor(getActivity().getResources().getColor(
                        R.color.app_white));
                acc_lyt.setBackgroundColor(getActivity().getResources().getColor(
                        R.color.app_white));
                cardInCar.setBackgroundColor(getActivity().getResources().getColor(
                        R.color.app_white));
            } catch (Exception ignored) {
            }
            editor.putString("selectedPaymentType", "credit card");
            editor.commit();
            Intent addCardIntent = new Intent(getActivity(), Add_payment.class);
            getActivity().startActivity(addCardIntent);
        } else if (v.getId() == R.id.layout_acc) {
            // Account selection has no action here.
        } else if (v.getId() == R.id.layout_cash) {
            try {
                card_lyt.setBackgroundColor(getActivity().getResources().getColor(
                        R.color.app_white));
                cash_lyt.setBackgroundColor(getActivity().getResources().getColor(
                        R.color.active));
                acc_lyt.setBackgroundColor(getActivity().getResources().getColor(
                        R.color.app_white));
                cardInCar.setBackgroundColor(getActivity().getResources().getColor(
                        R.color.app_white));
                acc_lyt.setVisibility(View.GONE);
                cardManage.setVisibility(View.GONE);
            } catch (Exception ignored) {

            }
            editor.putString("selectedPaymentType", "cash");
            editor.commit();

        } else if (v.getId() == R.id.layout_cardCar) {
            try {
                card_lyt.setBackgroundColor(getActivity().getResources().getColor(
                        R.color.app_white));
                cash_lyt.setBackgroundColor(getActivity().getResources().getColor(
                        R.color.app_white));
                acc_lyt.setBackgroundColor(getActivity().getResources().getColor(
                        R.color.app_white));
                cardInCar.setBackgroundColor(getActivity().getResources().getColor(
                        R.color.active));
                acc_lyt.setVisibility(View.GONE);
                cardManage.setVisibility(View.GONE);
                editor.putString("selectedPaymentType", "Card In Car");
                editor.commit();
            } catch (Exception ignored) {

            }
        }


        // This second chain handles the two ids the first chain does not test, so each click still
        // runs only one branch.
        if (v.getId() == R.id.layout_phone) {
            try {
                card_lyt.setBackgroundColor(getActivity().getResources().getColor(
                        R.color.active));
                cash_lyt.setBackgroundColor(getActivity().getResources().getColor(
                        R.color.app_white));
                acc_lyt.setBackgroundColor(getActivity().getResources().getColor(
                        R.color.app_white));
                cardInCar.setBackgroundColor(getActivity().getResources().getColor(
                        R.color.app_white));
                cardManage.setVisibility(View.VISIBLE);
            } catch (Exception ignored) {
            }
            editor.putString("selectedPaymentType", "credit card");
            editor.commit();

            CardDetailsModel cardDetail = spHelper.getCardModel();

            if (cardDetail != null && !cardDetail.getCardNumber().equals("")) {
                cardManage.setText("Manage");
            } else {
                cardManage.setText("Add Card Details");
            }
        } else if (v.getId() == R.id.btnDone) {

            // Only "credit card" needs a saved card number. With no card stored, a toast appears
            // and the screen stays open; "cash" or "Card In Car" goes straight to the host's
            // onItemClick with null views, position 0 and id 0.
            CardDetailsModel cardDetail = spHelper.getCardModel();

            String paymentMethod = sp.getString("selectedPaymentType", "cash");
            // This check is case-sensitive, while onCreateView lower-cases the stored value before
            // comparing.
            if (paymentMethod.equals("credit card")) {
                if (cardDetail != null && !cardDetail.getCardNumber().equals("")) {
                    ((MainActivityNew) getActivity()).onItemClick(null, null, 0, 0L);
                } else {
                    Toast.makeText(getActivity(), "Please enter card details", Toast.LENGTH_SHORT).show();
                }
            } else {
                ((MainActivityNew) getActivity()).onItemClick(null, null, 0, 0L);
            }
        }
    }

    @Override
    public void onResume() {
        // Re-reads the card model when the fragment returns to the front, for example after
        // Add_payment has saved a card.
        super.onResume();

        CardDetailsModel cardDetail = spHelper.getCardModel();

        if (cardDetail != null && !cardDetail.getCardNumber().equals("")) {
            cardManage.setText("Manage");
        } else {
            cardManage.setText("Add Card Details");
        }

    }
}
