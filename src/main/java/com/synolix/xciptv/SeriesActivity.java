package com.synolix.xciptv;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.common.AppLogger;
import app.core.data.net.CloudDownloader;

import b.c.a.b_2;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.encryption.Encrypt;
import com.synolix.xciptv.util.Config;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// The series screen: the details SeriesAdapter passes and the series' episodes from the provider (get_series_info).
// A click plays the episode; the player plays on through episodeList from episodePosition.
public class SeriesActivity extends Activity {
    /**
     * Shared through static fields with the player, which continues from episodePosition. Every
     * finished episode load replaces the list, including a load from another series screen.
     */
    public static JSONArray episodeList = new JSONArray();
    public static int episodePosition;
    public ListView episodeListView;

    /**
     * Closes this screen on a "SeriesActivity_finish_alert" broadcast. It is registered in
     * onCreate and unregistered in onDestroy.
     */
    public BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series);
        Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.txt_name)).setText(extras.getString("name"));
        ((TextView) findViewById(R.id.txt_plot)).setText(extras.getString("plot"));
        ((TextView) findViewById(R.id.txt_info)).setText(extras.getString("program_desc"));
        ImageView cover = findViewById(R.id.img_cover);
        // The "cover" extra must be present, since a null would throw here. An empty one shows
        // R.drawable.xciptv_vod only.
        if (extras.getString("cover").equals(""))
            b_2.b(this).a(R.drawable.xciptv_vod).a(cover);
        else
            b_2.b(this).a(extras.getString("cover")).a(R.drawable.xciptv_vod).a(cover);
        episodeListView = findViewById(R.id.listview_episodes);
        // A row's position is its index in episodeList, because the rows are built in that order.
        episodeListView.setOnItemClickListener((parent, view, position, id) -> playEpisode(position));
        registerReceiver(finishReceiver, new IntentFilter("SeriesActivity_finish_alert"));
        new LoadEpisodesTask().execute(extras.getString("series_id"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    // Opens the player on the episode at `position`, as a SERIES stream of the current account.
    public void playEpisode(int position) {
        try {
            JSONObject episode = episodeList.getJSONObject(position);
            String url = episode.getString("direct_source");
            // An empty direct_source builds server/series/user/password/id.ext from the current
            // account, with user and password decrypted and then URL-encoded. For example, id 42
            // with container mkv ends in "/42.mkv".
            if (url.equals(""))
                url = Encrypt.decrypt(Config.serverUrl) + "/series/" + Uri.encode(Encrypt.decrypt(Config.username)) + "/" + Uri.encode(Encrypt.decrypt(Config.password)) + "/" + episode.getString("id") + "." + episode.getString("container_extension");
            Config.contentType = "SERIES";
            // Set before the player starts, so it can play on from here.
            episodePosition = position;
            Intent intent = new Intent(this, PlayStreamEPGActivity.class);
            intent.putExtra("streamurl", url);
            intent.putExtra("name", episode.getString("title"));
            intent.putExtra("stream_id", episode.getString("id"));
            // The position is sent as a string extra.
            intent.putExtra("position", String.valueOf(position));
            intent.putExtra("program_desc", getIntent().getStringExtra("program_desc"));
            startActivity(intent);
        } catch (JSONException e) {
            AppLogger.logException(e, AppLogger.createLogMessage("SeriesActivity playEpisode - "));
        }
    }

    public class LoadEpisodesTask extends AsyncTask<String, Void, JSONArray> {
        @Override
        public JSONArray doInBackground(String... seriesId) {
            Log.d("XCIPTV_TAG", "SeriesActivity - LoadEpisodesTask " + seriesId[0]);
            JSONArray episodes = new JSONArray();
            try {
                String url = ChannelPickerActivity.playerApiUrl("get_series_info&series_id=" + seriesId[0]);
                // Episodes arrive grouped by season key and are flattened season by season, in the
                // order keys() yields the keys.
                JSONObject seasons = new JSONObject(new CloudDownloader().fetch(url)).getJSONObject("episodes");
                for (Iterator<String> season = seasons.keys(); season.hasNext(); ) {
                    JSONArray list = seasons.getJSONArray(season.next());
                    for (int i = 0; i < list.length(); i++)
                        episodes.put(list.get(i));
                }
            } catch (Exception e) {
                // Any failure, a null body included, is logged, and the episodes collected so far
                // are returned, possibly none.
                AppLogger.logException(e, AppLogger.createLogMessage("SeriesActivity get_series_info - "));
            }
            return episodes;
        }

        @Override
        public void onPostExecute(JSONArray episodes) {
            episodeList = episodes;
            ArrayList<String> rows = new ArrayList<>();
            for (int i = 0; i < episodes.length(); i++) {
                JSONObject e = episodes.optJSONObject(i);
                // Each row shows the season, the episode number, two spaces, then the title.
                rows.add(getString(R.string.xc_season) + ": " + e.optString("season") + " " + getString(R.string.xc_episode_no) + ": "
                        + e.optString("episode_num") + "  " + e.optString("title"));
            }
            episodeListView.setAdapter(new ArrayAdapter<>(SeriesActivity.this, android.R.layout.simple_list_item_1, rows));
        }
    }
}
