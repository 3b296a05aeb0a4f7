package com.synolix.xciptv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.common.AppLogger;
import app.data.ChannelData;
import app.listeners.ApkUpdateClickListener;
import app.listeners.CategoriesCloseListener;
import app.listeners.CategoriesDismissListener;
import app.listeners.CategoriesExitListener;
import app.listeners.CategoriesProgramReminderChecker;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.encryption.Encrypt;
import com.synolix.xciptv.util.Config;

import java.util.HashMap;

import org.json.JSONArray;

// The home: one button per screen reached from it, the update and exit dialogs, and the programme reminder popups.
public class CategoriesActivity extends Activity {
    /**
     * Records which prefs file was active when the home was created.
     */
    public static String activePrefsName = "";
    /**
     * Read once at class load from the system display metrics, not from this window.
     */
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public SharedPreferences prefs;
    public Context context = this;
    public Handler handler = new Handler();
    /**
     * A single instance, so the post in onResume and removeCallbacks in onStop refer to the same
     * runnable.
     */
    public CategoriesProgramReminderChecker programReminderRunnable = new CategoriesProgramReminderChecker(this);
    // Sign out and Switch account send finish_alert: the home closes.
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        prefs = context.getSharedPreferences(Config.prefsName, Context.MODE_PRIVATE);
        activePrefsName = Config.prefsName;
        // Registered here and unregistered in onDestroy; the two must stay paired.
        registerReceiver(finishReceiver, new IntentFilter("finish_alert"));
        // Live TV opens the player directly through PlayReminderTask rather than the channel list.
        findViewById(R.id.btn_live_tv).setOnClickListener(v -> new PlayReminderTask(null).execute(new Void[0]));
        findViewById(R.id.btn_channels).setOnClickListener(v -> openChannelList("TV"));
        findViewById(R.id.btn_series).setOnClickListener(v -> openChannelList("SERIES"));
        findViewById(R.id.btn_movies).setOnClickListener(v -> openChannelList("VOD"));
        findViewById(R.id.btn_multi_screen).setOnClickListener(v -> startActivity(new Intent(context, MultiScreenActivityEXO.class)));
        findViewById(R.id.btn_reminders).setOnClickListener(v -> startActivity(new Intent(context, ProgramRemindersActivity.class)));
        findViewById(R.id.btn_settings).setOnClickListener(v -> startActivity(new Intent(context, SettingsMenuActivity.class)));
        // version_code is stored as a string. The dialog appears only when it parses above 547;
        // with none stored, "0" shows nothing, and a non-number throws.
        if (547 < Integer.parseInt(prefs.getString("version_code", "0"))) {
            AlertDialog updateDialog = new AlertDialog.Builder(context).create();
            View modalbox = showDialog(updateDialog, R.string.new_version_app_is_available, R.string.xc_yes, R.string.xc_cancel_str);
            modalbox.findViewById(R.id.button_yes).setOnClickListener(new ApkUpdateClickListener(this, updateDialog));
            modalbox.findViewById(R.id.button_no).setOnClickListener(new CategoriesCloseListener(this, updateDialog));
        }
    }

    // The channel list screen on the live channels ("TV"), the series grid ("SERIES") or the movies ("VOD").
    public void openChannelList(String type) {
        // ChannelPickerActivity reads this global in onCreate, so it must be set before the start.
        Config.contentType = type;
        startActivity(new Intent(context, ChannelPickerActivity.class));
    }

    // Shows the yes/no dialog (xciptv_dialog) with the given texts; the caller sets its buttons' listeners.
    public static View showDialog(AlertDialog dialog, int message, int yesText, int noText) {
        View modalbox = LayoutInflater.from(dialog.getContext()).inflate(R.layout.xciptv_dialog, null);
        TextView title = (TextView) AppLogger.setupDialog(dialog.getWindow(), new ColorDrawable(Color.parseColor("#99000000")), dialog, modalbox, R.id.txt_title_xd);
        title.setText(message);
        ((Button) modalbox.findViewById(R.id.button_yes)).setText(yesText);
        ((Button) modalbox.findViewById(R.id.button_no)).setText(noText);
        // The dialog is shown before returning, and the caller attaches button listeners
        // afterwards.
        dialog.show();
        return modalbox;
    }

    @Override
    public void onBackPressed() {
        AlertDialog exitDialog = new AlertDialog.Builder(context).create();
        View modalbox = showDialog(exitDialog, R.string.xc_exit_app, R.string.xc_yes, R.string.xc_no);
        modalbox.findViewById(R.id.button_yes).setOnClickListener(new CategoriesExitListener(this, exitDialog));
        modalbox.findViewById(R.id.button_no).setOnClickListener(new CategoriesDismissListener(this, exitDialog));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("XCIPTV_TAG", "CategoriesActivity - runnableCheckProgramReminder starting");
        // post rather than postDelayed, so the first reminder check runs at once.
        handler.post(programReminderRunnable);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("XCIPTV_TAG", "CategoriesActivity - runnableCheckProgramReminder stopping");
        handler.removeCallbacks(programReminderRunnable);
    }

    // Opens the player on Config.selectedChannel (the reminded or last channel, else the first channel of the first
    // category that has one; with no live channel it says so) as the player's ChannelLoadTask does: its category's channels in Config, then the player at its position.
    public class PlayReminderTask extends AsyncTask<Void, Void, Void> {
        public PlayReminderTask(Object unused) {
        }

        @Override
        protected Void doInBackground(Void... params) {
            Config.liveCategories = ChannelPickerActivity.categories(context, "live");
            // Starts at 1 to skip the favourites entry that categories() puts at 0. The search
            // runs only while no channel is chosen, and stops at the first category with a
            // channel.
            for (int i = 1; Config.selectedChannel == null && i < Config.liveCategories.length(); i++) {
                for (HashMap<String, String> ch : ChannelData.getLiveChannels(context, false, "all", "default", Config.liveCategories.optJSONObject(i).optString("category_id"))) {
                    // Same layout as the reminder checker's array: the name fills both the title
                    // and channel name slots.
                    Config.selectedChannel = new String[]{ch.get("name"), ch.get("direct_source"), ch.get("stream_id"), ch.get("name"), ch.get("category_id"), ch.get("epg_channel_id")};
                    break;
                }
            }
            if (Config.selectedChannel == null)
                return null;
            // Loads the chosen channel's whole category, which the player pages through by
            // position.
            Config.liveChannels = new JSONArray(ChannelData.getLiveChannels(context, false, "all", "default", Config.selectedChannel[4]));
            // Matching is by name and the last match wins. With no match, currentChannelIndex
            // keeps whatever value it held before.
            for (int i = 0; i < Config.liveChannels.length(); i++) {
                if (Config.liveChannels.optJSONObject(i).optString("name").equals(Config.selectedChannel[3])) {
                    Config.currentChannelIndex = i;
                }
            }
            // The last category whose id matches gives the name.
            for (int i = 0; i < Config.liveCategories.length(); i++) {
                if (Config.liveCategories.optJSONObject(i).optString("category_id").equals(Config.selectedChannel[4])) {
                    Config.selectedCategoryName = Config.liveCategories.optJSONObject(i).optString("category_name");
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Config.selectedChannel is not cleared, so the next Live TV press opens the same
            // channel.
            String[] channel = Config.selectedChannel;
            if (channel == null) {
                Toast.makeText(context, R.string.xc_no_live_channels, Toast.LENGTH_LONG).show();
                return;
            }
            Config.contentType = "TV";
            // An empty direct source builds the account's /live/ URL, with URL-encoded decrypted
            // credentials and the streamFormat pref as extension. Stream id 123 gives
            // .../live/<user>/<pass>/123. followed by that format.
            String url = channel[1].equals("") ? Encrypt.decrypt(Config.serverUrl) + "/live/" + Uri.encode(Encrypt.decrypt(Config.username)) + "/"
                    + Uri.encode(Encrypt.decrypt(Config.password)) + "/" + channel[2] + "." + prefs.getString("streamFormat", null) : channel[1];
            Log.d("XCIPTV_TAG", "CategoriesActivity - playing " + channel[3]);
            startActivity(new Intent(context, PlayStreamEPGActivity.class).putExtra("streamurl", url).putExtra("name", channel[3])
                    .putExtra("stream_id", channel[2]).putExtra("position", String.valueOf(Config.currentChannelIndex)));
        }
    }
}
