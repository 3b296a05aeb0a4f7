/*
 * Lists the saved programme reminders. onCreate starts LoadRemindersTask, which reads the
 * reminders with the "all" filter off the UI thread, publishes them in Config.reminders and fills
 * the list view with one text line each; the reload button asks for confirmation first, and its
 * Yes button is handled by RemindersReloadClickListener.
 */
package com.synolix.xciptv;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.core.data.db.ReminderDb;
import app.core.data.model.ReminderItem;
import app.listeners.RemindersReloadClickListener;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.util.Config;

import java.util.ArrayList;

// The stored programme reminders, reloaded from the reminder store on request.
public class ProgramRemindersActivity extends Activity {
    public ListView reminderListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_program_reminders);
        reminderListView = findViewById(R.id.listview);
        findViewById(R.id.btn_reload).setOnClickListener(v -> showReloadDialog());
        // The constructor ignores its argument, so null is fine; the list is loaded once at start.
        new LoadRemindersTask(null).execute(new Void[0]);
    }

    public void showReloadDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = CategoriesActivity.showDialog(dialog, R.string.xc_reload_reminders, R.string.xc_yes, R.string.xc_cancel_str);
        view.findViewById(R.id.button_yes).setOnClickListener(new RemindersReloadClickListener(this, dialog));
        // No only closes the dialog; nothing is reloaded.
        view.findViewById(R.id.button_no).setOnClickListener(v -> dialog.dismiss());
    }

    public class LoadRemindersTask extends AsyncTask<Void, Void, ArrayList<ReminderItem>> {
        public LoadRemindersTask(Object unused) {
        }

        @Override
        public ArrayList<ReminderItem> doInBackground(Void... params) {
            Log.d("XCIPTV_TAG", "ProgramRemindersActivity - LoadRemindersTask");
            ReminderDb db = new ReminderDb(ProgramRemindersActivity.this);
            ArrayList<ReminderItem> reminders = db.getReminders("all");
            // The store is closed here, on the background thread, before the list goes back to the
            // UI thread.
            db.close();
            return reminders;
        }

        @Override
        public void onPostExecute(ArrayList<ReminderItem> reminders) {
            // Replaces the shared list, so other code reading Config.reminders sees these items.
            Config.reminders = reminders;
            ArrayList<String> rows = new ArrayList<>();
            for (ReminderItem r : reminders)
                rows.add(r.startTime + "  " + r.channelName + " - " + r.title);
            reminderListView.setAdapter(new ArrayAdapter<>(ProgramRemindersActivity.this, android.R.layout.simple_list_item_1, rows));
        }
    }
}
