/*
 * Steps the picker's minute down by one. It keeps selectedMinute, the minute text, the minuteValue
 * string and the combined date-time update in step with each other.
 */
package app.listeners;

import android.view.View;

import com.synolix.xciptv.ChannelPickerActivity;

public class DecreaseMinuteClickListener implements View.OnClickListener {

    private final ChannelPickerActivity activity;

    public DecreaseMinuteClickListener(ChannelPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only minutes from 1 to 59 move, so the minute never drops below 0. For example, 30
        // becomes 29, while 0 stays 0.
        if ((activity.selectedMinute > 0) && (activity.selectedMinute < 60)) {
            activity.selectedMinute -= 1;
            activity.minuteText.setText(String.valueOf(activity.selectedMinute));
            activity.minuteValue = String.valueOf(activity.selectedMinute);
            activity.updateDateTime(activity.selectedYear, activity.selectedMonth, activity.selectedDayText, activity.selectedHour, activity.selectedMinute);
        }
    }

}
