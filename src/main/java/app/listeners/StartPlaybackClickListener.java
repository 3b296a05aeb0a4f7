/*
 * Starts the activity's channel load task and then dismisses the dialog that offered it.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.synolix.xciptv.PlayStreamEPGActivity;

public class StartPlaybackClickListener implements View.OnClickListener {

    private final PlayStreamEPGActivity activity;
    private final AlertDialog dialog;

    public StartPlaybackClickListener(PlayStreamEPGActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // ChannelLoadTask is an inner class, so it is created from this activity instance. The
        // task is started before the dialog is closed.
        activity.new ChannelLoadTask().execute();
        dialog.dismiss();
    }
}
