package app.listeners;

import android.view.View;

import app.helpers.AppLogger;

import com.synolix.xciptv.SettingsMenuActivity;

public class VlcResizeModeThreeClickListener implements View.OnClickListener {
    public final SettingsMenuActivity activity;

    public VlcResizeModeThreeClickListener(SettingsMenuActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        AppLogger.putString(activity.prefs, "video_resize_vlc", "3");
    }
}
