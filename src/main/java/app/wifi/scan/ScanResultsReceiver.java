/*
 * On every scan-results broadcast, fetches the Wi-Fi manager's latest results into the activity
 * and sets resultCursor to their count, which ChannelScanTask's next pass turns into the last
 * index.
 */
package app.wifi.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnedor.wianssa.MainActivity;

public class ScanResultsReceiver extends BroadcastReceiver {

    public final MainActivity activity;

    public ScanResultsReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.scanResults = this.activity.wifiManager.getScanResults();
        this.activity.resultCursor = this.activity.scanResults.size();
    }
}
