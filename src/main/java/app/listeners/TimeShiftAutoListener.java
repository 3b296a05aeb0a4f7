package app.listeners;

import android.view.View;
import android.widget.TextView;

import com.synolix.xciptv.SettingsMenuActivity;

public class TimeShiftAutoListener implements View.OnClickListener {
    public final SettingsMenuActivity activity;
    public final TextView title;

    public TimeShiftAutoListener(SettingsMenuActivity activity, TextView title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void onClick(View view) {
        // back to the EPG's own times: no stored shift, and close does not store one
        activity.prefs.edit().remove("timeShiftHR").remove("timeShiftMin").apply();
        activity.timeShiftHours = 0;
        activity.timeShiftMinutes = 0;
        activity.settingsFlag = true;
        title.setText("0 Hr 0 Min");
    }
}
