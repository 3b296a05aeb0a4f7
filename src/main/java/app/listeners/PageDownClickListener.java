/*
 * Moves the channel picker back one page. When pageNumber is between 2 and 12, it decrements the
 * number, shows pageTitles at index pageNumber - 1, stores the number as pageText, and reloads
 * that page with the current category, query and filter.
 */
package app.listeners;

import android.view.View;

import com.synolix.xciptv.ChannelPickerActivity;

public class PageDownClickListener
  implements android.view.View.OnClickListener
{

  public final ChannelPickerActivity activity;

  public PageDownClickListener(ChannelPickerActivity channelpickeractivity)
  {
    activity = channelpickeractivity;
  }

  public void onClick(View arg0)
  {
    // For example, page 5 becomes 4 and shows pageTitles[3]; on page 1 the click does nothing.
    if (activity.pageNumber > 1 && activity.pageNumber < 13)
    {
      activity.pageNumber = activity.pageNumber - 1;
      activity.txtPageTitle.setText( activity.pageTitles[activity.pageNumber - 1]);
      activity.pageText = String.valueOf( activity.pageNumber);
      activity.loadChannelPage(activity.pageText, activity.categoryId, activity.categoryName, activity.query, activity.filter);
    }
  }
}
