package com.synolix.xciptv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import app.data.ChannelData;
import app.xciptv.core.EpgListAdapter;
import app.xciptv.core.FastForwardRunnable;
import app.xciptv.core.FastRewindRunnable;
import app.xciptv.core.LicenseDialogListener;
import app.xciptv.core.OkButtonListener;
import app.xciptv.core.db.FavResumeDb;
import app.xciptv.core.db.UserListDb;
import app.xciptv.core.model.ChannelItem;
import app.xciptv.core.model.UserInfo;
import app.xciptv.core.net.CloudDownloader;
import b.f.a.a.i1.d_2;
import b.f.a.a.w0;
import com.synolix.IPTV6.R;
import com.synolix.xciptv.util.Config;
import com.synolix.xciptv.util.Methods;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.videolan.libvlc.MediaPlayer;

public class PlayStreamEPGActivity extends Activity {

    public String categoryId;
    public String lastStreamId;
    public ImageButton playPause;
    public ArrayList<HashMap<String, String>> epgChannelList;
    public JSONObject channelJson;
    public FrameLayout info_container;
    public FrameLayout overlay_container;
    public Button focus_button;
    public TextView channelTitle;
    public int channelPosition;
    public SharedPreferences prefs;
    public Handler delayHandler;
    public SharedPreferences.Editor prefsEditor;
    public String channelName;
    public Runnable epgRunnable;
    public String streamUrl;
    public String streamId;
    public Runnable fastForwardRunnable;
    public String position;
    public Runnable statusRunnable;
    public Handler autoHideHandler;
    public Runnable refreshRunnable;
    public String streamIcon;
    public String epgChannelId;
    public String streamType;
    public Handler statusHandler;
    public String customSid;
    public SimpleDateFormat timeFormat;
    public ArrayList<HashMap<String, String>> epgEntries;
    public String directSource;
    public String tvArchiveDuration;
    public int epgPosition;
    public d_2.d_3 trackInfo;
    public w0 player;
    public EpgListAdapter epgAdapter;
    public ListView channelListView;
    public TextView epgTitle;
    public ListView epgListView;
    public d_2 trackSelector;
    public TextView epgProgramTitle;
    public TextView bufferingTxt;
    public String[] categoryNames;
    public Context mContext = this;
    public String playerState = "stopped";
    public String playbackLocked;
    public int startOffset;
    public int endOffset;
    public ArrayList<ChannelItem> recentChannels;
    public String aspectMode;
    public String categoryChanged;
    public MediaPlayer mVlcPlayer;
    // Whether the channel/EPG panel is currently shown
    public boolean epgViewVisible;
    public String epgDate;
    public String epgLoading;
    public boolean isEpgLoading;
    public boolean isLive;
    public String currentLauncher;

    public static void refreshDataSource(PlayStreamEPGActivity activity) {
        d_2 trackSelector = activity.trackSelector;
        if (trackSelector != null) {
            activity.trackInfo = trackSelector.a();
        }
    }

    public class FavoritesLoadTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("XCIPTV_TAG","PlayStreamEPGActivity - Loading GetTVFavoritesList from Adapter ---");
        }
        @Override
        protected Void doInBackground(Void... params) {
            FavResumeDb db = new FavResumeDb(mContext);
            epgChannelList = new ArrayList<>();
            recentChannels.clear();
            recentChannels = db.getFavorites(aspectMode, Config.favoritesKey);
            for (int i = 0; i < recentChannels.size(); i++) {
                HashMap<String, String> map = new HashMap<>();
                map.put("num", recentChannels.get(i).num);
                map.put("name", recentChannels.get(i).name);
                map.put("stream_type", recentChannels.get(i).streamType);
                map.put("stream_id", recentChannels.get(i).streamId);
                map.put("stream_icon", recentChannels.get(i).streamIcon);
                map.put("epg_channel_id", recentChannels.get(i).epgChannelId);
                map.put("added", recentChannels.get(i).added);
                map.put("category_id", recentChannels.get(i).categoryId);
                map.put("custom_sid", recentChannels.get(i).customSid);
                map.put("tv_archive", recentChannels.get(i).tvArchive);
                map.put("direct_source", recentChannels.get(i).directSource);
                map.put("tv_archive_duration", recentChannels.get(i).tvArchiveDuration);
                epgChannelList.add(map);
            }

            Config.favoriteChannels = new JSONArray(epgChannelList);

            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            channelListView.invalidateViews();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    public static void showSingleButtonDialog(final PlayStreamEPGActivity activity, String message) {
        LayoutInflater inflater = LayoutInflater.from(activity.mContext);
        View view = inflater.inflate(R.layout.xcip_dialog_single_btn, null);
        AlertDialog alertDialog = new AlertDialog.Builder(activity.mContext).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4f000000")));
        alertDialog.setView(view);
        TextView textView = view.findViewById(R.id.txt_title_xd);
        textView.setText(message);

        Button buttonYes = view.findViewById(R.id.button_yes);
        buttonYes.setText("OK");
        buttonYes.setOnClickListener(new OkButtonListener(activity, alertDialog));

        alertDialog.show();
    }

    public class ChannelLoadTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<HashMap<String, String>> channelList = new ArrayList<>();
            channelList = ChannelData.getLiveCategories(mContext);
            Config.liveCategories = null;
            Config.liveCategories = new JSONArray(channelList);

            //refresh category live
            ArrayList<HashMap<String, String>> chList = ChannelData.getLiveChannels(mContext,false,"all","default",Config.selectedChannel[4]);
            Config.liveChannels = null;
            Config.liveChannels = new JSONArray(chList);

            // TO find channel postion in current live channels category
            for(int i = 0; Config.liveChannels.length() > i; i++) {
                JSONObject object = null;
                try {
                    object = Config.liveChannels.getJSONObject(i);
                    String name = object.getString("name");

                    JSONObject dataobj = Config.liveChannels.getJSONObject(i);
                    if (dataobj.getString("name").equals(Config.selectedChannel[3])){
                        Config.currentChannelIndex = i;
                    }

                } catch (JSONException e) { /* ignore */ }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            startChannelPlayback(PlayStreamEPGActivity.this, Config.selectedChannel);
        }
    }

    public final void loadEpgForChannel(String epg_channel_id, String loading) {
        Log.d("XCIPTV_TAG","PlayStreamEPGActivity - Xtream Code Caling getEPG ");
        Log.d("XCIPTV_TAG","PlayStreamEPGActivity - epg_channel_id ---- "+epg_channel_id);
        epgEntries = new ArrayList<>();
        String currentTime = Methods.getCurrentTime();
        String prgName1 = "";
        String prgTime1 = "";
        String prgTime2 = "";
        String prgName2 = "";

        int count = 0;
        for (int i = 0; i < Config.epgPrograms.size(); i++) {
            if (Config.epgPrograms.get(i).channelId.equals(epg_channel_id)) {
                String start = Methods.applyTimeOffset(Config.epgPrograms.get(i).start, startOffset, endOffset);
                String end = Methods.applyTimeOffset(Config.epgPrograms.get(i).stop, startOffset, endOffset);
                String compareEnd = Methods.compareTimes(end,currentTime);
                if (compareEnd.equals("larger")) {
                    if (count > 15)
                        break;
                    if (count == 0) {
                        String title = Config.epgPrograms.get(i).title;
                        prgName1 = Config.epgPrograms.get(i).title;
                        String time = Methods.formatTime(start) + " - " + Methods.formatTime(end);
                        prgTime1 = time;
                    }
                    if (count == 1){
                        String time = Methods.formatTime(Methods.applyTimeOffset(Config.epgPrograms.get(i).start, startOffset, endOffset)) + " - " + Methods.formatTime(Methods.applyTimeOffset(Config.epgPrograms.get(i).stop, startOffset, endOffset));
                        prgTime2 = time;
                        prgName2 = Config.epgPrograms.get(i).title;
                    }

                    channelTitle.setText(Html.fromHtml(TextUtils.htmlEncode(prgTime1)+"<font color=\"#08BF61\"> "+TextUtils.htmlEncode(prgName1)+"</font><br>"+TextUtils.htmlEncode(prgTime2)+"<font color=\"#F6A607\"> "+TextUtils.htmlEncode(prgName2)+"</font><br>"));
                    if (loading.equals("no")) {
                        epgTitle.setText(channelName);
                        epgProgramTitle.setText(prgName1);
                        bufferingTxt.setText(prgTime1);
                    }
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("title", Config.epgPrograms.get(i).title);
                    map1.put("description", Config.epgPrograms.get(i).description);
                    map1.put("start", Methods.formatTime(start));
                    map1.put("end", Methods.formatTime(end));
                    epgEntries.add(map1);
                    count++;
                }
            }
            isEpgLoading = false;
        }


        if (epgEntries.size() == 0) {
            if (loading.equals("no")) {
                epgTitle.setText(channelName);
                epgProgramTitle.setText(mContext.getString(R.string.xc_epg_not_available_for_this_channel));//EPG not available for this channel
                bufferingTxt.setText("");
                channelTitle.setText(mContext.getString(R.string.xc_epg_not_available_for_this_channel));
            }
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("title", mContext.getString(R.string.xc_epg_not_available_for_this_channel));
            map1.put("description", mContext.getString(R.string.xc_epg_not_available_for_this_channel));
            map1.put("start", mContext.getString(R.string.xc_unavailable));
            map1.put("end", "");
            epgEntries.add(map1);
        }
        epgAdapter = new EpgListAdapter(PlayStreamEPGActivity.this, epgEntries);
        // Set the adapter to the EPG ListView
        epgListView.setAdapter(epgAdapter);
        epgListView.setFocusable(false);
        channelListView.requestFocus();

        epgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleEpgItemClick(PlayStreamEPGActivity.this);
            }
        });


        if (refreshRunnable != null) {
            autoHideHandler.removeCallbacks(refreshRunnable);
            autoHideHandler.removeCallbacksAndMessages(null);
        }
        autoHideHandler = new Handler();
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                Log.d("XCIPTV_TAG","PlayStreamEPGActivity - Hiding focused cat_epg view.....");
                if (epgViewVisible) {
                    channelListView.requestFocus();
                    if (categoryChanged.equals("yes")) {
                        categoryChanged = "no";
                        channelListView.setSelection(0);
                    } else {
                        channelListView.setSelection(channelPosition);
                    }

                }

            }
        };

        autoHideHandler.postDelayed(refreshRunnable, 15000);


    }

    public static void startChannelPlayback(PlayStreamEPGActivity activity, String[] selectedSeries) {
        String url;

        activity.stopPlayer();
        activity.releasePlayer();

        activity.finish();

        if (Config.contentType.equals("SERIES")) {
            Intent seriesIntent = new Intent("SeriesActivity_finish_alert");
            activity.sendBroadcast(seriesIntent);
        }

        Config.contentType = "TV";
        UserListDb db = new UserListDb(activity.mContext);
        UserInfo user = db.getUser(Config.currentUserId);

        Config.selectedChannelKey = selectedSeries[5];

        Intent intent1 = new Intent(activity.mContext, PlayStreamEPGActivity.class);
        if (selectedSeries[1].equals("")) {
            String streamType = "live";
            String username = user.username;
            String password = user.password;
            String serverUrl = user.serverUrl;
            url = serverUrl + "/" + streamType + "/" + username + "/" + password + "/" + selectedSeries[2] + "." + activity.prefs.getString("streamFormat", null);
        } else url = selectedSeries[1];
        intent1.putExtra("streamurl", url);
        intent1.putExtra("name", selectedSeries[3]);
        intent1.putExtra("stream_id", selectedSeries[2]);
        intent1.putExtra("position", String.valueOf(Config.currentChannelIndex));

        activity.mContext.startActivity(intent1);
    }

    public class WhatsupCheckTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String LOG_TAG = "XCIPTV_TAG";
            String response = null;
            Log.d(LOG_TAG, "PlayStreamEPGActivity - Whatsup Check Running-----------");
            String cat_url = Config.apiBaseUrl + "ApiIPTV.php?tag=whatsup&l=" + Methods.encode(Config.licenseKey) + "&b=" + mContext.getPackageName() + "&a=" + Config.appName;
            JSONObject jsonObject1 = null;
            try {
                CloudDownloader jsonParser = new CloudDownloader();
                String json = jsonParser.downloadJson(cat_url);
                if (json != null) {
                    jsonObject1 = new JSONObject(json);
                    lastStreamId = jsonObject1.getString("whatsup");
                    response = null;
                } else {
                    response = "failed";
                    Methods.writeLog("PlayStreamEPGActivity  whatsupCheck jsonObject null");
                    lastStreamId = "failed";
                }
            } catch (JSONException e) {
                Methods.writeLog("PlayStreamEPGActivity  whatsupCheck -" + e.toString());
                response = "failed";
                Log.d(LOG_TAG, "PlayStreamEPGActivity - Failed");
                lastStreamId = "failed";
            } catch (Exception e) {
                Methods.writeLog("PlayStreamEPGActivity  whatsupCheck -" + e.toString());
                Log.d(LOG_TAG, "PlayStreamEPGActivity - Failed");
                response = "failed";
                lastStreamId = "failed";
            }

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (!lastStreamId.equals("failed")){
                if (lastStreamId.equals("yes")){
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View dialogLayout = inflater.inflate(R.layout.xcip_dialog_single_btn, null);
                    final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4f000000")));
                    alertDialog.setView(dialogLayout);
                    TextView textView = (TextView) dialogLayout.findViewById(R.id.txt_title_xd);
                    textView.setText("Your License is invalid");
                    Button btn_yes = (Button) dialogLayout.findViewById(R.id.button_yes);
                    btn_yes.setText("OK");
                    btn_yes.setOnClickListener(new LicenseDialogListener(PlayStreamEPGActivity.this,alertDialog));

                    alertDialog.show();
                }
            }
        }
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return true;
    }

    public class CommandReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("FirstReceiver", "FirstReceiver");
            if (intent.getAction().equals("PlayStreamEPGActivity_finish_alert")) {
                String comm = intent.getStringExtra("comm");

                Log.d("XCIPTV_TAG", "command---------" + comm);
                if (comm.equals("play")) {
                    Log.d("XCIPTV_TAG", "Play Command Receive from remote!");

                    if (playbackLocked.equals("yes")) {
                        showParentalControl();
                    }else {
                        if (Config.playerType.equals("EXO")){
                            if (playerState.equals("paused")){
                                resumePlayer(PlayStreamEPGActivity.this);
                                playerState = "playing";
                                playPause.setBackgroundResource(R.drawable.btn_player_pause);
                            }
                        } else if (Config.playerType.equals("VLC")){
                            if (!mVlcPlayer.isPlaying()) {
                                mVlcPlayer.play();
                                playPause.setBackgroundResource(R.drawable.btn_player_pause);
                            }
                        }

                    }

                }else if (comm.equals("pause") || comm.equals("stop")) {
                    Log.d("XCIPTV_TAG", "Pause or Stop Command Receive from remote!");

                    if (playbackLocked.equals("yes")) {
                        showParentalControl();
                    }else {
                        if (Config.playerType.equals("EXO")){
                            if (!playerState.equals("paused")) {
                                pausePlayer();
                                playerState = "paused";
                                playPause.setBackgroundResource(R.drawable.btn_player_play);
                            }
                        } else if (Config.playerType.equals("VLC")){
                            if (mVlcPlayer.isPlaying()) {
                                mVlcPlayer.pause();
                                playPause.setBackgroundResource(R.drawable.btn_player_play);
                            }
                        }
                    }

                }else if (comm.equals("forward")) {
                    Log.d("XCIPTV_TAG", "m_forward Command Receive from remote!");
                    seekRelative(PlayStreamEPGActivity.this, 30000);

                }else if (comm.equals("rewind")) {
                    Log.d("XCIPTV_TAG", "m_rewind Command Receive from remote!");
                    seekBackward(PlayStreamEPGActivity.this, 30000);

                }else if (comm.equals("fastforward")) {

                    Log.d("XCIPTV_TAG", "m_fastforward Command Receive from remote!");
                    restartPlayer(PlayStreamEPGActivity.this);

                    // Initialize the handler
                    delayHandler = new Handler();
                    final int delayMillis = 1000;

                    fastForwardRunnable = new FastForwardRunnable(this);
                    delayHandler.postDelayed(fastForwardRunnable, delayMillis);

                } else if (comm.equals("fastrewind")) {

                    Log.d("XCIPTV_TAG", "m_fastrewind Command Receive from remote!");
                    restartPlayer(PlayStreamEPGActivity.this);

                    // Initialize the handler
                    delayHandler = new Handler();
                    final int delayMillis = 1000;

                    fastForwardRunnable = new FastRewindRunnable(this);
                    delayHandler.postDelayed(fastForwardRunnable, delayMillis);

                } else if (comm.equals("volumeup")) {

                    if (Config.contentType.equals("TV") || Config.contentType.equals("FAV")) {
                        reloadCategories(PlayStreamEPGActivity.this);
                    } else if (Config.contentType.equals("VOD") || Config.contentType.equals("SERIES")) {
                        reloadSearchResults(PlayStreamEPGActivity.this);
                    }

                } else if (comm.equals("volumedown")) {

                    if (Config.contentType.equals("TV") || Config.contentType.equals("FAV")) {
                        clearPlaybackState(PlayStreamEPGActivity.this);
                    } else if (Config.contentType.equals("VOD") || Config.contentType.equals("SERIES")) {
                        refreshClock(PlayStreamEPGActivity.this);
                    }

                }
            }
        }
    }
}
