package com.synolix.xciptv;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import app.core.data.db.UserListDb;
import app.core.data.model.UserInfo;
import app.core.data.net.CloudDownloader;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.encryption.Encrypt;
import com.synolix.xciptv.util.Config;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// The sign-in form (opened by the launcher without an account and by sign out): the provider's server URL, user name and password.
public class LoginActivity extends Activity {
    public EditText serverField, userField, passwordField;
    public TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        serverField = findViewById(R.id.edit_server_url);
        userField = findViewById(R.id.edit_username);
        passwordField = findViewById(R.id.edit_password);
        statusText = findViewById(R.id.txt_status);
        findViewById(R.id.btn_sign_in).setOnClickListener(v -> {
            // Checks server, user name, then password, and stops at the first empty one, so only
            // that field shows the error.
            for (EditText field : new EditText[]{serverField, userField, passwordField}) {
                if (field.getText().toString().isEmpty()) {
                    field.setError(getString(R.string.xc_field_required));
                    return;
                }
            }
            new LoginTask().execute();
        });
    }

    // Asks the provider for the account's user_info (an m3u panel's URL is the playlist itself: nothing to ask); with auth 1
    // stores the account (a stored one of that server and user name takes the password as typed), makes it the current
    // account and opens the update-contents screen, which stores its details.
    public class LoginTask extends AsyncTask<Void, Void, String> {
        /**
         * Read once when the task is built on the click, so edits made while it runs don't change
         * this sign-in.
         */
        String server = serverField.getText().toString(), user = userField.getText().toString(), password = passwordField.getText().toString();

        @Override
        protected String doInBackground(Void... params) {
            JSONObject info = new JSONObject();
            if (!Config.XCIPTV_WHICH_PANEL.equals("m3u")) {
                // User name and password are URL-encoded; the server is used exactly as typed, so
                // it must carry its scheme and no trailing slash.
                String body = new CloudDownloader().fetch(server + "/player_api.php?username=" + Uri.encode(user) + "&password=" + Uri.encode(password));
                if (body == null)
                    return getString(R.string.xc_server_unreachable);
                try {
                    // A body that isn't JSON or has no user_info leaves info empty, so auth below
                    // reads 0 and the sign-in is refused.
                    info = new JSONObject(body).getJSONObject("user_info");
                } catch (JSONException e) {
                    Log.d("XCIPTV_TAG", "LoginActivity - " + e);
                }
                if (info.optInt("auth") != 1)
                    return getString(R.string.xc_login_refused);
            }
            UserListDb userListDb = new UserListDb(LoginActivity.this);
            UserInfo account = null;
            // Matches on encrypted text, so this needs Encrypt.encrypt to give the same output for
            // the same input. With several matches the last one wins.
            for (UserInfo u : userListDb.getAllUsers())
                if (Encrypt.encrypt(server).equals(u.serverUrl) && Encrypt.encrypt(user).equals(u.username))
                    account = u;
            if (account == null) {
                userListDb.insertUsers(new JSONArray().put(new JSONObject(Map.of("serverUrl", Encrypt.encrypt(server), "username", Encrypt.encrypt(user), "password", Encrypt.encrypt(password)))));
                ArrayList<UserInfo> users = userListDb.getAllUsers();
                // The row just inserted is taken to be the last one getAllUsers returns.
                account = users.get(users.size() - 1);
            } else
                userListDb.updatePassword(account.id, account.password = Encrypt.encrypt(password));
            userListDb.close();
            Config.currentUserId = Config.accountId = account.id;
            Config.serverUrl = account.serverUrl;
            Config.username = account.username;
            Config.password = account.password;
            // commit writes before the task returns, so the next launch finds this account.
            getSharedPreferences(Config.prefsName, Context.MODE_PRIVATE).edit().putString("current_user_id", account.id).commit();
            return null;
        }

        @Override
        protected void onPostExecute(String error) {
            Log.d("XCIPTV_TAG", "LoginActivity - " + (error == null ? "signed in as account " + Config.currentUserId : error));
            if (error != null) {
                statusText.setText(error);
                return;
            }
            SettingsMenuActivity.openUpdateContents(LoginActivity.this);
            finish();
        }
    }
}
