/*
 * Exit button: dismisses the dialog first, then calls finishAffinity, which finishes this activity
 * and the activities below it in the task that share its affinity.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.synolix.xciptv.CategoriesActivity;

public class CategoriesExitListener implements View.OnClickListener {
    public final CategoriesActivity activity;
    public final AlertDialog dialog;

    public CategoriesExitListener(CategoriesActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.finishAffinity();
    }
}
