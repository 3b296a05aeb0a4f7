/*
 * Steps the picker's minute up by one. It keeps selectedMinute, the minute text, the minuteValue
 * string and the combined date-time update in step with each other.
 */
package app.listeners;

import android.view.View;

import com.synolix.xciptv.ChannelPickerActivity;

public class IncreaseMinuteClickListener implements View.OnClickListener {

    private final ChannelPickerActivity activity;

    public IncreaseMinuteClickListener(ChannelPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only minutes up to 58 move, so the highest minute is 59. For example, 58 becomes 59,
        // while 59 stays 59.
        if (activity.selectedMinute < 59) {
            activity.selectedMinute += 1;
            activity.minuteText.setText(String.valueOf(activity.selectedMinute));
            activity.minuteValue = String.valueOf(activity.selectedMinute);
            activity.updateDateTime(activity.selectedYear, activity.selectedMonth, activity.selectedDayText, activity.selectedHour, activity.selectedMinute);
        }
    }
}
