/*
 * Turns a list of channel maps into rows of the player's channel list, one row per map. Each row
 * shows the map's "name" and a favourite icon. The icon is visible only when Config.favouritesJson
 * contains a "stream_id" entry equal to the map's stream_id. getView inflates each row anew rather
 * than reusing convertView.
 */
package app.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.AppLogger;
import app.core.data.db.FavResumeDb;
import app.core.data.db.UserListDb;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.util.Config;

import java.util.ArrayList;
import java.util.HashMap;

public class ChannelListAdapter extends BaseAdapter
{
    public Context context;
    public LayoutInflater inflater;
    /**
     * Each map is read for its "name" and "stream_id" keys; getCount returns the list's size, so
     * the list must not be null.
     */
    public ArrayList<HashMap<String, String>> items;
    /**
     * Holds the map of the row that getView built last; every call overwrites it.
     */
    public HashMap<String, String> currentItem = new HashMap<String, String>();

    public ChannelListAdapter(Context context, ArrayList<HashMap<String, String>> items)
    {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public UserListDb helper;

    public View getView(int position, View convertView, ViewGroup parent) {

        new FavResumeDb(context);
        helper = new UserListDb(context);
        helper.open(Config.userListName);
        helper.close();

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = inflater.inflate(R.layout.activity_player_ch_item, parent, false);

        currentItem = items.get(position);
        TextView txt = (TextView) vi.findViewById(R.id.txt_cat_name_ch);
        ImageView imgNew = (ImageView) vi.findViewById(R.id.img_fav);

        new UserListDb(context);
        // The favourite check is a substring search on the JSON text. For stream_id 42 the
        // searched text is "stream_id":"42", so with the quotes an entry for 4 or 420 does not
        // match.
        if (Config.favouritesJson.toString()
                .contains(AppLogger.createLogMessage("\"stream_id\":\"").append(currentItem.get("stream_id")).append("\"").toString())) {
            imgNew.setVisibility(View.VISIBLE);
        } else {
            imgNew.setVisibility(View.GONE);

        }

        txt.setText(currentItem.get("name"));
        txt.setTextColor(context.getResources().getColorStateList(R.color.btn_epg_focused_text));

        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        return vi;
    }
}
