package com.synolix.xciptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.data.db.FavResumeDb;
import app.core.data.db.MultiscreenDb;
import app.core.data.db.ParentalControlDb;
import app.core.data.db.ReminderDb;
import app.core.data.db.UserListDb;
import app.core.data.db.WatchedDb;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.encryption.BackupEncrypt;
import com.synolix.xciptv.util.Config;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StubServer;

/**
 * Backup and restore run against a stub cloud server; each test starts from the stored prefs and
 * one account.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupActivityTest {
    StubServer server;
    Context ctx = RuntimeEnvironment.getApplication();
    SharedPreferences prefs;
    ActivityController<BackupActivity> screen;
    BackupActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        prefs = ctx.getSharedPreferences(Config.prefsName, Context.MODE_PRIVATE);
        // The backup URL points at the stub. The player and lock prefs are later checked to come
        // back from the backup.
        prefs.edit().putString("backupurl", server.url()).putString("customerid", "C1").putString("whichplayer_tv", "VLC")
                .putString("pc_lock", "yes").commit();
        UserListDb users = new UserListDb(ctx);
        users.insertUsers(new JSONArray("[{id:'1',serverUrl:'http://panel/',username:'bob',password:'pw'}]"));
        users.close();
        // The current account must exist in the user list; the backup user name is built from it.
        Config.currentUserId = "1";
        activity = (screen = Robolectric.buildActivity(BackupActivity.class).setup()).get();
    }

    @After
    public void tearDown() {
        server.stop();
        screen.pause().stop().destroy();
    }

    AlertDialog password(int button, String text) {
        activity.findViewById(button).performClick();
        // The button shows the dialog through the main looper, so it is idled before the dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.ed_password)).setText(text);
        dialog.findViewById(R.id.btn_ok).performClick();
        return dialog;
    }

    String status() {
        return activity.statusText.getText().toString();
    }

    String message() {
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txt_title_xd)).getText().toString();
    }

    void backup() throws Exception {
        FavResumeDb fav = new FavResumeDb(ctx);
        ParentalControlDb parental = new ParentalControlDb(ctx);
        WatchedDb watched = new WatchedDb(ctx);
        MultiscreenDb multi = new MultiscreenDb(ctx);
        ReminderDb reminders = new ReminderDb(ctx);
        fav.addFavourite("101", "1");
        fav.addResume("EXO", "1-55", "1200");
        parental.lock("7", "TV", "1");
        parental.lock("8", "VOD", "1");
        parental.lock("9", "SERIES", "1");
        watched.markWatched("1-55");
        multi.insertMultiscreens(new JSONArray("[{a:'1',b:'101',c:'News'}]"));
        reminders.insertReminders(new JSONArray("[{title:'Film',status:'pending'}]"));
        // The helpers are closed so the backup reads what was written.
        for (SQLiteOpenHelper db : new SQLiteOpenHelper[]{fav, parental, watched, multi, reminders}) db.close();
        password(R.id.btn_backup, "secret");
        // The backup runs off the main thread, so the test waits for the status text.
        TestData.waitFor(() -> status().equals("Backup completed"));
    }

    String tables() {
        String[][] all = {{"user_history", "*"}, {"fav", "*"}, {"resume", "*"}, {"parental_control_tv", "*"}, {"parental_control_vod", "*"},
                {"parental_control_series", "*"}, {"episode", "*"}, {"multiscreen", "screen,stream_id,name"}, {"program_reminds", "*"}};
        // Each helper is at the same index as its table in all.
        SQLiteOpenHelper[] dbs = {new UserListDb(ctx), new FavResumeDb(ctx), new FavResumeDb(ctx), new ParentalControlDb(ctx),
                new ParentalControlDb(ctx), new ParentalControlDb(ctx), new WatchedDb(ctx), new MultiscreenDb(ctx), new ReminderDb(ctx)};
        StringBuilder sb = new StringBuilder();
        for (int t = 0; t < all.length; t++) sb.append(all[t][0]).append(':').append(TestData.query(dbs[t], "SELECT " + all[t][1] + " FROM " + all[t][0])).append('\n');
        return sb.toString();
    }

    @Test
    public void backupAsksPasswordRefusesEmptyAndStoresEncryptedTablesAndPrefs() throws Exception {
        // An empty password sets an error on the field and leaves the dialog open.
        AlertDialog dialog = password(R.id.btn_backup, "");
        assertEquals("Password is empty", ((EditText) dialog.findViewById(R.id.ed_password)).getError().toString());
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        backup();
        assertEquals("Backup saved to the cloud", message());
        JSONObject file = new JSONObject(new String(Files.readAllBytes(new File(ctx.getFilesDir(), "backup.json").toPath())));
        String[] stored = server.backups.get(activity.username);
        // A "+" in the stored text arrives as a space after form decoding, so it is put back
        // before decrypting.
        JSONObject cloud = new JSONObject(BackupEncrypt.decrypt(stored[2].replace(" ", "+"), "secret"));
        // The local file and the cloud copy must hold the same tables and prefs.
        for (JSONObject json : new JSONObject[]{file, cloud}) {
            assertEquals("101", json.getJSONArray("favourites").getJSONObject(0).getString("a"));
            assertEquals("1200", json.getJSONArray("resumes").getJSONObject(0).getString("d"));
            assertEquals("bob", json.getJSONArray("userslist").getJSONObject(0).getString("username"));
            assertEquals("7", json.getJSONArray("parentaltv").getJSONObject(0).getString("b"));
            assertEquals("8", json.getJSONArray("parentalvod").getJSONObject(0).getString("b"));
            assertEquals("9", json.getJSONArray("parentalseries").getJSONObject(0).getString("b"));
            assertEquals("News", json.getJSONArray("multiscreen").getJSONObject(0).getString("c"));
            assertEquals("1-55", json.getJSONArray("watched").getJSONObject(0).getString("b"));
            assertEquals("Film", json.getJSONArray("program_reminders").getJSONObject(0).getString("title"));
            assertEquals("VLC", json.getString("whichplayer_tv"));
            assertEquals("yes", json.getString("pc_lock"));
        }
        assertEquals(BackupEncrypt.authKey(activity.username, "secret"), stored[0]); // the password itself stays here
        assertEquals(activity.resetCode, stored[1]);
    }

    /**
     * Turns System.exit into a SecurityException and records its status, so the restart does not
     * end the test JVM. checkPermission allows everything else, including resetting the manager to
     * null.
     */
    static class NoExit extends SecurityManager {
        int status = -1;

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            throw new SecurityException("exit");
        }
    }

    @Test
    public void restoreWithRightPasswordPutsBackTablesAndPrefsAndRestartsToSplash() throws Exception {
        backup();
        String backedUp = tables();
        FavResumeDb fav = new FavResumeDb(ctx);
        fav.removeFavourite("101", "1");
        fav.addFavourite("202", "1");
        fav.deleteResume("1-55");
        fav.close();
        ParentalControlDb parental = new ParentalControlDb(ctx);
        parental.unlock("7", "TV");
        parental.close();
        prefs.edit().putString("whichplayer_tv", "EXO").putString("pc_lock", "no").commit();
        // The state must differ before the restore, or the final comparison would prove nothing.
        assertTrue(!backedUp.equals(tables()));
        NoExit noExit = new NoExit();
        System.setSecurityManager(noExit);
        try {
            password(R.id.btn_restore, "secret");
            TestData.waitFor(() -> status().equals("Restored successfully"));
            assertEquals("Restore successful, restarting the app...", message());
            // Lets the delayed restart run; its exit throws the SecurityException caught below.
            TestData.idleFor(3000);
        } catch (SecurityException refusedExit) {
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(backedUp, tables());
        assertEquals("VLC", prefs.getString("whichplayer_tv", null));
        assertEquals("yes", prefs.getString("pc_lock", null));
        // A successful restore exits with status 0.
        assertEquals(0, noExit.status);
        AlarmManager alarms = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // The restart is an alarm whose pending intent opens the splash screen.
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void restoreOfUnknownUserWrongPasswordOrDamagedBackupFails() throws Exception {
        // Nothing is stored for this user on the stub yet.
        password(R.id.btn_restore, "secret");
        TestData.waitFor(() -> status().startsWith("Restore failed"));
        assertEquals("Restore failed: No backup found for this user", status());
        assertEquals("No backup found for this user", message());
        // A record with the right key and reset code, but data that cannot be decrypted.
        server.backups.put(activity.username, new String[]{BackupEncrypt.authKey(activity.username, "secret"), activity.resetCode, "x"});
        password(R.id.btn_restore, "wrong");
        TestData.waitFor(() -> status().endsWith("password"));
        assertEquals("Restore failed: Wrong backup password", status());
        assertEquals("Wrong backup password", message());
        NoExit noExit = new NoExit();
        System.setSecurityManager(noExit);
        try {
            password(R.id.btn_restore, "secret");
            TestData.waitFor(() -> status().startsWith("Restore failed"));
            TestData.idleFor(3000);
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals("Restore failed: The backup can not be read", status());
        // -1 means exit was never called, so a failed restore does not restart.
        assertEquals(-1, noExit.status);
    }

    @Test
    public void cancelFinishes() {
        activity.findViewById(R.id.btn_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void commandTextBroadcastTypesIntoFocusedPasswordFieldOfTheOpenScreen() {
        screen.pause().stop().destroy();
        activity = (screen = Robolectric.buildActivity(BackupActivity.class).setup()).get();
        activity.findViewById(R.id.btn_backup).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText edit = dialog.findViewById(R.id.ed_password);
        edit.requestFocus();
        // A commandText broadcast types into the focused password field and moves focus to OK.
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent("BackupActivity").putExtra("commandText", "4321"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4321", edit.getText().toString());
        assertTrue(dialog.findViewById(R.id.btn_ok).isFocused());
    }
}
