/*
 * Moves the channel picker forward one page. When pageNumber is between 1 and 11, it increments
 * the number, shows the matching pageTitles entry, stores the number as pageText, and reloads that
 * page with the current category, query and filter.
 */
package app.listeners;

import android.view.View;

import com.synolix.xciptv.ChannelPickerActivity;

public class PageUpClickListener
  implements android.view.View.OnClickListener
{
  public final ChannelPickerActivity activity;

  public PageUpClickListener(ChannelPickerActivity channelpickeractivity)
  {
    activity = channelpickeractivity;
  }

  public void onClick(View arg0)
  {
    // For example, page 11 becomes 12 and shows pageTitles[11], so pageTitles needs at least 12
    // entries; on page 12 further clicks are ignored.
    if (activity.pageNumber > 0 && activity.pageNumber < 12)
    {
      activity.pageNumber = 1 + activity.pageNumber;
      activity.txtPageTitle.setText( activity.pageTitles[activity.pageNumber - 1]);
      activity.pageText = String.valueOf( activity.pageNumber);
      activity.loadChannelPage(activity.pageText, activity.categoryId, activity.categoryName, activity.query, activity.filter);
    }
  }
}
