/*
 * Handles the cancel button of the sleep prompt. It keeps playback going and restarts the
 * inactivity count from the current time.
 */
package app.listeners;

import android.content.DialogInterface;

import com.synolix.xciptv.PlayStreamEPGActivity;
import com.synolix.xciptv.util.Methods;

// CANCEL on the sleep prompt: keep playing, counting again from now.
public class SleepCancelListener implements DialogInterface.OnClickListener {
    public final PlayStreamEPGActivity activity;

    public SleepCancelListener(PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Resetting the stamp before dismissing means the next sleep check counts from now.
        activity.lastTimeStamp = Methods.currentDateTime();
        dialog.dismiss();
    }
}
