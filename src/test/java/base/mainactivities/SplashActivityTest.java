/*
 * Robolectric tests of how SplashActivity chooses its next step from the location permission, the
 * network state and the web service's answer. Each test builds the activity with setup(), which
 * runs it through create, start and resume. It then idles the main looper so work posted to the
 * main thread has run, and checks the dialog or toast shown, the activity started and whether the
 * splash is finishing. The @Before method grants both permissions and keeps the connectivity
 * shadow and the initial network. Tests go offline by setting a null network and back online by
 * restoring the saved one.
 */
package base.mainactivities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import base.ServiceTest;
import base.databaseoperations.DatabaseHelper;
import base.databaseoperations.DatabaseOperations;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends ServiceTest {

    /**
     * The order matters: assertArrayEquals compares it with the requested permissions element by
     * element, and the result arrays passed to onRequestPermissionsResult pair with it index by
     * index.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private Application app;
    private ShadowConnectivityManager connectivity;
    /**
     * This is the active network at the start of each test, saved so a test that went offline with
     * a null network can come back online by restoring it.
     */
    private NetworkInfo online;

    /**
     * JUnit runs this before every test, so each test starts with both permissions granted; tests
     * of the refused case call denyPermissions first.
     */
    @Before
    public void grantLocation() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(LOCATION);
        // setActiveNetworkInfo on this shadow changes what getActiveNetworkInfo returns.
        connectivity = shadowOf(app.getSystemService(ConnectivityManager.class));
        online = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
    }

    /**
     * getNextStartedActivity removes the intent it returns and gives null when none was started,
     * so this throws a NullPointerException in that case; tests expecting no start call it
     * directly and assertNull.
     */
    private static String startedActivity(SplashActivity splash) {
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Reads the most recent AlertDialog shown in the test, whichever activity showed it; throws if
     * none was shown.
     */
    private static String latestDialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void startOnlineLoadsVehiclesAndOpensMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Lets the vehicle download and the work that follows it run before the database and the
        // started activity are checked.
        ShadowLooper.idleMainLooper();

        assertTrue(app.getDatabasePath("addresses.db").exists());
        // Four is the vehicle count the service answers, and the test expects all four to have
        // been stored.
        assertEquals(4, new DatabaseOperations(new DatabaseHelper(app)).getvehiclesCount());
        assertEquals(MainActivityNew.class.getName(), startedActivity(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startWithoutPermissionAsksForItAndGoesOnOnlineEvenWhenDenied() {
        // Overrides the grant from @Before, so setup shows the explanation dialog checked next.
        shadowOf(app).denyPermissions(LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("Location Permission", latestDialogTitle());

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(LOCATION, request.requestedPermissions);

        // The request code is taken from the recorded request so the activity treats this as the
        // answer to its own request; both results are refused, yet the splash still opens the main
        // screen because the device is online.
        splash.onRequestPermissionsResult(request.requestCode, LOCATION,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivityNew.class.getName(), startedActivity(splash));
    }

    @Test
    public void permissionGrantedOfflineDependsOnStoredVehicles() {
        // The permission shadow stays refused throughout, so the grant reaches the activity only
        // through the result arrays below; request code 0 is passed directly.
        shadowOf(app).denyPermissions(LOCATION);
        connectivity.setActiveNetworkInfo(null);
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};

        SplashActivity noVehicles = Robolectric.buildActivity(SplashActivity.class).setup().get();
        noVehicles.onRequestPermissionsResult(0, LOCATION, granted);
        assertEquals("No Internet Connection", latestDialogTitle());
        assertNull(shadowOf(noVehicles).getNextStartedActivity());

        // Stored in the same database as the first activity's, so this shows the offline outcome
        // turns on the stored vehicle count: zero gives the dialog, one opens the main screen.
        new DatabaseOperations(new DatabaseHelper(app)).saveVehicles(Collections.singletonList("Saloon"));
        SplashActivity withVehicles = Robolectric.buildActivity(SplashActivity.class).setup().get();
        withVehicles.onRequestPermissionsResult(0, LOCATION, granted);
        assertEquals(MainActivityNew.class.getName(), startedActivity(withVehicles));
        assertTrue(withVehicles.isFinishing());
    }

    @Test
    public void startOfflineOkEndsTheSplash() {
        connectivity.setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", latestDialogTitle());

        // With no network and permissions granted, the positive button of the dialog ends the
        // splash instead of retrying.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void comingBackOnlineGoesOn() {
        connectivity.setActiveNetworkInfo(null);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();

        connectivity.setActiveNetworkInfo(online);
        // These are the transitions of leaving the app and returning to it, so the restart path
        // checks the network again and now finds it online.
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivityNew.class.getName(), startedActivity(controller.get()));
    }

    @Test
    public void comingBackOnlineWithoutPermissionAsksForItAgain() {
        shadowOf(app).denyPermissions(LOCATION);
        connectivity.setActiveNetworkInfo(null);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Refusing the permission while offline leads to the no-connection dialog, not straight to
        // the main screen.
        splash.onRequestPermissionsResult(0, LOCATION, denied);
        assertEquals("No Internet Connection", latestDialogTitle());

        connectivity.setActiveNetworkInfo(online);
        // On return the permission is still refused, so the splash asks again; a second refusal
        // still opens the main screen because the network is back.
        controller.pause().stop().restart().start().resume();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(LOCATION, request.requestedPermissions);
        splash.onRequestPermissionsResult(request.requestCode, LOCATION, denied);
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivityNew.class.getName(), startedActivity(splash));
    }

    @Test
    public void serviceNotAnsweringSaysSoAndOpensNothing() {
        // Stops the service from the ServiceTest parent before the splash starts, so the vehicle
        // request gets no answer.
        service.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("Unable to connect to server, Please check back again later",
                ShadowToast.getTextOfLatestToast());
        // Unlike the offline case, no dialog ends the splash: it stays open after the toast.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }
}
