/*
 * Click handler that dismisses the AlertDialog handed to its constructor; the settings activity
 * argument is accepted but not stored.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.synolix.xciptv.SettingsMenuActivity;

public class CancelDialogListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public CancelDialogListener(SettingsMenuActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
