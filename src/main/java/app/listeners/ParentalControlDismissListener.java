/*
 * Click handler that only dismisses its dialog; the ParentalControlActivity passed in is not
 * stored or used afterwards.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.synolix.xciptv.ParentalControlActivity;

public class ParentalControlDismissListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public ParentalControlDismissListener(ParentalControlActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
