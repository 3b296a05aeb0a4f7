/*
 * Handles the click on one option of a resize-mode dialog. It stores the string "4" under the
 * preference key "video_resize_exo" in the settings activity's prefs, then closes the dialog.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import app.core.helpers.prefs.PrefsHelper;

import com.synolix.xciptv.SettingsMenuActivity;

public class ExoResizeModeFourClickListener
  implements android.view.View.OnClickListener
{
  public final AlertDialog dialog;
  public final SettingsMenuActivity activity;


  public ExoResizeModeFourClickListener(SettingsMenuActivity settingsmenuactivity, AlertDialog alertdialog)
  {
    dialog = alertdialog;
    activity = settingsmenuactivity;

  }

  public void onClick(View view) {
    PrefsHelper.putString(activity.prefs, "video_resize_exo", "4");
    dialog.dismiss();
  }
}
