package b.b.b.a.e.a;

import android.content.Context;

import b.b.b.a.a.e.b_2;
import b.b.b.a.a.e.c;

/**
 * Stand-in for the ad SDK's entry point (ads are not rebuilt here): it keeps the app id and the
 * start-up listener that it is given and answers the listener at once.
 */
public class CZ {
    private static final CZ INSTANCE = new CZ();

    public String appId;
    public c listener;

    public static CZ a() {
        return INSTANCE;
    }

    public void a(Context context, String appId, Object settings, c listener) {
        if (appId != null) this.appId = appId;
        if (listener != null) {
            this.listener = listener;
            listener.a(new b_2());
        }
    }
}
