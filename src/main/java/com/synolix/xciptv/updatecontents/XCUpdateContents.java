package com.synolix.xciptv.updatecontents;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import app.core.data.db.ChannelRepository;
import app.core.data.net.CloudDownloader;
import app.data.ChannelData;
import app.iptv.core.epg.EpgXmlParser;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.CategoriesActivity;
import com.synolix.xciptv.ChannelPickerActivity;
import com.synolix.xciptv.encryption.Encrypt;
import com.synolix.xciptv.util.Config;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;

// Update contents for an Xtream Codes panel: with the provider still accepting the current account, its details are
// stored, its live, VOD and series categories and live streams replace the channel store (the last channel goes with
// them; its favourites load from the new one), its XMLTV the EPG file; then the home opens. On a failure the error shows
// and the store stays.
public class XCUpdateContents extends Activity {
    public TextView statusText;
    public JSONArray[] lists = new JSONArray[4]; // live, vod, series categories; live streams
    public String xmltv; // null: the EPG file stays
    public JSONObject userInfo = new JSONObject(); // the account's details (none for a playlist)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_contents);
        statusText = findViewById(R.id.txt_status);
        Config.backgroundUpdateState = 1;
        new UpdateTask().execute();
    }

    // Shows what loads and gives the body at the URL; an unreachable URL fails the update.
    public String fetch(String what, String url) throws IOException {
        runOnUiThread(() -> statusText.setText(getString(R.string.xc_loading_contents, what)));
        String body = new CloudDownloader().fetch(url);
        if (body == null)
            throw new IOException(getString(R.string.xc_server_unreachable));
        return body;
    }

    // The provider's user_info, lists and XMLTV for the current account; an account it refuses fails the update.
    public void download() throws Exception {
        String server = Encrypt.decrypt(Config.serverUrl), login = "?username=" + Encrypt.decrypt(Config.username) + "&password=" + Encrypt.decrypt(Config.password);
        userInfo = new JSONObject(fetch("account", server + "/player_api.php" + login)).optJSONObject("user_info");
        if (userInfo == null || userInfo.optInt("auth") != 1)
            throw new IOException(getString(R.string.xc_login_refused));
        String[] actions = {"get_live_categories", "get_vod_categories", "get_series_categories", "get_live_streams"};
        for (int i = 0; i < actions.length; i++)
            lists[i] = new JSONArray(fetch(actions[i], ChannelPickerActivity.playerApiUrl(actions[i])));
        xmltv = fetch("EPG", server + "/xmltv.php" + login);
    }

    public class UpdateTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            try {
                download();
                ChannelRepository store = new ChannelRepository(XCUpdateContents.this);
                SQLiteDatabase db = store.getWritableDatabase();
                String[] types = {"live", "vod", "series"};
                for (int i = 0; i < types.length; i++) {
                    db.delete(types[i] + "_categories", null, null);
                    store.insertCategories(types[i], lists[i]);
                }
                db.delete("live_streams", null, null);
                store.insertChannels(lists[3]);
                store.close();
                Config.selectedChannel = null;
                Config.favouritesJson = new JSONArray(ChannelData.getLiveChannels(XCUpdateContents.this, false, "all", "default", "99999"));
                getSharedPreferences(Config.prefsName, 0).edit().putString("message", userInfo.optString("message")).putString("is_trial", userInfo.optString("is_trial"))
                        .putString("max_connections", userInfo.optString("max_connections")).putString("exp_date", userInfo.optString("exp_date", "null"))
                        .putString("status_acc", userInfo.optString("status")).commit();
                if (xmltv != null) {
                    Files.write(EpgXmlParser.file.toPath(), xmltv.getBytes(StandardCharsets.UTF_8));
                    Config.epgPrograms = null;
                }
                return null;
            } catch (Exception e) {
                Log.d("XCIPTV_TAG", "XCUpdateContents - " + e);
                return e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String error) {
            Config.backgroundUpdateState = 0;
            if (error != null) {
                statusText.setText(getString(R.string.xc_update_failed, error));
                return;
            }
            startActivity(new Intent(XCUpdateContents.this, CategoriesActivity.class));
            finish();
        }
    }
}
