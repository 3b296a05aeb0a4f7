/*
 * Confirms logout. It removes current_user_id from the preferences named by Config.prefsName,
 * broadcasts "finish_alert", and replaces the settings screen with LoginActivity.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.synolix.xciptv.LoginActivity;
import com.synolix.xciptv.SettingsMenuActivity;
import com.synolix.xciptv.util.Config;

public class LogoutClickListener implements DialogInterface.OnClickListener {
    public final SettingsMenuActivity activity;

    public LogoutClickListener(SettingsMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // commit writes synchronously, so the id is already gone when LoginActivity starts.
        activity.getSharedPreferences(Config.prefsName, 0).edit().remove("current_user_id").commit();
        Intent intent2 = new Intent("finish_alert");
        activity.sendBroadcast(intent2);
        activity.finish();
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }
}
