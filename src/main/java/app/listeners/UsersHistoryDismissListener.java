/*
 * Click handler that dismisses the dialog it holds; the activity given to the constructor is
 * ignored.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.synolix.xciptv.UsersHistoryActivity;

public class UsersHistoryDismissListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public UsersHistoryDismissListener(UsersHistoryActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
