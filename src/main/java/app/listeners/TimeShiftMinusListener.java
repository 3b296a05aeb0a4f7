/*
 * Lowers the settings screen's time shift by one step: a click hands the activity, the title view
 * and -30 to TimeShiftAddListener.shift, which does the work.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import com.synolix.xciptv.SettingsMenuActivity;

public class TimeShiftMinusListener implements View.OnClickListener {
    public final SettingsMenuActivity activity;
    public final TextView title;

    public TimeShiftMinusListener(SettingsMenuActivity activity, TextView title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void onClick(View view) {
        TimeShiftAddListener.shift(activity, title, -30);
    }
}
