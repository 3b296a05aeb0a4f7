/*
 * Click handler that only dismisses the dialog it was given; the activity argument is accepted but
 * never kept.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.synolix.xciptv.CategoriesActivity;

public class CategoriesCloseListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public CategoriesCloseListener(CategoriesActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
