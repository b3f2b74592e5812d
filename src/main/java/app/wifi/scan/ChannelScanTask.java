package app.wifi.scan;

import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnedor.wianssa.MainActivity;
import com.selnedor.wianssa.R;

/**
 * Runnable that runs one scan pass, then posts itself again or builds the channel summary. It
 * reads and writes the activity's fields and MainActivity's static arrays, so passes build on each
 * other.
 */
public class ChannelScanTask implements Runnable {

    public final MainActivity activity;

    public ChannelScanTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Button is looked up again because the end of the pass reads this same field to re-enable
        // it.
        this.activity.scanButton = (Button) this.activity.findViewById(R.id.button);
        this.activity.scanButton.setEnabled(false);
        // getColor(int) on Context exists only from API 23 (M); the next line uses the Resources
        // form on older versions. The two conditions never both hold.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) this.activity.scanButton.setBackgroundColor(this.activity.getColor(R.color.colorDisabledBtn));
        if (Build.VERSION.SDK_INT <  Build.VERSION_CODES.M) this.activity.scanButton.setBackgroundColor(this.activity.getResources().getColor(R.color.colorDisabledBtn));
        // The results read below are from the previous broadcast; this requested scan only feeds
        // the next pass through ScanResultsReceiver.
        this.activity.wifiManager.startScan();
        try {
            // The receiver sets scanState to the list size, so this gives the last index. If no
            // broadcast arrived since the last pass, scanState is already -1, becomes -2, and the
            // loop adds nothing.
            activity.scanState--;
            // type is only stored when the frequency lies in 2412–2484 MHz.
            int type = 0;
            // Walks the results from the last index down to 0, with scanState as the cursor.
            while (this.activity.scanState >= 0) {
                // map a 2.4 GHz frequency to its channel number
                if (this.activity.scanResults.get(this.activity.scanState).frequency == 2412) type = 1;
                if (this.activity.scanResults.get(this.activity.scanState).frequency == 2417) type = 2;
                if (this.activity.scanResults.get(this.activity.scanState).frequency == 2422) type = 3;
                if (this.activity.scanResults.get(this.activity.scanState).frequency == 2427) type = 4;
                if (this.activity.scanResults.get(this.activity.scanState).frequency == 2432) type = 5;
                if (this.activity.scanResults.get(this.activity.scanState).frequency == 2437) type = 6;
                if (this.activity.scanResults.get(this.activity.scanState).frequency == 2442) type = 7;
                if (this.activity.scanResults.get(this.activity.scanState).frequency == 2447) type = 8;
                if (this.activity.scanResults.get(this.activity.scanState).frequency == 2452) type = 9;
                if (this.activity.scanResults.get(this.activity.scanState).frequency == 2457) type = 10;
                if (this.activity.scanResults.get(this.activity.scanState).frequency == 2462) type = 11;
                if (this.activity.scanResults.get(this.activity.scanState).frequency == 2467) type = 12;
                if (this.activity.scanResults.get(this.activity.scanState).frequency == 2472) type = 13;
                if (this.activity.scanResults.get(this.activity.scanState).frequency == 2484) type = 14;
                // An SSID already stored in this pass or an earlier one is skipped, so each SSID
                // is kept once and its first sighting wins.
                MainActivity.networkCount = 0;
                // Stored entries start at slot 1, and scanStep is the next slot to fill.
                for (int c = 1; c <= this.activity.scanStep; c++)
                    if (MainActivity.ssids[c].equals(this.activity.scanResults.get(this.activity.scanState).SSID)) MainActivity.networkCount = 1;
                if (MainActivity.networkCount == 0) {
                    MainActivity.ssids[this.activity.scanStep] = this.activity.scanResults.get(this.activity.scanState).SSID;
                    // channels holds the signal level in dBm, and levels holds the channel number.
                    // The display reads them that way.
                    MainActivity.channels[this.activity.scanStep] = this.activity.scanResults.get(this.activity.scanState).level;
                    MainActivity.securityTypes[this.activity.scanStep] = this.activity.scanResults.get(this.activity.scanState).capabilities;
                    MainActivity.frequencies[this.activity.scanStep] = this.activity.scanResults.get(this.activity.scanState).frequency;
                    // levels holds channels 1–14 for 2.4 GHz and the raw MHz value otherwise, so
                    // any value above 14 means another band. For example, 5180 stays 5180.
                    if ((this.activity.scanResults.get(this.activity.scanState).frequency >= 2412) && (this.activity.scanResults.get(this.activity.scanState).frequency <= 2484))
                        MainActivity.levels[this.activity.scanStep] = type; else MainActivity.levels[this.activity.scanStep] = this.activity.scanResults.get(this.activity.scanState).frequency;
                    // Advances only when a new SSID was stored, so slots stay packed with no gaps.
                    this.activity.scanStep++;
                }
                this.activity.scanState--;
            }
        } catch (Exception ignored) {}

        // After the increment, the pass repeats every 3000 ms while resultIndex is at most 4. Its
        // starting value sets how many passes run.
        this.activity.resultIndex++;
        // rescan every 3 seconds until enough passes are collected, then show the summary
        if (this.activity.resultIndex <= 4) MainActivity.getHandler(this.activity).postDelayed(this, 3000);
        else {
            // Counts stored networks per 2.4 GHz channel. Entries above 14 match no branch and are
            // not counted.
            for (int scr = 1; scr <= this.activity.scanStep; scr++) {
                if (MainActivity.levels[scr] == 1) MainActivity.summaryCounts[1]++;
                if (MainActivity.levels[scr] == 2) MainActivity.summaryCounts[2]++;
                if (MainActivity.levels[scr] == 3) MainActivity.summaryCounts[3]++;
                if (MainActivity.levels[scr] == 4) MainActivity.summaryCounts[4]++;
                if (MainActivity.levels[scr] == 5) MainActivity.summaryCounts[5]++;
                if (MainActivity.levels[scr] == 6) MainActivity.summaryCounts[6]++;
                if (MainActivity.levels[scr] == 7) MainActivity.summaryCounts[7]++;
                if (MainActivity.levels[scr] == 8) MainActivity.summaryCounts[8]++;
                if (MainActivity.levels[scr] == 9) MainActivity.summaryCounts[9]++;
                if (MainActivity.levels[scr] == 10) MainActivity.summaryCounts[10]++;
                if (MainActivity.levels[scr] == 11) MainActivity.summaryCounts[11]++;
                if (MainActivity.levels[scr] == 12) MainActivity.summaryCounts[12]++;
                if (MainActivity.levels[scr] == 13) MainActivity.summaryCounts[13]++;
                if (MainActivity.levels[scr] == 14) MainActivity.summaryCounts[14]++;
            }

            // Unused list: channels with no network. Each is followed by ", ", and the trailing
            // separator is trimmed below.
            for (int i = 1; i <= 14; i++) if (MainActivity.summaryCounts[i] == 0) MainActivity.ssidName = MainActivity.ssidName + i + ", ";
            // Best list: channel n is added when channels about n-4 to n+4, clipped to 1–14, are
            // all empty. For example, channel 1 checks 1–5 and channel 6 checks 2–10.
            if (MainActivity.summaryCounts[1] == 0 && MainActivity.summaryCounts[2] == 0 && MainActivity.summaryCounts[3] == 0 && MainActivity.summaryCounts[4] == 0 && MainActivity.summaryCounts[5] == 0) {
                MainActivity.bssidName = MainActivity.bssidName + 1 + ", ";
                MainActivity.summaryLevels[1] = 1;
            }
            if (MainActivity.summaryCounts[1] == 0 && MainActivity.summaryCounts[2] == 0 && MainActivity.summaryCounts[3] == 0 && MainActivity.summaryCounts[4] == 0 && MainActivity.summaryCounts[5] == 0 && MainActivity.summaryCounts[6] == 0) {
                MainActivity.bssidName = MainActivity.bssidName + 2 + ", ";
                MainActivity.summaryLevels[2] = 1;
            }
            if (MainActivity.summaryCounts[1] == 0 && MainActivity.summaryCounts[2] == 0 && MainActivity.summaryCounts[3] == 0 && MainActivity.summaryCounts[4] == 0 && MainActivity.summaryCounts[5] == 0 && MainActivity.summaryCounts[6] == 0 && MainActivity.summaryCounts[7] == 0) {
                MainActivity.bssidName = MainActivity.bssidName + 3 + ", ";
                MainActivity.summaryLevels[3] = 1;
            }
            if (MainActivity.summaryCounts[1] == 0 && MainActivity.summaryCounts[2] == 0 && MainActivity.summaryCounts[3] == 0 && MainActivity.summaryCounts[4] == 0 && MainActivity.summaryCounts[5] == 0 && MainActivity.summaryCounts[6] == 0 && MainActivity.summaryCounts[7] == 0 && MainActivity.summaryCounts[8] == 0) {
                MainActivity.bssidName = MainActivity.bssidName + 4 + ", ";
                MainActivity.summaryLevels[4] = 1;
            }
            if (MainActivity.summaryCounts[1] == 0 && MainActivity.summaryCounts[2] == 0 && MainActivity.summaryCounts[3] == 0 && MainActivity.summaryCounts[4] == 0 && MainActivity.summaryCounts[5] == 0 && MainActivity.summaryCounts[6] == 0 && MainActivity.summaryCounts[7] == 0 && MainActivity.summaryCounts[8] == 0 && MainActivity.summaryCounts[9] == 0) {
                MainActivity.bssidName = MainActivity.bssidName + 5 + ", ";
                MainActivity.summaryLevels[5] = 1;
            }
            if (MainActivity.summaryCounts[2] == 0 && MainActivity.summaryCounts[3] == 0 && MainActivity.summaryCounts[4] == 0 && MainActivity.summaryCounts[5] == 0 && MainActivity.summaryCounts[6] == 0 && MainActivity.summaryCounts[7] == 0 && MainActivity.summaryCounts[8] == 0 && MainActivity.summaryCounts[9] == 0 && MainActivity.summaryCounts[10] == 0) {
                MainActivity.bssidName = MainActivity.bssidName + 6 + ", ";
                MainActivity.summaryLevels[6] = 1;
            }
            if (MainActivity.summaryCounts[3] == 0 && MainActivity.summaryCounts[4] == 0 && MainActivity.summaryCounts[5] == 0 && MainActivity.summaryCounts[6] == 0 && MainActivity.summaryCounts[7] == 0 && MainActivity.summaryCounts[8] == 0 && MainActivity.summaryCounts[9] == 0 && MainActivity.summaryCounts[10] == 0 && MainActivity.summaryCounts[11] == 0) {
                MainActivity.bssidName = MainActivity.bssidName + 7 + ", ";
                MainActivity.summaryLevels[7] = 1;
            }
            if (MainActivity.summaryCounts[4] == 0 && MainActivity.summaryCounts[5] == 0 && MainActivity.summaryCounts[6] == 0 && MainActivity.summaryCounts[7] == 0 && MainActivity.summaryCounts[8] == 0 && MainActivity.summaryCounts[9] == 0 && MainActivity.summaryCounts[10] == 0 && MainActivity.summaryCounts[11] == 0 && MainActivity.summaryCounts[12] == 0) {
                MainActivity.bssidName = MainActivity.bssidName + 8 + ", ";
                MainActivity.summaryLevels[8] = 1;
            }
            if (MainActivity.summaryCounts[5] == 0 && MainActivity.summaryCounts[6] == 0 && MainActivity.summaryCounts[7] == 0 && MainActivity.summaryCounts[8] == 0 && MainActivity.summaryCounts[9] == 0 && MainActivity.summaryCounts[10] == 0 && MainActivity.summaryCounts[11] == 0 && MainActivity.summaryCounts[12] == 0 && MainActivity.summaryCounts[13] == 0) {
                MainActivity.bssidName = MainActivity.bssidName + 9 + ", ";
                MainActivity.summaryLevels[9] = 1;
            }
            // Channels 10 and 11 check only up to 13, and channel 14 checks only 12–14.
            if (MainActivity.summaryCounts[6] == 0 && MainActivity.summaryCounts[7] == 0 && MainActivity.summaryCounts[8] == 0 && MainActivity.summaryCounts[9] == 0 && MainActivity.summaryCounts[10] == 0 && MainActivity.summaryCounts[11] == 0 && MainActivity.summaryCounts[12] == 0 && MainActivity.summaryCounts[13] == 0) {
                MainActivity.bssidName = MainActivity.bssidName + 10 + ", ";
                MainActivity.summaryLevels[10] = 1;
            }
            if (MainActivity.summaryCounts[7] == 0 && MainActivity.summaryCounts[8] == 0 && MainActivity.summaryCounts[9] == 0 && MainActivity.summaryCounts[10] == 0 && MainActivity.summaryCounts[11] == 0 && MainActivity.summaryCounts[12] == 0 && MainActivity.summaryCounts[13] == 0) {
                MainActivity.bssidName = MainActivity.bssidName + 11 + ", ";
                MainActivity.summaryLevels[11] = 1;
            }
            if (MainActivity.summaryCounts[8] == 0 && MainActivity.summaryCounts[9] == 0 && MainActivity.summaryCounts[10] == 0 && MainActivity.summaryCounts[11] == 0 && MainActivity.summaryCounts[12] == 0 && MainActivity.summaryCounts[13] == 0 && MainActivity.summaryCounts[14] == 0) {
                MainActivity.bssidName = MainActivity.bssidName + 12 + ", ";
                MainActivity.summaryLevels[12] = 1;
            }
            if (MainActivity.summaryCounts[9] == 0 && MainActivity.summaryCounts[10] == 0 && MainActivity.summaryCounts[11] == 0 && MainActivity.summaryCounts[12] == 0 && MainActivity.summaryCounts[13] == 0 && MainActivity.summaryCounts[14] == 0) {
                MainActivity.bssidName = MainActivity.bssidName + 13 + ", ";
                MainActivity.summaryLevels[13] = 1;
            }
            if (MainActivity.summaryCounts[12] == 0 && MainActivity.summaryCounts[13] == 0 && MainActivity.summaryCounts[14] == 0) {
                MainActivity.bssidName = MainActivity.bssidName + 14 + ", ";
                MainActivity.summaryLevels[14] = 1;
            }

            // Good list: channels n-2 to n+2, clipped, are all empty, and n is not already in the
            // best list. The best checks above must run first, since they set summaryLevels.
            if (MainActivity.summaryCounts[1] == 0 && MainActivity.summaryCounts[2] == 0 && MainActivity.summaryCounts[3] == 0 && MainActivity.summaryLevels[1] != 1)
                MainActivity.capabilities = MainActivity.capabilities + 1 + ", ";
            if (MainActivity.summaryCounts[1] == 0 && MainActivity.summaryCounts[2] == 0 && MainActivity.summaryCounts[3] == 0 && MainActivity.summaryCounts[4] == 0 && MainActivity.summaryLevels[2] != 1)
                MainActivity.capabilities = MainActivity.capabilities + 2 + ", ";
            if (MainActivity.summaryCounts[1] == 0 && MainActivity.summaryCounts[2] == 0 && MainActivity.summaryCounts[3] == 0 && MainActivity.summaryCounts[4] == 0 && MainActivity.summaryCounts[5] == 0 && MainActivity.summaryLevels[3] != 1)
                MainActivity.capabilities = MainActivity.capabilities + 3 + ", ";
            if (MainActivity.summaryCounts[2] == 0 && MainActivity.summaryCounts[3] == 0 && MainActivity.summaryCounts[4] == 0 && MainActivity.summaryCounts[5] == 0 && MainActivity.summaryCounts[6] == 0 && MainActivity.summaryLevels[4] != 1)
                MainActivity.capabilities = MainActivity.capabilities + 4 + ", ";
            if (MainActivity.summaryCounts[3] == 0 && MainActivity.summaryCounts[4] == 0 && MainActivity.summaryCounts[5] == 0 && MainActivity.summaryCounts[6] == 0 && MainActivity.summaryCounts[7] == 0 && MainActivity.summaryLevels[5] != 1)
                MainActivity.capabilities = MainActivity.capabilities + 5 + ", ";
            if (MainActivity.summaryCounts[4] == 0 && MainActivity.summaryCounts[5] == 0 && MainActivity.summaryCounts[6] == 0 && MainActivity.summaryCounts[7] == 0 && MainActivity.summaryCounts[8] == 0 && MainActivity.summaryLevels[6] != 1)
                MainActivity.capabilities = MainActivity.capabilities + 6 + ", ";
            if (MainActivity.summaryCounts[5] == 0 && MainActivity.summaryCounts[6] == 0 && MainActivity.summaryCounts[7] == 0 && MainActivity.summaryCounts[8] == 0 && MainActivity.summaryCounts[9] == 0 && MainActivity.summaryLevels[7] != 1)
                MainActivity.capabilities = MainActivity.capabilities + 7 + ", ";
            if (MainActivity.summaryCounts[6] == 0 && MainActivity.summaryCounts[7] == 0 && MainActivity.summaryCounts[8] == 0 && MainActivity.summaryCounts[9] == 0 && MainActivity.summaryCounts[10] == 0 && MainActivity.summaryLevels[8] != 1)
                MainActivity.capabilities = MainActivity.capabilities + 8 + ", ";
            if (MainActivity.summaryCounts[7] == 0 && MainActivity.summaryCounts[8] == 0 && MainActivity.summaryCounts[9] == 0 && MainActivity.summaryCounts[10] == 0 && MainActivity.summaryCounts[11] == 0 && MainActivity.summaryLevels[9] != 1)
                MainActivity.capabilities = MainActivity.capabilities + 9 + ", ";
            if (MainActivity.summaryCounts[8] == 0 && MainActivity.summaryCounts[9] == 0 && MainActivity.summaryCounts[10] == 0 && MainActivity.summaryCounts[11] == 0 && MainActivity.summaryCounts[12] == 0 && MainActivity.summaryLevels[10] != 1)
                MainActivity.capabilities = MainActivity.capabilities + 10 + ", ";
            if (MainActivity.summaryCounts[9] == 0 && MainActivity.summaryCounts[10] == 0 && MainActivity.summaryCounts[11] == 0 && MainActivity.summaryCounts[12] == 0 && MainActivity.summaryCounts[13] == 0 && MainActivity.summaryLevels[11] != 1)
                MainActivity.capabilities = MainActivity.capabilities + 11 + ", ";
            // Channels 12 and 13 check only up to 13, and channel 14, 12 MHz above 13, checks only itself.
            if (MainActivity.summaryCounts[10] == 0 && MainActivity.summaryCounts[11] == 0 && MainActivity.summaryCounts[12] == 0 && MainActivity.summaryCounts[13] == 0 && MainActivity.summaryLevels[12] != 1)
                MainActivity.capabilities = MainActivity.capabilities + 12 + ", ";
            if (MainActivity.summaryCounts[11] == 0 && MainActivity.summaryCounts[12] == 0 && MainActivity.summaryCounts[13] == 0 && MainActivity.summaryLevels[13] != 1)
                MainActivity.capabilities = MainActivity.capabilities + 13 + ", ";
            if (MainActivity.summaryCounts[14] == 0 && MainActivity.summaryLevels[14] != 1)
                MainActivity.capabilities = MainActivity.capabilities + 14 + ", ";
            // Drops the final ", ". For example, "1, 6, " becomes "1, 6". Strings of two
            // characters or fewer are left as they are.
            if (MainActivity.ssidName.length() > 2) MainActivity.ssidName = MainActivity.ssidName.substring(0, MainActivity.ssidName.length() - 2);
            if (MainActivity.ssidName == "") MainActivity.ssidName = this.activity.getString(R.string.NO);
            // The label goes in front after trimming, so the trim never reaches into label text.
            MainActivity.ssidName = this.activity.getString(R.string.Unused_Wi_Fi_channels) + MainActivity.ssidName;
            if (MainActivity.bssidName.length() > 2) MainActivity.bssidName = MainActivity.bssidName.substring(0, MainActivity.bssidName.length() - 2);
            if (MainActivity.bssidName == "") MainActivity.bssidName = this.activity.getString(R.string.NO);
            MainActivity.bssidName = this.activity.getString(R.string.Best_Wi_Fi_channels) + MainActivity.bssidName;
            if (MainActivity.capabilities.length() > 2) MainActivity.capabilities = MainActivity.capabilities.substring(0, MainActivity.capabilities.length() - 2);
            if (MainActivity.capabilities == "") MainActivity.capabilities = this.activity.getString(R.string.NO);
            MainActivity.capabilities = this.activity.getString(R.string.Good_Wi_Fi_channels) + MainActivity.capabilities;
            // Slots run from 1 to scanStep - 1. For example, scanStep 4 means three networks are
            // listed.
            int networks = this.activity.scanStep - 1;
            LinearLayout linla = (LinearLayout) this.activity.findViewById(R.id.LinearLayout2);
            for (int b = 1; b <= networks; b++) {
                TextView foundNetInfoAdd = new TextView(this.activity);
                foundNetInfoAdd.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                // Odd rows get a grey background so alternate lines stand apart.
                if (b % 2 != 0) foundNetInfoAdd.setBackgroundColor(Color.parseColor("#bebebe"));
                linla.addView(foundNetInfoAdd);
                String level = "";
                // Values above 14 are non-2.4 GHz frequencies, shown by the band label instead of
                // a channel number.
                if (MainActivity.levels[b] > 14) level = this.activity.getString(R.string.FiveGHz); else level = String.valueOf(MainActivity.levels[b]);
                foundNetInfoAdd.setText(MainActivity.ssids[b] + ": (" + this.activity.getString(R.string.Channel) + " " + level + "(" + MainActivity.frequencies[b] + this.activity.getString(R.string.MHz) + "); " + MainActivity.channels[b] + this.activity.getString(R.string.dBm) + "; " + MainActivity.securityTypes[b] + ")");
                foundNetInfoAdd.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 16);
                // Converts 300 dp to pixels, rounding to nearest. For example, density 2.625 gives
                // 787.5 + 0.5 = 788 px.
                foundNetInfoAdd.setWidth((int) (300 * this.activity.getApplicationContext().getResources().getDisplayMetrics().density + 0.5f));
                foundNetInfoAdd.setMinLines(2);
            }
            TextView unusedChan = (TextView) this.activity.findViewById(R.id.text);
            unusedChan.setText(MainActivity.ssidName);
            TextView bestChan = (TextView) this.activity.findViewById(R.id.text2);
            bestChan.setText(MainActivity.bssidName);
            TextView goodChan = (TextView) this.activity.findViewById(R.id.text3);
            goodChan.setText(MainActivity.capabilities);

            // Re-enables the scan button and restores its primary colour only after the summary is
            // shown, so a new scan cannot start on a half-built result.
            this.activity.scanButton = (Button) this.activity.findViewById(R.id.button);
            this.activity.scanButton.setEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) this.activity.scanButton.setBackgroundColor(this.activity.getColor(R.color.colorPrimary));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) this.activity.scanButton.setBackgroundColor(this.activity.getResources().getColor(R.color.colorPrimary));
            // The progress dialog is closed only on this final pass, not on the repeated ones.
            this.activity.progressDialog.dismiss();
        }
    }
}
