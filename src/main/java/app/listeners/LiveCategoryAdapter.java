/*
 * Builds rows for the live TV category list used in parental control. Each row shows the category
 * name in upper case, plus a lock icon when ParentalControlDb reports the category locked as "TV"
 * for the current user. The user is looked up in UserListDb by Config.currentUserId on every
 * getView call. The context must be an Activity, because display metrics are read through its
 * window manager and resources.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.data.db.UserListDb;
import app.core.data.db.ParentalControlDb;
import app.core.data.model.UserInfo;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.util.Config;

import java.util.ArrayList;
import java.util.HashMap;

public class LiveCategoryAdapter extends BaseAdapter
{

  public Context context;
  public ArrayList<HashMap<String, String>> items;
  public HashMap<String, String> currentItem = new HashMap<>();
  public LayoutInflater inflater;

  public LiveCategoryAdapter(Context context1, ArrayList<HashMap<String, String>> arraylist)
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
    return null;
  }

  public long getItemId(int i)
  {
    return 0L;
  }

  public View getView(int position, View view, ViewGroup parent)
  {

    // Config.currentUserId must name a stored user, since its id feeds the lock lookup below.
    UserInfo userInfo = (new UserListDb(context)).getUser(Config.currentUserId);

    Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
    DisplayMetrics displaymetrics = new DisplayMetrics();
    display.getMetrics(displaymetrics);
    float density = ( (Activity)context).getResources().getDisplayMetrics().density;
    // Converts the screen width from pixels to density-independent pixels; for example, 1920 px at
    // density 2.0 gives 960.
    int k = (int)((float)displaymetrics.widthPixels / density);
    ( (Activity)context).getResources().getDisplayMetrics();

    inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    view = inflater.inflate(R.layout.activity_cat_parental_item, parent, false);
    currentItem = items.get(position);
    TextView catName = (TextView)view.findViewById(R.id.txt_cat_name_ch);
    ImageView catLock = (ImageView)view.findViewById(R.id.img_lock);

    // Each item needs a "category_name" entry, because upper-casing a missing value throws.
    catName.setText(((String)currentItem.get("category_name")).toUpperCase());

   // check locked categories

    if (new ParentalControlDb(context).getLockStatus(currentItem.get("category_id"), "TV", userInfo.id).equals("yes"))
    {
      // Only the exact status "yes" counts as locked; any other value leaves the icon hidden.
      catLock.setVisibility(View.VISIBLE);  // lock  shown
    }
    else
    {
      // INVISIBLE, not GONE, keeps the icon's space so the row layout does not shift.
      catLock.setVisibility(View.INVISIBLE);  // locked hidden
    }

    // Scales 18 against a 1280-wide reference; for example, k = 960 gives 960 * 18 / 1280 = 13.
    int k2 = k * 18 / 1280;

    return view;
  }


}
