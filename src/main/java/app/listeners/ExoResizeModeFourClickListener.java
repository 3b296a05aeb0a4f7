package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import app.helpers.AppLogger;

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
    AppLogger.putString(activity.prefs, "video_resize_exo", "4");
    dialog.dismiss();
  }
}
