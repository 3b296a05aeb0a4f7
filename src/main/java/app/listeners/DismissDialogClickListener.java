/*
 * Click handler that only dismisses the dialog it was given. The activity passed to the
 * constructor is not kept.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.synolix.xciptv.MultiScreenActivityEXO;

public class DismissDialogClickListener implements View.OnClickListener {

    private final AlertDialog dialog;

    public DismissDialogClickListener(MultiScreenActivityEXO activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

}
