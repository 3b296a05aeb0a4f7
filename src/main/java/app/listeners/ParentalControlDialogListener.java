/*
 * Click handler that only dismisses its dialog; the ParentalControlActivity argument is accepted
 * but never kept.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.synolix.xciptv.ParentalControlActivity;

public class ParentalControlDialogListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public ParentalControlDialogListener(ParentalControlActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
