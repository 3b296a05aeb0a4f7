package com.synolix.xciptv;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.xciptv.common.ControlsLayoutListener;
import app.xciptv.common.ControlsTimeoutTask;
import app.xciptv.common.EpisodeLinkExtractor;
import app.xciptv.common.db.UserListDb;
import app.xciptv.common.db.WatchedDb;
import app.xciptv.common.model.ChannelItem;
import app.xciptv.common.model.UserInfo;
import app.xciptv.common.net.CloudDownloader;
import b.f.a.a.e0;
import b.f.a.a.g1.c0;
import b.f.a.a.g1.x;
import b.f.a.a.g1.z;
import b.f.a.a.i1.d_2;
import b.f.a.a.i1.i;
import b.f.a.a.k1.j;
import b.f.a.a.k1.t;
import b.f.a.a.w0;
import b.f.a.a.y;
import com.synolix.xciptv.encryption.Encrypt;
import com.synolix.xciptv.util.Config;
import com.synolix.xciptv.util.Methods;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;
import org.videolan.libvlc.MediaPlayer;

public class PlayStreamEPGActivity extends Activity {
    public String streamUrl;
    public y playbackListener;
    public z mediaSource;
    public c0 mediaSourceProvider;
    public FrameLayout bottomBarContainer;
    public FrameLayout epgLayout;
    public ImageButton playPauseButton;
    public FrameLayout controlsLayout;
    public ImageButton forwardButton;
    public float pipScale;
    public ImageButton previousButton;
    public ImageButton backButton;
    public ImageButton subtitleButton;
    public ImageButton audioTrackButton;
    public ImageButton audioButton;
    public ImageButton videoButton;
    public FrameLayout epgContainer;
    public FrameLayout volumeLayout;
    public FrameLayout categoryPanel;
    public FrameLayout catUpDownPanel;
    public FrameLayout infoContainer;
    public TextView durationText;
    public Button focusButton;
    public TextView endTimeText;
    public UserListDb apiClient;
    public WatchedDb epgHelper;
    public TextView programTitleText;
    public SeekBar seekBar;
    public int channelPosition;
    public Handler hideHandler;
    public Handler hideControlHandler;
    public Handler progressHandler;
    public Handler handler;
    public SharedPreferences prefs;
    public Handler announceHandler;
    public Handler delayHandler;
    public SharedPreferences.Editor prefsEditor;
    public Handler channelHandler;
    public Runnable hideOsdTask;
    public String channelName;
    public Handler announceRefreshHandler;
    public Runnable epgRunnable;
    public Button nextEpisodeButton;
    public String epgChannelId;
    public Handler autoHideHandler;
    public Runnable delayedRunnable;
    public FrameLayout bottomPanel;
    public String epgDate;
    public Runnable progressRunnable;
    public Runnable fastForwardRunnable;
    public String streamType;
    public Runnable announceRunnable;
    public Handler controlHandler;
    public Runnable dismissTask;
    public Runnable refreshRunnable;
    public String streamId;
    public Runnable refreshAnnouncementRunnable;
    public String categoryId;
    public Runnable retryTask;
    public float volumeLevel;
    public String categoryId2;
    public String announceMinutes;
    public String messageMinutes;
    public int screenHeight;
    public int aspectWidth;
    public d_2.d_3 trackParams;
    public SeekBar brightnessBar;
    public b.f.a.a.g1.o0 lastTrackGroups;
    public w0 exoPlayer;
    public ListView channelListView;
    public j.a_2 dataSourceFactory;
    public ListView epgListView;
    public d_2 trackSelector;
    public String[] categoryIds;
    public String[] categoryNames;
    public i.b_2 adaptiveFactory;
    public Context appContext = this;
    public boolean autoPlayEnabled = true;
    public String playerState = "stopped";
    public int categoryIndex = 0;
    public ArrayList<ChannelItem> channelItems;
    public String announcementStatus;
    public int sortOrder;
    public String currentTab;
    public String categoryChanged;
    public MediaPlayer vlcPlayer;
    public boolean epgVisible;
    public boolean playBackgroundVideo;
    public boolean episodeChanging;
    public boolean episodeLoading;
    public boolean isLive;
    public boolean hasRetried;
    public String pendingChannelName;

    public class MessageConfTask extends AsyncTask<Void, String, Void> {

        public MessageConfTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            channelJson = new JSONObject();
            String str = Config.apiUrl;
            String urlString = str + "ApiIPTV.php?tag=msg_conf&msgid=" + messageId + "&userid=" + Encrypt.decrypt(Config.userId);
            new CloudDownloader().download(urlString);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    public final void startSeekbarUpdates () {
        Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Updating Seekbar");
        hideHandler = new Handler();
        hideOsdTask = new Runnable() {
            @Override
            public void run() {
                if (Config.playerEngine.equals("EXO")) {
                    if (exoPlayer.getCurrentPosition() < exoPlayer.getDuration()) {
                        int totalDuration = (int) (exoPlayer.getDuration() / 1000);
                        int currentPosition = (int) (exoPlayer.getCurrentPosition() / 1000);
                        seekBar.setMax(totalDuration);
                        if (autoPlayEnabled) {
                            seekBar.setProgress(currentPosition);
                        }
                        durationText.setText(Methods.formatTime((int) (exoPlayer.getCurrentPosition() / 1000)));
                        endTimeText.setText(Methods.formatTime((int) (exoPlayer.getDuration() / 1000)));
                        if (exoPlayer.getCurrentPosition() > exoPlayer.getDuration() - 25000 && Config.contentType.equals("SERIES") && episodeChanging == false) {
                            openNextEpisode(PlayStreamEPGActivity.this);
                            episodeChanging = true;
                        }
                        if (exoPlayer.getCurrentPosition() > exoPlayer.getDuration() - 10000 && Config.contentType.equals("SERIES")) {
                            catUpDownPanel.setVisibility(View.GONE);
                            bottomPanel.setVisibility(View.VISIBLE);
                            nextEpisodeButton.setFocusable(true);
                            nextEpisodeButton.requestFocus();
                            String actKey = Config.seriesKey + "-" + streamId;
                            epgHelper.markWatched(actKey);
                            episodeLoading = true; // Set the flag to true
                        }
                        if (Config.contentType.equals("SERIES") && exoPlayer.getCurrentPosition() > exoPlayer.getDuration() - 2000) {
                            pausePlayer();
                            playerState = "paused";
                            playPauseButton.setBackgroundResource(com.synolix.IPTV6.R.drawable.btn_player_play);
                        }
                    }
                }
                else  if (Config.playerEngine.equals("VLC")) {
                    int totalDuration = (int) (vlcPlayer.getLength() / 1000);
                    int currentPosition = (int) vlcPlayer.getTime();
                    if (currentPosition < (int) vlcPlayer.getLength()) {
                        seekBar.setMax(totalDuration);
                        currentPosition = (int) (vlcPlayer.getTime() / 1000);
                        if (autoPlayEnabled) {
                            seekBar.setProgress(currentPosition);
                        }
                        durationText.setText(Methods.formatTime(currentPosition));
                        endTimeText.setText(Methods.formatTime((int) (vlcPlayer.getLength() / 1000)));

                        if (vlcPlayer.getTime() > vlcPlayer.getLength() - 25000 && Config.contentType.equals("SERIES") && episodeChanging == false) {
                            openNextEpisode(PlayStreamEPGActivity.this);
                            episodeChanging = true;
                        }
                        if (vlcPlayer.getTime() > (vlcPlayer.getLength() - 10000) && Config.contentType.equals("SERIES")) {
                            catUpDownPanel.setVisibility(View.GONE);
                            bottomPanel.setVisibility(View.VISIBLE);
                            nextEpisodeButton.setFocusable(true);
                            nextEpisodeButton.requestFocus();
                            String actKey = Config.seriesKey + "-" + streamId;
                            epgHelper.markWatched(actKey);
                            episodeLoading = true; // Set the flag to true
                        }
                        if (Config.contentType.equals("SERIES") && vlcPlayer.getTime() > vlcPlayer.getLength() - 2000) {
                            if (vlcPlayer != null && vlcPlayer.isPlaying()) {
                                vlcPlayer.pause();
                                playPauseButton.setBackgroundResource(com.synolix.IPTV6.R.drawable.btn_player_play);
                            }
                        }
                    }
                }
                hideHandler.postDelayed(hideOsdTask, 1000);
            }
        };
        hideHandler.postDelayed(hideOsdTask, 0);
    }


    public static void resumePlayback(PlayStreamEPGActivity activity)       {
        w0 newPlayer = activity.exoPlayer;
        newPlayer.a(true);
        activity.exoPlayer.getPlaybackState();
    }

    public final void revealControls(){
        isLive = true;
        epgContainer.setVisibility(View.GONE);
        volumeLayout.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        catUpDownPanel.setVisibility(View.VISIBLE);
        ViewTreeObserver viewTreeObserver = playPauseButton.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ControlsLayoutListener(this));

        scheduleHideMediaControls();
        if (Config.contentType.equals("TV") || Config.contentType.equals("FAV")) {
            subtitleButton.requestFocus();
            categoryPanel.setVisibility(View.VISIBLE);
            controlsLayout.setVisibility(View.GONE);
        } else if (Config.contentType.equals("VOD")) {
            controlsLayout.setVisibility(View.VISIBLE);
            playPauseButton.requestFocus();
        } else if (Config.contentType.equals("SERIES")) {
            controlsLayout.setVisibility(View.GONE);
            playPauseButton.requestFocus();
        }
    }

    public final void hideControlsUi(){
        seekBar.setVisibility(View.GONE);
        endTimeText.setVisibility(View.GONE);
        durationText.setVisibility(View.GONE);
        playPauseButton.setVisibility(View.INVISIBLE);
        forwardButton.setVisibility(View.INVISIBLE);
        previousButton.setVisibility(View.INVISIBLE);
    }

    public final void scheduleHideMediaControls() {
        Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - hideMediaControlview------called-----.");
        autoPlayEnabled = false;
        autoHideHandler = new Handler();
        final Runnable timeoutTask = retryTask = new ControlsTimeoutTask(this);
        autoHideHandler.postDelayed(timeoutTask, 10000);
        if (epgRunnable != null) {
            hideControlHandler.removeCallbacks(epgRunnable);
            hideControlHandler.removeCallbacksAndMessages(null);
        }
        hideControlHandler = new Handler();
        final Runnable hideTask = epgRunnable = new Runnable() {
            @Override
            public void run() {
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Disapear Media Control View.");
                backButton.setVisibility(View.GONE);
                catUpDownPanel.setVisibility(View.GONE);
                categoryPanel.setVisibility(View.GONE);
                isLive = false;
            }
        };
        hideControlHandler.postDelayed(hideTask, 10000);
    }

    public final void adjustVolume() {
        if (Config.playerEngine.equals("EXO")) {
                if (!isLive && !episodeLoading) {
                    volumeLevel = exoPlayer.B;
                    brightnessBar.setProgress((int) (volumeLevel * 100));
                    volumeLayout.setVisibility(View.VISIBLE);
                    if (volumeLevel < 1f) {
                        hideVolumeBarLater();
                        volumeLevel += 0.10f;
                        exoPlayer.a(volumeLevel);
                        brightnessBar.setProgress((int)(volumeLevel*100));
                        prefsEditor.putString("last_volume", String.valueOf((int)(volumeLevel*100)));
                        prefsEditor.commit();
                    }
                    Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - "+volumeLevel);
                }
            }
        else if (Config.playerEngine.equals("VLC")) {
                if (!Methods.isVolumeFixed() && !isLive && !episodeLoading) {
                    volumeLevel = vlcPlayer.getVolume();
                    brightnessBar.setProgress((int) volumeLevel);
                    volumeLayout.setVisibility(View.VISIBLE);
                    if (volumeLevel < 100f) {
                        hideVolumeBarLater();
                        volumeLevel += 10;
                        vlcPlayer.setVolume((int) volumeLevel);
                        brightnessBar.setProgress((int) volumeLevel);
                        prefsEditor.putString("last_volume_vlc", String.valueOf((int) (volumeLevel)));
                        prefsEditor.commit();
                    }
                    Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - " + volumeLevel);
                }
            }
        }

    public final void showEpgView() {
        Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Calling playerEPGView");
        currentTab = "epg";
        channelListView.setVisibility(View.VISIBLE);
        if (Config.epgPreview.equals("yes")) {
            epgLayout.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) infoContainer.getLayoutParams();
            // Set width and height in pixels
            params.width   = (int) (aspectWidth * 0.45);
            params.height = (int) ((aspectWidth * 0.45) * 0.56);
            // Set margins (left, top, right, bottom)
            params.setMargins((int) (aspectWidth * 0.30) + (int)(2.0f * pipScale), (int)(2.0f * pipScale), 0, 0);
            infoContainer.setLayoutParams(params);

            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) bottomBarContainer.getLayoutParams();
            // Set width and height in pixels
            params1.width   = (int) (aspectWidth * 0.25);
            params1.height = (int) ((aspectWidth * 0.45) * 0.56);
            // Set margins (left, top, right, bottom)
            params1.setMargins((int) (aspectWidth * 0.30) + (int)(0.45 * aspectWidth) + (int)(6.0f * pipScale), (int)(2.0f * pipScale), (int)(2.0f * pipScale), 0);
            bottomBarContainer.setLayoutParams(params1);

            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) epgListView.getLayoutParams();
            params2.setMargins((int) (aspectWidth * 0.30) + (int)(2.0f * pipScale), (int)(2.0f * pipScale), (int)(2.0f * pipScale), 0);
            epgListView.setLayoutParams(params2);

            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) programTitleText.getLayoutParams();
            // Set margins (left, top, right, bottom)
            params3.setMargins((int) (aspectWidth * 0.30), 0, 0, 0);
            programTitleText.setLayoutParams(params3);
            if (Config.playerEngine.equals("VLC")) {
                configureVlcWindowSmall();
            }
        }
        channelListView.setSelection(channelPosition);
    }

    public final void configureVlcWindow() {
        vlcPlayer.getVLCVout().setWindowSize(aspectWidth, screenHeight);
        vlcPlayer.setAspectRatio(prefs.getString("video_resize_vlc", null));
        vlcPlayer.setScale(0);
    }

    public final void configureVlcWindowSmall () {
        vlcPlayer.getVLCVout().setWindowSize((int)(aspectWidth * 0.45) + (int)(pipScale * 1.0f), (int)((aspectWidth * 0.45) * 0.56));
        vlcPlayer.setAspectRatio(prefs.getString("video_resize_vlc", null));
        vlcPlayer.setScale(0);
    }

    public final void pausePlayer() {
        w0 newPlayer = exoPlayer;
        if (newPlayer != null) {
            newPlayer.a(false);
            exoPlayer.getPlaybackState();
        }
    }

    public final x buildMediaSource() {
        if (Config.contentType.equals("VOD")) {
            if (hasRetried) {
                if (pendingChannelName == null || pendingChannelName.equals("")) {
                    return new x(mediaSource);
                } else {
                    Uri subtitleUri = Uri.parse(pendingChannelName);
                    e0 subtitleFormat = e0.a(null, "application/x-subrip", null, -1, -1, "", null, Long.MAX_VALUE);
                    j.a_2 dataSourceFactory2 = dataSourceFactory;
                    if (dataSourceFactory2 == null) {
                        throw null;
                    }
                    t allocator = new t();
                    b.f.a.a.g1.m0 subtitleSource = new b.f.a.a.g1.m0(subtitleUri, dataSourceFactory2, subtitleFormat, -9223372036854775807L, allocator, false, null, null);
                    c0 mergedSource = mediaSourceProvider = new c0(mediaSource, subtitleSource);
                    return new x(mergedSource);
                }
            } else {
                return new x(mediaSource);
            }
        } else {
            return new x(mediaSource);
        }
    }

    public final void releasePlayer() {

        if (Config.playerEngine.equals("EXO")) {
            if (exoPlayer != null) {
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Release Player");
                exoPlayer.a(false);
                exoPlayer.x();
                exoPlayer = null;
                trackSelector = null;
                dataSourceFactory = null;
                adaptiveFactory = null;
                playbackListener = null;
            }
        }
        else if (Config.playerEngine.equals("VLC")) {
            if (vlcPlayer != null) {
                vlcPlayer.release();
            }
        }
    }

    public final void cancelPendingCallbacks() {
        if (progressRunnable != null) {
            progressHandler.removeCallbacks(progressRunnable);
        }
        if (announceRunnable != null) {
            announceHandler.removeCallbacks(announceRunnable);
        }
        if (dismissTask != null) {
            channelHandler.removeCallbacks(dismissTask);
        }
        if (refreshAnnouncementRunnable != null) {
            announceRefreshHandler.removeCallbacks(refreshAnnouncementRunnable);
        }
        if (hideOsdTask != null) {
            hideHandler.removeCallbacks(hideOsdTask);
        }
        if (delayedRunnable != null) {
            handler.removeCallbacks(delayedRunnable);
        }
        if (epgRunnable != null) {
            hideControlHandler.removeCallbacks(epgRunnable);
        }
        if (retryTask != null) {
            autoHideHandler.removeCallbacks(retryTask);
        }
        if (fastForwardRunnable != null) {
            delayHandler.removeCallbacks(fastForwardRunnable);
        }
        if (refreshRunnable != null) {
            controlHandler.removeCallbacks(refreshRunnable);
        }

    }

    public final void hideVolumeBarLater() {
        if (delayedRunnable != null) {
            handler.removeCallbacks(delayedRunnable);
            handler.removeCallbacks(null);
        }
        handler = new Handler();
        final Runnable hideTask = delayedRunnable = new Runnable() {
            @Override
            public void run() {
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Disapear Volume Seekbar.....");
                epgContainer.setVisibility(View.GONE);
                volumeLayout.setVisibility(View.GONE);
            }
        };
        handler.postDelayed(hideTask, 4000);
    }

    public final void requestTvChannelFocus() {
        if (Config.contentType.equals("TV") || Config.contentType.equals("FAV")) {
            epgVisible = false;
            channelListView.requestFocus();
            if (streamType.equals("1")) {
                if (categoryIndex > 0) {
                    categoryIndex = categoryIndex - 1;
                    categoryChanged = "yes";
                    new LoadChannelsTask(null).execute();
                    focusButton.requestFocus();
                }
            }
        }
    }

    public static void openNextEpisode(PlayStreamEPGActivity activity) {
        String streamUrl = "";
        try {
            JSONObject obj = SeriesActivity.episodes.getJSONObject(SeriesActivity.episodeIndex + 1);
            UserInfo userObj = activity.apiClient.getUser(Config.activeUser);
            streamUrl = Encrypt.decrypt(userObj.server) + "/series/" + Encrypt.decrypt(userObj.username) + "/" + Encrypt.decrypt(userObj.password) + "/";
            if (obj.getString("direct_source").equals("")) {
                streamUrl = streamUrl + obj.getString("id") + "." + obj.getString("container_extension");
            } else {
                String videoId = obj.getString("direct_source");
                streamUrl = videoId;
            }
        } catch (JSONException exception) {
            Log.d("XCIPTV_TAG", String.valueOf(exception));
        }
        // A direct source that is not a URL is treated as a video id to resolve
        if (streamUrl != null && streamUrl.length() != 0 && !streamUrl.contains("http")) {
            String videoId = streamUrl.replaceAll(" ", "");
            new EpisodeLinkExtractor(activity, activity.appContext).extract("http://youtube.com/watch?v=" + videoId, false, false);
        }
    }

    public static void tagTrackButtons(PlayStreamEPGActivity activity) {
        if (activity.exoPlayer != null) {
            b.f.a.a.i1.f.a_2 mappedTrackInfo = activity.trackSelector.c;
            if (mappedTrackInfo == null) {
                return;
            }
            for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.a; ++rendererIndex) {
                if (mappedTrackInfo.c[rendererIndex].b != 0) {
                    new Button(activity);
                    w0 exoPlayer = activity.exoPlayer;
                    exoPlayer.A();
                    // Renderer types: 1 audio, 2 video, 3 text
                    int trackType = exoPlayer.c.c[rendererIndex].m();
                    if (trackType != 1) {
                        if (trackType != 2) {
                            if (trackType == 3) {
                                activity.audioTrackButton.setTag(rendererIndex);
                            }
                        } else {
                            activity.videoButton.setTag(rendererIndex);
                            activity.audioTrackButton.setTag(0);
                        }
                    } else {
                        activity.audioButton.setTag(rendererIndex);
                    }
                }
            }
        }
    }
}
