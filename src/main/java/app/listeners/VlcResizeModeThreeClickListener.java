package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import app.core.helpers.prefs.PrefsHelper;

import com.synolix.xciptv.SettingsMenuActivity;

public class VlcResizeModeThreeClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final SettingsMenuActivity activity;

    public VlcResizeModeThreeClickListener(SettingsMenuActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
        this.activity = activity;
    }

    public void onClick(View view) {
        // The mode is stored as the string "3" under video_resize_vlc, and the dialog closes once
        // it is chosen.
        PrefsHelper.putString(activity.prefs, "video_resize_vlc", "3");
        dialog.dismiss();
    }
}
