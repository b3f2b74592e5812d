package app.wifi.scan;

import com.selnedor.wianssa.MainActivity;

/**
 * Callback implementation that ignores every result and keeps no activity reference.
 */
public class ScanListener implements b.b.b.a.a.e.c {

    public ScanListener(MainActivity activity) {

    }

    @Override
    public void a(b.b.b.a.a.e.b_2 result) {
    }
}
