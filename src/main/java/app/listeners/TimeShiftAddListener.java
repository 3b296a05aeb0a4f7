/*
 * Handles the button that moves the EPG time shift 30 minutes forward, and provides the shared
 * shift routine that updates the activity's hours and minutes and shows the result on the dialog
 * title.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import com.synolix.xciptv.SettingsMenuActivity;

public class TimeShiftAddListener implements View.OnClickListener {
    public final SettingsMenuActivity activity;
    public final TextView title;

    public TimeShiftAddListener(SettingsMenuActivity activity, TextView title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void onClick(View view) {
        shift(activity, title, 30);
    }

    // moves the EPG time shift by the given minutes (a manual shift, saved on close) and shows it
    public static void shift(SettingsMenuActivity activity, TextView title, int minutes) {
        // Hours and minutes are merged into one count of minutes: 1 h 45 min plus 30 gives 135.
        int total = (int) activity.timeShiftHours * 60 + (int) activity.timeShiftMinutes + minutes;
        // Java's / and % truncate toward zero, so 135 gives 2 h 15 min and -90 gives -1 h -30 min.
        activity.timeShiftHours = total / 60;
        activity.timeShiftMinutes = total % 60;
        activity.settingsFlag = false;
        // The minutes are shown without their sign, so -90 reads "-1 Hr 30 Min".
        title.setText((int) activity.timeShiftHours + " Hr " + Math.abs((int) activity.timeShiftMinutes) + " Min");
    }
}
