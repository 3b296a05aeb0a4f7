/*
 * Stores "1" under "video_resize_exo" through PrefsHelper; unlike the listeners for "0", "2" and
 * "3", it holds no dialog and dismisses nothing.
 */
package app.listeners;

import android.view.View;

import app.core.helpers.prefs.PrefsHelper;

import com.synolix.xciptv.SettingsMenuActivity;

public class ExoResize1ClickListener implements View.OnClickListener {
    public final SettingsMenuActivity activity;

    public ExoResize1ClickListener(SettingsMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PrefsHelper.putString(activity.prefs, "video_resize_exo", "1");
    }
}
