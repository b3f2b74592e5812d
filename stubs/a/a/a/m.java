package a.a.a;

import android.app.Activity;

/**
 * Stand-in for the app-compat activity that MainActivity extends under this obfuscated name: the
 * app calls only what a plain Activity has.
 */
public class m extends Activity {
}
