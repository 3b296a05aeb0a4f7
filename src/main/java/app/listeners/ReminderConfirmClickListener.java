/*
 * Handles the yes button of the program reminder dialog. It starts the activity's
 * PlayReminderTask, then dismisses the dialog.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.synolix.xciptv.CategoriesActivity;

public class ReminderConfirmClickListener
  implements android.view.View.OnClickListener
{
  public final AlertDialog dialog;

  public final CategoriesActivity activity;

  public ReminderConfirmClickListener(CategoriesActivity categoriesActivity, AlertDialog alertdialog )
  {
    dialog = alertdialog;
    activity = categoriesActivity;

  }

  public void onClick(View view) {
    activity.new PlayReminderTask(null).execute(new Void[0]);
    dialog.dismiss();
  }
}
