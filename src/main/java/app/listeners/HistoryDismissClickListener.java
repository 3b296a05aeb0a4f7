/*
 * On click, closes the users-history activity's historyDialog. The dialog is read from the
 * activity at click time, so it must be assigned by then.
 */
package app.listeners;

import android.view.View;

import com.synolix.xciptv.UsersHistoryActivity;

public class HistoryDismissClickListener
  implements android.view.View.OnClickListener
{

  public final UsersHistoryActivity activity;

  public HistoryDismissClickListener(UsersHistoryActivity usershistoryactivity)
  {
    activity = usershistoryactivity;
  }

  public void onClick(View view)
  {
    activity.historyDialog.dismiss();
  }
}
