/*
 * Backs the other-settings list with one row per label. Each row shows its label; five toggle
 * labels also get a green ON or red OFF status, read through isOn from the activity's shared
 * preferences, and any other label gets a blank status.
 */
package app.ui.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.OtherSettingsActivity;
import com.synolix.xciptv.util.Config;

// Rows of OtherSettingsActivity: the label and, for a toggle, its stored state as the click handler writes it.
public class SettingsListAdapter extends BaseAdapter {
    public OtherSettingsActivity activity;
    public String[] labels;

    public SettingsListAdapter(OtherSettingsActivity activity, String[] labels) {
        this.activity = activity;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old text and colour, so every field is set again below;
        // clearing the status matters when a toggle row is reused for a plain label.
        View row = convertView != null ? convertView : LayoutInflater.from(activity).inflate(R.layout.settings_list_item, parent, false);
        String label = labels[position];
        ((TextView) row.findViewById(R.id.txt_name)).setText(label);
        TextView status = row.findViewById(R.id.txt_status);
        // null marks a label that is not a toggle, which shows a blank status rather than OFF.
        Boolean on = null;
        if (label.equals(activity.getString(R.string.xc_auto_sleep)))
            on = isOn("sleep_mode", "on", Config.sleepMode);
        else if (label.equals("Background Service Update Contents"))
            on = isOn("bg_epg_update", "yes", Config.bgEpgUpdate);
        else if (label.equals("Live TV Enable Media Control"))
            on = isOn("livetv_mediacontrol", "on", "off");
        else if (label.equals("Full Screen Notch Display"))
            on = isOn("cutout", "on", "on");
        else if (label.equals("Auto Start App After Reboot"))
            on = isOn("auto_start", "no", "no"); // the click handler shows ON when it stores "no"
        if (on == null) {
            status.setText("");
        } else {
            status.setText(activity.getString(on ? R.string.xc_on : R.string.xc_off));
            // Colour is set only for toggles; a blank status keeps the recycled row's colour,
            // which shows nothing since the text is empty.
            status.setTextColor(Color.parseColor(on ? "#00ff00" : "#ff0000"));
        }
        return row;
    }

    // Absent keys read as the state the click handler toggles away from (sleep: the player's state).
    public boolean isOn(String key, String onValue, String absent) {
        return activity.sharedPreferences.getString(key, absent).equals(onValue);
    }
}
