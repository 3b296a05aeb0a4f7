/*
 * Confirms a subtitle URL typed into a dialog. Empty or invalid input gets an inline error and the
 * dialog stays open. Otherwise the URL is stored on the activity, subtitleAdded is set, and
 * playExo is called again for the current stream.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.synolix.xciptv.PlayStreamEPGActivity;
import com.synolix.xciptv.util.Methods;

public class UrlInputConfirmClickListener implements View.OnClickListener {

    private final PlayStreamEPGActivity activity;
    private final EditText urlField;
    private final AlertDialog dialog;

    public UrlInputConfirmClickListener(PlayStreamEPGActivity activity, EditText urlField, AlertDialog dialog) {
        this.activity = activity;
        this.urlField = urlField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The empty string is checked separately from Methods.isValidUrl, but both cases show the
        // same error.
        if(urlField.getText().toString().equals("")) {
            urlField.setError("Invalid URL!");
        }else if(!Methods.isValidUrl(urlField.getText().toString())) {
            urlField.setError("Invalid URL!");
        }else {
            // Both fields are set before playExo is called with the unchanged stream URL, and the
            // dialog is closed only on success.
            activity.subtitleUrl = urlField.getText().toString();
            activity.subtitleAdded = true;
            activity.playExo(activity.streamUrl);
            dialog.dismiss();
        }
    }

}
