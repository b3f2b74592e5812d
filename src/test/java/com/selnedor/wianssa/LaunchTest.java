/*
 * Launches MainActivity once with Wi-Fi switched off, then checks the outcome of start-up. It
 * checks that the screen's views are there and that the ad SDK was given a request, a start-up
 * listener and an app id. It also checks that the activity toasted, switched Wi-Fi back on and
 * registered a ScanResultsReceiver for scan-result broadcasts.
 */
package com.selnedor.wianssa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.Button;

import app.wifi.scan.ScanListener;
import app.wifi.scan.ScanResultsReceiver;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchWithWifiOffShowsScreenTurnsWifiOnAndListensForScanResults() {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi must be off before setup() runs, so that start-up itself meets the disabled case
        // that the toast and re-enable checks depend on.
        wifi.setWifiEnabled(false);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Scan", ((Button) activity.findViewById(R.id.button)).getText().toString());
        assertNotNull(activity.findViewById(R.id.text));
        assertNotNull(activity.findViewById(R.id.text2));
        assertNotNull(activity.findViewById(R.id.text3));
        assertNotNull(activity.findViewById(R.id.LinearLayout2));
        // AdView only keeps the last request passed to loadAd, so a non-null request means the
        // activity loaded an ad.
        assertNotNull(((AdView) activity.findViewById(R.id.adView)).request);
        // MobileAds keeps the listener and app id it was handed in static fields, which is how the
        // test reads what the activity passed at start-up.
        assertTrue(MobileAds.listener instanceof ScanListener);
        assertEquals("ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX", MobileAds.appId);

        assertEquals(activity.getString(R.string.wifi_is_disabled), ShadowToast.getTextOfLatestToast());
        assertTrue(wifi.isWifiEnabled());
        // Among the receivers matching the results action, one must be a ScanResultsReceiver.
        assertTrue(shadowOf(activity.getApplication())
                .getReceiversForIntent(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
                .stream().anyMatch(r -> r instanceof ScanResultsReceiver));
    }
}
