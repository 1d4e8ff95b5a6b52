package base.mainactivities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import base.databaseoperations.DatabaseHelper;
import base.databaseoperations.DatabaseOperations;
import base.newui.HomeFragment;

import com.eurosofttech.kingscars.R;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityNewTest {

    /** Lets the drawer's slide run to its end, as drawing frames would. */
    static void settle(DrawerLayout drawer) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void drawerTogglesAndItsItemsShowHomeAndPayment() {
        MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);

        main.toggleDrawer();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        main.toggleDrawer();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        main.onItemClick(null, null, 1, 1L);
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PaymentActivity);
        main.onItemClick(null, null, 0, 0L);
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void bookingListShowsStoredBookingsNewestFirst() {
        MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        DatabaseOperations bookings = new DatabaseOperations(new DatabaseHelper(main));
        String[] values = new String[31];
        Arrays.fill(values, "");
        values[10] = "Heathrow";
        values[11] = "Victoria";
        values[17] = "Waiting";
        values[18] = "10.50";
        values[0] = "KC1";
        bookings.insertBooking(values);
        values[0] = "KC2";
        bookings.insertBooking(Arrays.copyOf(values, 29));

        main.ShowBookingList();
        CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
        assertArrayEquals(new String[]{"KC2: Heathrow to Victoria, \u00A310.50 (Waiting)",
                "KC1: Heathrow to Victoria, \u00A310.50 (Waiting)"}, items);
    }
}
