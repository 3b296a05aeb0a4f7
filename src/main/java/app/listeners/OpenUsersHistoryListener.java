/*
 * Click handler in settings that broadcasts a "finish_alert" intent, opens UsersHistoryActivity
 * and then finishes the settings screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.synolix.xciptv.SettingsMenuActivity;
import com.synolix.xciptv.UsersHistoryActivity;

public class OpenUsersHistoryListener implements View.OnClickListener {
    public final SettingsMenuActivity activity;

    public OpenUsersHistoryListener(SettingsMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The broadcast goes out first, so a receiver listening for this action gets it before the
        // screen switches.
        Intent closeDialog = new Intent("finish_alert");
        activity.sendBroadcast(closeDialog);
        activity.startActivity(new Intent(activity, (Class<?>) UsersHistoryActivity.class));
        activity.finish();
    }
}
