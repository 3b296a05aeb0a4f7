/*
 * Click handler that closes the given dialog and then ends the EPG playback activity.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.synolix.xciptv.PlayStreamEPGActivity;

public class DismissAndFinishListener implements View.OnClickListener {
    public final PlayStreamEPGActivity activity;
    public final AlertDialog dialog;

    public DismissAndFinishListener(PlayStreamEPGActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The dialog's window is closed before the activity that owns it is finished.
        this.dialog.dismiss();
        this.activity.finish();
    }
}
