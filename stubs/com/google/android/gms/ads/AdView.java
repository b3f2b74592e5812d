package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner view (ads are not rebuilt here): a plain placeholder, coloured
 * by the layout, that keeps the last ad request it is given.
 */
public class AdView extends View {
    public AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the request and shows nothing, whereas the SDK's loadAd fetches an ad and
     * displays it in the view.
     */
    public void loadAd(AdRequest request) {
        this.request = request;
    }
}
