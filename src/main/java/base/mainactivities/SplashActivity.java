/*
 * Launch screen that prepares the local address database and reads the vehicle count. It then
 * decides between starting InitializeAppDb and showing a no-internet dialog. On API 23 and above
 * it first asks for location through a dialog that cannot be cancelled. onRequestPermissionsResult
 * carries on with the same network check after the answer. onRestart retries once the no-internet
 * dialog has been shown and a network is present again.
 */
package base.mainactivities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;

import base.databaseoperations.AddressesDatabase;
import base.databaseoperations.DatabaseHelper;
import base.databaseoperations.DatabaseOperations;
import base.databaseoperations.InitializeAppDb;
import base.signup.Start;

import com.eurosofttech.kingscars.R;

import java.io.IOException;

public class SplashActivity extends Activity {

	AlertDialog alertDialog;
	/**
	 * Vehicles already in the local database; after a grant with no network, a non-zero count
	 * opens the app offline.
	 */
	int vcount;

	private static final int INITIAL_REQUEST = 1337;
	private static final int LOCATION_REQUEST = INITIAL_REQUEST + 1;
	private static final String[] INITIAL_PERMS = {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION, };

	private static final String[] LOCATION_PERMS = {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		mDatabaseHelper = new DatabaseHelper(this);
		mDatabaseOperations = new DatabaseOperations(mDatabaseHelper);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Read before any network work, so it reflects data stored on an earlier run.
		vcount = mDatabaseOperations.getvehiclesCount();

		AddressesDatabase locationDb = new AddressesDatabase(this);
		// An IOException is only printed, and startup continues.
		try {
			locationDb.createDataBase();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		// Older API levels need no runtime request and go straight to the network check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Only fine location is tested, but the dialog's OK button requests both fine and
			// coarse.
			if (!canAccessLocation()) {
				new AlertDialog.Builder(this)
						.setTitle("Location Permission")
						.setMessage(
								"Location access is required to show map within the app.")
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									@Override
									@RequiresApi(api = Build.VERSION_CODES.M)
									public void onClick(
											DialogInterface dialog, int which) {
										requestPermissions(new String[] {
												Manifest.permission.ACCESS_FINE_LOCATION,
												Manifest.permission.ACCESS_COARSE_LOCATION,
										}, REQUEST_LOCATION);
									}
								}).setCancelable(false).create().show();

			} else {
				if (isNetworkAvailable()) {
					new InitializeAppDb(this, true).execute();
				} else {
					showInternetDialogue();

				}

			}
		} else {
			if (isNetworkAvailable()) {
				new InitializeAppDb(this, true).execute();
			} else {
				showInternetDialogue();
			}
		}
	}

	/**
	 * Never assigned, so it stays 0; the same field is both sent with the request and matched in
	 * onRequestPermissionsResult.
	 */
	int REQUEST_LOCATION;

	private boolean canAccessLocation() {
		return (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION));
	}

	private boolean canAccessCourseLocation() {
		return (hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION));
	}

	private boolean hasPermission(String perm) {
		return (ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED);
	}

	DialogInterface dialogInterface = null;

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == REQUEST_LOCATION) {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				// With no network, a vehicle count of 0 shows the dialog; a count above 0 falls
				// through and opens the main screen directly.
				if (isNetworkAvailable()) {
					new InitializeAppDb(SplashActivity.this, true)
							.execute();
				} else if (vcount == 0 && !isNetworkAvailable()) {
					showInternetDialogue();
				} else {

					if ("surrey".equals("manorcar")
							|| "surrey".equals("hornetcars")
							|| ("surrey").equalsIgnoreCase("Aceskyline")) {
						if (!sp.getBoolean("IsUserlogin",
								false)) {
							startActivity(new Intent(
									SplashActivity.this, Start.class));
						} else {
							startActivity(new Intent(
									SplashActivity.this, MainActivityNew.class));
						}
					} else {
						startActivity(new Intent(SplashActivity.this,
								MainActivityNew.class));
					}

					// Finishing removes the splash from the back stack, so Back does not return to
					// it.
					finish();
				}

			} else {
				// A denied permission still leads to the same network check as a grant.
				if (isNetworkAvailable()) {
					new InitializeAppDb(SplashActivity.this, true)
							.execute();
				} else {
					showInternetDialogue();
				}

			}
		}
	}

	/**
	 * getActiveNetworkInfo returns null when no network is active, which counts as offline.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// alertDialog is set only by showInternetDialogue, so non-null means the user left while
		// that dialog was showing. It is cleared so the retry runs once.
		if (alertDialog != null && isNetworkAvailable()) {
			alertDialog.dismiss();
			alertDialog = null;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!canAccessLocation()) {
					// Unlike onCreate, this path requests the permissions without the explanation
					// dialog.
					requestPermissions(LOCATION_PERMS, REQUEST_LOCATION);
				} else {
					if (isNetworkAvailable()) {
						new InitializeAppDb(this, true).execute();
					} else {
						showInternetDialogue();
					}

				}
			} else {
				if (isNetworkAvailable()) {
					new InitializeAppDb(this, true).execute();
				} else {
					showInternetDialogue();
				}
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * The dialog cannot be cancelled, so OK is the only way out, and it finishes the activity.
	 */
	public void showInternetDialogue() {
		alertDialog = new AlertDialog.Builder(this).setCancelable(false)
				.setTitle("No Internet Connection")
				.setMessage("You need an active internet connection for this app")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int id) {
						dialog.dismiss();
						finish();
					}
				}).show();
	}
	/**
	 * Created in onCreate before any other method uses them.
	 */
	private DatabaseHelper mDatabaseHelper;
	private DatabaseOperations mDatabaseOperations;
	SharedPreferences sp;
}
