/*
 * Button handler whose status is fixed at construction. "not_setup" shows the account_is_not_setup
 * message, and any other status starts a LoadHistoryTask for the activity.
 */
package app.listeners;

import android.view.View;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.UsersHistoryActivity;

public class SetupClickListener implements View.OnClickListener {
    public final UsersHistoryActivity activity;
    /**
     * Must not be null, since onClick calls equals on it.
     */
    public final String status;

    public SetupClickListener(UsersHistoryActivity activity, String status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void onClick(View view) {
        if (status.equals("not_setup")) {
            UsersHistoryActivity.showMessage(activity, activity.getString(R.string.account_is_not_setup));
        } else {
            activity.new LoadHistoryTask(null).execute();
        }
    }
}
