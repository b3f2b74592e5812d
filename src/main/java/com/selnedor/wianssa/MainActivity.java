/*
 * Runs a Wi-Fi channel survey screen. On creation it loads an ad on API 23 and later, turns Wi-Fi
 * on if it is off, and registers a receiver for scan-complete broadcasts. A button press checks
 * Wi-Fi and, on API 23 and later, location permission, then clears the result tables, the three
 * text views and the network list, opens a progress dialog and runs the scan task. Results live in
 * static arrays and strings, so every instance shares them and they outlive activity recreation.
 * onDestroy drops any pending scan pass and the receiver.
 */
package com.selnedor.wianssa;

import androidx.appcompat.app.AppCompatActivity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.wifi.scan.ChannelScanTask;
import app.wifi.scan.ScanListener;
import app.wifi.scan.ScanResultsReceiver;
import app.wifi.scan.EmptyDialogClickListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

public class MainActivity extends AppCompatActivity {
	public WifiManager wifiManager;
	public List<ScanResult> scanResults;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * posted passes run on the UI thread.
	 */
	public Handler handler = new Handler();
	public Integer passCount = 0;
	/**
	 * Starts at 1 because the tables below are used from index 1; onClick resets it to 1 along
	 * with the tables.
	 */
	public Integer nextSlot = 1;
	public Button scanButton;
	public AdView adView;
	/**
	 * Static Integer slots start as null, and only indices 1 to 299 are filled by onClick, so
	 * index 0 stays null.
	 */
	public static String[] ssids = new String[300];
	public static Integer[] channels = new Integer[300];
	public static Integer[] levels = new Integer[300];
	public static String[] securityTypes = new String[300];
	public static Integer[] frequencies = new Integer[300];
	/**
	 * Sized 15 but reset only for indices 1 to 14 in onClick.
	 */
	public static Integer[] summaryCounts = new Integer[15];
	public static Integer[] inBestList = new Integer[15];
	public static String unusedChannels;
	public static String bestChannels;
	public static String goodChannels;
	public static Integer alreadyStored = 0;
	/**
	 * Not reset by onClick, unlike passCount and nextSlot.
	 */
	public int resultCursor = 0;
	public ProgressDialog progressDialog;
	/**
	 * This same object is run directly in onClick and passed to removeCallbacks in onDestroy,
	 * which matches posted callbacks by identity.
	 */
	public Runnable searchRunnable = new ChannelScanTask(this);
	public ScanResultsReceiver scanResultsReceiver;
	/**
	 * Request code passed to requestPermissions in onClick.
	 */
	public static final int PERMISSIONS_REQUEST = 74565;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			MobileAds.initialize(this, new ScanListener(this));
			MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
			adView = findViewById(R.id.adView);
			adView.loadAd(new AdRequest.Builder().build());
		}
		scanButton = findViewById(R.id.button);
		// Initialize WiFi Manager
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Check whether Wi Fi is enabled or not
		if (!wifiManager.isWifiEnabled()) {

			// If Wi Fi Disabled display a toast
			Toast.makeText(getApplicationContext(), getString(R.string.wifi_is_disabled), Toast.LENGTH_LONG).show();
			// Enable Wi Fi
			wifiManager.setWifiEnabled(true);

		}

		// Scan-complete broadcasts go to ScanResultsReceiver for the whole life of this activity,
		// not only after a button press; onDestroy unregisters it.
		scanResultsReceiver = new ScanResultsReceiver(this);
		registerReceiver(scanResultsReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

	}

	@Override
	public void onDestroy() {
		// A pass still pending would dismiss this activity's dialog after its window is gone.
		handler.removeCallbacks(searchRunnable);
		unregisterReceiver(scanResultsReceiver);
		super.onDestroy();
	}

	public void onClick(View view) {
		// Wi-Fi is checked again on each press because the user may have turned it off after
		// onCreate.
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		Integer counter;
		// When Wi-Fi is off, the press only enables it and starts no scan, so the user must press
		// again.
		if (!wifiManager.isWifiEnabled()) {
			Toast.makeText(getApplicationContext(), getString(R.string.wifi_is_disabled), Toast.LENGTH_LONG).show();
			wifiManager.setWifiEnabled(true);
		} else {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				// Without coarse location permission the press shows a notice and requests both
				// location permissions but starts no scan; a later press runs the scan once access
				// is granted.
				if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					new AlertDialog.Builder(this).setTitle(getString(R.string.Information))
							.setMessage(getString(R.string.Please_grant_permissions))
							.setPositiveButton(android.R.string.yes, new EmptyDialogClickListener(this)).show();
					requestPermissions(new String[] { Manifest.permission.ACCESS_COARSE_LOCATION,
							Manifest.permission.ACCESS_FINE_LOCATION }, PERMISSIONS_REQUEST);
				} else {

					// This reset block matches the one in the pre-API-23 branch below, so a change
					// to one must be copied to the other.
					passCount = 0;
					progressDialog = ProgressDialog.show(this, getString(R.string.Searching_for_Wi_Fi_networks),
							getString(R.string.Please_wait), true);

					unusedChannels = "";
					bestChannels = "";
					goodChannels = "";
					nextSlot = 1;
					// Clears slots 1 to 299 so entries from an earlier, larger scan do not remain
					// after a smaller one.
					for (counter = 1; counter <= 299; counter++) {
						ssids[counter] = "";
						channels[counter] = 0;
						levels[counter] = 0;
						frequencies[counter] = 0;
						securityTypes[counter] = "";
					}
					TextView unusedText = findViewById(R.id.text);
					unusedText.setText("");
					TextView bestText = findViewById(R.id.text2);
					bestText.setText("");
					TextView goodText = findViewById(R.id.text3);
					goodText.setText("");
					LinearLayout networkList = findViewById(R.id.LinearLayout2);
					// Removes the rows added by the previous scan before new results arrive.
					networkList.removeAllViews();
					for (counter = 1; counter <= 14; counter++) {
						summaryCounts[counter] = 0;
					}
					for (counter = 1; counter <= 14; counter++) {
						inBestList[counter] = 0;
					}
					// Start the scan
					searchRunnable.run();
				}
			} else {
				// On versions before API 23 location access is granted at install time, so the
				// scan starts without a runtime check.
				passCount = 0;
				progressDialog = ProgressDialog.show(this, getString(R.string.Searching_for_Wi_Fi_networks),
						getString(R.string.Please_wait), true);

				unusedChannels = "";
				bestChannels = "";
				goodChannels = "";
				nextSlot = 1;
				for (counter = 1; counter <= 299; counter++) {
					ssids[counter] = "";
					channels[counter] = 0;
					levels[counter] = 0;
					frequencies[counter] = 0;
					securityTypes[counter] = "";
				}
				TextView unusedText = findViewById(R.id.text);
				unusedText.setText("");
				TextView bestText = findViewById(R.id.text2);
				bestText.setText("");
				TextView goodText = findViewById(R.id.text3);
				goodText.setText("");
				LinearLayout networkList = findViewById(R.id.LinearLayout2);
				networkList.removeAllViews();
				for (counter = 1; counter <= 14; counter++) {
					summaryCounts[counter] = 0;
				}
				for (counter = 1; counter <= 14; counter++) {
					inBestList[counter] = 0;
				}
				// Start the scan
				searchRunnable.run();
			}
		}
	}
}
