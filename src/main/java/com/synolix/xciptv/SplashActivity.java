package com.synolix.xciptv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import app.core.data.db.ReminderDb;
import app.core.data.db.UserListDb;
import app.core.data.model.UserInfo;
import app.data.ChannelData;
import app.iptv.core.epg.EpgXmlParser;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.updatecontents.UpdateContentsTask;
import com.synolix.xciptv.util.Config;
import com.synolix.xciptv.util.Methods;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

// The launcher: sets up what the screens read at start (the fresh-install settings, panel type, panel URL, licence key, panel user id, XMLTV file, current account, its favourites, reminders) and opens the home (with the background update row on, the contents update runs behind it), or the sign-in without a kept account.
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences(Config.prefsName, Context.MODE_PRIVATE);
        // Defaults go in first, so on a fresh install the reads below find whichPanel
        // "xtreamcodes" and empty licensekey and userid. "panelurl" isn't a default, so it reads
        // null until stored.
        writeDefaults(prefs);
        Config.XCIPTV_WHICH_PANEL = prefs.getString("whichPanel", null);
        Config.apiBaseUrl = prefs.getString("panelurl", null);
        Config.licenseKey = prefs.getString("licensekey", null);
        Config.userId = prefs.getString("userid", null);
        EpgXmlParser.file = new File(getFilesDir(), "epg.xml");
        UserListDb userListDb = new UserListDb(this);
        ArrayList<UserInfo> users = userListDb.getAllUsers();
        userListDb.close();
        // Needs a stored account and a kept current_user_id. Accounts alone, as after a sign-out,
        // open the sign-in.
        boolean signedIn = !users.isEmpty() && prefs.contains("current_user_id"); // sign out removes it
        if (signedIn) {
            // The first stored account is used when the kept id matches none.
            UserInfo user = users.get(0);
            for (UserInfo u : users) if (u.id.equals(prefs.getString("current_user_id", ""))) user = u;
            Config.currentUserId = Config.accountId = user.id;
            Config.serverUrl = user.serverUrl;
            Config.username = user.username;
            Config.password = user.password;
            Config.favouritesJson = new JSONArray(ChannelData.getLiveChannels(this, false, "all", "default", "99999"));
            if (prefs.getString("bg_epg_update", Config.bgEpgUpdate).equals("yes")) // Other Settings' background update row
                new UpdateContentsTask(getApplicationContext(), null).execute();
        }
        ReminderDb reminderDb = new ReminderDb(this);
        // Reminders are loaded whether signed in or not.
        Config.reminders = reminderDb.getReminders("all");
        reminderDb.close();
        Log.d("XCIPTV_TAG", "SplashActivity - account " + Config.currentUserId + ", " + Config.reminders.size() + " reminders");
        startActivity(new Intent(this, signedIn ? CategoriesActivity.class : LoginActivity.class));
        // Finished, so Back from the next screen doesn't come back here.
        finish();
    }

    // The app's own settings on a fresh install, written for each key not yet stored (a restore or anything stored
    // before wins). The panel's own values, which the app can't know, start empty; the licence check starts on.
    public void writeDefaults(SharedPreferences prefs) {
        // Stays "" if the package lookup fails.
        String versionCode = "";
        try {
            versionCode = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Methods.writeLog("SplashActivity version code - " + e);
        }
        // Key/value pairs: each even index is a key and the next entry is its value. The length
        // must stay even, or defaults[i + 1] runs past the end.
        String[] defaults = {"settings_app", "yes", "settings_account", "yes", "logs", "yes", "message_enabled", "yes",
                "announcement_enabled", "yes", "whatsupcheck_enabled", "yes", "appname", getString(R.string.app_name),
                "version_code", versionCode, "streamFormat", "ts", "whichPanel", "xtreamcodes", "customerid", "", "licensekey", "",
                "userid", "", "appid", "", "token", "", "status_app", "", "expire", "", "apkurl", "", "support_email", "",
                "support_phone", "", "message", "", "is_trial", "", "max_connections", "", "exp_date", "null", "status_acc", ""};
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < defaults.length; i += 2)
            if (!prefs.contains(defaults[i]))
                editor.putString(defaults[i], defaults[i + 1]);
        // commit, so the values are written before onCreate reads them back.
        editor.commit();
    }
}
