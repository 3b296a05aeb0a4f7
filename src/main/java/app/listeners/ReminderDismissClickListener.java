/*
 * Handles the no button of the program reminder dialog by only dismissing it; the reminder stays
 * marked "notified" by the checker.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.synolix.xciptv.CategoriesActivity;

public class ReminderDismissClickListener
  implements android.view.View.OnClickListener
{
  public final AlertDialog dialog;


  public ReminderDismissClickListener(CategoriesActivity categoriesActivity, AlertDialog alertdialog )
  {
    dialog = alertdialog;

  }

  public void onClick(View view) {
    dialog.dismiss();
  }
}
