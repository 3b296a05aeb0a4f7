/*
 * Feeds an EPG list from a list of maps, each with "title", "start", "end" and "description" keys.
 * Each row shows the title, a "start - end" time line and the description.
 */
package app.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synolix.IPTV6.R;

import java.util.ArrayList;
import java.util.HashMap;

public class EpgListAdapter extends BaseAdapter
{

  public Context context;
  public ArrayList<HashMap<String, String>> items;
  public LayoutInflater inflater;
  /**
   * Overwritten on each getView call, so it holds only the most recently drawn row's map.
   */
  public HashMap<String, String> currentItem = new HashMap<>();

  public EpgListAdapter(Context context1, ArrayList<HashMap<String, String>> arraylist)
  {
    context = context1;
    items = arraylist;
  }

  public int getCount()
  {
    return items.size();
  }

  public Object getItem(int i)
  {
    // Returns no item and a fixed id of 0, so callers must read items by position themselves.
    return null;
  }

  public long getItemId(int i)
  {
    return 0L;
  }

  public View getView(int position, View view, ViewGroup parent)
  {
    inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    // A fresh row is inflated on every call; the recycled view passed in is not reused.
    view = inflater.inflate(R.layout.activity_player_epg_list_item, parent, false);
    currentItem = items.get(position);
    TextView title = (TextView)view.findViewById(R.id.txt_epg_title);
    TextView time = (TextView)view.findViewById(R.id.txt_epg_time);
    TextView desc = (TextView)view.findViewById(R.id.txt_epg_desc);
    title.setText((CharSequence)currentItem.get("title"));
    // For example, start "20:00" and end "21:00" give "20:00 - 21:00"; a missing key is
    // concatenated as "null".
    time.setText((CharSequence)currentItem.get("start") + " - " + (CharSequence)currentItem.get("end"));
    desc.setText((CharSequence)currentItem.get("description"));
    // Marks the description selected, which a TextView needs before marquee-style ellipsizing will
    // scroll.
    desc.setSelected(true);
    return view;
  }
}
