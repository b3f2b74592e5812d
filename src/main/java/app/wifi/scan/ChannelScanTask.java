/*
 * Repeatedly requests Wi-Fi scans, stores each newly seen SSID with its signal level, security
 * string, frequency and channel in MainActivity's static slot arrays, and after the last pass
 * rates the 2.4 GHz channels and fills the screen. The task runs on the activity's handler and
 * re-posts itself every 3000 ms. ScanResultsReceiver, on each scan broadcast, replaces scanResults
 * and sets resultCursor to the list size, and the next pass consumes that by walking the list
 * downward. All state lives on the activity: resultCursor, nextSlot and passCount as instance
 * fields, and the slot arrays, summaryCounts, inBestList and the three result strings as static
 * fields. The final pass counts stored networks per channel, builds the unused, best and good
 * channel lists from those counts, adds one row per stored network, and re-enables the scan button
 * that every pass disabled.
 */
package app.wifi.scan;

import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnedor.wianssa.MainActivity;
import com.selnedor.wianssa.R;

/**
 * Keeps no scan state of its own, so re-posting the same instance carries progress from pass to
 * pass only through the activity's fields.
 */
public class ChannelScanTask implements Runnable {

    /**
     * The activity whose views, handler, Wi-Fi manager, dialog and scan fields every pass reads
     * and writes.
     */
    public final MainActivity activity;

    public ChannelScanTask(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * One pass: disable the button, request a scan, store new networks from the latest delivered
     * results, then either schedule the next pass or, once passCount exceeds 4, build and show the
     * summary.
     */
    @Override
    public void run() {
        this.activity.scanButton = this.activity.findViewById(R.id.button);
        this.activity.scanButton.setEnabled(false);
        // Context.getColor(int) exists from API 23 (M), and older releases take the
        // Resources.getColor path on the next line; the two conditions are exact complements, so
        // exactly one of them runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) this.activity.scanButton.setBackgroundColor(this.activity.getColor(R.color.colorDisabledBtn));
        if (Build.VERSION.SDK_INT <  Build.VERSION_CODES.M) this.activity.scanButton.setBackgroundColor(this.activity.getResources().getColor(R.color.colorDisabledBtn));
        // startScan only requests a scan and returns, so the results read below are whatever the
        // latest broadcast left in scanResults, not necessarily the scan requested here.
        this.activity.wifiManager.startScan();
        // Any exception thrown while collecting is dropped, so control still reaches the pass
        // counter and the chain of passes continues.
        try {
            // The receiver sets resultCursor to the list size, so this gives the last index. If no
            // broadcast arrived since the last pass, resultCursor is already -1, becomes -2, and the
            // loop adds nothing.
            activity.resultCursor--;
            // channel is only stored when the frequency lies in 2412–2484 MHz.
            int channel = 0;
            // Walks the results from the last index down to 0.
            while (this.activity.resultCursor >= 0) {
                // map a 2.4 GHz frequency to its channel number
                if (this.activity.scanResults.get(this.activity.resultCursor).frequency == 2412) channel = 1;
                // Channels 1–13 follow 2412 + 5 × (n − 1) MHz, so channel 6 is 2412 + 25 = 2437;
                // channel 14 at 2484 sits 12 MHz above channel 13 and breaks that step.
                if (this.activity.scanResults.get(this.activity.resultCursor).frequency == 2417) channel = 2;
                if (this.activity.scanResults.get(this.activity.resultCursor).frequency == 2422) channel = 3;
                if (this.activity.scanResults.get(this.activity.resultCursor).frequency == 2427) channel = 4;
                if (this.activity.scanResults.get(this.activity.resultCursor).frequency == 2432) channel = 5;
                if (this.activity.scanResults.get(this.activity.resultCursor).frequency == 2437) channel = 6;
                if (this.activity.scanResults.get(this.activity.resultCursor).frequency == 2442) channel = 7;
                if (this.activity.scanResults.get(this.activity.resultCursor).frequency == 2447) channel = 8;
                if (this.activity.scanResults.get(this.activity.resultCursor).frequency == 2452) channel = 9;
                if (this.activity.scanResults.get(this.activity.resultCursor).frequency == 2457) channel = 10;
                if (this.activity.scanResults.get(this.activity.resultCursor).frequency == 2462) channel = 11;
                if (this.activity.scanResults.get(this.activity.resultCursor).frequency == 2467) channel = 12;
                if (this.activity.scanResults.get(this.activity.resultCursor).frequency == 2472) channel = 13;
                if (this.activity.scanResults.get(this.activity.resultCursor).frequency == 2484) channel = 14;
                // alreadyStored is a static flag, cleared for every result and set to 1 when the
                // SSID already sits in a slot. Duplicates are found by SSID alone, so two access
                // points sharing a name on different channels take one slot.
                MainActivity.alreadyStored = 0;
                // Stored entries start at slot 1, and nextSlot is the next slot to fill.
                for (int slot = 1; slot <= this.activity.nextSlot; slot++)
                    if (MainActivity.ssids[slot].equals(this.activity.scanResults.get(this.activity.resultCursor).SSID)) MainActivity.alreadyStored = 1;
                // Only a new SSID gets a slot. Slots persist across passes, so a stored network
                // keeps the level, security and frequency from the pass that first saw it. Because
                // the list is walked from the end, within one pass the entry with the higher list
                // index wins.
                if (MainActivity.alreadyStored == 0) {
                    // The five arrays are parallel: one slot index ties a network's SSID, level,
                    // security string, frequency and channel together, and all five are written
                    // before nextSlot advances.
                    MainActivity.ssids[this.activity.nextSlot] = this.activity.scanResults.get(this.activity.resultCursor).SSID;
                    MainActivity.levels[this.activity.nextSlot] = this.activity.scanResults.get(this.activity.resultCursor).level;
                    MainActivity.securityTypes[this.activity.nextSlot] = this.activity.scanResults.get(this.activity.resultCursor).capabilities;
                    MainActivity.frequencies[this.activity.nextSlot] = this.activity.scanResults.get(this.activity.resultCursor).frequency;
                    // channels holds channels 1–14 for 2.4 GHz and the raw MHz value otherwise, so
                    // any value above 14 means another band. For example, 5180 stays 5180.
                    if ((this.activity.scanResults.get(this.activity.resultCursor).frequency >= 2412) && (this.activity.scanResults.get(this.activity.resultCursor).frequency <= 2484))
                        MainActivity.channels[this.activity.nextSlot] = channel; else MainActivity.channels[this.activity.nextSlot] = this.activity.scanResults.get(this.activity.resultCursor).frequency;
                    // Advancing after the writes keeps nextSlot at the first empty slot, which the
                    // duplicate check and the summary loops use as their upper bound.
                    this.activity.nextSlot++;
                }
                // After index 0 the cursor is left at -1, and it stays there until the receiver
                // sets it again.
                this.activity.resultCursor--;
            }
        } catch (Exception ignored) {}

        // After the increment, the pass repeats every 3000 ms while passCount is at most 4. Its
        // starting value sets how many passes run.
        this.activity.passCount++;
        // rescan every 3 seconds until enough passes are collected, then show the summary
        if (this.activity.passCount <= 4) this.activity.handler.postDelayed(this, 3000);
        else {
            // Counts stored networks per 2.4 GHz channel into summaryCounts[1..14]. Slots holding
            // a raw MHz value above 14 match none of these checks, so networks on other bands
            // never make a channel look busy. Index 0 is not touched here.
            for (int slot = 1; slot <= this.activity.nextSlot; slot++) {
                if (MainActivity.channels[slot] == 1) MainActivity.summaryCounts[1]++;
                if (MainActivity.channels[slot] == 2) MainActivity.summaryCounts[2]++;
                if (MainActivity.channels[slot] == 3) MainActivity.summaryCounts[3]++;
                if (MainActivity.channels[slot] == 4) MainActivity.summaryCounts[4]++;
                if (MainActivity.channels[slot] == 5) MainActivity.summaryCounts[5]++;
                if (MainActivity.channels[slot] == 6) MainActivity.summaryCounts[6]++;
                if (MainActivity.channels[slot] == 7) MainActivity.summaryCounts[7]++;
                if (MainActivity.channels[slot] == 8) MainActivity.summaryCounts[8]++;
                if (MainActivity.channels[slot] == 9) MainActivity.summaryCounts[9]++;
                if (MainActivity.channels[slot] == 10) MainActivity.summaryCounts[10]++;
                if (MainActivity.channels[slot] == 11) MainActivity.summaryCounts[11]++;
                if (MainActivity.channels[slot] == 12) MainActivity.summaryCounts[12]++;
                if (MainActivity.channels[slot] == 13) MainActivity.summaryCounts[13]++;
                if (MainActivity.channels[slot] == 14) MainActivity.summaryCounts[14]++;
            }

            // Each channel with a count of 0 is appended as "n, ". For example, if only channels 1
            // and 6 hold networks, the text becomes "2, 3, 4, 5, 7, 8, … 14, ", and the trailing
            // separator is cut later.
            for (int i = 1; i <= 14; i++) if (MainActivity.summaryCounts[i] == 0) MainActivity.unusedChannels = MainActivity.unusedChannels + i + ", ";
            // A channel is best when every channel within four of it, clipped to 1–13, is empty;
            // 12 and 13 also take in 14, and 14 looks only at 12–14. For example, with networks
            // only on channel 1, channels 1–5 fail because their windows contain 1, channel 6
            // (window 2–10) passes, and so do 7–14. inBestList[n] records each pass for the good
            // checks below.
            if (MainActivity.summaryCounts[1] == 0 && MainActivity.summaryCounts[2] == 0 && MainActivity.summaryCounts[3] == 0 && MainActivity.summaryCounts[4] == 0 && MainActivity.summaryCounts[5] == 0) {
                MainActivity.bestChannels = MainActivity.bestChannels + 1 + ", ";
                MainActivity.inBestList[1] = 1;
            }
            if (MainActivity.summaryCounts[1] == 0 && MainActivity.summaryCounts[2] == 0 && MainActivity.summaryCounts[3] == 0 && MainActivity.summaryCounts[4] == 0 && MainActivity.summaryCounts[5] == 0 && MainActivity.summaryCounts[6] == 0) {
                MainActivity.bestChannels = MainActivity.bestChannels + 2 + ", ";
                MainActivity.inBestList[2] = 1;
            }
            if (MainActivity.summaryCounts[1] == 0 && MainActivity.summaryCounts[2] == 0 && MainActivity.summaryCounts[3] == 0 && MainActivity.summaryCounts[4] == 0 && MainActivity.summaryCounts[5] == 0 && MainActivity.summaryCounts[6] == 0 && MainActivity.summaryCounts[7] == 0) {
                MainActivity.bestChannels = MainActivity.bestChannels + 3 + ", ";
                MainActivity.inBestList[3] = 1;
            }
            if (MainActivity.summaryCounts[1] == 0 && MainActivity.summaryCounts[2] == 0 && MainActivity.summaryCounts[3] == 0 && MainActivity.summaryCounts[4] == 0 && MainActivity.summaryCounts[5] == 0 && MainActivity.summaryCounts[6] == 0 && MainActivity.summaryCounts[7] == 0 && MainActivity.summaryCounts[8] == 0) {
                MainActivity.bestChannels = MainActivity.bestChannels + 4 + ", ";
                MainActivity.inBestList[4] = 1;
            }
            if (MainActivity.summaryCounts[1] == 0 && MainActivity.summaryCounts[2] == 0 && MainActivity.summaryCounts[3] == 0 && MainActivity.summaryCounts[4] == 0 && MainActivity.summaryCounts[5] == 0 && MainActivity.summaryCounts[6] == 0 && MainActivity.summaryCounts[7] == 0 && MainActivity.summaryCounts[8] == 0 && MainActivity.summaryCounts[9] == 0) {
                MainActivity.bestChannels = MainActivity.bestChannels + 5 + ", ";
                MainActivity.inBestList[5] = 1;
            }
            if (MainActivity.summaryCounts[2] == 0 && MainActivity.summaryCounts[3] == 0 && MainActivity.summaryCounts[4] == 0 && MainActivity.summaryCounts[5] == 0 && MainActivity.summaryCounts[6] == 0 && MainActivity.summaryCounts[7] == 0 && MainActivity.summaryCounts[8] == 0 && MainActivity.summaryCounts[9] == 0 && MainActivity.summaryCounts[10] == 0) {
                MainActivity.bestChannels = MainActivity.bestChannels + 6 + ", ";
                MainActivity.inBestList[6] = 1;
            }
            if (MainActivity.summaryCounts[3] == 0 && MainActivity.summaryCounts[4] == 0 && MainActivity.summaryCounts[5] == 0 && MainActivity.summaryCounts[6] == 0 && MainActivity.summaryCounts[7] == 0 && MainActivity.summaryCounts[8] == 0 && MainActivity.summaryCounts[9] == 0 && MainActivity.summaryCounts[10] == 0 && MainActivity.summaryCounts[11] == 0) {
                MainActivity.bestChannels = MainActivity.bestChannels + 7 + ", ";
                MainActivity.inBestList[7] = 1;
            }
            if (MainActivity.summaryCounts[4] == 0 && MainActivity.summaryCounts[5] == 0 && MainActivity.summaryCounts[6] == 0 && MainActivity.summaryCounts[7] == 0 && MainActivity.summaryCounts[8] == 0 && MainActivity.summaryCounts[9] == 0 && MainActivity.summaryCounts[10] == 0 && MainActivity.summaryCounts[11] == 0 && MainActivity.summaryCounts[12] == 0) {
                MainActivity.bestChannels = MainActivity.bestChannels + 8 + ", ";
                MainActivity.inBestList[8] = 1;
            }
            if (MainActivity.summaryCounts[5] == 0 && MainActivity.summaryCounts[6] == 0 && MainActivity.summaryCounts[7] == 0 && MainActivity.summaryCounts[8] == 0 && MainActivity.summaryCounts[9] == 0 && MainActivity.summaryCounts[10] == 0 && MainActivity.summaryCounts[11] == 0 && MainActivity.summaryCounts[12] == 0 && MainActivity.summaryCounts[13] == 0) {
                MainActivity.bestChannels = MainActivity.bestChannels + 9 + ", ";
                MainActivity.inBestList[9] = 1;
            }
            if (MainActivity.summaryCounts[6] == 0 && MainActivity.summaryCounts[7] == 0 && MainActivity.summaryCounts[8] == 0 && MainActivity.summaryCounts[9] == 0 && MainActivity.summaryCounts[10] == 0 && MainActivity.summaryCounts[11] == 0 && MainActivity.summaryCounts[12] == 0 && MainActivity.summaryCounts[13] == 0) {
                MainActivity.bestChannels = MainActivity.bestChannels + 10 + ", ";
                MainActivity.inBestList[10] = 1;
            }
            if (MainActivity.summaryCounts[7] == 0 && MainActivity.summaryCounts[8] == 0 && MainActivity.summaryCounts[9] == 0 && MainActivity.summaryCounts[10] == 0 && MainActivity.summaryCounts[11] == 0 && MainActivity.summaryCounts[12] == 0 && MainActivity.summaryCounts[13] == 0) {
                MainActivity.bestChannels = MainActivity.bestChannels + 11 + ", ";
                MainActivity.inBestList[11] = 1;
            }
            if (MainActivity.summaryCounts[8] == 0 && MainActivity.summaryCounts[9] == 0 && MainActivity.summaryCounts[10] == 0 && MainActivity.summaryCounts[11] == 0 && MainActivity.summaryCounts[12] == 0 && MainActivity.summaryCounts[13] == 0 && MainActivity.summaryCounts[14] == 0) {
                MainActivity.bestChannels = MainActivity.bestChannels + 12 + ", ";
                MainActivity.inBestList[12] = 1;
            }
            if (MainActivity.summaryCounts[9] == 0 && MainActivity.summaryCounts[10] == 0 && MainActivity.summaryCounts[11] == 0 && MainActivity.summaryCounts[12] == 0 && MainActivity.summaryCounts[13] == 0 && MainActivity.summaryCounts[14] == 0) {
                MainActivity.bestChannels = MainActivity.bestChannels + 13 + ", ";
                MainActivity.inBestList[13] = 1;
            }
            if (MainActivity.summaryCounts[12] == 0 && MainActivity.summaryCounts[13] == 0 && MainActivity.summaryCounts[14] == 0) {
                MainActivity.bestChannels = MainActivity.bestChannels + 14 + ", ";
                MainActivity.inBestList[14] = 1;
            }

            // Good list: channels n-2 to n+2, clipped, are all empty, and n is not already in the
            // best list. The best checks above must run first, since they set inBestList.
            if (MainActivity.summaryCounts[1] == 0 && MainActivity.summaryCounts[2] == 0 && MainActivity.summaryCounts[3] == 0 && MainActivity.inBestList[1] != 1)
                MainActivity.goodChannels = MainActivity.goodChannels + 1 + ", ";
            if (MainActivity.summaryCounts[1] == 0 && MainActivity.summaryCounts[2] == 0 && MainActivity.summaryCounts[3] == 0 && MainActivity.summaryCounts[4] == 0 && MainActivity.inBestList[2] != 1)
                MainActivity.goodChannels = MainActivity.goodChannels + 2 + ", ";
            if (MainActivity.summaryCounts[1] == 0 && MainActivity.summaryCounts[2] == 0 && MainActivity.summaryCounts[3] == 0 && MainActivity.summaryCounts[4] == 0 && MainActivity.summaryCounts[5] == 0 && MainActivity.inBestList[3] != 1)
                MainActivity.goodChannels = MainActivity.goodChannels + 3 + ", ";
            // Continuing the example with only channel 1 occupied: channels 1–3 fail on channel 1
            // itself, channel 4 (window 2–6) and channel 5 (window 3–7) are added, and 6–14 pass
            // the counts but are kept out as best, which gives the good list "4, 5".
            if (MainActivity.summaryCounts[2] == 0 && MainActivity.summaryCounts[3] == 0 && MainActivity.summaryCounts[4] == 0 && MainActivity.summaryCounts[5] == 0 && MainActivity.summaryCounts[6] == 0 && MainActivity.inBestList[4] != 1)
                MainActivity.goodChannels = MainActivity.goodChannels + 4 + ", ";
            if (MainActivity.summaryCounts[3] == 0 && MainActivity.summaryCounts[4] == 0 && MainActivity.summaryCounts[5] == 0 && MainActivity.summaryCounts[6] == 0 && MainActivity.summaryCounts[7] == 0 && MainActivity.inBestList[5] != 1)
                MainActivity.goodChannels = MainActivity.goodChannels + 5 + ", ";
            if (MainActivity.summaryCounts[4] == 0 && MainActivity.summaryCounts[5] == 0 && MainActivity.summaryCounts[6] == 0 && MainActivity.summaryCounts[7] == 0 && MainActivity.summaryCounts[8] == 0 && MainActivity.inBestList[6] != 1)
                MainActivity.goodChannels = MainActivity.goodChannels + 6 + ", ";
            if (MainActivity.summaryCounts[5] == 0 && MainActivity.summaryCounts[6] == 0 && MainActivity.summaryCounts[7] == 0 && MainActivity.summaryCounts[8] == 0 && MainActivity.summaryCounts[9] == 0 && MainActivity.inBestList[7] != 1)
                MainActivity.goodChannels = MainActivity.goodChannels + 7 + ", ";
            if (MainActivity.summaryCounts[6] == 0 && MainActivity.summaryCounts[7] == 0 && MainActivity.summaryCounts[8] == 0 && MainActivity.summaryCounts[9] == 0 && MainActivity.summaryCounts[10] == 0 && MainActivity.inBestList[8] != 1)
                MainActivity.goodChannels = MainActivity.goodChannels + 8 + ", ";
            if (MainActivity.summaryCounts[7] == 0 && MainActivity.summaryCounts[8] == 0 && MainActivity.summaryCounts[9] == 0 && MainActivity.summaryCounts[10] == 0 && MainActivity.summaryCounts[11] == 0 && MainActivity.inBestList[9] != 1)
                MainActivity.goodChannels = MainActivity.goodChannels + 9 + ", ";
            if (MainActivity.summaryCounts[8] == 0 && MainActivity.summaryCounts[9] == 0 && MainActivity.summaryCounts[10] == 0 && MainActivity.summaryCounts[11] == 0 && MainActivity.summaryCounts[12] == 0 && MainActivity.inBestList[10] != 1)
                MainActivity.goodChannels = MainActivity.goodChannels + 10 + ", ";
            if (MainActivity.summaryCounts[9] == 0 && MainActivity.summaryCounts[10] == 0 && MainActivity.summaryCounts[11] == 0 && MainActivity.summaryCounts[12] == 0 && MainActivity.summaryCounts[13] == 0 && MainActivity.inBestList[11] != 1)
                MainActivity.goodChannels = MainActivity.goodChannels + 11 + ", ";
            // Channels 12 and 13 check only up to 13, and channel 14, 12 MHz above 13, checks only itself.
            if (MainActivity.summaryCounts[10] == 0 && MainActivity.summaryCounts[11] == 0 && MainActivity.summaryCounts[12] == 0 && MainActivity.summaryCounts[13] == 0 && MainActivity.inBestList[12] != 1)
                MainActivity.goodChannels = MainActivity.goodChannels + 12 + ", ";
            if (MainActivity.summaryCounts[11] == 0 && MainActivity.summaryCounts[12] == 0 && MainActivity.summaryCounts[13] == 0 && MainActivity.inBestList[13] != 1)
                MainActivity.goodChannels = MainActivity.goodChannels + 13 + ", ";
            if (MainActivity.summaryCounts[14] == 0 && MainActivity.inBestList[14] != 1)
                MainActivity.goodChannels = MainActivity.goodChannels + 14 + ", ";
            // Cuts the trailing ", " only when something was appended, so "12, 13, 14, " becomes
            // "12, 13, 14". The == check that follows compares references, and when it matches,
            // the R.string.NO text takes the list's place. The label string then goes in front.
            if (MainActivity.unusedChannels.length() > 2) MainActivity.unusedChannels = MainActivity.unusedChannels.substring(0, MainActivity.unusedChannels.length() - 2);
            if (MainActivity.unusedChannels == "") MainActivity.unusedChannels = this.activity.getString(R.string.NO);
            MainActivity.unusedChannels = this.activity.getString(R.string.Unused_Wi_Fi_channels) + MainActivity.unusedChannels;
            // The best and good lists get the same trim, empty check and label prefix as the
            // unused list.
            if (MainActivity.bestChannels.length() > 2) MainActivity.bestChannels = MainActivity.bestChannels.substring(0, MainActivity.bestChannels.length() - 2);
            if (MainActivity.bestChannels == "") MainActivity.bestChannels = this.activity.getString(R.string.NO);
            MainActivity.bestChannels = this.activity.getString(R.string.Best_Wi_Fi_channels) + MainActivity.bestChannels;
            if (MainActivity.goodChannels.length() > 2) MainActivity.goodChannels = MainActivity.goodChannels.substring(0, MainActivity.goodChannels.length() - 2);
            if (MainActivity.goodChannels == "") MainActivity.goodChannels = this.activity.getString(R.string.NO);
            MainActivity.goodChannels = this.activity.getString(R.string.Good_Wi_Fi_channels) + MainActivity.goodChannels;
            // Slots run from 1 to nextSlot - 1. For example, nextSlot 4 means three networks are
            // listed.
            int networks = this.activity.nextSlot - 1;
            // Rows are appended to LinearLayout2 in slot order, which within one pass is the
            // reverse of the scan list's order.
            LinearLayout networkList = this.activity.findViewById(R.id.LinearLayout2);
            for (int slot = 1; slot <= networks; slot++) {
                TextView row = new TextView(this.activity);
                row.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                // Only odd slots get the grey background, so rows alternate between grey and the
                // layout's own background.
                if (slot % 2 != 0) row.setBackgroundColor(Color.parseColor("#bebebe"));
                networkList.addView(row);
                String channelLabel = "";
                // Any stored channel above 14 is a raw MHz value, so the row shows the FiveGHz
                // string in place of a number, and the frequency still appears in the brackets
                // after it.
                if (MainActivity.channels[slot] > 14) channelLabel = this.activity.getString(R.string.FiveGHz); else channelLabel = String.valueOf(MainActivity.channels[slot]);
                // For a slot with frequency 2437 and level -50, the text holds "(<Channel>
                // 6(2437<MHz>); -50<dBm>; …)", where each bracketed word is the string resource of
                // that name.
                row.setText(MainActivity.ssids[slot] + ": (" + this.activity.getString(R.string.Channel) + " " + channelLabel + "(" + MainActivity.frequencies[slot] + this.activity.getString(R.string.MHz) + "); " + MainActivity.levels[slot] + this.activity.getString(R.string.dBm) + "; " + MainActivity.securityTypes[slot] + ")");
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // Converts 300 dp to pixels and rounds by adding 0.5 before the int cast. At
                // density 2.0, 300 × 2.0 + 0.5 = 600.5 gives 600 px; at 1.5, 450.5 gives 450.
                row.setWidth((int) (300 * this.activity.getApplicationContext().getResources().getDisplayMetrics().density + 0.5f));
                // Two minimum lines give every row the same least height, even when the text is
                // short.
                row.setMinLines(2);
            }
            TextView unusedText = this.activity.findViewById(R.id.text);
            unusedText.setText(MainActivity.unusedChannels);
            TextView bestText = this.activity.findViewById(R.id.text2);
            bestText.setText(MainActivity.bestChannels);
            TextView goodText = this.activity.findViewById(R.id.text3);
            goodText.setText(MainActivity.goodChannels);

            // This is the only place the button is re-enabled and recolored, and it uses the same
            // version split as the disabled color at the start of each pass.
            this.activity.scanButton = this.activity.findViewById(R.id.button);
            this.activity.scanButton.setEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) this.activity.scanButton.setBackgroundColor(this.activity.getColor(R.color.colorPrimary));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) this.activity.scanButton.setBackgroundColor(this.activity.getResources().getColor(R.color.colorPrimary));
            // Only the final pass dismisses the progress dialog, after all views are filled;
            // earlier passes leave it as it is.
            this.activity.progressDialog.dismiss();
        }
    }
}
