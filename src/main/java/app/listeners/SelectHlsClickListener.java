/*
 * Makes HLS the default stream format. It saves "m3u8" under the streamFormat preference, closes
 * the choice dialog, shows a confirmation message and updates the label on the settings screen.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import app.core.helpers.prefs.PrefsHelper;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.SettingsMenuActivity;

public class SelectHlsClickListener implements View.OnClickListener {

    private final SettingsMenuActivity activity;
    private final AlertDialog dialog;
    private final TextView textView;

    public SelectHlsClickListener(SettingsMenuActivity activity, AlertDialog dialog, TextView textView) {
        this.activity = activity;
        this.dialog = dialog;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {

        // The preference is written first, so the choice is stored even if a later UI step fails.
        PrefsHelper.putString(activity.prefs, "streamFormat", "m3u8");

        dialog.dismiss();
        activity.showMessageDialog(activity.context.getString(R.string.xc_default_stream_type_hls));

        textView.setText(activity.context.getString(R.string.xc_selected_hls));

    }

}
