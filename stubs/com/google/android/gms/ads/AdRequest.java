package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad request and its builder (ads are not rebuilt here).
 */
public class AdRequest {

    public static class Builder {
        /**
         * Builds an empty request; the SDK's builder carries the keywords and extras set on it.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
