/*
 * Polls the shared reminder list every 15 seconds on the activity's handler and shows a reminder
 * dialog when a reminder's start time equals the current formatted time. The matching reminder is
 * marked "notified" in ReminderDb, and its id is kept in Config.lastReminderId so later polls do
 * not show it again. Its stream details are copied into Config.selectedChannel. The dialog's yes
 * button hands off to ReminderConfirmClickListener, which starts the activity's PlayReminderTask;
 * the no button goes to ReminderDismissClickListener, which only closes the dialog.
 */
package app.listeners;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.common.AppLogger;
import app.core.data.db.ReminderDb;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.CategoriesActivity;
import com.synolix.xciptv.util.Config;
import com.synolix.xciptv.util.Methods;

public class CategoriesProgramReminderChecker
  implements Runnable
{
  /**
   * Supplies the handler used for rescheduling and the context for the database and dialog, and is
   * passed on to both button listeners.
   */
  public final CategoriesActivity activity;

  public CategoriesProgramReminderChecker(CategoriesActivity categoriesActivity )
  {
    activity = categoriesActivity;
  }

  public void run()
  {
    // check again in 15 seconds
    activity.handler.postDelayed(this, 15000);
    ReminderDb reminderDb = new ReminderDb( activity.context);
    int i = 0;
    for(i=0;i<Config.reminders.size(); i++)
    {
      // only the first reminder starting now is shown, and only once
      if (Methods.formatDateTime(Methods.currentDateTime()).equals(Config.reminders.get(i).startTime))
      {
        // Later polls keep matching the same reminder for as long as the formatted current time
        // still equals startTime; this id check lets only the first of those polls build the
        // dialog.
        if (!Config.lastReminderId.equals(Config.reminders.get(i).id))
        {
          Config.lastReminderId = Config.reminders.get(i).id;
          String progname = Config.reminders.get(i).title + " - " + Config.reminders.get(i).channelName;
          reminderDb.updateStatus( Config.reminders.get(i).id, "notified");
          // Fields are stored by position: name shown as "title - channel", stream URL, stream id,
          // channel name, category id, EPG channel id. Any reader of Config.selectedChannel
          // depends on this order.
          Config.selectedChannel = new String[]{progname, Config.reminders.get(i).streamUrl, Config.reminders.get(i).streamId, Config.reminders.get(i).channelName,  Config.reminders.get(i).categoryId,  Config.reminders.get(i).epgChannelId};
          String notifytitle = activity.context.getString( R.string.program_reminder);
          String messagetext = "Starts at: " + Config.reminders.get(i).startTime;
          LayoutInflater programremindershow = LayoutInflater.from( activity.context);
          View programReminderView = programremindershow.inflate(R.layout.xciptv_dialog_program_reminder_popup, null);
          AlertDialog.Builder alertDialogReminder = new AlertDialog.Builder(activity.context);
          AlertDialog showprogramremindershow = alertDialogReminder.create();
          // setupDialog gets the dialog window, a translucent black backdrop, the dialog and the
          // inflated view. Its result is used as the title TextView found by R.id.txt_title.
          TextView reminderTitle = (TextView) AppLogger.setupDialog( showprogramremindershow.getWindow(), new ColorDrawable(Color.parseColor("#99000000")), showprogramremindershow, programReminderView, R.id.txt_title);
          TextView reminderContent = (TextView)  programReminderView.findViewById(R.id.txt_desc);
          TextView reminderTime = (TextView)  programReminderView.findViewById(R.id.txt_time);
          reminderTitle.setText(notifytitle);
          reminderContent.setText(progname);
          reminderTime.setText(messagetext);
          Button buttonYes = (Button) programReminderView.findViewById(R.id.button_yes);
          ReminderConfirmClickListener rcc = new ReminderConfirmClickListener( activity, showprogramremindershow);
          buttonYes.setOnClickListener(rcc);
          Button buttonNo = (Button)  programReminderView.findViewById(R.id.button_no);
          ReminderDismissClickListener rcd = new ReminderDismissClickListener( activity, showprogramremindershow);
          buttonNo.setOnClickListener(rcd);
          buttonYes.setFocusable(true);
          // Gives the yes button initial focus, so key navigation starts on confirming the
          // reminder.
          buttonYes.requestFocus();
          showprogramremindershow.show();
        }
        // Breaks even when the reminder was already shown, so a second reminder with the same
        // start time further down the list is never reached.
        break;
      }
    }
  }
}
