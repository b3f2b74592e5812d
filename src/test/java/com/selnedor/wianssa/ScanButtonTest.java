/*
 * Presses MainActivity's Scan button as a user would and checks what follows: the Wi-Fi and
 * permission guards, the five-pass scan with its progress dialog, and the channel summary and
 * network rows it leaves. The helpers share the app, the shadowed WifiManager and the activity.
 * launch() must come first, networks() sets what every later scan sees, and press() followed by
 * four nextPass() calls, bundled as scan(), carries one run to its end.
 */
package com.selnedor.wianssa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Scan button's jobs, pressed as a user would, and the channel rules that a scan rests on. */
@RunWith(RobolectricTestRunner.class)
public class ScanButtonTest {
    private Application app;
    private WifiManager wifi;
    /**
     * Null until launch(); every helper that reads views needs it.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    private void launch(boolean granted) {
        // Both location permissions are granted before the activity is built; without them a press
        // shows the permission dialog instead of scanning.
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Fills the public fields of a scan result; the expected rows show the activity turning the
     * frequency into a channel, e.g. 2412 MHz as Channel 1 and 2437 MHz as Channel 6.
     */
    private static ScanResult net(String ssid, int mhz, int dbm, String capabilities) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.frequency = mhz;
        result.level = dbm;
        result.capabilities = capabilities;
        return result;
    }

    /** What the phone's Wi-Fi sees from now on; Robolectric broadcasts it on each scan, or the run does when empty. */
    private void networks(ScanResult... results) {
        // Copied into a mutable list; each call replaces what the shadow reports rather than
        // adding to it.
        shadowOf(wifi).setScanResults(new ArrayList<>(Arrays.asList(results)));
    }

    /** New results that Android reports with a broadcast before the next press. */
    private void broadcast(ScanResult... results) {
        networks(results);
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // Idling runs the registered receiver now, so the activity has taken in the new results
        // before the next press.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void press() {
        activity.findViewById(R.id.button).performClick();
    }

    private void nextPass() {
        if (wifi.getScanResults().isEmpty()) app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // Advancing the main looper's clock by three seconds lets the activity's next timed pass
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private void scan() {
        press();
        // press() counts as pass 1, so passes 2 to 5 finish the run.
        for (int pass = 2; pass <= 5; pass++) nextPass();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private List<String> rows() {
        LinearLayout list = activity.findViewById(R.id.LinearLayout2);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(((TextView) list.getChildAt(i)).getText().toString());
        return rows;
    }

    private int buttonColour() {
        return ((ColorDrawable) activity.findViewById(R.id.button).getBackground()).getColor();
    }

    private void assertSummary(String unused, String best, String good) {
        assertEquals("Unused Wi-Fi channels: " + unused, text(R.id.text));
        assertEquals("Best Wi-Fi channels: " + best, text(R.id.text2));
        assertEquals("Good Wi-Fi channels: " + good, text(R.id.text3));
    }

    @Test
    public void pressWithWifiOffTurnsItOnAndStartsNoScan() {
        launch(true);
        // Switched off only after launch, so it is the press, not start-up, that must notice; the
        // reset drops any toast shown while launching.
        wifi.setWifiEnabled(false);
        ShadowToast.reset();
        press();
        assertEquals(activity.getString(R.string.wifi_is_disabled), ShadowToast.getTextOfLatestToast());
        assertTrue(wifi.isWifiEnabled());
        // No progress dialog and a still enabled button show that no scan began.
        assertNull(activity.progressDialog);
        assertTrue(activity.findViewById(R.id.button).isEnabled());
    }

    @Test
    public void pressWithoutLocationPermissionAsksForItAndStartsNoScan() {
        launch(false);
        press();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Information", shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.Please_grant_permissions), shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(android.R.string.yes), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The dialog comes with a runtime request for both location permissions under the
        // activity's PERMISSIONS_REQUEST code.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(MainActivity.PERMISSIONS_REQUEST, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                Arrays.asList(request.requestedPermissions));
        assertNull(activity.progressDialog);
    }

    @Test
    public void channelScanRunsFivePassesThenShowsChannelsAndNetworks() {
        launch(true);
        networks(net("Home", 2412, -50, "[WPA2-PSK-CCMP][ESS]"), net("Office", 2437, -60, "[WPA2]"), net("Cafe", 5180, -70, "[ESS]"));
        press();
        // From the first press the dialog is up and the button disabled and greyed for the rest of
        // the run.
        assertTrue(activity.progressDialog.isShowing());
        assertEquals("Searching for Wi-Fi networks", shadowOf(activity.progressDialog).getTitle().toString());
        assertFalse(activity.findViewById(R.id.button).isEnabled());
        assertEquals(activity.getColor(R.color.colorDisabledBtn), buttonColour());
        for (int pass = 2; pass <= 4; pass++) nextPass();
        // After passes 1 to 4 the summary is still blank and the dialog still up; results appear
        // only once pass 5 ends.
        assertEquals("", text(R.id.text));
        assertTrue(activity.progressDialog.isShowing());

        nextPass();
        // Channels 1 and 6 are in use, so only they drop out of the 1 to 14 list; the 5180 MHz
        // network gets a row but marks no channel.
        assertSummary("2, 3, 4, 5, 7, 8, 9, 10, 11, 12, 13, 14", "11, 12, 13, 14", "9, 10");
        // Rows run last-first against the given results: Cafe, given last, is listed first, and
        // its row reads 5 GHz in place of a channel number.
        assertEquals(Arrays.asList(
                "Cafe: (Channel 5 GHz(5180 MHz); -70 dBm; [ESS])",
                "Office: (Channel 6(2437 MHz); -60 dBm; [WPA2])",
                "Home: (Channel 1(2412 MHz); -50 dBm; [WPA2-PSK-CCMP][ESS])"), rows());
        // Once the run is done the button is enabled and coloured again and the dialog is closed.
        assertTrue(activity.findViewById(R.id.button).isEnabled());
        assertEquals(activity.getColor(R.color.colorPrimary), buttonColour());
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void scanAgainReplacesTheOldResult() {
        launch(true);
        networks(net("Home", 2412, -50, "[WPA2]"), net("Office", 2437, -60, "[WPA2]"));
        scan();
        // The broadcast also replaces what the phone sees, so the second run finds only Neighbour
        // on channel 11, and Home and Office leave no trace in summary or rows.
        broadcast(net("Neighbour", 2462, -75, "[WEP]"));
        scan();
        assertSummary("1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 13, 14", "1, 2, 3, 4, 5, 6, 14", "7, 8");
        assertEquals(Arrays.asList("Neighbour: (Channel 11(2462 MHz); -75 dBm; [WEP])"), rows());
    }

    @Test
    public void noNetworksLeavesEveryChannelFreeAndBest() {
        launch(true);
        networks();
        scan();
        String all = "1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14";
        // With nothing heard, every channel is unused and best, which leaves the good list empty;
        // the screen shows that as NO.
        assertSummary(all, all, "NO");
        assertTrue(rows().isEmpty());
    }

    @Test
    public void channelsAtTheBandsEndsCountOnlyTheirNeighbours() {
        launch(true);
        // Channel 1 (2412 MHz) and channel 14 (2484 MHz) sit at the two ends of the band; the
        // expected lists fix how channels beside them are graded, e.g. 12 and 13 next to 14 still
        // count as good.
        networks(net("Low", 2412, -50, "[ESS]"), net("Japan", 2484, -60, "[ESS]"));
        scan();
        assertSummary("2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13", "6, 7, 8, 9, 10, 11", "4, 5, 12, 13");

        // The second run sees only channel 13 (2472 MHz): 14 beside it comes out good, while 11
        // and 12 are neither best nor good.
        broadcast(net("Top", 2472, -50, "[ESS]"));
        scan();
        assertSummary("1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14", "1, 2, 3, 4, 5, 6, 7, 8", "9, 10, 14");
    }

    @Test
    public void eachSsidIsKeptOnceAndItsFirstSightingWins() {
        launch(true);
        networks(net("Twin", 2412, -40, "[ESS]"), net("Twin", 2437, -70, "[ESS]"));
        // In pass 1 both Twins are heard; taken last-first, Twin on 2437 MHz is kept and the one
        // on 2412 MHz is skipped.
        press();
        nextPass();
        // From pass 2 the phone reports a new Twin and Other; Other is added, and the later Twin
        // is skipped as an SSID already held.
        networks(net("Twin", 2462, -30, "[ESS]"), net("Other", 2442, -55, "[ESS]"));
        for (int pass = 3; pass <= 5; pass++) nextPass();
        assertEquals(Arrays.asList(
                "Twin: (Channel 6(2437 MHz); -70 dBm; [ESS])",
                "Other: (Channel 7(2442 MHz); -55 dBm; [ESS])"), rows());
        // Only kept networks mark channels: 6 and 7 are used, while 1, from the skipped Twin,
        // stays unused.
        assertEquals("Unused Wi-Fi channels: 1, 2, 3, 4, 5, 8, 9, 10, 11, 12, 13, 14", text(R.id.text));
    }
}
