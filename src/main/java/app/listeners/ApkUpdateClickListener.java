/*
 * Starts an APK update from a dialog button. It reads the stored "apkurl" preference and hands it
 * to ApkUpdater through a static field. The download task starts only when a URL is stored, and
 * the dialog closes either way.
 */
package app.listeners;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

import app.listeners.update.ApkUpdater;

import com.synolix.xciptv.CategoriesActivity;

public class ApkUpdateClickListener implements View.OnClickListener {
    public final CategoriesActivity activity;
    public final AlertDialog dialog;

    public ApkUpdateClickListener(CategoriesActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String apkUrl = activity.prefs.getString("apkurl", null);
        Log.d("XCIPTV_TAG", "CategoriesActivity - APK URL - " + apkUrl);

        // Instantiate ApkUpdater and set the APK URL
        new ApkUpdater(activity.context);
        ApkUpdater.apkUrl = apkUrl;
        // A missing preference gives null, so no download task starts, but the dialog below still
        // closes.
        if (apkUrl != null) {
            new ApkUpdater.ApkDownloadTask(null).execute();
        }
        dialog.dismiss();
    }
}
