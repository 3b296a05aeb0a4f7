/*
 * Click handler that only dismisses its dialog; the UsersHistoryActivity argument is accepted but
 * never kept.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.synolix.xciptv.UsersHistoryActivity;

public class UsersHistoryCloseListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public UsersHistoryCloseListener(UsersHistoryActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
