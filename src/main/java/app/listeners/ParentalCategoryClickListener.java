/*
 * Toggles a parental lock on a VOD category when its row is tapped. It reads the row's category_id
 * from the activity's vodCategoriesJson and asks lockDb whether that category is locked as "VOD"
 * for the account. It then flips the lock and updates the tapped row's lock icon to match.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import app.common.AppLogger;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.ParentalControlActivity;

import org.json.JSONException;

public class ParentalCategoryClickListener
  implements android.widget.AdapterView.OnItemClickListener
{

  public final ParentalControlActivity.VodCategoriesController parentalHolder;

  public ParentalCategoryClickListener(ParentalControlActivity.VodCategoriesController parentalCat)
  {
    parentalHolder = parentalCat;
  }

  public void onItemClick(AdapterView adapterview, View view, int position, long arg33)
  {

    // The lock icon is looked up in the tapped row's own view, so only that row changes directly.
    ImageView parentalButton = (ImageView)view.findViewById(R.id.img_lock);
    try
    {
      // Holds the category id, not the name; the list position must match the JSON index.
      String catName = parentalHolder.activity.vodCategoriesJson.getJSONObject(position).getString("category_id");
      if (parentalHolder.activity.lockDb.getLockStatus(catName, "VOD", parentalHolder.activity.accountInfo.id).equals("yes"))
      { // got  yes now make no and hide
        // Unlocking hides only the tapped icon; the list is not redrawn on this path.
        parentalHolder.activity.lockDb.unlock(catName, "VOD");
        parentalButton.setVisibility(View.INVISIBLE);  // parental lock hidden
      }
      else
      { // got no now make yes and show
        parentalHolder.activity.lockDb.lock(catName, "VOD", parentalHolder.activity.accountInfo.id);
        parentalButton.setVisibility(View.VISIBLE);
        parentalHolder.activity.categoryListView.invalidateViews();
      }
    }
    catch (JSONException jsonexception)
    {
      // A missing key or index lands here; the error is logged and the lock state is left
      // unchanged.
      AppLogger.logException(jsonexception, AppLogger.createLogMessage("ParentalControlActivity VodGetCategoriesList -"));
    }
  }
}
