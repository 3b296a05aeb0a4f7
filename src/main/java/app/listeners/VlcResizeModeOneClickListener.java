/*
 * Handles the click on one option of a resize-mode dialog. It stores the string "1" under the
 * preference key "video_resize_vlc" in the settings activity's prefs, then closes the dialog.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import app.core.helpers.prefs.PrefsHelper;

import com.synolix.xciptv.SettingsMenuActivity;

public class VlcResizeModeOneClickListener
  implements android.view.View.OnClickListener
{
  public final AlertDialog dialog;

  public final SettingsMenuActivity activity;

  public VlcResizeModeOneClickListener(SettingsMenuActivity settingsmenuactivity, AlertDialog alertdialog)
  {
    dialog = alertdialog;
    activity = settingsmenuactivity;

  }

  public void onClick(View view) {
    PrefsHelper.putString(activity.prefs, "video_resize_vlc", "1");
    dialog.dismiss();
  }
}
