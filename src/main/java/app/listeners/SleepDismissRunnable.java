package app.listeners;

import android.app.AlertDialog;

import com.synolix.xciptv.PlayStreamEPGActivity;

// The sleep prompt still shown after its wait: nobody answered, the player closes.
public class SleepDismissRunnable implements Runnable {
    public final PlayStreamEPGActivity activity;
    public final AlertDialog dialog;

    public SleepDismissRunnable(PlayStreamEPGActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.isShowing()) {
            dialog.dismiss();
            activity.finish();
        }
    }
}
