/*
 * On click, closes the dialog first and then starts the reminders activity's LoadRemindersTask, so
 * the dialog is gone before the reload begins.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.synolix.xciptv.ProgramRemindersActivity;

public class RemindersReloadClickListener
  implements android.view.View.OnClickListener
{

  public final AlertDialog dialog;
  public final ProgramRemindersActivity activity;

  public RemindersReloadClickListener(ProgramRemindersActivity programremindersactivity, AlertDialog alertdialog)
  {
    activity = programremindersactivity;
    dialog = alertdialog;
  }

  public void onClick(View v)
  {
    dialog.dismiss();
    activity.new LoadRemindersTask(null).execute(new Void[0]);
  }
}
