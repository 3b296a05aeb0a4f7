/*
 * Stores "0" under the "video_resize_exo" preference through PrefsHelper, then dismisses the
 * dialog; the sibling listeners store "1", "2" and "3" under the same key.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import app.core.helpers.prefs.PrefsHelper;

import com.synolix.xciptv.SettingsMenuActivity;

public class ExoResize0ClickListener implements View.OnClickListener {
    public final SettingsMenuActivity activity;
    public final AlertDialog dialog;

    public ExoResize0ClickListener(SettingsMenuActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        PrefsHelper.putString(activity.prefs, "video_resize_exo", "0");
        dialog.dismiss();
    }
}
