/*
 * Runs the settings "check for update" action. It first dismisses the menu dialog, then compares
 * the stored version code against the fixed threshold 547. If the code is not higher, it reports
 * that the app is up to date. If it is higher, it checks that external storage has at least 150 MB
 * free, then shows a yes/cancel dialog. Yes is handled by DownloadApkClickListener and cancel by
 * SettingsCancelClickListener, and both receive the new dialog.
 */
package app.listeners;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.common.AppLogger;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.SettingsMenuActivity;
import com.synolix.xciptv.util.Config;

public class CheckUpdateClickListener implements View.OnClickListener {

    private final SettingsMenuActivity activity;
    private final AlertDialog dialog;

    public CheckUpdateClickListener(SettingsMenuActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // The version_code preference is also written into Config.latestVersionCode before it is
        // parsed. For example, "560" exceeds 547 and takes the update path, while "547" does not.
        if(547 < Integer.parseInt(Config.latestVersionCode = activity.prefs.getString("version_code", null))){
            // Storage check first
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long bytesAvailable = (long) stat.getBlockSizeLong() * (long) stat.getAvailableBlocksLong();
            // Dividing by 1048576 (1024 × 1024) gives whole megabytes, rounded down. For example,
            // 157,286,400 bytes gives 150, which passes the check below.
            long megAvailable = bytesAvailable / 1048576;
            Log.d("XCIPTV_TAG", "Free " + megAvailable + "MB");
            // Below 150 MB, the message shows the free amount between two localized strings, and
            // no update dialog opens.
            if(megAvailable < 150){
                activity.showMessageDialog(activity.getString(R.string.you_dont_have_enough_disk_space)+megAvailable+activity.getString(R.string.you_need_minimum_150mb_free));
                return;
            }
            // Show Update Dialog
            View modalbox = LayoutInflater.from(activity.context).inflate(R.layout.xciptv_dialog, null);
            AlertDialog.Builder popDialog = new AlertDialog.Builder(activity.context);
            AlertDialog pd = popDialog.create();
            // The view that setupDialog returns is cast to TextView and then used to show the
            // update message.
            TextView message = (TextView) AppLogger.setupDialog(pd.getWindow(), new ColorDrawable(Color.parseColor("#99000000")), pd, modalbox, R.id.txt_title_xd);
            message.setText(R.string.new_version_app_is_available);
            // Set Buttons
            Button yes = modalbox.findViewById(R.id.button_yes);
            yes.setText(activity.context.getString(R.string.xc_yes));
            yes.setOnClickListener(new DownloadApkClickListener(activity, pd));
            Button no = modalbox.findViewById(R.id.button_no);
            no.setText(activity.context.getString(R.string.xc_cancel_str));
            no.setOnClickListener(new SettingsCancelClickListener(activity, pd));
            pd.show();
        }else {
            activity.showMessageDialog(activity.getString(R.string.your_app_is_up_to_date));
        }
    }
}
