/*
 * A dialog click listener with no effect: the constructor ignores its activity, and onClick
 * ignores the dialog and the button pressed.
 */
package app.wifi.scan;

import android.content.DialogInterface;

import com.selnedor.wianssa.MainActivity;

public class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    public EmptyDialogClickListener(MainActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
