/*
 * Click handler that only dismisses its dialog; the CategoriesActivity passed to the constructor
 * is not stored or used afterwards.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.synolix.xciptv.CategoriesActivity;

public class CategoriesDismissListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public CategoriesDismissListener(CategoriesActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
