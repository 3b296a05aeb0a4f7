/*
 * Click handler that moves the channel picker's selected day back by one and pushes the new value
 * to the day label, its text field and updateDateTime.
 */
package app.listeners;

import android.view.View;

import com.synolix.xciptv.ChannelPickerActivity;

public class DecreaseDayClickListener implements View.OnClickListener {
    public final ChannelPickerActivity activity;

    public DecreaseDayClickListener(ChannelPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Acts only on days 2 to 31, so day 1 stays 1 while day 5 becomes 4.
        if (activity.selectedDay > 1 && activity.selectedDay < 32) {
            activity.selectedDay--;
            activity.txtSelectedDay.setText(String.valueOf(activity.selectedDay));
            activity.selectedDayText = String.valueOf(activity.selectedDay);
            activity.updateDateTime(activity.selectedYear, activity.selectedMonth, activity.selectedDayText,
                    activity.selectedHour, activity.selectedMinute);
        }
    }
}
