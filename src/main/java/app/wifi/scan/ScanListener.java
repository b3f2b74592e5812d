package app.wifi.scan;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.selnedor.wianssa.MainActivity;

/**
 * The ad SDK's start-up callback: it ignores the status and keeps no activity reference.
 */
public class ScanListener implements OnInitializationCompleteListener {

    public ScanListener(MainActivity activity) {

    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
    }
}
