package base.newui;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import base.miscutilities.BookingDetailsModel;

import com.eurosofttech.kingscars.R;

/**
 * Home: takes a journey's pickup, destination and fare and opens the card payment for it.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    /** True while home shows. */
    public static boolean isHomeVissibel;

    private EditText pickup, destination, fare;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_fragment, container, false);
        pickup = v.findViewById(R.id.etPickup);
        destination = v.findViewById(R.id.etDestination);
        fare = v.findViewById(R.id.etFare);
        v.findViewById(R.id.btnBook).setOnClickListener(this);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        isHomeVissibel = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isHomeVissibel = false;
    }

    @Override
    public void onClick(View v) {
        if (pickup.length() == 0 || destination.length() == 0 || fare.length() == 0) {
            Toast.makeText(getActivity(), "Please enter pickup, destination and fare", Toast.LENGTH_SHORT).show();
            return;
        }
        BookingDetailsModel booking = new BookingDetailsModel();
        booking.setFromAddress(pickup.getText().toString());
        booking.settoAddress(destination.getText().toString());
        booking.setOneWayFare(fare.getText().toString());
        booking.setPaymentType(PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getString("selectedPaymentType", "cash"));
        Bundle arguments = new Bundle();
        arguments.putSerializable("keyReviewBundle", booking);
        ConnectPay_payment payment = new ConnectPay_payment();
        payment.setArguments(arguments);
        getFragmentManager().beginTransaction().replace(R.id.content_frame, payment)
                .addToBackStack(null).commit();
    }
}
