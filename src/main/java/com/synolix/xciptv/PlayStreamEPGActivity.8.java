package com.synolix.xciptv;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import b.f.a.a.i1.d_2;
import lib.iptv.core.net.CloudDownloader;
import lib.iptv.core.EpgAdapter;
import lib.iptv.core.AnnouncementRefresher;
import lib.iptv.core.AnnouncementHider;
import com.synolix.xciptv.util.Config;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayStreamEPGActivity extends Activity {
    public ArrayList<HashMap<String, String>> epgEntries;

    public EpgAdapter epgAdapter;

    public SharedPreferences prefs;

    public SharedPreferences.Editor prefsEditor;

    public String streamType;
    public String streamId;
    public String categoryId;
    public TextView epgTitleView;
    public JSONObject announcementJson;
    public String announcementSuccess;
    public String announcementText;
    public String announcementStatus;
    public String announcementExpire;
    public String announceMinutes;
    public String disappearMinutes;
    public SeekBar audioVolumeBar;
    public FrameLayout announceLayout;
    public Handler clockHandler;
    public String epgChannelId;
    public Runnable refreshAnnouncementRunnable;
    public Handler channelHandler;
    public Runnable epgRunnable;
    public String streamUrl;
    public FrameLayout controlsLayout;
    public TextView announceText;
    public Runnable dismissTask;
    public d_2.d_3 trackInfo;

    public class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log.i("XCIPTV_TAG", "onSingleTapConfirmed: ");
            if (!Config.contentType.equals("VOD") && !Config.contentType.equals("SERIES")) {
                if (!Config.tapMenuEnabled.equals("yes")) {
                    hideControls(PlayStreamEPGActivity.this);
                } else if (streamType.equals("1")) {
                    showChannelPanel();
                } else {
                    moveToNextChannel();
                }
            } else if (streamType.equals("1")) {
                showChannelPanel();
            } else {
                moveToNextChannel();
            }

            return true;
        }


        @Override
        public boolean onDown(MotionEvent e) {
            Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - onDown: ");

            return true;
        }


        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.i("XCIPTV_TAG", "onDoubleTap: ");


            return true;
        }


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - onFling: ");
            return true;
        }


        @Override
        public void onLongPress(MotionEvent e) {
            Log.i("XCIPTV_TAG", "onLongPress-----: ");
        }


        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Log.i("XCIPTV_TAG", "onScroll: ");


            return true;
        }


    }

    public class AnnouncementLoader extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            announcementJson = new JSONObject();
            String url = Config.apiBaseUrl + "ApiIPTV.php?tag=ann&aid=" + prefs.getString("appid", null) + "&cid=" + prefs.getString("customerid", null);
            try {
                CloudDownloader cloud = new CloudDownloader();
                String jsonStr = cloud.fetch(url);
                if (jsonStr != null) {
                    announcementJson = null;
                    announcementJson = new JSONObject(jsonStr);
                    announcementSuccess = announcementJson.getString("success");
                    if (announcementSuccess.equals("1")) {
                        announcementText = announcementJson.getString("announcement");
                        announcementStatus = announcementJson.getString("status");
                        announcementExpire = announcementJson.getString("expire");
                        announceMinutes = announcementJson.getString("interval");
                        disappearMinutes = announcementJson.getString("disappear");
                    } else {
                        announcementSuccess = "0";
                    }
                } else {
                    announcementSuccess = "0";
                }
            } catch (JSONException e) {
                announcementSuccess = "0";
                Log.e("XCIPTV_TAG", "PlayStreamEPGActivity  GetNews -" + e);
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (announcementSuccess.equals("1")) {
                if (announcementStatus.equals("ACTIVE")) {
                    announceText.setSelected(true);
                    announceText.setText("");
                    announceText.setText(announcementText);
                    announceLayout.setAlpha(1f);
                }
            } else {
                announceMinutes = "2";
                disappearMinutes = "1";
            }
            // Interval and disappear values are given in minutes
            clockHandler = new Handler();
            refreshAnnouncementRunnable = new AnnouncementRefresher(PlayStreamEPGActivity.this);
            clockHandler.postDelayed(refreshAnnouncementRunnable, Integer.parseInt(announceMinutes) * 60000);
            channelHandler = new Handler();
            dismissTask = new AnnouncementHider(PlayStreamEPGActivity.this);
            channelHandler.postDelayed(dismissTask, Integer.parseInt(disappearMinutes) * 60000);
        }
    }

}
