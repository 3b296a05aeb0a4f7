/*
 * Next-page button: writes nextPage as text into pageText and reloads the channel page with the
 * activity's current category id, category name, query and filter, so only the page changes.
 */
package app.listeners;

import android.view.View;

import com.synolix.xciptv.ChannelPickerActivity;

public class ChannelPickerNextListener implements View.OnClickListener {
    public final ChannelPickerActivity activity;

    public ChannelPickerNextListener(ChannelPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pageText = String.valueOf(activity.nextPage);
        activity.loadChannelPage(activity.pageText, activity.categoryId, activity.categoryName, activity.query, activity.filter);
    }
}
