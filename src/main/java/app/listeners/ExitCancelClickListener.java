/*
 * Dismisses the dialog and then finishes the activity. Going by the code, this is the same action
 * the confirm handler performs.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.synolix.xciptv.MultiScreenActivityEXO;

public class ExitCancelClickListener implements View.OnClickListener {

    private final MultiScreenActivityEXO activity;
    private final AlertDialog dialog;

    public ExitCancelClickListener(MultiScreenActivityEXO activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog is closed before finish is called on the activity.
        dialog.dismiss();
        activity.finish();
    }
}
