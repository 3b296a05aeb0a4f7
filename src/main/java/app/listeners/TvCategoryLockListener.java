/*
 * Toggles the parental lock of a live TV category when its row is tapped. It reads the row's
 * category_id from tvCategories and checks lockDb under type "TV" and the account id. It then
 * unlocks or locks the category and hides or shows the lock icon.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import app.common.AppLogger;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.ParentalControlActivity;

import org.json.JSONException;

public class TvCategoryLockListener implements AdapterView.OnItemClickListener {
    public final ParentalControlActivity.TvListHolder owner;

    public TvCategoryLockListener(ParentalControlActivity.TvListHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ImageView imageView = view.findViewById(R.id.img_lock);
        try {
            String categoryId = owner.activity.tvCategories.getJSONObject(position).getString("category_id");
            // Only the exact status "yes" counts as locked; any other value locks the category on
            // this tap.
            if (owner.activity.lockDb.getLockStatus(categoryId, "TV", owner.activity.accountInfo.id).equals("yes")) {
                owner.activity.lockDb.unlock(categoryId, "TV");
                imageView.setVisibility(View.INVISIBLE);
            } else {
                owner.activity.lockDb.lock(categoryId, "TV", owner.activity.accountInfo.id);
                imageView.setVisibility(View.VISIBLE);
                // After locking, the list's views are invalidated so every row redraws its icon.
                owner.activity.tvListView.invalidateViews();
            }
        } catch (JSONException e) {
            AppLogger.logException(e, AppLogger.createLogMessage("ParentalControlActivity GetTVCategoryFilterList -"));
        }
    }
}
