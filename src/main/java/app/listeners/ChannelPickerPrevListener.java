/*
 * Previous-page button: writes prevPage as text into pageText and reloads the page with the same
 * category id, category name, query and filter, so only the page changes.
 */
package app.listeners;

import android.view.View;

import com.synolix.xciptv.ChannelPickerActivity;

public class ChannelPickerPrevListener implements View.OnClickListener {
    public final ChannelPickerActivity activity;

    public ChannelPickerPrevListener(ChannelPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pageText = String.valueOf(activity.prevPage);
        activity.loadChannelPage(activity.pageText, activity.categoryId, activity.categoryName, activity.query, activity.filter);
    }
}
