/*
 * Click handler that closes the time-shift dialog, first saving the hours and minutes to the
 * activity's preferences unless settingsFlag is set.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

import com.synolix.xciptv.SettingsMenuActivity;

public class SaveTimeShiftListener implements View.OnClickListener {
    public final SettingsMenuActivity activity;
    public final AlertDialog dialog;

    public SaveTimeShiftListener(SettingsMenuActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (activity.settingsFlag) {
            dialog.dismiss();
        } else {
            SharedPreferences.Editor prefsPrivateEditor = activity.prefs.edit();
            // Each value is cast to int and then stored as a string, which drops any fraction: 2.7
            // hours is saved as "2".
            prefsPrivateEditor.putString("timeShiftHR", String.valueOf((int) activity.timeShiftHours));
            prefsPrivateEditor.putString("timeShiftMin", String.valueOf((int) activity.timeShiftMinutes));
            prefsPrivateEditor.apply();
            // apply() queues an asynchronous write, while commit() writes synchronously before the
            // dialog is dismissed.
            prefsPrivateEditor.commit();
            dialog.dismiss();
        }
    }
}
