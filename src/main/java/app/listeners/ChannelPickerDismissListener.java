/*
 * Click handler that only dismisses its dialog; the ChannelPickerActivity argument is accepted but
 * not kept.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.synolix.xciptv.ChannelPickerActivity;

public class ChannelPickerDismissListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public ChannelPickerDismissListener(ChannelPickerActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
