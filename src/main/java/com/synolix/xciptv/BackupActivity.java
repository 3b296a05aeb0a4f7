/*
 * Builds an encrypted cloud backup of the user's favourites, resume points, user list,
 * parental-control lists, multiscreen layouts, watched episodes, reminders and a few preferences,
 * and restores them from one. A backup runs as a chain of tasks: the password dialog starts
 * LoadBackupDataTask, which reads every table, builds the JSON and writes backup.json. It then
 * starts CloudUploadTask, which encrypts the JSON and posts it. A restore runs CloudDownloadTask
 * and then RestoreTask, which decrypts the payload, replaces each table and the stored
 * preferences, and then restarts the app. The tasks pass results through shared activity fields
 * such as password, resultCode, resultMessage, backupJsonText and encryptedBackup.
 */
package com.synolix.xciptv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.data.net.CloudDownloader;
import app.core.data.net.CloudUploader;
import app.core.data.db.UserListDb;
import app.core.data.db.FavResumeDb;
import app.core.data.db.WatchedDb;
import app.core.data.db.MultiscreenDb;
import app.core.data.db.ParentalControlDb;
import app.core.data.db.ReminderDb;
import app.core.data.model.ParentalItem;
import app.core.data.model.WatchedItem;
import app.core.data.model.FavouriteItem;
import app.core.data.model.MultiscreenItem;
import app.core.data.model.ReminderItem;
import app.core.data.model.ResumeItem;
import app.core.data.model.UserInfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.synolix.IPTV6.R;
import com.synolix.xciptv.encryption.BackupEncrypt;
import com.synolix.xciptv.util.Config;
import com.synolix.xciptv.util.Methods;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The nested task classes are inner classes, so they read and write this activity's fields
 * directly instead of passing values as parameters or return values.
 */
public class BackupActivity extends Activity {
    public Context context = this;
    public SharedPreferences prefs;
    public UserListDb userListDb;
    public UserInfo serverInfo;
    public WatchedDb watchedDb;
    public ParentalControlDb parentalDb;
    public FavResumeDb favResumeDb;
    public MultiscreenDb multiscreenDb;
    public ReminderDb reminderDb;
    public ProgressBar progressBar;
    public TextView statusText;
    public Button cancelButton, backupButton, restoreButton;
    public ArrayList<FavouriteItem> favourites = new ArrayList<>();
    public ArrayList<ResumeItem> resumes = new ArrayList<>();
    public ArrayList<UserInfo> userList = new ArrayList<>();
    public ArrayList<ParentalItem> parentalTvList = new ArrayList<>();
    public ArrayList<ParentalItem> parentalVodList = new ArrayList<>();
    public ArrayList<ParentalItem> parentalSeriesList = new ArrayList<>();
    public ArrayList<MultiscreenItem> multiscreenList = new ArrayList<>();
    public ArrayList<WatchedItem> watchedList = new ArrayList<>();
    public ArrayList<ReminderItem> reminderList = new ArrayList<>();
    /**
     * Only the load step of a backup is tracked here, so the cancel button can cancel only that
     * task and not an upload, download or restore in progress.
     */
    public LoadBackupDataTask currentTask = null;
    public CloudUploadTask uploadTask = null;
    public JSONObject backupJson, cloudResponse;
    public JSONArray favouritesArray, resumesArray, userListArray, parentalTvArray, parentalVodArray, parentalSeriesArray,
            multiscreenArray, watchedArray, programRemindersArray;
    /**
     * Holds the plain JSON after a load, and is then overwritten with its encrypted form by
     * CloudUploadTask.onPreExecute.
     */
    public String backupJsonText = "";
    /**
     * Static so that applyCommandText can reach the field of the dialog that is currently open; it
     * is set each time showPasswordDialog runs and cleared in onDestroy.
     */
    public static EditText passwordEdit;
    public Button okButton;
    public String username = "";
    public String password = "";
    /**
     * resultCode is "1" only when the server reported success; the restore path still reads the
     * value set by CloudDownloadTask, because RestoreTask changes it only on a JSON error.
     * resetCode is derived in onCreate and shown in the password dialog.
     */
    public String resultCode = "", resultMessage = "Backup Failed!", responseBody = "", resetCode = "";
    public String encryptedBackup = "";
    public String backupUrl = "";
    public String cloudUrl = "";
    public String requestBody = "";
    /**
     * true when the password dialog was opened by the backup button and false for restore; the OK
     * handler reads it to choose which task chain to start.
     */
    public boolean backupMode = true;

    /**
     * Config.backupScreenActive is true from onResume until onStop or onDestroy.
     */
    @Override
    public void onStop() {
        super.onStop();
        Config.backupScreenActive = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Config.backupScreenActive = false;
        passwordEdit = null;
        if(commandReceiver.isOrderedBroadcast() == false) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(commandReceiver);
        }
    }

    /**
     * Paired with the registration in onResume, so the command receiver only gets broadcasts while
     * the screen is in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(commandReceiver);
    }

    /**
     * Listens for local broadcasts with action "BackupActivity"; an intent that carries a
     * "commandText" extra is handed to applyCommandText on the UI thread, and any other intent is
     * ignored.
     */
    public BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(intent.hasExtra("commandText")) {
                        final String commandText = intent.getStringExtra("commandText");
                        applyCommandText(BackupActivity.this, commandText);
                    }
                }
            });
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        Config.backupScreenActive = true;
        // Registration happens only when isOrderedBroadcast() returns false.
        if(commandReceiver.isOrderedBroadcast() == false) {
            LocalBroadcastManager.getInstance(this).registerReceiver(commandReceiver, new IntentFilter("BackupActivity"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);

        prefs = context.getSharedPreferences(Config.prefsName, Context.MODE_PRIVATE);
        // The backup base URL; "CloudBackup.php" is appended to it directly, so the stored value
        // must already end with the path separator.
        backupUrl = prefs.getString("backupurl", null);

        userListDb = new UserListDb(context);
        watchedDb = new WatchedDb(context);
        multiscreenDb = new MultiscreenDb(context);
        parentalDb = new ParentalControlDb(context);
        favResumeDb = new FavResumeDb(context);
        reminderDb = new ReminderDb(context);
        // The current user's record supplies the server URL and username that, together with the
        // stored customer id, make up the backup account name.
        serverInfo = userListDb.getUser(Config.currentUserId);

        progressBar = findViewById(R.id.progressBar);
        statusText = findViewById(R.id.txt_status);
        cancelButton = findViewById(R.id.btn_cancel);
        backupButton = findViewById(R.id.btn_backup);
        restoreButton = findViewById(R.id.btn_restore);
        username = prefs.getString("customerid", null);
        String server = serverInfo.serverUrl;
        String user = serverInfo.username;
        username = Methods.makeBackupUser(username, server, user);
        // The reset code is the last six characters of the backup user name, upper-cased; for
        // example "ab12cd34ef" gives "CD34EF". The name needs at least six characters, or
        // substring throws StringIndexOutOfBoundsException.
        resetCode = username.substring(username.length()-6).toUpperCase();

        // Both buttons open the same password dialog; only backupMode and the title differ, and
        // the message always ends with the reset code.
        backupButton.setOnClickListener(v -> {
            backupMode = true;
            showPasswordDialog(getString(R.string.your_backup_will_be_encrypted), getString(R.string.you_can_not_reset_backup_password) + resetCode);
        });
        restoreButton.setOnClickListener(v -> {
            backupMode = false;
            showPasswordDialog(getString(R.string.enter_backup_password), getString(R.string.you_can_not_reset_backup_password) + resetCode);
        });

        // Cancels only a running load task; whether or not one is running, the activity is then
        // finished.
        cancelButton.setOnClickListener(v -> {
            if(currentTask != null)
                currentTask.cancel(true);
            finish();
        });
    }

    /**
     * Puts text that came from a broadcast into the password field, but only while that field has
     * focus, then moves focus to OK so the user can confirm. Text that arrives while no dialog is
     * open, or while the field is unfocused, is dropped.
     */
    public static void applyCommandText(BackupActivity activity, String commandText) {
        if(passwordEdit != null && passwordEdit.isFocused() == true) {
            passwordEdit.setText(commandText);
            activity.okButton.requestFocus();
        }
    }

    /**
     * Inflates the password dialog and publishes its field and OK button into passwordEdit and
     * okButton for applyCommandText. An empty password shows an error and leaves the dialog open.
     * A non-empty one is stored in password, the three screen buttons are disabled, and the backup
     * or restore chain starts.
     */
    public final void showPasswordDialog(String title, String message) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.xciptv_dialog_cloudbackup_password, null);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        passwordEdit = dialogView.findViewById(R.id.ed_password);
        TextView code = dialogView.findViewById(R.id.txt_code);
        TextView code2 = dialogView.findViewById(R.id.txt_code2);
        code.setText(title);
        code2.setText(message);
        okButton = dialogView.findViewById(R.id.btn_ok);
        Button bCancel = dialogView.findViewById(R.id.btn_cancel);
        bCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        okButton.setOnClickListener(v -> {
            // The password is required because it both encrypts the payload and derives the
            // authentication key sent to the server.
            if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
                passwordEdit.setError(context.getString(R.string.xc_password_empty));
            } else {
                password = passwordEdit.getText().toString();
                dialog.dismiss();
                backupButton.setEnabled(false);
                bCancel.setEnabled(false);
                restoreButton.setEnabled(false);
                // A fresh task object is needed each time, because an AsyncTask instance can be
                // executed only once.
                if(backupMode) {
                    currentTask = null;
                    currentTask = new LoadBackupDataTask();
                    currentTask.execute();
                } else {
                    new CloudDownloadTask().execute();
                }
            }
        });
        dialog.show();
    }

    /**
     * First step of a backup: it reads every table on a worker thread, then assembles and saves
     * the JSON on the UI thread and starts the upload.
     */
    @SuppressLint("StaticFieldLeak")
    public class LoadBackupDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            statusText.setText(R.string.xc_backup_running_wait);
        }

        /**
         * Each activity list ends up referring to the same list object held by its database
         * helper, not to a copy, so clearing a helper list before reading also clears the activity
         * field from any earlier run.
         */
        @Override
        protected Void doInBackground(Void... params) {
            // Each table is read into its helper's list; read errors are ignored and the cursor is closed
            favResumeDb.favourites.clear();
            SQLiteDatabase favDb = favResumeDb.getWritableDatabase();
            Cursor favCursor = null;
            try {
                // Columns are read by position, so the order of values in each item follows the
                // table's column order.
                favCursor = favDb.rawQuery("SELECT * FROM fav", null);
                if (favCursor.moveToFirst()) {
                    do {
                        FavouriteItem favouriteItem = new FavouriteItem();
                        favouriteItem.a = favCursor.getString(0);
                        favouriteItem.b = favCursor.getString(1);
                        favouriteItem.c = favCursor.getString(2);
                        favResumeDb.favourites.add(favouriteItem);
                    } while (favCursor.moveToNext());
                }
            } catch (Throwable ignored) {
            } finally {
                if (favCursor != null)
                    favCursor.close();
            }
            favourites = favResumeDb.favourites;

            favResumeDb.resumes.clear();
            SQLiteDatabase resumeDb = favResumeDb.getWritableDatabase();
            Cursor resumeCursor = null;
            try {
                resumeCursor = resumeDb.rawQuery("SELECT * FROM resume", null);
                if (resumeCursor.moveToFirst()) {
                    do {
                        ResumeItem resumeItem = new ResumeItem();
                        resumeItem.a = resumeCursor.getString(0);
                        resumeItem.b = resumeCursor.getString(1);
                        resumeItem.c = resumeCursor.getString(2);
                        resumeItem.d = resumeCursor.getString(3);
                        favResumeDb.resumes.add(resumeItem);
                    } while (resumeCursor.moveToNext());
                }
            } catch (Throwable ignored) {
            } finally {
                if (resumeCursor != null)
                    resumeCursor.close();
            }
            resumes = favResumeDb.resumes;

            // The user list and reminders come from helper methods rather than raw queries; "all"
            // selects the reminder set that is backed up.
            userList = userListDb.getAllUsers();

            parentalDb.tvItems.clear();
            SQLiteDatabase tvDb = parentalDb.getWritableDatabase();
            Cursor tvCursor = null;
            try {
                tvCursor = tvDb.rawQuery("SELECT * FROM parental_control_tv", null);
                if (tvCursor.moveToFirst()) {
                    do {
                        ParentalItem parentalItem = new ParentalItem();
                        parentalItem.a = tvCursor.getString(0);
                        parentalItem.b = tvCursor.getString(1);
                        parentalItem.c = tvCursor.getString(2);
                        parentalDb.tvItems.add(parentalItem);
                    } while (tvCursor.moveToNext());
                }
            } catch (Throwable ignored) {
            } finally {
                if (tvCursor != null)
                    tvCursor.close();
            }
            parentalTvList = parentalDb.tvItems;

            parentalDb.vodItems.clear();
            SQLiteDatabase vodDb = parentalDb.getWritableDatabase();
            Cursor vodCursor = null;
            try {
                vodCursor = vodDb.rawQuery("SELECT * FROM parental_control_vod", null);
                if (vodCursor.moveToFirst()) {
                    do {
                        ParentalItem parentalItem = new ParentalItem();
                        parentalItem.a = vodCursor.getString(0);
                        parentalItem.b = vodCursor.getString(1);
                        parentalItem.c = vodCursor.getString(2);
                        parentalDb.vodItems.add(parentalItem);
                    } while (vodCursor.moveToNext());
                }
            } catch (Throwable ignored) {
            } finally {
                if (vodCursor != null)
                    vodCursor.close();
            }
            parentalVodList = parentalDb.vodItems;

            parentalDb.seriesItems.clear();
            SQLiteDatabase seriesDb = parentalDb.getWritableDatabase();
            Cursor seriesCursor = null;
            try {
                seriesCursor = seriesDb.rawQuery("SELECT * FROM parental_control_series", null);
                if (seriesCursor.moveToFirst()) {
                    do {
                        ParentalItem parentalItem = new ParentalItem();
                        parentalItem.a = seriesCursor.getString(0);
                        parentalItem.b = seriesCursor.getString(1);
                        parentalItem.c = seriesCursor.getString(2);
                        parentalDb.seriesItems.add(parentalItem);
                    } while (seriesCursor.moveToNext());
                }
            } catch (Throwable ignored) {
            } finally {
                if (seriesCursor != null)
                    seriesCursor.close();
            }
            parentalSeriesList = parentalDb.seriesItems;

            multiscreenDb.items.clear();
            SQLiteDatabase screenDb = multiscreenDb.getWritableDatabase();
            Cursor screenCursor = null;
            try {
                screenCursor = screenDb.rawQuery("SELECT * FROM multiscreen", null);
                if (screenCursor.moveToFirst()) {
                    do {
                        MultiscreenItem multiscreenItem = new MultiscreenItem();
                        // The first two multiscreen columns are read but not stored, so the item's
                        // fields a to h hold columns 2 to 9.
                        screenCursor.getString(0);
                        screenCursor.getString(1);
                        multiscreenItem.a = screenCursor.getString(2);
                        multiscreenItem.b = screenCursor.getString(3);
                        multiscreenItem.c = screenCursor.getString(4);
                        multiscreenItem.d = screenCursor.getString(5);
                        multiscreenItem.e = screenCursor.getString(6);
                        multiscreenItem.f = screenCursor.getString(7);
                        multiscreenItem.g = screenCursor.getString(8);
                        multiscreenItem.h = screenCursor.getString(9);
                        multiscreenDb.items.add(multiscreenItem);
                    } while (screenCursor.moveToNext());
                }
            } catch (Throwable ignored) {
            } finally {
                if (screenCursor != null)
                    screenCursor.close();
            }
            multiscreenList = multiscreenDb.items;

            watchedDb.episodes.clear();
            SQLiteDatabase episodeDb = watchedDb.getWritableDatabase();
            Cursor episodeCursor = null;
            try {
                episodeCursor = episodeDb.rawQuery("SELECT * FROM episode", null);
                if (episodeCursor.moveToFirst()) {
                    do {
                        WatchedItem watchedItem = new WatchedItem();
                        watchedItem.a = episodeCursor.getString(0);
                        watchedItem.b = episodeCursor.getString(1);
                        watchedItem.c = episodeCursor.getString(2);
                        watchedDb.episodes.add(watchedItem);
                    } while (episodeCursor.moveToNext());
                }
            } catch (Throwable ignored) {
            } finally {
                if (episodeCursor != null && !episodeCursor.isClosed())
                    episodeCursor.close();
            }
            watchedList = watchedDb.episodes;

            reminderList = reminderDb.getReminders("all");
            return null;
        }

        /**
         * Runs on the UI thread after the table reads and adds preference values to the JSON. A
         * missing profile becomes "Default (XC)", a missing parental code becomes "0000", and a
         * missing pc_lock becomes "no".
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            String whichProfile;
            if(prefs.contains("xciptv_profile"))
                whichProfile = prefs.getString("xciptv_profile", null);
            else
                whichProfile = "Default (XC)";
            String parentalCode;
            if(prefs.contains("parental_contorl"))
                parentalCode = prefs.getString("parental_contorl", null);
            else
                parentalCode = "0000";
            String pcLock;
            if(prefs.contains("pc_lock"))
                pcLock = prefs.getString("pc_lock", null);
            else
                pcLock = "no";

            Gson gson = new GsonBuilder().create();
            JsonObject jsonObject = new JsonObject();

            jsonObject.add("favourites", gson.toJsonTree(favourites));
            jsonObject.add("resumes", gson.toJsonTree(resumes));
            jsonObject.add("userslist", gson.toJsonTree(userList));
            jsonObject.add("parentaltv", gson.toJsonTree(parentalTvList));
            jsonObject.add("parentalvod", gson.toJsonTree(parentalVodList));
            jsonObject.add("parentalseries", gson.toJsonTree(parentalSeriesList));
            jsonObject.add("multiscreen", gson.toJsonTree(multiscreenList));
            jsonObject.add("watched", gson.toJsonTree(watchedList));
            jsonObject.add("program_reminders", gson.toJsonTree(reminderList));
            // Version fields are written into the backup, but RestoreTask does not read them back.
            jsonObject.addProperty("version", prefs.getString("version", null));
            jsonObject.addProperty("versioncode", prefs.getString("versioncode", null));
            jsonObject.addProperty("parental_contorl", parentalCode);
            jsonObject.addProperty("whichplayer_tv", prefs.getString("whichplayer_tv", null));
            jsonObject.addProperty("whichplayer_vod", prefs.getString("whichplayer_vod", null));
            jsonObject.addProperty("whichplayer_series", prefs.getString("whichplayer_series", null));
            jsonObject.addProperty("xciptv_profile", whichProfile);
            // ovpn_auto is always saved as "off", whatever the current setting.
            jsonObject.addProperty("ovpn_auto", "off");
            jsonObject.addProperty("pc_lock", pcLock);

            // The buttons are re-enabled here, before the upload starts, so the user can press
            // them again while the upload is still running.
            cancelButton.setEnabled(true);restoreButton.setEnabled(true);backupButton.setEnabled(true);
            backupJsonText = String.valueOf(jsonObject);
            try {
                String cleanData = backupJsonText.replace("\\/", "/");
                File file = new File(context.getFilesDir().getPath() + "/backup.json");
                if (!file.exists())
                    file.createNewFile();
                // FileWriter opened without append mode truncates the file, so backup.json holds
                // only the latest backup; write errors are ignored and the upload still goes
                // ahead.
                FileWriter fileWritter = new FileWriter(file);
                fileWritter.append(cleanData);
                fileWritter.flush();
                fileWritter.close();
            } catch (IOException ignored) {}

            uploadTask = null;
            uploadTask = new CloudUploadTask();
            uploadTask.execute();
        }
    }

    /**
     * Second step of a backup: it encrypts the JSON with the user's password, posts it as a form
     * body, and reports the server's success flag and message.
     */
    @SuppressLint("StaticFieldLeak")
    public class CloudUploadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Encryption runs on the UI thread before the network call; after this line
            // backupJsonText holds ciphertext, not JSON.
            backupJsonText = BackupEncrypt.encrypt(backupJsonText, password);
            cloudUrl = backupUrl + "CloudBackup.php";
            // The body carries the user name, a key derived from user name and password, the reset
            // code and the encrypted backup; none of the values is URL-encoded here.
            requestBody = "user=" + username + "&pass=" + BackupEncrypt.authKey(username, password) + "&resetcode=" + resetCode + "&backup=" + backupJsonText;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                CloudUploader cloudUploader = new CloudUploader();
                responseBody = cloudUploader.post(cloudUrl, requestBody);
                // A null response and a reply that cannot be parsed or lacks "success" or "msg"
                // both leave resultCode at "0". In those cases resultMessage keeps its earlier
                // value, which is "Backup Failed!" on a first attempt.
                if (responseBody != null) {
                    cloudResponse = null;
                    cloudResponse = new JSONObject(responseBody);
                    resultCode = cloudResponse.getString("success");
                    resultMessage = cloudResponse.getString("msg");
                } else {
                    resultCode = "0";
                }
            } catch (JSONException e) {
                resultCode = "0";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            // The status line shows the completed text only when the server returned "1"; the
            // dialog always shows the server's message.
            statusText.setText(resultCode.equals("1") ? getString(R.string.backup_completed) : resultMessage);
            showMessageDialog(BackupActivity.this, resultMessage);
        }
    }

    /**
     * First step of a restore: it fetches the stored backup with the user name and
     * password-derived key in the query string, and starts RestoreTask only when the server
     * reports success.
     */
    @SuppressLint("StaticFieldLeak")
    public class CloudDownloadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            statusText.setText(R.string.restoring_backup_wait);
        }

        @Override
        protected Void doInBackground(Void... params) {
            cloudUrl = backupUrl + "CloudBackup.php?user=" + username + "&pass=" + BackupEncrypt.authKey(username, password);
            try {
                CloudDownloader cloudDownloader = new CloudDownloader();
                responseBody = cloudDownloader.fetch(cloudUrl);
                if (responseBody != null) {
                    cloudResponse = null;
                    cloudResponse = new JSONObject(responseBody);
                    resultCode = cloudResponse.getString("success");
                    resultMessage = cloudResponse.getString("msg");
                    // getString throws if "backup" is absent, which sends control to the catch and
                    // sets resultCode to "0" even when "success" was already read.
                    encryptedBackup = cloudResponse.getString("backup");
                } else {
                    resultCode = "0";
                }
            } catch (JSONException e) {
                resultCode = "0";
                Log.d("XCIPTV_TAG", "BackupActivity - JSONException " + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if(resultCode.equals("1")) {
                // Every space in the payload is turned back into "+" before decryption; for
                // example "ab cd" becomes "ab+cd".
                encryptedBackup = encryptedBackup.replaceAll(" ", "+");
                Log.d("XCIPTV_TAG", "BackupActivity - Restored Response " + responseBody);
                new RestoreTask().execute();
            } else {
                cancelButton.setEnabled(true);
                restoreButton.setEnabled(true);
                backupButton.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                statusText.setText(getString(R.string.restore_failed) + resultMessage);
                showMessageDialog(BackupActivity.this, resultMessage);
            }
        }
    }

    /**
     * Shows a one-button message dialog built on the given activity's context; OK only dismisses
     * it.
     */
    public static void showMessageDialog(BackupActivity activity, String messageText) {
        View dialogView = LayoutInflater.from(activity.context).inflate(R.layout.xcip_dialog_single_btn, null);
        AlertDialog dialog = new AlertDialog.Builder(activity.context).create();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4f000000")));
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        TextView title = dialogView.findViewById(R.id.txt_title_xd);
        title.setText(messageText);
        Button dialogButton = dialogView.findViewById(R.id.button_yes);
        dialogButton.setText(R.string.xc_ok);
        dialogButton.setOnClickListener((v) -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Last step of a restore: it decrypts and parses the backup, writes the preferences, replaces
     * the contents of every table, and on success restarts the app.
     */
    @SuppressLint("StaticFieldLeak")
    public class RestoreTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            statusText.setText(R.string.backup_completed_restore_running);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // A wrong password is expected to surface here as text that JSONObject cannot
                // parse, which reaches the catch below and reports the backup as unreadable.
                backupJson = new JSONObject(BackupEncrypt.decrypt(encryptedBackup, password));
                favouritesArray = new JSONArray();
                // Each fresh JSONArray is replaced at once by the one from the backup;
                // getJSONArray throws if a key is missing, so a backup that lacks any section
                // fails before any preference or table is changed.
                favouritesArray = backupJson.getJSONArray("favourites");
                resumesArray = new JSONArray();
                resumesArray = backupJson.getJSONArray("resumes");
                userListArray = new JSONArray();
                userListArray = backupJson.getJSONArray("userslist");
                parentalTvArray = new JSONArray();
                parentalTvArray = backupJson.getJSONArray("parentaltv");
                parentalVodArray = new JSONArray();
                parentalVodArray = backupJson.getJSONArray("parentalvod");
                parentalSeriesArray = new JSONArray();
                parentalSeriesArray = backupJson.getJSONArray("parentalseries");
                multiscreenArray = new JSONArray();
                multiscreenArray = backupJson.getJSONArray("multiscreen");
                watchedArray = new JSONArray();
                watchedArray = backupJson.getJSONArray("watched");
                programRemindersArray = new JSONArray();
                programRemindersArray = backupJson.getJSONArray("program_reminders");
                prefs = context.getSharedPreferences(Config.prefsName, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // The "watched" preference receives the whole watched array as JSON text. All
                // getString calls run before apply, so a missing preference key also aborts before
                // anything is written.
                editor.putString("watched", backupJson.getString("watched"));
                editor.putString("parental_contorl", backupJson.getString("parental_contorl"));
                editor.putString("whichplayer_tv", backupJson.getString("whichplayer_tv"));
                editor.putString("whichplayer_vod", backupJson.getString("whichplayer_vod"));
                editor.putString("whichplayer_series", backupJson.getString("whichplayer_series"));
                editor.putString("xciptv_profile", backupJson.getString("xciptv_profile"));
                editor.putString("ovpn_auto", backupJson.getString("ovpn_auto"));
                editor.putString("pc_lock", backupJson.getString("pc_lock"));
                editor.apply();
                editor.commit();

                // For each store the old rows are deleted and the database is closed before the
                // helper inserts the rows from the backup, so each table ends up holding only the
                // backup's rows.
                SQLiteDatabase userSqlDb = userListDb.getWritableDatabase();
                try {
                    userSqlDb.delete("user_history", null, null);
                } finally {
                    userSqlDb.close();
                }
                userListDb.insertUsers(userListArray);

                SQLiteDatabase parentalSqlDb = parentalDb.getWritableDatabase();
                parentalSqlDb.delete("parental_control_tv", null, null);
                parentalSqlDb.delete("parental_control_vod", null, null);
                parentalSqlDb.delete("parental_control_series", null, null);
                parentalSqlDb.close();
                // The labels "TV", "VOD" and "SERIES" select which parental-control table each
                // array is written to.
                parentalDb.insertItems(parentalTvArray, "TV");
                parentalDb.insertItems(parentalVodArray, "VOD");
                parentalDb.insertItems(parentalSeriesArray, "SERIES");

                SQLiteDatabase favResumeSqlDb = favResumeDb.getWritableDatabase();
                favResumeSqlDb.delete("fav", null, null);
                favResumeSqlDb.delete("resume", null, null);
                favResumeSqlDb.close();
                Log.d("XCIPTV_TAG", "----- DeleteFavAndResumeData");

                favResumeDb.insertFavourites(favouritesArray);
                favResumeDb.insertResumes(resumesArray);

                SQLiteDatabase watchedSqlDb = watchedDb.getWritableDatabase();
                watchedSqlDb.delete("episode", null, null);
                watchedSqlDb.close();
                watchedDb.insertEpisodes(watchedArray);

                SQLiteDatabase multiscreenSqlDb = multiscreenDb.getWritableDatabase();
                multiscreenSqlDb.delete("multiscreen", null, null);
                multiscreenSqlDb.close();
                multiscreenDb.insertMultiscreens(multiscreenArray);

                SQLiteDatabase reminderSqlDb = reminderDb.getWritableDatabase();
                reminderSqlDb.delete("program_reminds", null, null);
                reminderSqlDb.close();
                reminderDb.insertReminders(programRemindersArray);
            } catch (JSONException e) {
                resultCode = "0";
                resultMessage = getString(R.string.backup_unreadable);
            }
            return null;
        }

        /**
         * resultCode still holds "1" from the download unless the JSON parsing failed, so that
         * value alone decides between the failure message and the restart.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            cancelButton.setEnabled(true);restoreButton.setEnabled(true);backupButton.setEnabled(true);
            progressBar.setVisibility(View.GONE);
            if(!resultCode.equals("1")) {
                statusText.setText(getString(R.string.restore_failed) + resultMessage);
                showMessageDialog(BackupActivity.this, resultMessage);
                return;
            }
            statusText.setText(R.string.restored_successfully);
            showMessageDialog(BackupActivity.this, getString(R.string.restore_success_restarting_app));
            // The three-second delay lets the success dialog stay visible before the process is
            // stopped.
            new Handler().postDelayed(BackupActivity.this::restartApplication, 3000);
        }
    }

    /**
     * Restarts the app by scheduling SplashActivity with AlarmManager one millisecond ahead and
     * then ending the process, so the restored databases and preferences are loaded from scratch.
     */
    public void restartApplication() {
        Intent mStartActivity = new Intent(context, SplashActivity.class);
        int mPendingIntentId = 123456;
        // FLAG_CANCEL_CURRENT cancels any earlier pending intent with the same request id before
        // this one is created.
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1, mPendingIntent);
        System.exit(0);
    }
}
