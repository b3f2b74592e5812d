package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import b.b.b.a.a.d_2;

/**
 * Stand-in for the ad SDK's banner view (ads are not rebuilt here): a plain placeholder, coloured
 * by the layout, that keeps the last ad request it is given.
 */
public class AdView extends View {
    public d_2 request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(d_2 request) {
        this.request = request;
    }
}
