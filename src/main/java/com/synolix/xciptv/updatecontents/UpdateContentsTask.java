package com.synolix.xciptv.updatecontents;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import app.core.data.db.ChannelRepository;
import app.core.data.net.CloudDownloader;
import app.data.ChannelData;
import app.iptv.core.epg.EpgXmlParser;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.CategoriesActivity;
import com.synolix.xciptv.ChannelPickerActivity;
import com.synolix.xciptv.encryption.Encrypt;
import com.synolix.xciptv.util.Config;
import com.synolix.xciptv.util.Methods;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;

// The contents update of the current account's panel, run by the update screens (which show what loads, then open the
// home) and by the launcher's background update (no screen): with the provider still accepting the account (an m3u
// panel's URL is the playlist itself: nothing to ask), its details are stored, its live, VOD and series categories and
// live streams replace the channel store (the last channel goes with them; its favourites load from the new one), its
// XMLTV the EPG file. On a failure the store stays and the error shows, or goes to the app log in the background.
public class UpdateContentsTask extends AsyncTask<Void, Void, String> {
    public Context context;
    public XCUpdateContents screen; // null: in the background
    public JSONArray[] lists = new JSONArray[4]; // live, vod, series categories; live streams
    public String xmltv; // null: the EPG file stays
    public JSONObject userInfo = new JSONObject(); // the account's details (none for a playlist)

    public UpdateContentsTask(Context context, XCUpdateContents screen) {
        this.context = context;
        this.screen = screen;
        // Marks an update as running from construction on; onPostExecute sets it back to 0 on
        // success and on failure alike.
        Config.backgroundUpdateState = 1;
    }

    // Shows what loads and gives the body at the URL; an unreachable URL fails the update.
    public String fetch(String what, String url) throws IOException {
        // A background update has no screen, so progress is only shown when a screen is attached.
        if (screen != null)
            screen.runOnUiThread(() -> screen.statusText.setText(context.getString(R.string.xc_loading_contents, what)));
        // A null body from the downloader counts as unreachable, so the update stops before any
        // store is touched.
        String body = new CloudDownloader().fetch(url);
        if (body == null)
            throw new IOException(context.getString(R.string.xc_server_unreachable));
        return body;
    }

    // The provider's user_info, lists and XMLTV for the current account (an account it refuses fails the update), or the
    // playlist's categories and channels.
    public void download() throws Exception {
        // An m3u playlist gives no user_info and no XMLTV, so userInfo stays empty and xmltv stays
        // null (the EPG file is kept).
        if (Config.XCIPTV_WHICH_PANEL.equals("m3u")) {
            lists = M3UUpdateContents.parse(fetch("playlist", Encrypt.decrypt(Config.serverUrl)));
            return;
        }
        // The credentials are URL-encoded so that characters such as & or + stay inside their
        // value; a password "a&b" is sent as "a%26b".
        String server = Encrypt.decrypt(Config.serverUrl), login = "?username=" + Uri.encode(Encrypt.decrypt(Config.username)) + "&password=" + Uri.encode(Encrypt.decrypt(Config.password));
        userInfo = new JSONObject(fetch("account", server + "/player_api.php" + login)).optJSONObject("user_info");
        // Only an auth of exactly 1 is accepted; a missing user_info or any other value refuses
        // the account.
        if (userInfo == null || userInfo.optInt("auth") != 1)
            throw new IOException(context.getString(R.string.xc_login_refused));
        String[] actions = {"get_live_categories", "get_vod_categories", "get_series_categories", "get_live_streams"};
        // The order of lists follows actions: indexes 0 to 2 must match the category types in
        // doInBackground, and 3 holds the live streams.
        for (int i = 0; i < actions.length; i++)
            lists[i] = new JSONArray(fetch(actions[i], ChannelPickerActivity.playerApiUrl(actions[i])));
        xmltv = fetch("EPG", server + "/xmltv.php" + login);
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            download();
            // Everything is downloaded before the first delete, so a failed fetch or a bad JSON
            // body leaves the old store whole.
            ChannelRepository store = new ChannelRepository(context);
            try {
                SQLiteDatabase db = store.getWritableDatabase();
                String[] types = {"live", "vod", "series"};
                for (int i = 0; i < types.length; i++) {
                    // Each table is emptied before its insert, so nothing of the old contents
                    // stays beside the new.
                    db.delete(types[i] + "_categories", null, null);
                    store.insertCategories(types[i], lists[i]);
                }
                db.delete("live_streams", null, null);
                store.insertChannels(lists[3]);
            } finally {
                // Closed even when an insert throws; the error still reaches the catch below.
                store.close();
            }
            // The last channel may not exist in the new contents, so it is dropped.
            Config.selectedChannel = null;
            Config.favouritesJson = new JSONArray(ChannelData.getLiveChannels(context, false, "all", "default", "99999"));
            // commit writes before onPostExecute opens the home. A missing exp_date is stored as
            // the string "null".
            context.getSharedPreferences(Config.prefsName, Context.MODE_PRIVATE).edit().putString("message", userInfo.optString("message")).putString("is_trial", userInfo.optString("is_trial"))
                    .putString("max_connections", userInfo.optString("max_connections")).putString("exp_date", userInfo.optString("exp_date", "null"))
                    .putString("status_acc", userInfo.optString("status")).commit();
            if (xmltv != null) {
                // The EPG file is written only after the channel store is replaced; clearing
                // epgPrograms makes the next read parse the new file.
                Files.write(EpgXmlParser.file.toPath(), xmltv.getBytes(StandardCharsets.UTF_8));
                Config.epgPrograms = null;
            }
            return null;
        } catch (Exception e) {
            Log.d("XCIPTV_TAG", "UpdateContentsTask - " + e);
            // A failure never returns null, because null is how onPostExecute tells success.
            return e.getMessage() != null ? e.getMessage() : e.toString();
        }
    }

    @Override
    protected void onPostExecute(String error) {
        // Reset before either branch, so a failed update does not leave the state at 1.
        Config.backgroundUpdateState = 0;
        if (screen == null) {
            if (error != null)
                Methods.writeLog("Background update - " + context.getString(R.string.xc_update_failed, error));
            return;
        }
        if (error != null) {
            screen.statusText.setText(context.getString(R.string.xc_update_failed, error));
            return;
        }
        screen.startActivity(new Intent(context, CategoriesActivity.class));
        screen.finish();
    }
}
