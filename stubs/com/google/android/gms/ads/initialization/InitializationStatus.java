package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the ad SDK's start-up status, handed to the start-up callback (ads are not rebuilt
 * here).
 */
public class InitializationStatus {
}
