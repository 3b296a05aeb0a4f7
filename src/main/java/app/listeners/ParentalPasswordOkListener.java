/*
 * Handles OK on the parental password dialog. It opens parental control settings when the typed
 * text matches either the saved password or the recovery code, and otherwise shows an error on the
 * field.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.ParentalControlActivity;
import com.synolix.xciptv.SettingsMenuActivity;

public class ParentalPasswordOkListener implements View.OnClickListener {
    public final SettingsMenuActivity activity;
    public final AlertDialog dialog;

    public ParentalPasswordOkListener(SettingsMenuActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String typed = SettingsMenuActivity.parentalPasswordField.getText().toString();
        // When no password has been saved, "0000" is accepted.
        String password = activity.prefs.contains("parental_contorl") ? activity.prefs.getString("parental_contorl", null) : "0000";
        // With no recovery code saved, getString returns null and equals(null) is false, so only
        // the password can match.
        if (typed.equals(password) || typed.equals(activity.prefs.getString("parental_recovery", null))) {
            dialog.dismiss();
            activity.startActivity(new Intent(activity, ParentalControlActivity.class));
        } else {
            // The dialog stays open so the user can try again.
            SettingsMenuActivity.parentalPasswordField.setError(activity.getString(R.string.xc_wrong_password));
        }
    }
}
