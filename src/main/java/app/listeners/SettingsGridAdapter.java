/*
 * Builds the settings grid, with one cell per title showing that title and the icon at the same
 * index. The count comes from titles, so icons must have at least as many entries.
 */
package app.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synolix.IPTV6.R;

public class SettingsGridAdapter extends BaseAdapter {
    public Context context;
    public String[] titles;
    public int[] icons;

    public SettingsGridAdapter(Context context, String[] titles, int[] icons) {
        this.context = context;
        this.titles = titles;
        this.icons = icons;
    }

    public int getCount() {
        return titles.length;
    }

    public Object getItem(int i) {
        // The item is the title, not the icon.
        return titles[i];
    }

    public long getItemId(int i) {
        // The id is simply the position.
        return i;
    }

    public View getView(int position, View view, ViewGroup parent) {
        // Each call inflates a new cell, attached to the parent's layout parameters but not to the
        // parent.
        view = LayoutInflater.from(context).inflate(R.layout.settings_grid_item, parent, false);
        ((TextView) view.findViewById(R.id.txt_settings)).setText(titles[position]);
        ((ImageView) view.findViewById(R.id.img_settings)).setImageResource(icons[position]);
        return view;
    }
}
