package com.synolix.xciptv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.core.data.db.UserListDb;
import app.core.data.model.UserInfo;
import app.listeners.HistoryDismissClickListener;
import app.listeners.SetupClickListener;
import app.listeners.UsersHistoryCloseListener;
import app.listeners.UsersHistoryDialogListener;
import app.listeners.UsersHistoryDismissListener;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.encryption.Encrypt;
import com.synolix.xciptv.util.Config;

import java.util.ArrayList;

// The stored accounts; choosing one that is set up makes it the current account.
public class UsersHistoryActivity extends Activity {
    /**
     * users and names share indexes with the list rows; the clicked position indexes both.
     */
    public ArrayList<UserInfo> users;
    public ArrayList<String> names = new ArrayList<>();
    public UserInfo selectedUser;
    public AlertDialog historyDialog;
    public ListView usersListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_history);
        UserListDb db = new UserListDb(this);
        users = db.getAllUsers();
        db.close();
        for (UserInfo u : users)
            names.add(TextUtils.isEmpty(u.serverUrl) ? getString(R.string.account_is_not_setup) : Encrypt.decrypt(u.username) + " @ " + Encrypt.decrypt(u.serverUrl));
        usersListView = findViewById(R.id.list_users);
        usersListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        usersListView.setOnItemClickListener((parent, view, position, id) -> {
            selectedUser = users.get(position);
            // Kept in a field so LoadHistoryTask can dismiss it once the switch is done.
            historyDialog = messageDialog(this, names.get(position));
            Button load = historyDialog.findViewById(R.id.btn_ok);
            load.setText(R.string.dialog_load);
            // The listener gets "not_setup" or "setup" depending on whether the chosen account has
            // a server URL.
            load.setOnClickListener(new SetupClickListener(this, TextUtils.isEmpty(selectedUser.serverUrl) ? "not_setup" : "setup"));
            Button cancel = historyDialog.findViewById(R.id.btn_cancel);
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(new HistoryDismissClickListener(this));
        });
        // With no accounts the list stays empty and only this message shows.
        if (users.isEmpty()) {
            AlertDialog dialog = messageDialog(this, getString(R.string.no_accounts_found));
            dialog.findViewById(R.id.btn_ok).setOnClickListener(new UsersHistoryDismissListener(this, dialog));
        }
    }

    public static void showMessage(UsersHistoryActivity activity, String message) {
        AlertDialog dialog = messageDialog(activity, message);
        // OK on this dialog uses UsersHistoryCloseListener, where the other dialogs use their own
        // listeners.
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new UsersHistoryCloseListener(activity, dialog));
    }

    // Shows a message dialog; the caller sets its buttons' listeners.
    public static AlertDialog messageDialog(Activity activity, String message) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(activity.getLayoutInflater().inflate(R.layout.dialog_message, null));
        // The text is set after show(), because an AlertDialog's findViewById finds its views only
        // once the dialog has been shown.
        dialog.show();
        ((TextView) dialog.findViewById(R.id.txt_message)).setText(message);
        return dialog;
    }

    // Makes the chosen account the current one, kept for the next start, and loads its contents.
    public class LoadHistoryTask extends AsyncTask<Void, Void, Void> {
        public LoadHistoryTask(Object unused) {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Sets the same current-account fields that sign-in and launch set.
            Config.currentUserId = Config.accountId = selectedUser.id;
            Config.serverUrl = selectedUser.serverUrl;
            Config.username = selectedUser.username;
            Config.password = selectedUser.password;
            // commit, so the choice is on disk for the next start.
            getSharedPreferences(Config.prefsName, Context.MODE_PRIVATE).edit().putString("current_user_id", selectedUser.id).commit();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.d("XCIPTV_TAG", "----Account switched to " + selectedUser.id + "----");
            historyDialog.dismiss();
            // selectedUser was taken from users, so indexOf finds its row and names gives its
            // label.
            AlertDialog dialog = messageDialog(UsersHistoryActivity.this, getString(R.string.account_switched, names.get(users.indexOf(selectedUser))));
            dialog.findViewById(R.id.btn_ok).setOnClickListener(new UsersHistoryDialogListener(UsersHistoryActivity.this, dialog));
            // Opens the contents update while the switched message is shown.
            SettingsMenuActivity.openUpdateContents(UsersHistoryActivity.this);
        }
    }
}
