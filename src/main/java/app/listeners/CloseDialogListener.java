/*
 * Click handler for the multi-screen activity that dismisses the AlertDialog it was built with and
 * leaves the activity running.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.synolix.xciptv.MultiScreenActivityEXO;

public class CloseDialogListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public CloseDialogListener(MultiScreenActivityEXO activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
