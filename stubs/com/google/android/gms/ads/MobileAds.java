package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for the ad SDK's entry point (ads are not rebuilt here): it keeps the app id and the
 * start-up listener that it is given and answers the listener at once.
 */
public class MobileAds {
    public static String appId;
    public static OnInitializationCompleteListener listener;

    /**
     * Calls the listener at once on the calling thread; the SDK starts its setup in the background
     * and calls back only when it finishes.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        MobileAds.listener = listener;
        listener.onInitializationComplete(new InitializationStatus());
    }

    /**
     * Only records the app id and starts nothing, unlike the SDK, which initializes itself with
     * it.
     */
    public static void initialize(Context context, String appId) {
        MobileAds.appId = appId;
    }
}
