/*
 * Steps the picker's hour down by one. It keeps selectedHour, the hour text, the hourValue string
 * and the combined date-time update in step with each other.
 */
package app.listeners;

import android.view.View;

import com.synolix.xciptv.ChannelPickerActivity;

public class DecreaseHourClickListener implements View.OnClickListener {

    private final ChannelPickerActivity activity;

    public DecreaseHourClickListener(ChannelPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only hours from 1 to 23 move, so the hour never drops below 0. For example, 5 becomes 4,
        // while 0 stays 0.
        if ((activity.selectedHour > 0) && (activity.selectedHour < 24)) {
            activity.selectedHour -= 1;
            activity.hourText.setText(String.valueOf(activity.selectedHour));
            activity.hourValue = String.valueOf(activity.selectedHour);
            activity.updateDateTime(activity.selectedYear, activity.selectedMonth, activity.selectedDayText, activity.selectedHour, activity.selectedMinute);
        }
    }

}
