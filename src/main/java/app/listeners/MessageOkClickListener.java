package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.synolix.xciptv.PlayStreamEPGActivity;

// OK on a panel message: close it and tell the panel the message was read.
public class MessageOkClickListener implements View.OnClickListener {
    public final PlayStreamEPGActivity.FetchMessagesTask task;
    public final AlertDialog dialog;

    public MessageOkClickListener(PlayStreamEPGActivity.FetchMessagesTask task, AlertDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        task.activity.new MessageConfTask().execute();
    }
}
