/*
 * Handles the confirm button of the update-all-content dialog: it dismisses the dialog and then
 * starts the content update through SettingsMenuActivity.openUpdateContents with the settings
 * activity.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.synolix.xciptv.SettingsMenuActivity;

public class UpdateAllContentListener implements View.OnClickListener {
    public final SettingsMenuActivity activity;
    public final AlertDialog dialog;

    public UpdateAllContentListener(SettingsMenuActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        SettingsMenuActivity.openUpdateContents(activity);
    }
}
