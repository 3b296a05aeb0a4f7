/*
 * Handles the cancel button of the sign-out prompt: it only closes the dialog and leaves the user
 * signed in.
 */
package app.listeners;

import android.content.DialogInterface;

import com.synolix.xciptv.SettingsMenuActivity;

public class SignOutCancelListener implements DialogInterface.OnClickListener {
    public final SettingsMenuActivity activity;

    public SignOutCancelListener(SettingsMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
