package com.synolix.xciptv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import app.iptv.core.ChannelAdapter;
import app.iptv.core.ChannelClickListener;
import app.iptv.core.ChannelLongClickListener;
import app.iptv.core.ChannelSelectedListener;
import app.iptv.core.EpgAdapter;
import app.iptv.core.EpgItemClickListener;
import app.iptv.core.MessageOkClickListener;
import app.iptv.core.db.ChannelsDb;
import app.iptv.core.db.UserListDb;
import app.iptv.core.epg.EpgXmlParser;
import app.iptv.core.model.ChannelItem;
import app.iptv.core.model.UserInfo;
import app.iptv.core.net.CloudDownloader;
import b.f.a.a.i1.d_2;
import b.f.a.a.j1.g;
import b.f.a.a.k1.o;
import com.synolix.IPTV6.R;
import com.synolix.xciptv.encryption.Encrypt;
import com.synolix.xciptv.util.Config;
import com.synolix.xciptv.util.Methods;

import java.net.CookieManager;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayStreamEPGActivity extends Activity
{
    public static final o BANDWIDTH_METER = new o();
    public static final CookieManager DEFAULT_COOKIE_MANAGER = new CookieManager();
    public Context appContext = this;
    public ArrayList<HashMap<String, String>> epgEntries;
    public ArrayList<HashMap<String, String>> channelMaps;
    public ArrayList<ChannelItem> channelItems;
    public EpgAdapter epgAdapter;
    public String streamId;
    public String streamUrl, streamType, streamIcon;
    public String currentTime;
    public JSONArray channelList;
    public JSONObject channelJson;
    public String[] categoryNames;
    public String[] categoryIds;
    public String categoryId;
    public String epgChannelId;
    public String currentTitle;
    public String nextTimeRange;
    public String nextTitle;
    public String channelName;
    public String currentProgramTitle;
    public String epgStartTime;
    public String epgStopTime;
    public String epgSummary;
    public String epgDate;
    public String pendingChannelName;
    public String categoryChanged;
    public String messageText;
    public String messageId;
    public String messageStatus = "0";
    public String fastForwardActive;
    public int epgEntryCount;
    public boolean epgFound;
    public boolean autoPlayEnabled = true;
    public boolean hasRetried;
    public TextView catNameText, bufferingText, epgTitleView;
    public TextView epgProgramTitleText;
    public TextView epgNowNextText;
    public Button focusButton;
    public FrameLayout controlsLayout, channelListContainer, epgLayout;
    public ListView channelListView;
    public ListView epgListView;
    public SeekBar seekBar;
    public float scaleFactor;
    public View.OnTouchListener touchListener;
    public ActivityReceiver receiver;
    public UserListDb userListDb;
    public ChannelsDb channelsDb;
    public g playerView;

    public int channelPosition;
    public int categoryIndex = 0;
    public int aspectWidth;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public Runnable runnable;
    public Runnable delayedRunnable;
    public Runnable repeatRunnable;
    public Runnable pendingRunnable;
    public Handler handler;
    public d_2.d_3 trackInfo;

    public class LoadEpgTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        public Void doInBackground(Void... params) {
            if (Config.programs == null) {
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Config.programs is null......");
                if (Methods.epgFileExists()) {
                    Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - epg.xml File Exist......");
                    Config.programs = new ArrayList<>();
                    Config.programs = EpgXmlParser.getInstance().programs;
                } else {
                    Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - epg.xml File Not Exist......");
                }
            } else {
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Config.programs is not null......");
            }
            return null;
        }
        @Override
        public void onPostExecute(Void v) {
            super.onPostExecute(v);
        }
    }

    public class LoadChannelsTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            channelList = null;
            channelList = new JSONArray();
            if (categoryIds[categoryIndex].equals("99999")) {
                channelItems.clear();
                channelItems = channelsDb.getChannelList("default", Config.channelFilter);
                channelMaps = new ArrayList<>();
                for (int i = 0; i < channelItems.size(); i += 1) {

                    HashMap<String, String> item = new HashMap<>();
                    item.put("num", channelItems.get(i).num);
                    item.put("name", channelItems.get(i).name);
                    item.put("stream_type", channelItems.get(i).streamType);
                    item.put("stream_id", channelItems.get(i).streamId);
                    item.put("stream_icon", channelItems.get(i).streamIcon);
                    item.put("epg_channel_id", channelItems.get(i).epgChannelId);
                    item.put("added", channelItems.get(i).added);
                    item.put("category_id", channelItems.get(i).categoryId);
                    item.put("custom_sid", channelItems.get(i).customSid);
                    item.put("tv_archive", channelItems.get(i).tvArchive);
                    item.put("direct_source", channelItems.get(i).directSource);
                    item.put("tv_archive_duration", channelItems.get(i).tvArchiveDuration);

                    channelMaps.add(item);
                }
                channelList = new JSONArray(channelMaps);

            } else if (categoryIds[categoryIndex].equals("99998")) {
                channelList = Config.cachedChannelsJson;
                channelMaps = ChannelListActivity.cachedChannelMaps;
            } else {
                channelItems.clear();
                channelItems = channelsDb.getCategoryChannels("all", categoryIds[categoryIndex], "default");
                channelMaps = new ArrayList<>();
                for (int i = 0; i < channelItems.size(); i += 1) {

                    HashMap<String, String> item = new HashMap<>();
                    item.put("num", channelItems.get(i).num);
                    item.put("name", channelItems.get(i).name);
                    item.put("stream_type", channelItems.get(i).streamType);
                    item.put("stream_id", channelItems.get(i).streamId);
                    item.put("stream_icon", channelItems.get(i).streamIcon);
                    item.put("epg_channel_id", channelItems.get(i).epgChannelId);
                    item.put("added", channelItems.get(i).added);
                    item.put("category_id", channelItems.get(i).categoryId);
                    item.put("custom_sid", channelItems.get(i).customSid);
                    item.put("tv_archive", channelItems.get(i).tvArchive);
                    item.put("direct_source", channelItems.get(i).directSource);
                    item.put("tv_archive_duration", channelItems.get(i).tvArchiveDuration);


                    channelMaps.add(item);
                }
                channelList = new JSONArray(channelMaps);

            }
            return null;
        }

        @Override
        public void onPostExecute(Void v) {

            super.onPostExecute(v);
            catNameText.setText(categoryNames[categoryIndex]);
            if (Config.contentType != "VOD") {
                ChannelAdapter channelAdapter = new ChannelAdapter(PlayStreamEPGActivity.this, channelMaps);
                channelListView.setAdapter(channelAdapter);

                channelListView.setSelection(channelPosition);
                focusButton.requestFocus();

                channelListView.setOnItemLongClickListener(new ChannelLongClickListener(this));
                channelListView.setOnItemClickListener(new ChannelClickListener(this));
                channelListView.setOnItemSelectedListener(new ChannelSelectedListener(this));

                channelListView.requestFocus();
                if (categoryChanged.equals("yes")){
                    categoryChanged = "no";
                    channelListView.setSelection(0);
                } else {
                    channelListView.setSelection(channelPosition);
                }
            }

            // for xtreme code
            if (Config.serverType.equals("xtreamcodes")){
                if (Config.programs == null) {
                    Config.programs = new ArrayList<>();
                }
                loadEpgForChannel(channelsDb.getChannelName(streamId), "no");
            } else if (Config.serverType.equals("ezserver")) {
                // for Ezserver
                new EzServerEpgTask().execute();
            }
        }
    }

    // ezserver epg info
    public class EzServerEpgTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            epgEntryCount = 0;
            currentTime = Methods.currentTime();
            Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Get EZS EPG-----------");
            epgEntries = null;
            epgEntries = new ArrayList<>();
        }

        @Override
        public Void doInBackground(Void... params) {
            // Stream Base Url
            UserInfo serverDetailsData = userListDb.getUserInfo(Config.selectedUser);
            StringBuilder url = new StringBuilder();
            url.append(serverDetailsData.url).append("/server/get_epg_info")
                    .append("?token=").append(Encrypt.encrypt(prefs.getString("token", null)))
                    .append("&ch_name=").append(channelName)
                    .append("&from_year=").append(Methods.currentYear())
                    .append("&from_month=").append(String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1))
                    .append("&to_month=").append(String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1));
            String fullUrl = url.toString().replaceAll(" ", "%20").replaceAll("[\\r\\n]+", "");
            Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - " + fullUrl.replaceAll("token=[^&]*", "token=***"));
            try {
                CloudDownloader cloudDownloader = new CloudDownloader();
                String fullData = cloudDownloader.fetch(fullUrl);
                fullData = fullData.replaceAll("starttime=", "epg--starttime=");
                String[] epg =  fullData.split("epg--");
                String[] pos;
                for (int p = 1; p < epg.length; p += 1) {
                    pos = epg[p].split("\\n");
                    // Get start and end time of epg
                    epgStartTime = Methods.convertTime(pos[0].replaceAll("starttime=", ""));
                    epgStopTime = Methods.convertTime(pos[1].replaceAll("stoptime=", ""));
                    if (Methods.compareTimes(epgStopTime, currentTime).equals("larger")) {
                        if (epgEntryCount > 15) {
                            return null;
                        }
                        if (epgEntryCount == 0) {
                            currentTitle = pos[2].replaceAll("title=", "");
                            currentProgramTitle = pos[2].replaceAll("title=", "");
                            epgSummary = Methods.formatTime(epgStartTime) + " - " + Methods.formatTime(epgStopTime);
                        }
                        // For Display EPG
                        if (epgEntryCount == 1) {
                            nextTimeRange = Methods.formatTime(Methods.convertTime(pos[0].replaceAll("starttime=", ""))) + " - " + Methods.formatTime(Methods.convertTime(pos[1].replaceAll("stoptime=", "")));
                            nextTitle = pos[2].replaceAll("title=", "");
                        }
                        HashMap<String, String> map = new HashMap<>();
                        map.put("title", pos[2].replaceAll("title=", ""));
                        map.put("description", pos[3].replaceAll("description=", ""));
                        map.put("start", Methods.formatTime(Methods.convertTime(pos[0].replaceAll("starttime=", ""))));
                        map.put("end", Methods.formatTime(Methods.convertTime(pos[1].replaceAll("stoptime=", ""))));
                        epgEntries.add(map);
                        epgEntryCount += 1;
                    }
                }
            } catch (Exception ignored) {

            }
            return null;
        }

        @Override
        public void onPostExecute(Void v) {
            super.onPostExecute(v);
            epgNowNextText.setText(Html.fromHtml(epgSummary + "<font color=\"#08BF61\"> " + currentProgramTitle + "</font><br>"
                    + nextTimeRange + "<font color=\"#F6A607\"> " + nextTitle + "</font><br>"));

            epgTitleView.setText(channelName);
            epgProgramTitleText.setText(currentProgramTitle);
            bufferingText.setText(epgSummary);

            if (epgEntries.size() == 0) {
                epgTitleView.setText(channelName);
                epgProgramTitleText.setText(appContext.getString(R.string.xc_epg_not_available_for_this_channel));
                bufferingText.setText("");
                epgNowNextText.setText(appContext.getString(R.string.xc_epg_not_available_for_this_channel));
                HashMap<String, String> map = new HashMap<>();
                map.put("title", appContext.getString(R.string.xc_epg_not_available_for_this_channel));
                map.put("description", appContext.getString(R.string.xc_epg_not_available_for_this_channel));
                map.put("start", appContext.getString(R.string.xc_unavailable));
                map.put("end", "");
                epgEntries.add(map);
            }
            epgAdapter = new EpgAdapter(PlayStreamEPGActivity.this, epgEntries);
            epgListView.setAdapter(epgAdapter);
            epgListView.setFocusable(false);
            channelListView.requestFocus();

            epgListView.setOnItemClickListener(new EpgItemClickListener(this));
            epgFound = false;
        }
    }
    // send message read config
    public class MessageConfTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            channelJson = new JSONObject();
            String fullUrl = Config.apiBaseUrl + "ApiIPTV.php?tag=msg_conf&msgid=" + messageId + "&userid=" + Encrypt.encrypt(Config.userId);
            CloudDownloader cloudDownloader = new CloudDownloader();
            cloudDownloader.fetch(fullUrl);
            return null;
        }

        @Override
        public void onPostExecute(Void v) {
            super.onPostExecute(v);
        }
    }
    public class FetchMessagesTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            String jsonData;
            channelJson = new JSONObject();
            StringBuilder url = new StringBuilder();
            url.append(Config.apiBaseUrl)
                    .append("ApiIPTV.php?tag=msg")
                    .append("&aid=").append(prefs.getString("appid", null))
                    .append("&userid=").append(Encrypt.encrypt(Config.userId));
            String fullUrl = url.toString();
            try {
                CloudDownloader cloudDownloader = new CloudDownloader();
                jsonData = cloudDownloader.fetch(fullUrl);
                if (jsonData != null) {
                    channelJson = null;
                    channelJson = new JSONObject(jsonData);
                    messageStatus = channelJson.getString("success");
                    if (!messageStatus.equals("0")) {
                        messageText = channelJson.getString("message");
                        messageId = channelJson.getString("msgid");
                    }
                } else {
                    messageStatus = "0";
                }
            } catch (JSONException e1) {
                messageStatus = "0";
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity  Get Messages -" + e1.toString());
            } catch (Exception ex) {
                messageStatus = "0";
                Methods.writeLog("PlayStreamEPGActivity  Get Messages -" + ex.toString());
            }
            return null;
        }

        @Override
        public void onPostExecute(Void v) {
            super.onPostExecute(v);

            Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - message onPostExec" + messageStatus);
            if (messageStatus.equals("1")) {
                // res ok
                AlertDialog alertDialog;

                LayoutInflater inflater = LayoutInflater.from(appContext);
                View dialogLayout = inflater.inflate(R.layout.xcip_dialog_single_btn, null);

                alertDialog = new AlertDialog.Builder(appContext).create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color
                        .parseColor("#4f000000")));
                alertDialog.setView(dialogLayout);
                TextView text = (TextView) dialogLayout.findViewById(R.id.txt_title_xd);
                text.setText("Important Message!\n"+messageText);

                Button quit = (Button) dialogLayout.findViewById(R.id.button_yes);
                quit.setText("OK");
                quit.setOnClickListener(new MessageOkClickListener(this, alertDialog));
                alertDialog.show();
            }
        }
    }
}
