/*
 * Handles a tap on the channel picker's category list. It records the tapped position in Config,
 * derives the category id and name, and starts the activity's LoadChannelsTask for that category.
 * Row 0 is the favorites entry with the fixed id "99999". Every other row reads category_id and
 * category_name from the activity's categoriesJson at the same index.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.common.AppLogger;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.ChannelPickerActivity;
import com.synolix.xciptv.util.Config;

import org.json.JSONException;

public class CategoryItemClickListener
  implements android.widget.AdapterView.OnItemClickListener
{

  public final ChannelPickerActivity.ChannelPickerCategoriesListener owner;

  public CategoryItemClickListener(ChannelPickerActivity.ChannelPickerCategoriesListener channelpickercategorieslistener)
  {
    owner = channelpickercategorieslistener;
  }

  public void onItemClick(AdapterView adapterview, View arg1, int position, long arg3)
  {
    Config.selectedCategoryPosition = position;
    // Redraws the rows once the selected position has changed.
    owner.activity.categoryListView.invalidateViews();
    try
    {
      if (position == 0)
      {
        owner.activity.categoryId = "99999";
        owner.activity.categoryName = owner.activity.context.getString(R.string.xc_favorites);
        Config.selectedCategoryName = owner.activity.categoryName;
      } else
      {
        // The JSON array is indexed by list position, so its entry at index 0 is never read here.
        owner.activity.categoryId = owner.activity.categoriesJson.getJSONObject(position).getString("category_id");
        owner.activity.categoryName = owner.activity.categoriesJson.getJSONObject(position).getString("category_name");
        Config.selectedCategoryName = owner.activity.categoryName;
      }

      owner.activity.new LoadChannelsTask().execute(new Void[0]);
    }
    catch (JSONException jsonexception)
    {
      // A missing key lands here; the error is logged and no channel load is started.
      AppLogger.logException(jsonexception, AppLogger.createLogMessage("ChannelsListActivity TvGetCategoriesList onItemClick - "));
    }
  }
}
