/*
 * Starts the APK download chosen in the update dialog. It reads the apkurl preference and puts it
 * in ApkUpdater's static field. It launches the download task only when a URL exists, then
 * dismisses the dialog in every case.
 */
package app.listeners;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

import app.listeners.update.ApkUpdater;

import com.synolix.xciptv.SettingsMenuActivity;

public class DownloadApkClickListener implements View.OnClickListener {

    private final SettingsMenuActivity activity;
    private final AlertDialog dialog;

    public DownloadApkClickListener(SettingsMenuActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String apkUrl = activity.prefs.getString("apkurl", null);
        Log.d("XCIPTV_TAG", "APK URL - " + apkUrl);
        // the instance itself is not kept; only the constructor's effects are needed
        new ApkUpdater(activity.context);
        // This is assigned even when the URL is null, which replaces any earlier value.
        ApkUpdater.apkUrl = apkUrl;
        if(apkUrl != null) {
            new ApkUpdater.ApkDownloadTask(null).execute();
        }
        dialog.dismiss();
    }

}
