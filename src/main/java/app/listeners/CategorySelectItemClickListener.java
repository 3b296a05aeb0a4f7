/*
 * Handles a tap on the category list. It stores the tapped position in Config, redraws the list,
 * and works out the category id and name for that row. It then starts loading that category's
 * channels. Row 0 always gets the fixed id "99999" and the localized favorites name. Any other row
 * reads category_id and category_name from Config.categoriesJson at the same index.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.common.AppLogger;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.MultiScreenActivityEXO.CategoryClickContext;
import com.synolix.xciptv.util.Config;

import org.json.JSONException;

public class CategorySelectItemClickListener implements AdapterView.OnItemClickListener {

    private final CategoryClickContext owner;

    public CategorySelectItemClickListener(CategoryClickContext owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Config.selectedCategoryPosition = position;
        // Invalidating after the position is stored makes the rows redraw with the value that was
        // just set.
        owner.screen.categoryListView.invalidateViews();

        try {
            // position 0 is the favorites entry
            if (position == 0) {
                owner.screen.selectedCategoryId = "99999";
                owner.screen.selectedCategoryName = owner.screen.context.getString(R.string.xc_favorites);
                Config.selectedCategoryName = owner.screen.selectedCategoryName;
            }else {
                // The array index matches the list position directly. If a key is missing, a
                // JSONException is thrown, so the channel load below is skipped and only a log
                // entry is written.
                owner.screen.selectedCategoryId = Config.categoriesJson.getJSONObject(position).getString("category_id");
                owner.screen.selectedCategoryName = Config.categoriesJson.getJSONObject(position).getString("category_name");
                Config.selectedCategoryName = owner.screen.selectedCategoryName;
            }
            // This is reached only when the id and name were both set without error.
            owner.screen.new LoadChannelsTask().execute();
        } catch (JSONException e) {
            AppLogger.logException(e, AppLogger.createLogMessage("ChannelsListActivity TvGetCategoriesList onItemClick - "));
        }
    }
}
