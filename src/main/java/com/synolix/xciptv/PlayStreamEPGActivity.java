package com.synolix.xciptv;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import app.shared.core.StreamInfo;
import app.shared.core.db.ChannelRepository;
import app.shared.core.db.FavResumeDb;
import app.shared.core.db.UserListDb;
import app.shared.core.db.WatchedDb;
import app.shared.core.model.ChannelItem;
import b.f.a.a.g1.c0;
import b.f.a.a.g1.z;
import b.f.a.a.i1.d_2;
import b.f.a.a.i1.i;
import b.f.a.a.k1.j;
import b.f.a.a.k1.o;
import b.f.a.a.k1.s;
import b.f.a.a.w0;
import b.f.a.a.y;
import com.synolix.xciptv.util.Config;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public class PlayStreamEPGActivity extends Activity {
    public static final o defaultDataSourceFactory2 = new o();
    public static final CookieManager cookieManager2 = new CookieManager();
    public String categoryId;
    public y playerFactory;
    public String categoryName;
    public z sourceFactory;
    public FrameLayout announceLayout;
    public c0 mediaSource;
    public String epgChannelId;
    public FrameLayout controlsContainer;
    public boolean doubleBackToExitPressedOnce;
    public FrameLayout bottomPanel;
    public FrameLayout epgLayout;
    public ImageButton playPauseButton;
    public ArrayList<HashMap<String, String>> channelMaps;
    public FrameLayout bottomBarContainer;
    public ImageButton forwardButton;
    public float volumePercent;
    public ImageButton previousButton;
    public ImageButton videoButton;
    public ProgressBar bufferingBar;
    public ImageButton fastForwardButton;
    public ImageView channelLogo;
    public ImageButton rewindButton;
    public SurfaceView surfaceView;
    public TextView announceText;
    public ImageButton backButton;
    public SurfaceHolder surfaceHolder;
    public TextView epgProgramTitleText;
    public ImageButton nextButton;
    public TextView clockText;
    public ImageButton audioButton;
    public JSONObject announcementJson;
    public ImageButton subtitleButton;
    public IVLCVout vlcVideoOutput;
    public JSONObject channelJson;
    public ImageButton aspectButton;
    public Media vlcMedia;
    public FrameLayout infoContainer;
    public ImageButton recButton;
    public FrameLayout epgContainer;
    public ImageButton chUpButton;
    public FrameLayout channelListContainer;
    public ImageButton chDownButton;
    public FrameLayout controlsLayout;
    public FrameLayout categoryPanel;
    public FrameLayout catUpDownPanel;
    public TextView durationText;
    public Button focusButton;
    public TextView endTimeText;
    public String epgDate;
    public UserListDb apiClient;
    public TextView bufferingText;
    public FavResumeDb bookmarkDb;
    public TextView channelNameView;
    public String epgChannelName;
    public WatchedDb epgHelper;
    public TextView programTitleText;
    public ChannelRepository channelRepository;
    public SeekBar seekBar;
    public int channelPanelWidth;
    public Handler handler;
    public GestureDetector gestureDetector;
    public Handler controlHandler;
    public Handler progressHandler;
    public Handler channelHandler;
    public SharedPreferences prefs;
    public Handler hideHandler;
    public Handler hideControlHandler;
    public SharedPreferences.Editor prefsEditor;
    public Handler clockHandler;
    public Runnable delayedRunnable;
    public Button nextEpisodeButton;
    public String epgSummary;
    public Handler dismissHandler;
    public Runnable dismissTask;
    public Button actionButton;
    public String currentDescription;
    public Handler hideOsdHandler;
    public Runnable fastForwardRunnable;
    public FrameLayout epgInfoLayout;
    public String currentProgramTitle;
    public Runnable hideOsdTask;
    public Runnable controlVisibleRunnable;
    public String streamType;
    public Runnable announceRunnable;
    public Handler announceHandler;
    public Runnable refreshRunnable;
    public Runnable autoHideRunnable;
    public String streamId;
    public Runnable refreshAnnouncementRunnable;
    public String lastUrl;
    public String messageId;
    public Runnable programReminderRunnable;
    public float pipScale;
    public CommandReceiver connectionReceiver;
    public String messageText;
    public Handler autoHideHandler;
    public String expireText;
    public Runnable epgRunnable;
    public String announcementText;
    public ArrayList<HashMap<String, String>> epgEntries;
    public String announcementStatus;
    public SimpleDateFormat timeFormat;
    public ArrayList<HashMap<String, String>> epgChannelList;
    public String announcementExpire;
    public int channelPosition;
    public String disappearMinutes;
    public int sortOrder;
    public int channelCount;
    public String announceMinutes;
    public SeekBar audioVolumeBar;
    public d_2.d_3 trackInfo;
    public String currentCategory;
    public SeekBar brightnessBar;
    public b.f.a.a.g1.o0 lastTrackGroups;
    public JSONArray channelList;
    public b.f.a.a.j1.g playerView;
    public JSONArray categoriesArray;
    public w0 exoPlayer;
    public StreamInfo streamInfo;
    public ListView channelListView;
    public j.a_2 dataSourceFactory;
    public TextView catNameText;
    public ListView epgListView;
    public d_2 trackSelector;
    public TextView currentTitle;
    public String[] categoryIds;
    public s httpDataSource;
    public TextView channelTextView;
    public String[] categoryNames;
    public i.b_2 adaptiveFactory;
    public Context appContext = this;
    public String epgError = "";
    public String messageStatus = "0";
    public boolean epgFound = true;
    public String playerState = "stopped";
    public int categoryIndex = 0;
    public ArrayList<ChannelItem> channelItems;
    public String hasSearched;
    public int resumePosition;
    public int channelIndex;
    public String isLockedState;
    public int fastForwardTime;
    public int epgTapCount;
    public String fastForwardActive;
    public String currentTab;
    public ArrayList<ChannelItem> recentChannels;
    public String aspectMode;
    public String categoryChanged;
    public LibVLC libVlc;
    public MediaPlayer vlcPlayer;
    public boolean epgVisible;
    public String catFocusState;
    public boolean lockAllowed;
    public String epgLoading;
    public int epgEntryCount;
    public String authToken;
    public String lastTimeStamp;
    public String pendingChannelName;
    public String cookieTokenHolder;
    public String cookieNameHolder;
    public String epgProgramName;
    public boolean isPremium;
    public boolean episodeChanging;
    public boolean episodeLoading;
    public boolean isLive;
    public String epgTitle;
    public boolean hasRetried;
    public String lastStreamId;
    public View.OnTouchListener touchListener;

    static {
        cookieManager2.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
    }

    public PlayStreamEPGActivity() {
        new ArrayList<>();
        channelItems = new ArrayList<>();
        hasSearched = "no";
        resumePosition = 0;
        channelIndex = 0;
        isLockedState = "no";
        fastForwardTime = 0;
        epgTapCount = 0;
        fastForwardActive = "no";
        currentTab = "epg";
        recentChannels = new ArrayList<>();
        aspectMode = "default";
        categoryChanged = "no";
        libVlc = null;
        vlcPlayer = null;
        epgVisible = true;
        catFocusState = "no";
        lockAllowed = false;
        epgLoading = "";
        epgEntryCount = 0;
        authToken = "";
        lastTimeStamp = "";
        pendingChannelName = "";
        cookieTokenHolder = "";
        cookieNameHolder = "";
        epgProgramName = "";
        isPremium = true;
        episodeChanging = false;
        episodeLoading = false;
        isLive = false;
        epgTitle = "";
        hasRetried = false;
        lastStreamId = "";
        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return PlayStreamEPGActivity.this.gestureDetector.onTouchEvent(event);
            }
        };
    }

    // Seeks back by the given number of milliseconds, clamping at the start of the stream.
    public static void seekBackward(PlayStreamEPGActivity activity, int stepMillis) {
        activity.keepControlsVisible();
        if (Config.playerEngine.equals("EXO")) {
            long currentPosition = activity.exoPlayer.getCurrentPosition();
            long step = stepMillis;
            if (currentPosition - step < 0L) {
                activity.exoPlayer.a(1L);
                activity.hideOverlayText();
            } else {
                int newPosition = (int) (activity.exoPlayer.getCurrentPosition() - step);
                activity.exoPlayer.a((long) newPosition);
                activity.seekBar.setProgress((int) (activity.exoPlayer.getCurrentPosition() / 1000L));
            }
        } else if (Config.playerEngine.equals("VLC") && activity.vlcPlayer.isPlaying()) {
            long time = activity.vlcPlayer.getTime();
            long step = stepMillis;
            if (time < step) {
                activity.vlcPlayer.setTime(0L);
            } else {
                MediaPlayer player = activity.vlcPlayer;
                player.setTime(player.getTime() - step);
            }
        }
    }

    public static void accessHideOverlayText(PlayStreamEPGActivity activity) {
        activity.hideOverlayText();
    }

    public static void accessClosePanels(PlayStreamEPGActivity activity) {
        activity.closePanels();
    }

    public static void accessSwitchToNextChannel(PlayStreamEPGActivity activity) {
        activity.switchToNextChannel();
    }

    public static void accessSaveResumeState(PlayStreamEPGActivity activity) {
        activity.saveResumeState();
    }

    public static void accessPlayPreviousChannel(PlayStreamEPGActivity activity) {
        activity.playPreviousChannel();
    }

    public static void accessPlayNextChannel(PlayStreamEPGActivity activity) {
        activity.playNextChannel();
    }

    public static void accessShowChannelPanel(PlayStreamEPGActivity activity) {
        activity.showChannelPanel();
    }

    public static void accessRaiseTvVolume(PlayStreamEPGActivity activity) {
        activity.raiseTvVolume();
    }

    public static void accessOpenEpgPanel(PlayStreamEPGActivity activity) {
        activity.openEpgPanel();
    }

    public static void accessLowerTvVolume(PlayStreamEPGActivity activity) {
        activity.lowerTvVolume();
    }

    public static void accessLowerVolume(PlayStreamEPGActivity activity) {
        activity.lowerVolume();
    }

    public static void accessKeepControlsVisible(PlayStreamEPGActivity activity) {
        activity.keepControlsVisible();
    }

    // Stores the playback position for resuming, or clears it when the stream is near its end.
    public final void saveResumeState() {
        String sSource = Config.accountId + "-" + streamId;
        if (Config.playerEngine.equals("EXO")) {
            String pos = String.valueOf(exoPlayer.getCurrentPosition());
            if (Integer.parseInt(pos) > 15000 && exoPlayer.getCurrentPosition() < exoPlayer.getDuration() - 119000L) {
                bookmarkDb.addResume("EXO", sSource, pos);
            } else if (exoPlayer.getCurrentPosition() > exoPlayer.getDuration() - 120000L) {
                bookmarkDb.deleteResume(sSource);
                if (Config.contentType.equals("SERIES")) {
                    epgHelper.markWatched(sSource);
                }
            } else {
                bookmarkDb.deleteResume(sSource);
            }
        } else if (Config.playerEngine.equals("VLC")) {
            String pos = String.valueOf(vlcPlayer.getTime());
            Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - pos - " + pos);
            Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - length - " + vlcPlayer.getLength());
            if (vlcPlayer.getTime() > 15000L && vlcPlayer.getTime() < vlcPlayer.getLength() - 119000L) {
                bookmarkDb.addResume("VLC", sSource, pos);
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Adding Resume----------");
            } else if (vlcPlayer.getTime() > vlcPlayer.getLength() - 120000L) {
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Deleting resume------------");
                bookmarkDb.deleteResume(sSource);
                if (Config.contentType.equals("SERIES")) {
                    epgHelper.markWatched(sSource);
                }
            } else {
                Log.d("XCIPTV_TAG", "----------else------------");
                bookmarkDb.deleteResume(sSource);
            }
        }
    }

    public final void showControls() {
        seekBar.setVisibility(View.VISIBLE);
        endTimeText.setVisibility(View.VISIBLE);
        durationText.setVisibility(View.VISIBLE);
        playPauseButton.setVisibility(View.VISIBLE);
        forwardButton.setVisibility(View.VISIBLE);
        previousButton.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && action == KeyEvent.ACTION_DOWN) {

            if (event.isLongPress()) {

                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - LOng pres Down time is" + event.getDownTime());
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Inside long press of Dpad center event");
                return false;
            }
            return super.dispatchKeyEvent(event);

        }
        return super.dispatchKeyEvent(event);
    }

    // Moves to the next live category and reloads its channel list.
    public final void switchToNextChannel() {
        if (Config.contentType.equals("TV") || Config.contentType.equals("FAV")) {
            epgVisible = false;
            channelListView.requestFocus();
            if (streamType.equals("1") && categoryIndex < categoriesArray.length() - 1) {
                categoryIndex++;
                categoryChanged = "yes";
                new LoadChannelsTask().execute();
                focusButton.requestFocus();
            }
        }
    }
}
