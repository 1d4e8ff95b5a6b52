package base.mainactivities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import base.CommonVariables;
import base.databaseoperations.DatabaseHelper;
import base.databaseoperations.DatabaseOperations;
import base.newui.HomeFragment;

import com.eurosofttech.kingscars.R;

import java.util.List;

/**
 * The main screen: a drawer with Home and Payment over the screen chosen from it.
 */
public class MainActivityNew extends FragmentActivity implements AdapterView.OnItemClickListener {

    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        CommonVariables.AppMainActivity = this;
        drawerLayout = findViewById(R.id.drawer_layout);
        ListView drawerList = findViewById(R.id.left_drawer);
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                new String[]{"Home", "Payment"}));
        drawerList.setOnItemClickListener(this);
        if (savedInstanceState == null) {
            onItemClick(null, null, 0, 0L);
        }
    }

    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /** Shows Home for position 0, with nothing left on the back stack, and Payment for 1. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        drawerLayout.closeDrawer(GravityCompat.START);
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (position == 1) {
            fragmentManager.beginTransaction().replace(R.id.content_frame, new PaymentActivity())
                    .addToBackStack(null).commit();
        } else {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentManager.beginTransaction().replace(R.id.content_frame, new HomeFragment()).commit();
        }
    }

    /** Shows the locally stored bookings in a dialog, which stays while fragments are popped. */
    public void ShowBookingList() {
        List<String> bookings = new DatabaseOperations(new DatabaseHelper(this)).getBookings();
        new AlertDialog.Builder(this).setTitle("My Bookings")
                .setItems(bookings.toArray(new String[0]), null)
                .setPositiveButton("OK", null).show();
    }
}
