package com.synolix.xciptv;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import app.core.data.db.ReminderDb;
import app.core.data.db.UserListDb;
import app.core.data.model.UserInfo;
import app.iptv.core.epg.EpgXmlParser;

import com.synolix.xciptv.util.Config;

import java.io.File;
import java.util.ArrayList;

// The launcher: sets up what the screens read at start (panel URL, licence key, panel user id, XMLTV file, current account, reminders) and opens the home.
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences(Config.prefsName, 0);
        Config.apiBaseUrl = prefs.getString("panelurl", null);
        Config.licenseKey = prefs.getString("licensekey", null);
        Config.userId = prefs.getString("userid", null);
        EpgXmlParser.file = new File(getFilesDir(), "epg.xml");
        UserListDb userListDb = new UserListDb(this);
        ArrayList<UserInfo> users = userListDb.getAllUsers();
        userListDb.close();
        if (!users.isEmpty()) {
            UserInfo user = users.get(0);
            for (UserInfo u : users) if (u.id.equals(prefs.getString("current_user_id", ""))) user = u;
            Config.currentUserId = Config.accountId = user.id;
            Config.serverUrl = user.serverUrl;
            Config.username = user.username;
            Config.password = user.password;
        }
        ReminderDb reminderDb = new ReminderDb(this);
        Config.reminders = reminderDb.getReminders("all");
        reminderDb.close();
        Log.d("XCIPTV_TAG", "SplashActivity - account " + Config.currentUserId + ", " + Config.reminders.size() + " reminders");
        startActivity(new Intent(this, users.isEmpty() ? LoginActivity.class : CategoriesActivity.class));
        finish();
    }
}
