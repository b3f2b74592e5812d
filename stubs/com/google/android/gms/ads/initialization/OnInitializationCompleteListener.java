package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the ad SDK's start-up callback type (ads are not rebuilt here).
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
