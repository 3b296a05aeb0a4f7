/*
 * Plays a live channel, favorite, VOD title or series episode full screen, using either an
 * ExoPlayer-based player or LibVLC as chosen by Config.playerType and per-content preferences; VLC
 * starts in onCreate and EXO in onResume. For live content, a side list of one category's channels
 * loaded by LoadChannelsTask drives channel and category switching. An EPG list is filled from
 * cached programs or from an ezserver request. VOD and series get seeking, resume prompts and a
 * once-a-second progress loop that prepares the next episode. Overlays hide through
 * Handler/Runnable pairs kept in fields, which stopHandlers cancels before releasePlayer.
 */
package com.synolix.xciptv;

import a.s.u;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.core.data.db.ChannelRepository;
import app.core.data.db.FavResumeDb;
import app.core.data.db.UserListDb;
import app.core.data.db.WatchedDb;
import app.core.data.model.ChannelItem;
import app.core.data.model.UserInfo;
import app.core.data.net.CloudDownloader;
import app.data.ChannelData;
import app.iptv.core.epg.EpgXmlParser;
import app.listeners.AnnouncementHider;
import app.listeners.AnnouncementRefresher;
import app.listeners.ChannelItemClickListener;
import app.listeners.ChannelListAdapter;
import app.listeners.ChannelLongClickListener;
import app.listeners.ChannelSelectedListener;
import app.listeners.ControlsLayoutListener;
import app.listeners.ControlsTimeoutTask;
import app.listeners.DismissAndFinishListener;
import app.listeners.EpgItemClickListener;
import app.listeners.EpgListAdapter;
import app.listeners.FastForwardRunnable;
import app.listeners.FastRewindRunnable;
import app.listeners.MessageOkClickListener;
import app.listeners.PlayStreamCancelClickListener;
import app.listeners.PlayStreamDismissClickListener;
import app.listeners.ProgramReminderChecker;
import app.listeners.SleepCancelListener;
import app.listeners.SleepDismissRunnable;
import app.listeners.UrlInputConfirmClickListener;
import app.listeners.YouTubeUrlExtractor;
import b.d.a.m;
import b.f.a.a.e0;
import b.f.a.a.g1.c0;
import b.f.a.a.g1.s0.h;
import b.f.a.a.g1.x;
import b.f.a.a.g1.z;
import b.f.a.a.i1.d_2;
import b.f.a.a.i1.i;
import b.f.a.a.j1.g;
import b.f.a.a.k1.j;
import b.f.a.a.k1.n;
import b.f.a.a.k1.o;
import b.f.a.a.k1.q;
import b.f.a.a.k1.s;
import b.f.a.a.k1.t;
import b.f.a.a.l1.a0;
import b.f.a.a.r;
import b.f.a.a.w;
import b.f.a.a.w0;
import b.f.a.a.x0;
import b.f.a.a.y;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.synolix.IPTV6.R;
import com.synolix.xciptv.encryption.Encrypt;
import com.synolix.xciptv.exo.CustomTrackSelectionView;
import com.synolix.xciptv.util.Config;
import com.synolix.xciptv.util.Methods;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.VLCEvent;

public class PlayStreamEPGActivity extends Activity {

    public static final o defaultDataSourceFactory2 = new o();
    /**
     * Static and shared by every instance. The static initializer sets its policy to accept all
     * cookies as soon as the class loads. Nothing in this class installs it as the process-wide
     * cookie handler.
     */
    public static final CookieManager cookieManager2 = new CookieManager();
    public String categoryId;
    public y playerFactory;
    public String categoryName;
    public z sourceFactory;
    public FrameLayout announceLayout;
    public z mediaSource;
    public String epgChannelId;
    public FrameLayout controlsContainer;
    public boolean doubleBackToExitPressedOnce;
    public FrameLayout epgLayout;
    public ImageButton playPauseButton;
    /**
     * Row maps behind the channel list adapter. LoadChannelsTask rebuilds them in the same order
     * as channelList, so a list position and a channelList index name the same channel.
     */
    public ArrayList<HashMap<String, String>> channelMaps;
    public FrameLayout bottomBarContainer;
    public ImageButton forwardButton;
    public float volumePercent;
    public ImageButton previousButton;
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
    public TextView fastForwardText;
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
    public TextView endTimeText;
    public String epgDate;
    public UserListDb apiClient;
    public TextView epgProgramTimeText;
    public FavResumeDb bookmarkDb;
    public String epgChannelName;
    public WatchedDb epgHelper;
    public TextView programTitleText;
    public ChannelRepository channelRepository;
    public SeekBar seekBar;
    /**
     * Real display width captured in onCreate. showChannelPanel slides the side list left by 40%
     * of it to hide it: for 1920 px that is 768 px, more than the 576 px list width.
     */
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
    /**
     * String flag: "1" while the channel side list is slid in, "0" while it is hidden. Channel
     * up/down only acts at "0" and category left/right only at "1"; the back key and taps also
     * branch on it.
     */
    public String channelPanelShown;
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
    /**
     * Rows for the EPG list adapter, each a map with title, description, start and end. Every
     * loadEpgForChannel call and every EzServerEpgTask run replaces it, and a placeholder row is
     * added when nothing matches, so it is never left empty.
     */
    public ArrayList<HashMap<String, String>> epgEntries;
    public String announcementStatus;
    public SimpleDateFormat timeFormat;
    public ArrayList<HashMap<String, String>> epgChannelList;
    public String announcementExpire;
    /**
     * Index into channelList of the channel being played. It is read from the "position" extra and
     * moved by one by playNextChannel and playPreviousChannel, which keep it inside the array
     * bounds.
     */
    public int channelPosition;
    /**
     * Minutes, as a string, before AnnouncementHider is posted. It comes from the server's
     * disappear field, or is "1" when the fetch fails.
     */
    public String disappearMinutes;
    public int sortOrder;
    public int channelCount;
    /**
     * Announcement interval in minutes, kept as a string and parsed each time it is used. It is
     * "1" for the first fetch, then the server's interval field, or "2" after a failed fetch.
     */
    public String announceMinutes;
    public SeekBar audioVolumeBar;
    public d_2.d_3 trackInfo;
    public String currentCategory;
    public SeekBar brightnessBar;
    public b.f.a.a.g1.o0 lastTrackGroups;
    /**
     * JSON channels of the active category, indexed by channelPosition. It is first set from
     * Config.liveChannels or Config.streamList, then replaced by LoadChannelsTask.onPostExecute.
     * VOD never assigns it; for VOD the DPAD keys go to the volume methods, which never read it.
     */
    public JSONArray channelList;
    public b.f.a.a.j1.g playerView;
    /**
     * Live categories from Config.liveCategories. categoryIndex indexes this array and the
     * parallel categoryIds and categoryNames arrays that onCreate builds from it.
     */
    public JSONArray categoriesArray;
    /**
     * Null whenever no EXO player exists. releasePlayer sets it to null and playExo builds a fresh
     * one, so every playback start creates a new player instance.
     */
    public w0 exoPlayer;
    public String streamInfo;
    public ListView channelListView;
    public j.a_2 dataSourceFactory;
    public TextView catNameText;
    public ListView epgListView;
    /**
     * Built anew in each playExo. The track buttons return early while exoPlayer is null or while
     * this selector's c field is null.
     */
    public d_2 trackSelector;
    public String currentTitle;
    public String[] categoryIds;
    public s httpDataSource;
    public TextView channelTextView;
    public String[] categoryNames;
    public i.b_2 adaptiveFactory;
    public Context appContext = this;
    public String epgError = "";
    public String messageStatus = "0";
    public boolean epgFound;
    /**
     * EXO playback state as text. The listener writes "buffering" or "playing", and the play/pause
     * controls write "paused" or "playing". Only the value "paused" is ever tested, to choose
     * between resuming and pausing.
     */
    public String playerState = "stopped";
    /**
     * Position of the active category in categoriesArray, categoryIds and categoryNames.
     * switchToNextCategory and switchToPreviousCategory keep it between 0 and length minus 1.
     */
    public int categoryIndex = 0;
    public ArrayList<ChannelItem> channelItems;
    /**
     * For VOD it comes from the isTrailer extra. Only the value "no" enables the resume lookup and
     * the progress loop, so a trailer starts from zero with no seek bar updates.
     */
    public String isTrailer;
    /**
     * Stored resume point in milliseconds for the current stream. It is read from bookmarkDb at
     * play start and used by the resume dialog and by the EXO error retry.
     */
    public int resumePosition;
    public int channelIndex;
    public String isLockedState;
    public int fastForwardTime;
    public int epgTapCount;
    /**
     * "yes" while a long-press or remote fast-seek runnable is repeating; hideOverlayText resets
     * it. While it is "yes", a play/pause press only stops the repeat instead of toggling
     * playback.
     */
    public String fastForwardActive;
    /**
     * "epg" while the small preview layout is in use, "full" after showInfoPanel. playVlc
     * reapplies whichever layout this names after it creates a new player.
     */
    public String currentTab;
    public ArrayList<ChannelItem> recentChannels;
    public String aspectMode;
    /**
     * Set to "yes" by a category switch so the next list refresh selects row 0 rather than
     * channelPosition. Whichever refresh consumes it resets it to "no".
     */
    public String categoryChanged;
    public LibVLC libVlc;
    public MediaPlayer vlcPlayer;
    /**
     * Cleared when the user starts changing categories and set again by playVlc and playExo. The
     * 15 s refresh runnable only moves focus and selection back to the channel list while it is
     * true.
     */
    public boolean epgVisible;
    public String catFocusState;
    public boolean lockAllowed;
    public String epgLoading;
    public int epgEntryCount;
    public String authToken;
    /**
     * Time of the last play start, from Methods.currentDateTime. The sleep check parses it with
     * pattern yyyyMMddHHmmss, so each channel change postpones the sleep prompt.
     */
    public String lastTimeStamp;
    public String subtitleUrl;
    public String cookieTokenHolder;
    public String cookieNameHolder;
    public String epgProgramName;
    public boolean isPremium;
    /**
     * Guards openNextEpisode so it runs once per episode in the last 25 s. Pressing the
     * next-episode button clears it again.
     */
    public boolean episodeChanging;
    /**
     * Set during the last 10 s of a series episode, while the next-episode button is up. All four
     * volume methods return early while it is true; the button's click clears it.
     */
    public boolean episodeLoading;
    /**
     * True from revealControls until the 10 s hide task runs. All volume methods return early
     * while it is true.
     */
    public boolean mediaControlsShown;
    /**
     * buildMediaSource merges a SubRip track into a VOD source only when this is true and
     * subtitleUrl is non-empty.
     */
    public boolean subtitleAdded;
    /**
     * Stream id of the last playExo call. A different streamId refreshes lastTimeStamp and the
     * VOD/series description; a retry of the same stream does not. WhatsupCheckTask also writes
     * its response into this field.
     */
    public String lastStreamId;
    public View.OnTouchListener touchListener;
    public ImageButton leftCategoryButton;
    public ImageButton rightCategoryButton;
    public ImageButton customSubtitleButton;
    public ImageButton audioTrackButton;
    public ImageButton videoTrackButton;
    public FrameLayout mediaControlLayout;
    public TextView startTimeText;
    public Button categoryButton;
    public TextView programNameText;
    public TextView programDescText;
    public Handler playbackHandler;
    public Handler mediaControlHandler;
    public Handler delayHandler;
    public Handler epgHandler;
    public Runnable playbackRunnable;
    public Button episodeBackButton;
    public String channelName;
    public String streamUrl;
    public FrameLayout nextEpisodeLayout;
    /**
     * Fallback URL used by the next-episode button when the episode's resulting URL does not
     * contain "http".
     */
    public String extractedStreamUrl;
    public Runnable retryTask;
    public Handler statusHandler;
    public Runnable statusRunnable;
    public String currentCategoryId;
    /**
     * Description text for VOD and series. It starts as the program_desc extra and is later set to
     * season and episode numbers by the next-episode button; playVlc and playExo show it in
     * programDescText.
     */
    public String episodeInfo;
    public Runnable epgRefreshTask;
    public float swipeOffset;
    public CommandReceiver closeReceiver;
    public String currentStreamName;
    public Runnable clockRunnable;
    /**
     * Width from getMetrics, which can leave out system bar areas, unlike aspectWidth from
     * getRealMetrics. The VLC zoom ratio in playVlc and configureVlcWindow uses this one.
     */
    public int screenWidth;
    public String selectedStreamId;
    public int screenHeight;
    /**
     * Full real display width, used for all layout arithmetic. On a 1920 px wide panel the side
     * list gets 576 px (30%) and the EPG preview player 864 px (45%).
     */
    public int aspectWidth;
    public String searchText;
    public d_2.d_3 trackSelectorParameters;
    public TextView epgTitleView;
    public boolean autoPlayEnabled = true;
    /**
     * Resize mode index 0 to 4 for the active player, saved as video_resize_exo or
     * video_resize_vlc, with defaults 3 for EXO and 4 for VLC. For VLC, 0 is default, 1 is 16:9, 2
     * is 4:3, 3 fills by scale 1 and 4 uses the screen's own ratio. For EXO the index goes
     * straight to setResizeMode.
     */
    public int aspectMode2;
    /**
     * Time-shift hours and minutes from preferences. They are copied into startOffset and
     * endOffset and passed to Methods.applyTimeOffset for every EPG start and stop time.
     */
    public int timeShiftHours;
    public int timeShiftMinutes;
    /**
     * When true, playVlc adds a duplicate output that writes the stream to an MP4 file under
     * rec_path and stores a recording row. The record button flips it and restarts playback.
     */
    public boolean isRecording;
    /**
     * Last volume read or set. For EXO it is a fraction stepped by 0.1, shown times 100 on the
     * bars and saved as last_volume. For VLC it runs 0 to 100 in steps of 10 and is saved as
     * last_volume_vlc.
     */
    public float volumeLevel;
    public Handler handler2;
    public String selKey;
    public String streamFormat;
    public String epgDateFormat = "0";
    public y playbackListener;
    public c0 mediaSourceProvider;
    public FrameLayout volumeLayout;
    public Handler announceRefreshHandler;
    public Runnable progressRunnable;
    public String messageMinutes;
    public d_2.d_3 trackParams;
    public boolean playBackgroundVideo;
    public static final o BANDWIDTH_METER = new o();
    public String selectedTitle;
    public y renderersFactory;
    public boolean playWhenReady;
    public Handler uiHandler;
    public Runnable hideRunnable;
    public String lastPosition = "0";
    public boolean firstLaunch = true;
    /**
     * Set to "yes" after an EXO error whose kind is 1, so the following play start skips the
     * resume dialog once; it then returns to "no".
     */
    public String sourceErrorRetry;
    /**
     * Stream id whose first EXO error already triggered a source switch. A second error for the
     * same id is ignored, so the error listener restarts a given stream at most once.
     */
    public String sourceErrorStreamId;
    /**
     * EXO source choice: "" before the first start, then "hls" or "other". The error listener
     * flips it between those two, and playExo's type switch picks the source from it.
     */
    public String sourceType;
    public boolean isLocked;
    public FrameLayout info_container;
    public FrameLayout overlay_container;
    public Button focus_button;
    public String position;
    public String streamIcon;
    public String customSid;
    public String directSource;
    public String tvArchiveDuration;
    public int epgPosition;
    public w0 player;
    public EpgListAdapter epgAdapter;
    public Context mContext = this;
    public String playbackLocked;
    /**
     * Offsets passed as the second and third arguments of Methods.applyTimeOffset. They equal the
     * stored time-shift hours and minutes, or 0 when none are stored.
     */
    public int startOffset;
    public int endOffset;
    // Whether the channel/EPG panel is currently shown
    public boolean epgViewVisible;
    public boolean isEpgLoading;
    public String currentLauncher;
    public static final CookieManager DEFAULT_COOKIE_MANAGER = new CookieManager();
    public String currentTime;
    public String nextTimeRange;
    public String nextTitle;
    public String epgStartTime;
    public String epgStopTime;
    public float scaleFactor;
    public CommandReceiver receiver;
    public UserListDb userListDb;
    public ChannelRepository channelsDb;
    public Runnable runnable;
    public Runnable repeatRunnable;
    public Runnable pendingRunnable;
    public String announcementSuccess;

    static {
        cookieManager2.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
    }

    /**
     * Sets defaults outside the declarations. The touch listener only hands events to
     * gestureDetector. onCreate creates the detector before attaching the listener to the top
     * layer, so no touch reaches the listener while the field is null.
     */
    public PlayStreamEPGActivity() {
        new ArrayList<>();
        channelItems = new ArrayList<>();
        isTrailer = "no";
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
        subtitleUrl = "";
        cookieTokenHolder = "";
        cookieNameHolder = "";
        epgProgramName = "";
        isPremium = true;
        episodeChanging = false;
        episodeLoading = false;
        mediaControlsShown = false;
        subtitleAdded = false;
        lastStreamId = "";
        sourceType = "";
        sourceErrorRetry = "no";
        // The detector's result is returned as is. GestureHandler.onDown returns true, so the down
        // event is reported as handled and the rest of the gesture keeps arriving, which tap
        // detection depends on.
        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return PlayStreamEPGActivity.this.gestureDetector.onTouchEvent(event);
            }
        };
    }

    // Seeks back by the given number of milliseconds, clamping at the start of the stream.
    public static void seekBackward(PlayStreamEPGActivity activity, int stepMillis) {
        // Every seek step restarts the 10 s control hide timer, so the controls stay up while the
        // user keeps seeking.
        activity.scheduleHideMediaControls();
        if (Config.playerType.equals("EXO")) {
            long currentPosition = activity.exoPlayer.getCurrentPosition();
            long step = stepMillis;
            // Example: at 20,000 ms a 30,000 ms step would land at -10,000, so 1 is passed
            // instead. hideOverlayText then ends any repeating rewind that would keep requesting
            // the start.
            if (currentPosition - step < 0L) {
                activity.exoPlayer.a(1L);
                activity.hideOverlayText();
            } else {
                int newPosition = (int) (activity.exoPlayer.getCurrentPosition() - step);
                activity.exoPlayer.a((long) newPosition);
                // The seek bar works in whole seconds, so the new position is divided by 1000
                // before it is shown.
                activity.seekBar.setProgress((int) (activity.exoPlayer.getCurrentPosition() / 1000L));
            }
        } else if (Config.playerType.equals("VLC") && activity.vlcPlayer.isPlaying()) {
            // VLC only seeks while playing; a paused VLC player ignores the step. Example: at
            // 12,000 ms a 30,000 ms step becomes setTime(0).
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

    /**
     * Static forwarders that let inner classes and listener objects holding this activity call its
     * instance methods. Each one passes straight through to the single method it wraps.
     */
    public static void accessHideOverlayText(PlayStreamEPGActivity activity) {
        activity.hideOverlayText();
    }

    /**
     * Despite its name, this only switches to the full-screen layout through showInfoPanel.
     */
    public static void accessClosePanels(PlayStreamEPGActivity activity) {
        activity.showInfoPanel();
    }

    public static void accessSwitchToNextCategory(PlayStreamEPGActivity activity) {
        activity.switchToNextCategory();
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

    /**
     * Forwards to showEpgView, which applies the preview layout.
     */
    public static void accessOpenEpgPanel(PlayStreamEPGActivity activity) {
        activity.showEpgView();
    }

    public static void accessLowerTvVolume(PlayStreamEPGActivity activity) {
        activity.lowerTvVolume();
    }

    public static void accessLowerVolume(PlayStreamEPGActivity activity) {
        activity.lowerVolume();
    }

    public static void accessScheduleHideMediaControls(PlayStreamEPGActivity activity) {
        activity.scheduleHideMediaControls();
    }

    // Stores the playback position for resuming, or clears it when the stream is near its end.
    public final void saveResumeState() {
        // Resume and watched entries are keyed by account id, a dash, and stream id. playVlc and
        // playExo look up resume points with the same key.
        String sSource = Config.accountId + "-" + streamId;
        if (Config.playerType.equals("EXO")) {
            String pos = String.valueOf(exoPlayer.getCurrentPosition());
            // Example with a 3,600,000 ms duration. A position above 15,000 and below 3,481,000 is
            // saved. At 3,481,000 or later the entry is deleted and a series episode is marked
            // watched. At 15,000 or less the entry is deleted, so short views leave no resume
            // point.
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
        } else if (Config.playerType.equals("VLC")) {
            // VLC applies the same thresholds to getTime and getLength. When getLength is 0, the
            // first test can never hold and any non-negative position exceeds -120,000, so the
            // resume entry is deleted.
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

    /**
     * Shows the seek bar, both time labels and the play, forward and rewind buttons;
     * hideMediaControls undoes it.
     */
    public final void showControls() {
        seekBar.setVisibility(View.VISIBLE);
        endTimeText.setVisibility(View.VISIBLE);
        startTimeText.setVisibility(View.VISIBLE);
        playPauseButton.setVisibility(View.VISIBLE);
        forwardButton.setVisibility(View.VISIBLE);
        previousButton.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && action == KeyEvent.ACTION_DOWN) {

            // Only a DPAD center long press is treated specially: those events skip normal
            // dispatch and return false. Every other event takes the normal path.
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
    public final void switchToNextCategory() {
        // Only live TV and favorites have categories to switch.
        if (Config.contentType.equals("TV") || Config.contentType.equals("FAV")) {
            epgVisible = false;
            channelListView.requestFocus();
            // The switch only happens while the channel list is shown. The bound stops at the last
            // category, so at index length minus 1 the call does nothing beyond moving focus.
            if (channelPanelShown.equals("1") && categoryIndex < categoriesArray.length() - 1) {
                categoryIndex++;
                categoryChanged = "yes";
                // LoadChannelsTask reads categoryIndex in the background, so the index must be
                // changed before execute is called.
                new LoadChannelsTask().execute();
                categoryButton.requestFocus();
            }
        }
    }

    /**
     * Sets up display, preferences, databases and views, wires every button handler, picks the
     * player and starts the background loads. VLC playback starts here, EXO playback waits for
     * onResume, and live content ends by loading EPG and channels.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pins fontScale to 1.0 and recomputes scaledDensity from density, so the system font size
        // setting does not enlarge overlay text on this screen.
        Configuration configuration = getResources().getConfiguration();
        configuration.fontScale = 1.0f;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(com.synolix.IPTV6.R.layout.activity_play_stream_epg);

        // Landscape is requested first and then locked, so the screen stays in the orientation it
        // has just taken.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        prefs = appContext.getSharedPreferences(Config.prefsName, 0);

        // Short-edge cutout layout applies on Android P and newer when the cutout preference is
        // "on" or absent. Any other stored value keeps the default layout.
        if (prefs.contains("cutout")) {
            if (prefs.getString("cutout", null).equals("on")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowManager.LayoutParams wml = getWindow().getAttributes();
                    wml.layoutInDisplayCutoutMode =
                            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    getWindow().setAttributes(wml);
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams wml = getWindow().getAttributes();
                wml.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().setAttributes(wml);
            }
        }

        // Remote commands arrive as broadcasts with this action and a comm extra. onDestroy
        // unregisters this receiver, so each onCreate pairs with one onDestroy.
        final IntentFilter filter = new IntentFilter(
                "PlayStreamEPGActivity_finish_alert");
        closeReceiver = new CommandReceiver();
        registerReceiver(closeReceiver, filter);

        prefs = appContext.getSharedPreferences(Config.prefsName, 0);
        prefsEditor = prefs.edit();
        apiClient = new UserListDb(this);
        bookmarkDb = new FavResumeDb(this);
        epgHelper = new WatchedDb(this);
        channelRepository = new ChannelRepository(appContext);

        // Only timeShiftHR is checked, so timeShiftMin must be stored whenever timeShiftHR is.
        // parseInt of a missing value throws and aborts onCreate.
        if (prefs.contains("timeShiftHR")) {
            timeShiftHours = Integer.parseInt(prefs.getString("timeShiftHR", null));
            timeShiftMinutes = Integer.parseInt(prefs.getString("timeShiftMin", null));
            startOffset = timeShiftHours;
            endOffset = timeShiftMinutes;
        }

        // screenWidth comes from getMetrics. The same object is then refilled by getRealMetrics,
        // which gives screenHeight and aspectWidth over the full physical display.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;

        // Display density, used to turn dp sizes into pixels for picture-in-picture and for the 2
        // dp margins of the preview layout.
        pipScale = getResources().getDisplayMetrics().density;

        getWindowManager().getDefaultDisplay().getRealMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        aspectWidth = displaymetrics.widthPixels;
        channelPanelWidth = aspectWidth;

        channelPosition = 0;

        // The first announcement fetch happens one minute after start.
        announceMinutes = "1";

        gestureDetector = new GestureDetector(this, new GestureHandler());

        timeFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss");

        epgTitleView = findViewById(com.synolix.IPTV6.R.id.txt_epg_channel_name);
        epgProgramTitleText = findViewById(com.synolix.IPTV6.R.id.txt_epg_programe_title);

        epgProgramTimeText = findViewById(com.synolix.IPTV6.R.id.txt_epg_programe_time);

        programTitleText = findViewById(com.synolix.IPTV6.R.id.txt_which_ch_epg);
        programTitleText.setVisibility(View.GONE);

        catNameText = findViewById(com.synolix.IPTV6.R.id.txt_cat_name_player);
        catNameText.setText(Config.selectedCategoryName.toUpperCase());

        fastForwardText = findViewById(com.synolix.IPTV6.R.id.txt_fastforward);
        fastForwardText.setVisibility(View.GONE);

        channelLogo = findViewById(com.synolix.IPTV6.R.id.img_recording_logo);
        channelLogo.setVisibility(View.GONE);

        bufferingBar = findViewById(com.synolix.IPTV6.R.id.progress_bar);
        bufferingBar.setVisibility(View.INVISIBLE);

        audioVolumeBar = findViewById(com.synolix.IPTV6.R.id.seekBar_audio_volume);
        audioVolumeBar.setMax(100);

        brightnessBar = findViewById(com.synolix.IPTV6.R.id.seekBar_video_volume);
        brightnessBar.setMax(100);

        infoContainer = findViewById(com.synolix.IPTV6.R.id.layout_playerview_holder);
        bottomBarContainer = findViewById(com.synolix.IPTV6.R.id.layout_tv_channel_info);
        epgLayout = findViewById(com.synolix.IPTV6.R.id.layout_epg_holder);
        epgLayout.setVisibility(View.GONE);

        channelListContainer = findViewById(com.synolix.IPTV6.R.id.layout_side_list_player);
        controlsContainer = findViewById(com.synolix.IPTV6.R.id.layout_player_top_layer);
        // Touches on the top layer feed the gesture detector created above.
        controlsContainer.setOnTouchListener(this.touchListener);

        announceLayout = findViewById(com.synolix.IPTV6.R.id.layout_ann_player);

        epgContainer = findViewById(com.synolix.IPTV6.R.id.layout_seekbar_holder);
        epgContainer.setVisibility(View.GONE);
        volumeLayout = findViewById(com.synolix.IPTV6.R.id.layout_seekbar_holder_video);
        volumeLayout.setVisibility(View.GONE);

        categoryPanel = findViewById(com.synolix.IPTV6.R.id.layout_ch_up_down);
        categoryPanel.setVisibility(View.GONE);

        announceText = findViewById(com.synolix.IPTV6.R.id.txt_announce_player);
        // Selected so that a long announcement can scroll as a marquee.
        announceText.setSelected(true);

        channelListView = findViewById(com.synolix.IPTV6.R.id.listview_ch);
        epgListView = findViewById(com.synolix.IPTV6.R.id.listview_epg);

        categoryButton = findViewById(com.synolix.IPTV6.R.id.btn_cat_up_down);
        playPauseButton = findViewById(com.synolix.IPTV6.R.id.btn_p_play);
        forwardButton = findViewById(com.synolix.IPTV6.R.id.btn_p_forward);
        previousButton = findViewById(com.synolix.IPTV6.R.id.btn_p_rewind);
        aspectButton = findViewById(com.synolix.IPTV6.R.id.btn_p_zoom);

        subtitleButton = findViewById(com.synolix.IPTV6.R.id.btn_p_sub);
        customSubtitleButton = findViewById(com.synolix.IPTV6.R.id.btn_p_cust_sub);
        controlsLayout = findViewById(com.synolix.IPTV6.R.id.btn_p_cust_sub_holder);
        controlsLayout.setVisibility(View.GONE);

        audioTrackButton = findViewById(com.synolix.IPTV6.R.id.btn_p_audio);
        videoTrackButton = findViewById(com.synolix.IPTV6.R.id.btn_p_video);

        recButton = findViewById(com.synolix.IPTV6.R.id.btn_p_rec);
        recButton.setVisibility(View.GONE);

        chUpButton = findViewById(com.synolix.IPTV6.R.id.btn_ch_up);
        chDownButton = findViewById(com.synolix.IPTV6.R.id.btn_ch_down);

        leftCategoryButton = findViewById(com.synolix.IPTV6.R.id.btn_left_cat);
        rightCategoryButton = findViewById(com.synolix.IPTV6.R.id.btn_right_cat);

        // Only the middle category button takes focus. The left and right arrows act by click or
        // through DPAD left/right in onKeyUp.
        categoryButton.setFocusable(true);
        leftCategoryButton.setFocusable(false);
        rightCategoryButton.setFocusable(false);

        episodeBackButton = findViewById(com.synolix.IPTV6.R.id.btn_play_episode_back);
        nextEpisodeButton = findViewById(com.synolix.IPTV6.R.id.btn_play_next_episode);
        nextEpisodeLayout = findViewById(com.synolix.IPTV6.R.id.layout_play_next_episode);
        nextEpisodeLayout.setVisibility(View.GONE);

        // Plays the following episode. It advances the shared SeriesActivity.episodePosition and
        // builds the URL from the stored user's decrypted server, username and password plus the
        // id and container extension, or takes direct_source instead. It then releases and
        // restarts the current player type.
        nextEpisodeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Clears both episode flags, so the progress loop can prepare the next episode
                // again and the volume keys respond again.
                episodeLoading = false;
                episodeChanging = false;
                nextEpisodeLayout.setVisibility(View.GONE);

                if (++SeriesActivity.episodePosition < SeriesActivity.episodeList.length()) {
                    Log.d("XCIPTV_TAG", streamUrl);
                    try {
                        JSONObject objects = SeriesActivity.episodeList.getJSONObject(SeriesActivity.episodePosition);
                        UserInfo userDetails = apiClient.getUser(Config.currentUserId);

                        String domainS = Encrypt.decrypt(userDetails.serverUrl);
                        String usernameS = Uri.encode(Encrypt.decrypt(userDetails.username));
                        String passwordS = Uri.encode(Encrypt.decrypt(userDetails.password));

                        streamUrl = domainS + "/series/" + usernameS + "/" + passwordS + "/";

                        if (objects.getString("direct_source").equals("")) {
                            streamUrl = streamUrl + objects.getString("id") + "." + objects.getString("container_extension");
                        } else {
                            streamUrl = objects.getString("direct_source");
                        }
                        // When the resulting URL has no "http" in it, extractedStreamUrl is played
                        // instead. openNextEpisode starts a YouTubeUrlExtractor for such an id 25
                        // s before the end.
                        if (!streamUrl.contains("http")) {
                            streamUrl = extractedStreamUrl;
                        }
                        // The season and episode labels come from string resources and are
                        // followed by the season and episode_num fields.
                        episodeInfo = appContext.getString(com.synolix.IPTV6.R.string.xc_season) + ": " + objects.getString("season") + " " +
                                appContext.getString(com.synolix.IPTV6.R.string.xc_episode_no) + ": " + objects.getString("episode_num");

                        channelName = objects.getString("title");
                        streamId = objects.getString("id");

                    } catch (JSONException exs) {
                        Log.d("XCIPTV_TAG", String.valueOf(exs));
                    }

                    releasePlayer();

                    // Stops the previous episode's progress loop; the new player's start calls
                    // startProgressUpdates again for series.
                    if (hideOsdTask != null) {
                        hideHandler.removeCallbacks(hideOsdTask);
                    }

                    if (Config.playerType.equals("EXO")) {
                        playExo(streamUrl);
                    } else if (Config.playerType.equals("VLC")) {
                        playVlc(streamUrl);
                    }
                }

            }
        });
        episodeBackButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Leaves without saving a resume point.
                finish();
            }
        });

        surfaceView = findViewById(com.synolix.IPTV6.R.id.surfaceView);

        chUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayStreamEPGActivity.accessPlayPreviousChannel(PlayStreamEPGActivity.this);
            }
        });

        chDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayStreamEPGActivity.accessPlayNextChannel(PlayStreamEPGActivity.this);
            }
        });

        // Tracks the category button's focus in catFocusState. The key handlers only log that
        // value and branch on channelPanelShown instead.
        categoryButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    catFocusState = "yes";
                    Log.e("XCIPTV_TAG", "btn_cat_up_down focused");
                } else {
                    catFocusState = "no";
                    Log.e("XCIPTV_TAG", "btn_cat_up_down not focused");
                }
            }
        });

        FrameLayout infoLayout = findViewById(com.synolix.IPTV6.R.id.layout_info);
        mediaControlLayout = findViewById(com.synolix.IPTV6.R.id.layout_mediacontrol);

        startTimeText = findViewById(com.synolix.IPTV6.R.id.txt_start_time);
        endTimeText = findViewById(com.synolix.IPTV6.R.id.txt_end_time);
        programNameText = findViewById(com.synolix.IPTV6.R.id.txt_program_name);
        programDescText = findViewById(com.synolix.IPTV6.R.id.txt_program_desc);
        seekBar = findViewById(com.synolix.IPTV6.R.id.seekbar_video);

        playPauseButton.setBackgroundResource(com.synolix.IPTV6.R.drawable.btn_player_pause);
        mediaControlLayout.setVisibility(View.GONE);
        // The side list is 30% of the real width and full height, for example 576 x 1080 on a 1920
        // x 1080 display.
        int panelWidth = (int) (((double) aspectWidth) * 0.3);
        FrameLayout.LayoutParams chListlayoutParams = (FrameLayout.LayoutParams) channelListContainer.getLayoutParams();
        chListlayoutParams.width = panelWidth;
        chListlayoutParams.height = screenHeight;
        channelListContainer.setLayoutParams(chListlayoutParams);

        Bundle extras = getIntent().getExtras();

        // The launching intent must carry name, streamurl, stream_id and position. position is
        // parsed as an int below for every content type, so a missing value throws.
        channelName = extras.getString("name");
        streamUrl = extras.getString("streamurl");
        streamId = extras.getString("stream_id");

        if (Config.contentType.equals("VOD")) {
            isTrailer = extras.getString("isTrailer");
        }
        if (Config.contentType.equals("SERIES")) {
            // Series also store their position in the shared SeriesActivity.episodePosition, which
            // the next-episode logic advances.
            SeriesActivity.episodePosition = Integer.parseInt(extras.getString("position"));
        }

        if (prefs.contains("whichPanel")) {
            Config.XCIPTV_WHICH_PANEL = prefs.getString("whichPanel", null);
        }
        if (Config.contentType.equals("TV") || Config.contentType.equals("FAV")) {
            channelPosition = Integer.parseInt(extras.getString("position"));
        }

        // Finishes when the profile this activity was opened for is no longer the active one.
        // finish only schedules teardown, so the rest of onCreate still runs.
        if (!CategoriesActivity.activePrefsName.equals(Config.prefsName)) {
            finish();
        }

        extras.getString("direct_source");

        // VOD and series hide the channel list and always show the seek controls. Live content
        // shows them only when livetv_mediacontrol exists and is not "off".
        if (Config.contentType.equals("VOD") || Config.contentType.equals("SERIES")) {
            episodeInfo = extras.getString("program_desc");

            channelListContainer.setVisibility(View.GONE);
            showControls();

        } else {
            if (prefs.contains("livetv_mediacontrol")) {
                if (prefs.getString("livetv_mediacontrol", null).equals("off")) {
                    hideMediaControls();
                } else {
                    showControls();
                }
            } else {
                hideMediaControls();
            }

        }

        programNameText.setText(channelName);
        channelPosition = Integer.parseInt(extras.getString("position"));

        AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        playerView = findViewById(com.synolix.IPTV6.R.id.player_view4);

        // When present, the content type's preference overrides Config.playerType; without it the
        // previous global value stays.
        if (Config.contentType.equals("TV") || Config.contentType.equals("FAV")) {
            if (prefs.contains("whichplayer_tv")) {
                if (prefs.getString("whichplayer_tv", null).equals("EXO")) {
                    Config.playerType = "EXO";
                } else {
                    Config.playerType = "VLC";
                }
            }
        } else if (Config.contentType.equals("SERIES")) {
            if (prefs.contains("whichplayer_series")) {
                if (prefs.getString("whichplayer_series", null).equals("EXO")) {
                    Config.playerType = "EXO";
                } else {
                    Config.playerType = "VLC";
                }
            }
        } else if (Config.contentType.equals("VOD")) {
            if (prefs.contains("whichplayer_vod")) {
                if (prefs.getString("whichplayer_vod", null).equals("EXO")) {
                    Config.playerType = "EXO";
                } else {
                    Config.playerType = "VLC";
                }
            }
        }

        // EXO hides the player view's built-in controller in favour of this screen's own controls.
        if (Config.playerType.equals("EXO")) {
            playerView.setUseController(false);
            if (prefs.contains("video_resize_exo")) {
                aspectMode2 = Integer.parseInt(prefs.getString("video_resize_exo", null));
            } else {
                aspectMode2 = 3;
            }
        } else if (Config.playerType.equals("VLC")) {
            if (prefs.contains("video_resize_vlc")) {
                aspectMode2 = Integer.parseInt(prefs.getString("video_resize_vlc", null));
            } else {
                aspectMode2 = 4;
            }

            // VLC renders into surfaceView, so the EXO player view is hidden, the record button is
            // shown and playback starts immediately.
            recButton.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.GONE);

            playVlc(streamUrl);
        }
        getIntent();
        showEpgView();

        // Stays fully transparent until AnnouncementLoader receives an ACTIVE announcement.
        announceLayout.setAlpha(0.0f);

        // announcement_enabled, message_enabled and whatsupcheck_enabled must exist in
        // preferences. Otherwise getString returns null and the equals call throws.
        if (prefs.getString("announcement_enabled", null).equals("yes")) {
            announceHandler = new Handler();
            announceRunnable = new Runnable() {
                @Override
                public void run() {
                    new AnnouncementLoader().execute();
                }
            };

            int announcementInterval = Integer.parseInt(announceMinutes);
            // 1 minute times 60,000 gives 60,000 ms before the first fetch. Later fetches are
            // scheduled by AnnouncementLoader using the server interval.
            announceHandler.postDelayed(announceRunnable, announcementInterval * 60000);
        }

        if (prefs.getString("message_enabled", null).equals("yes")) {
            new FetchMessagesTask().execute();
        }

        // Opens a dialog for entering a subtitle URL. The add button's listener receives the text
        // field and the dialog; the cancel listener receives only the dialog.
        customSubtitleButton.setOnClickListener(v -> {

            AlertDialog.Builder dialog = new AlertDialog.Builder(appContext);
            LayoutInflater inflater = LayoutInflater.from(appContext);
            View dialogView = inflater.inflate(com.synolix.IPTV6.R.layout.xciptv_dialog_select_cc_url, null);
            AlertDialog alertDialog = dialog.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
            alertDialog.setView(dialogView);
            final EditText ed_cc_url = dialogView.findViewById(com.synolix.IPTV6.R.id.ed_cc_url);
            Button btn_btn_cancel = dialogView.findViewById(com.synolix.IPTV6.R.id.btn_cc_cancel);
            Button btn_btn_add = dialogView.findViewById(com.synolix.IPTV6.R.id.btn_cc_add);
            btn_btn_add.setOnClickListener(new UrlInputConfirmClickListener(PlayStreamEPGActivity.this, ed_cc_url, alertDialog));
            btn_btn_cancel.setOnClickListener(new PlayStreamCancelClickListener(PlayStreamEPGActivity.this, alertDialog));
            alertDialog.show();

        });

        // Subtitle selection for the active player. Every press also restarts the control hide
        // timer.
        subtitleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayStreamEPGActivity.accessScheduleHideMediaControls(PlayStreamEPGActivity.this);

                if (Config.playerType.equals("EXO")) {
                    if (exoPlayer == null) {
                        return;
                    }

                    // prepareTracks tags each track button with its renderer index, which is read
                    // back from the view tag below.
                    PlayStreamEPGActivity.refreshTrackInfo(PlayStreamEPGActivity.this);
                    PlayStreamEPGActivity.prepareTracks(PlayStreamEPGActivity.this);

                    final b.f.a.a.i1.f.a_2 mappedTrackInfo =
                            trackSelector.c;

                    if (mappedTrackInfo == null) {
                        return;
                    }

                    int rendererIndex = (int) v.getTag();
                    // Tag 0 marks the absence of a text renderer. prepareTracks sets the subtitle
                    // tag to 0 when it meets a video renderer, and only a text renderer later in
                    // the order overwrites it.
                    if (rendererIndex == 0) {
                        PlayStreamEPGActivity.showSingleButtonDialog(PlayStreamEPGActivity.this, "No Subtitles Available.");
                        return;
                    }
                    // Renderer type of the chosen renderer, taken from the b_4 array of the mapped
                    // track info.
                    final int rendererType = mappedTrackInfo.b_4[rendererIndex];

                    // Adaptive selection for video, or for audio when there is no video renderer track
                    final boolean allowAdaptiveSelections = rendererType == 2
                            || (rendererType == 1
                            && mappedTrackInfo.a(2) == 0);
                    Pair<AlertDialog, CustomTrackSelectionView> dialogPair =
                            CustomTrackSelectionView.getDialog(
                                    PlayStreamEPGActivity.this, channelName, trackSelector, rendererIndex);
                    // The dialog is titled with the channel name and offers an option to disable
                    // the track.
                    dialogPair.second.setShowDisableOption(true);
                    dialogPair.second.setAllowAdaptiveSelections(allowAdaptiveSelections);
                    dialogPair.first.show();

                } else if (Config.playerType.equals("VLC")) {
                    // VLC lists subtitle tracks only while playing; a paused player ignores the
                    // press.
                    final MediaPlayer mp = vlcPlayer;
                    if (mp.isPlaying()) {
                        if (mp.getSpuTracksCount() == 0) {
                            PlayStreamEPGActivity.showSingleButtonDialog(PlayStreamEPGActivity.this, "No Subtitles Available.");
                            return;
                        }

                        final MediaPlayer.TrackDescription[] tracks = mp.getSpuTracks();
                        // Track ids are kept by list position, so the chosen row maps back to its
                        // id. Row 0 is shown checked regardless of which track is active.
                        final String[] spuIds = new String[tracks.length];
                        String[] names = new String[tracks.length];
                        for (int i = 0; i < tracks.length; i++) {
                            MediaPlayer.TrackDescription track = tracks[i];
                            Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - loadSpuTrack " + track.name + ", id " + track.id);
                            spuIds[i] = String.valueOf(track.id);
                            names[i] = track.name;
                        }
                        android.app.AlertDialog.Builder adb;

                        adb = new AlertDialog.Builder(appContext);

                        adb.setTitle("Choose Subtitle Language");
                        adb.setSingleChoiceItems(names, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                vlcPlayer.pause();
                                vlcPlayer.setSpuTrack(Integer.parseInt(spuIds[which]));
                                vlcPlayer.play();

                            }
                        });
                        adb.setNegativeButton("CLOSE", null);
                        adb.create().show();

                    }
                }
            }
        });

        // Video track selection, following the subtitle handler but without the tag-0 check.
        // prepareTracks must have set this button's tag, since the tag is unboxed to an int.
        videoTrackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayStreamEPGActivity.accessScheduleHideMediaControls(PlayStreamEPGActivity.this);

                if (Config.playerType.equals("EXO")) {
                    if (exoPlayer == null) {
                        return;
                    }

                    PlayStreamEPGActivity.refreshTrackInfo(PlayStreamEPGActivity.this);
                    PlayStreamEPGActivity.prepareTracks(PlayStreamEPGActivity.this);

                    final b.f.a.a.i1.f.a_2 mappedTrackInfo =
                            trackSelector.c;

                    if (mappedTrackInfo == null) {
                        return;
                    }

                    int rendererIndex = (int) v.getTag();
                    final int rendererType = mappedTrackInfo.b_4[rendererIndex];

                    final boolean allowAdaptiveSelections = rendererType == 2
                            || (rendererType == 1
                            && mappedTrackInfo.a(2) == 0);
                    Pair<AlertDialog, CustomTrackSelectionView> dialogPair =
                            CustomTrackSelectionView.getDialog(
                                    PlayStreamEPGActivity.this, channelName, trackSelector, rendererIndex);
                    dialogPair.second.setShowDisableOption(true);
                    dialogPair.second.setAllowAdaptiveSelections(allowAdaptiveSelections);
                    dialogPair.first.show();

                } else if (Config.playerType.equals("VLC")) {
                    final MediaPlayer mp = vlcPlayer;
                    if (mp.isPlaying()) {
                        if (mp.getVideoTracksCount() == 0) {
                            PlayStreamEPGActivity.showSingleButtonDialog(PlayStreamEPGActivity.this, "No Subtitles Available.");
                            return;
                        }

                        final MediaPlayer.TrackDescription[] tracks = mp.getVideoTracks();
                        final String[] spuIds = new String[tracks.length];
                        String[] names = new String[tracks.length];
                        for (int i = 0; i < tracks.length; i++) {
                            MediaPlayer.TrackDescription track = tracks[i];
                            Log.i("XCIPTV_TAG", "loadSpuTrack " + track.name + ", id " + track.id);
                            spuIds[i] = String.valueOf(track.id);
                            names[i] = track.name;
                        }
                        android.app.AlertDialog.Builder adb;

                        adb = new AlertDialog.Builder(appContext);

                        adb.setTitle("Choose Video Track");
                        adb.setSingleChoiceItems(names, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                vlcPlayer.pause();
                                vlcPlayer.setVideoTrack(Integer.parseInt(spuIds[which]));
                                vlcPlayer.play();

                            }
                        });
                        adb.setNegativeButton("CLOSE", null);
                        adb.create().show();

                    }
                }
            }
        });

        // Audio track selection, the same flow as the video handler but using VLC's audio track
        // list.
        audioTrackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayStreamEPGActivity.accessScheduleHideMediaControls(PlayStreamEPGActivity.this);

                if (Config.playerType.equals("EXO")) {
                    if (exoPlayer == null) {
                        return;
                    }

                    PlayStreamEPGActivity.refreshTrackInfo(PlayStreamEPGActivity.this);
                    PlayStreamEPGActivity.prepareTracks(PlayStreamEPGActivity.this);

                    final b.f.a.a.i1.f.a_2 mappedTrackInfo =
                            trackSelector.c;
                    if (mappedTrackInfo == null) {
                        return;
                    }

                    int rendererIndex = (int) v.getTag();
                    final int rendererType = mappedTrackInfo.b_4[rendererIndex];

                    final boolean allowAdaptiveSelections = rendererType == 2
                            || (rendererType == 1
                            && mappedTrackInfo.a(2) == 0);
                    Pair<AlertDialog, CustomTrackSelectionView> dialogPair =
                            CustomTrackSelectionView.getDialog(
                                    PlayStreamEPGActivity.this, channelName, trackSelector, rendererIndex);
                    dialogPair.second.setShowDisableOption(true);
                    dialogPair.second.setAllowAdaptiveSelections(allowAdaptiveSelections);
                    dialogPair.first.show();

                } else if (Config.playerType.equals("VLC")) {
                    final MediaPlayer mp = vlcPlayer;
                    if (mp.isPlaying()) {
                        if (mp.getAudioTracksCount() == 0) {
                            PlayStreamEPGActivity.showSingleButtonDialog(PlayStreamEPGActivity.this, "No Audio Tracks Available.");
                            return;
                        }

                        final MediaPlayer.TrackDescription[] tracks = mp.getAudioTracks();
                        final String[] spuIds = new String[tracks.length];
                        String[] names = new String[tracks.length];
                        for (int i = 0; i < tracks.length; i++) {
                            MediaPlayer.TrackDescription track = tracks[i];
                            Log.i("XCIPTV_TAG", "loadSpuTrack " + track.name + ", id " + track.id);
                            spuIds[i] = String.valueOf(track.id);
                            names[i] = track.name;
                        }
                        android.app.AlertDialog.Builder adb;

                        adb = new AlertDialog.Builder(appContext);

                        adb.setTitle("Choose Audio Track");
                        adb.setSingleChoiceItems(names, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                vlcPlayer.pause();
                                vlcPlayer.setAudioTrack(Integer.parseInt(spuIds[which]));
                                vlcPlayer.play();

                            }
                        });
                        adb.setNegativeButton("CLOSE", null);
                        adb.create().show();

                    }
                }
            }
        });

        // Steps aspectMode2 forward and saves it; for example, 3 becomes 4 and 4 wraps to 0.
        aspectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                PlayStreamEPGActivity.accessScheduleHideMediaControls(PlayStreamEPGActivity.this);

                if (Config.playerType.equals("EXO")) {

                    // Cycles through resize modes 0..4
                    if (aspectMode2 >= 0 && aspectMode2 <= 5) {
                        // Setting 4 to -1 before the increment is what makes the wrap land on 0.
                        if (aspectMode2 == 4) {
                            aspectMode2 = -1;
                        }
                        aspectMode2 = aspectMode2 + 1;
                        if (aspectMode2 == 0) {
                            playerView.setResizeMode(0);
                        } else if (aspectMode2 == 1) {
                            playerView.setResizeMode(1);
                        } else if (aspectMode2 == 2) {
                            playerView.setResizeMode(2);
                        } else if (aspectMode2 == 3) {
                            playerView.setResizeMode(3);
                        } else if (aspectMode2 == 4) {
                            playerView.setResizeMode(4);
                        }
                    }

                    // apply and commit are both called on the same editor; the value is written
                    // either way.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("video_resize_exo", String.valueOf(aspectMode2));
                    editor.apply();
                    editor.commit();
                }

                // VLC applies the same index: 0 default, 1 16:9, 2 4:3, 3 scale 1, and 4 the real
                // display ratio, such as 1920:1080. Only mode 4 leaves the scale as it was.
                if (Config.playerType.equals("VLC")) {

                    if (aspectMode2 >= 0 && aspectMode2 <= 5) {
                        if (aspectMode2 == 4) {
                            aspectMode2 = -1;
                        }
                        aspectMode2 = aspectMode2 + 1;
                        if (aspectMode2 == 0) {
                            vlcPlayer.setAspectRatio(null);
                            vlcPlayer.setScale(0.0f);
                        } else if (aspectMode2 == 1) {
                            vlcPlayer.setAspectRatio("16:9");
                            vlcPlayer.setScale(0.0f);
                        } else if (aspectMode2 == 2) {
                            vlcPlayer.setAspectRatio("4:3");
                            vlcPlayer.setScale(0.0f);
                        } else if (aspectMode2 == 3) {
                            vlcPlayer.setAspectRatio(null);
                            vlcPlayer.setScale(1.0f);
                        } else if (aspectMode2 == 4) {
                            vlcPlayer.setAspectRatio(aspectWidth + ":" + screenHeight);
                        }
                    }

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("video_resize_vlc", String.valueOf(aspectMode2));
                    editor.apply();
                    editor.commit();

                }

            }
        });

        // A click seeks 30,000 ms forward; the rewind click below seeks 30,000 ms back.
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayStreamEPGActivity.seekRelative(PlayStreamEPGActivity.this, 30000);
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayStreamEPGActivity.seekBackward(PlayStreamEPGActivity.this, 30000);
            }
        });

        // A long press starts a repeating 60,000 ms seek once a second, with the first step after
        // 1 s. It stops through hideOverlayText, which a play/pause press calls, as does an EXO
        // seek that reaches either end.
        forwardButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                PlayStreamEPGActivity.accessHideOverlayText(PlayStreamEPGActivity.this);
                // Each long press creates a new handler and replaces fastForwardRunnable;
                // hideOverlayText and stopHandlers remove that runnable from delayHandler.
                delayHandler = new Handler();

                // Keeps seeking forward every second while the long press mode is active
                fastForwardRunnable = new Runnable() {
                    @Override
                    public void run() {

                        fastForwardActive = "yes";
                        Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Long Press......");

                        fastForwardText.setText(appContext.getString(com.synolix.IPTV6.R.string.xc_fast_forward_active));
                        fastForwardText.setVisibility(View.VISIBLE);
                        PlayStreamEPGActivity.seekRelative(PlayStreamEPGActivity.this, 60000);
                        delayHandler.postDelayed(this, 1000);

                    }
                };
                delayHandler.postDelayed(fastForwardRunnable, 1000);
                return false;
            }
        });

        // The same repeating seek, moving backwards 60,000 ms each second.
        previousButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                PlayStreamEPGActivity.accessHideOverlayText(PlayStreamEPGActivity.this);
                delayHandler = new Handler();

                fastForwardRunnable = new Runnable() {
                    @Override
                    public void run() {

                        fastForwardActive = "yes";
                        Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Long Press......");

                        fastForwardText.setText(appContext.getString(com.synolix.IPTV6.R.string.xc_fast_forward_active));
                        fastForwardText.setVisibility(View.VISIBLE);
                        PlayStreamEPGActivity.seekBackward(PlayStreamEPGActivity.this, 60000);
                        delayHandler.postDelayed(this, 1000);

                    }
                };
                delayHandler.postDelayed(fastForwardRunnable, 1000);
                return false;
            }
        });

        // Toggles playback, or only stops a repeating fast seek while one is running. EXO decides
        // by playerState and VLC by isPlaying; the icon shows the action the next press will take.
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (fastForwardActive.equals("yes")) {
                    hideOverlayText();
                } else {
                    scheduleHideMediaControls();
                    if (Config.playerType.equals("EXO")) {
                        if (playerState.equals("paused")) {
                            PlayStreamEPGActivity.resumePlayback(PlayStreamEPGActivity.this);
                            playerState = "playing";
                            playPauseButton.setBackgroundResource(com.synolix.IPTV6.R.drawable.btn_player_pause);
                        } else {
                            pausePlayer();
                            playerState = "paused";
                            playPauseButton.setBackgroundResource(com.synolix.IPTV6.R.drawable.btn_player_play);
                        }
                    } else if (Config.playerType.equals("VLC")) {
                        MediaPlayer mp = vlcPlayer;
                        if (mp != null) {
                            if (mp.isPlaying()) {
                                vlcPlayer.pause();
                                playPauseButton.setBackgroundResource(com.synolix.IPTV6.R.drawable.btn_player_play);

                            } else {
                                vlcPlayer.play();
                                playPauseButton.setBackgroundResource(com.synolix.IPTV6.R.drawable.btn_player_pause);
                            }
                        }
                    }

                    playPauseButton.requestFocus();
                }

            }
        });

        leftCategoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToPreviousCategory();
            }
        });

        rightCategoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayStreamEPGActivity.accessSwitchToNextCategory(PlayStreamEPGActivity.this);
            }
        });

        backButton = findViewById(com.synolix.IPTV6.R.id.btn_back);

        // For live content, back shows the channel list instead of leaving: the control overlay
        // hides after 100 ms and focus returns to the list at channelPosition. Other content saves
        // the resume point, stops all timers and releases the player before finishing.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.contentType.equals("TV") || Config.contentType.equals("FAV")) {
                    Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - hideMediaControlview------called-----.");

                    // Clearing autoPlayEnabled stops the progress loop from writing the seek bar
                    // position.
                    autoPlayEnabled = false;

                    autoHideHandler = new Handler();
                    retryTask = new ControlsTimeoutTask(PlayStreamEPGActivity.this);
                    autoHideHandler.postDelayed(retryTask, 10000);

                    // Removes the old hide task and everything else queued on the old handler
                    // before it is replaced, so only the new 100 ms task runs.
                    if (epgRunnable != null) {
                        hideControlHandler.removeCallbacks(epgRunnable);
                        hideControlHandler.removeCallbacksAndMessages(null);
                    }

                    hideControlHandler = new Handler();
                    epgRunnable = new Runnable() {
                        @Override
                        public void run() {
                            Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Disapear Media Control View.");
                            categoryPanel.setVisibility(View.GONE);
                            backButton.setVisibility(View.GONE);
                            mediaControlLayout.setVisibility(View.GONE);
                            channelListView.requestFocus();
                            channelListView.setSelection(channelPosition);

                        }
                    };
                    hideControlHandler.postDelayed(epgRunnable, 100);

                    showEpgView();
                    channelPanelShown = "1";
                    channelListView.setVisibility(View.VISIBLE);

                    // Slides the list back to x = 0 over 600 ms.
                    channelListContainer.animate()
                            .translationX(0)
                            .alpha(1)
                            .setDuration(600)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                }
                            });
                    channelListView.requestFocus();
                } else {
                    PlayStreamEPGActivity.accessSaveResumeState(PlayStreamEPGActivity.this);
                    stopHandlers();
                    releasePlayer();
                    finish();
                }
            }
        });

        // Toggles VLC recording and restarts the stream; asks for a folder the first time
        recButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // playVlc reads isRecording only while it builds the media, so each branch stops,
                // releases and calls playVlc again for the new flag to take effect.
                if (!isRecording) {
                    if (prefs.contains("rec_path")) {
                        channelLogo.setVisibility(View.VISIBLE);
                        isRecording = true;
                        vlcPlayer.stop();

                        releasePlayer();
                        playVlc(streamUrl);
                    } else {
                        // Without a stored rec_path, a chooser is built. The callback assigned to
                        // m.e saves the returned path as rec_path and then starts recording.
                        m.a_2 builder = new m.a_2();
                        builder.b_4 = PlayStreamEPGActivity.this;
                        FragmentManager fragmentManager = PlayStreamEPGActivity.this.getFragmentManager();
                        builder.a.a = fragmentManager;
                        builder.d = true;
                        builder.a().a();

                        m.e = new m.e_2() {
                            @Override
                            public void a(String path) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("rec_path", path);
                                editor.apply();
                                editor.commit();

                                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - SELECTED_PATH ----" + path);

                                channelLogo.setVisibility(View.VISIBLE);
                                isRecording = true;
                                vlcPlayer.stop();

                                releasePlayer();
                                playVlc(streamUrl);
                            }
                        };

                    }

                } else {
                    channelLogo.setVisibility(View.GONE);
                    isRecording = false;
                    vlcPlayer.stop();

                    releasePlayer();
                    playVlc(streamUrl);
                }

            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Seek bar progress is in seconds, so it is multiplied by 1000 when the user releases
            // the thumb; progress 95 becomes 95,000 ms.
            public void onStopTrackingTouch(SeekBar seekBar) {

                if (Config.playerType.equals("EXO")) {
                    exoPlayer.a((long) (seekBar.getProgress() * 1000));
                } else if (Config.playerType.equals("VLC")) {
                    int seekPosition = seekBar.getProgress() * 1000;
                    vlcPlayer.setTime(seekPosition);
                }
                PlayStreamEPGActivity.accessScheduleHideMediaControls(PlayStreamEPGActivity.this);
            }
        });

        // The volume bars only log. Levels change through the key and remote handlers, which move
        // the bars themselves.
        audioVolumeBar.setFocusable(true);
        audioVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - onStopTrackingTouch-onProgressChanged");
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - onStopTrackingTouch");
            }
        });

        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - onStopTrackingTouch-onProgressChanged");
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - onStopTrackingTouch");
            }
        });

        if (Config.contentType.equals("TV") || Config.contentType.equals("FAV")) {
            // Live content starts with the global channel list until LoadChannelsTask replaces it
            // with the active category's channels.
            channelList = Config.liveChannels;

            if (prefs.contains("sleep_mode")) {
                Config.sleepMode = prefs.getString("sleep_mode", null);
            }

            // The sleep check first runs after 1 minute, then every 15 minutes. The runnable
            // reposts itself before parsing, so a parse failure does not end the loop.
            if (Config.sleepMode.equals("on")) {

                progressHandler = new Handler();

                // Every 15 minutes, shows the sleep prompt when the stored timestamp is old enough
                progressRunnable = new Runnable() {
                    @Override
                    public void run() {

                        progressHandler.postDelayed(progressRunnable, (15 * 60 * 1000));

                        if (!lastTimeStamp.equals("")) {
                            SimpleDateFormat myFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                            try {

                                Date date3 = myFormat.parse(Methods.currentDateTime());

                                Date date4 = myFormat.parse(lastTimeStamp);

                                // Prompts when Methods.dateDifference between the last play start
                                // and now exceeds 180. The dialog cannot be cancelled by back, and
                                // SleepDismissRunnable is posted 15,000 ms later with it.
                                if (Methods.dateDifference(date4, date3) > 180) {
                                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(PlayStreamEPGActivity.this);

                                    alertDialog.setTitle("Sleep")
                                            .setMessage(Config.appName + "going to sleep. Press CANCEL to continue.")
                                            .setCancelable(false)

                                            .setCancelable(false)

                                            .setPositiveButton("CANCEL", new SleepCancelListener(PlayStreamEPGActivity.this));

                                    AlertDialog alert = alertDialog.create();
                                    alert.show();

                                    new Handler().postDelayed(new SleepDismissRunnable(PlayStreamEPGActivity.this, alert), 15000);

                                }

                            } catch (ParseException e) {
                                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity  Sleep Alert Exception");
                            }
                        }
                    }
                };

                progressHandler.postDelayed(progressRunnable, (1 * 60 * 1000));

            }

            // Builds parallel name and id arrays and finds the selected category's index by name.
            // If the name is absent, indexOf gives -1, and LoadChannelsTask would then index
            // categoryIds with it.
            categoriesArray = Config.liveCategories;
            categoryIds = new String[categoriesArray.length()];
            categoryNames = new String[categoriesArray.length()];
            for (int j2 = 0; j2 < categoriesArray.length(); j2++) {
                try {
                    JSONObject objects = categoriesArray.getJSONObject(j2);
                    categoryNames[j2] = objects.getString("category_name");
                    categoryIds[j2] = objects.getString("category_id");

                    if (categoryNames[j2].equals(Config.selectedCategoryName)) {
                        categoryName = objects.getString("category_name");
                        categoryId = objects.getString("category_id");
                    }
                } catch (JSONException e) {
                    Log.e("XCIPTV_TAG", "PlayStreamEPGActivity Categories List String Array -" + e);
                }
            }

            categoryIndex = Arrays.asList(categoryNames).indexOf(Config.selectedCategoryName);

        } else if (Config.contentType.equals("RADIO") || Config.contentType.equals("CATCHUP")) {
            // Radio, catchup and series step through Config.streamList; VOD keeps no list.
            channelList = Config.streamList;
        } else if (Config.contentType.equals("SERIES")) {
            channelList = Config.streamList;
        } else if (Config.contentType.equals("VOD")) {
            recButton.setVisibility(View.GONE);
        }

        // Track buttons are shown for both players, but the custom subtitle holder only for EXO,
        // because buildMediaSource, which merges a subtitle URL, is used only by EXO.
        if (Config.playerType.equals("EXO")) {
            subtitleButton.setVisibility(View.VISIBLE);
            controlsLayout.setVisibility(View.VISIBLE);
            videoTrackButton.setVisibility(View.VISIBLE);
            audioTrackButton.setVisibility(View.VISIBLE);
        } else if (Config.playerType.equals("VLC")) {
            subtitleButton.setVisibility(View.VISIBLE);
            videoTrackButton.setVisibility(View.VISIBLE);
            audioTrackButton.setVisibility(View.VISIBLE);
        }

        // AsyncTask.execute runs tasks one at a time on its default executor, so LoadEpgTask's
        // background work finishes before LoadChannelsTask's starts. The channel load's EPG lookup
        // therefore sees any programs just parsed.
        if (Config.contentType.equals("TV") || Config.contentType.equals("FAV")) {
            new LoadEpgTask().execute();
            new LoadChannelsTask().execute();

            // With streamSwitch "yes", the list is treated as shown without toggling. Otherwise
            // showChannelPanel toggles it based on its current position on screen.
            if (Config.streamSwitch.equals("yes")) {
                channelPanelShown = "1";
            } else {
                channelPanelShown = "0";
                showChannelPanel();
            }
        } else {
            programNameText.setText(channelName);
            channelPanelShown = "0";
            showChannelPanel();
        }

        Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - whatsupcheck_enabled----------- " + prefs.getString("whatsupcheck_enabled", null));
        if (prefs.getString("whatsupcheck_enabled", null).equals("yes")) {
            new WhatsupCheckTask().execute();
        }
    }

    /**
     * Teardown: releases the player, cancels every timer, releases VLC, unregisters the receiver,
     * and for live TV only saves the channel as the last channel.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        Config.playerVisible = false;
        Log.v("XCIPTV_TAG", "onDestroy()...");
        releasePlayer();
        stopHandlers();
        if (vlcPlayer != null) {
            vlcPlayer.release();
        }
        // Hands orientation back to the sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        unregisterReceiver(closeReceiver);

        // Only "TV" is saved, not "FAV". The URL is stored encrypted under lc_streamurl, next to
        // the name, stream id and category.
        if(Config.contentType.equals("TV")) {
            //Saving LastChannel
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("lc_streamurl", Encrypt.encrypt(streamUrl));
            editor.putString("lc_name", channelName);
            editor.putString("lc_streamid", streamId);
            editor.putString("lc_category_id", categoryId);
            editor.putString("lc_category_name", categoryName);
            editor.apply();
            editor.commit();
        }


    }

    /**
     * Handles keys on release. Back with sidePanelMode "yes": hides the controls if shown;
     * otherwise VOD/series save and finish; otherwise live with the list hidden shows the list;
     * otherwise finishes. Back without it: VOD/series hide the controls or save and finish; live
     * with the list hidden finishes; live with the list shown toggles it. Back, the four DPAD keys
     * and center are always consumed.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.i("XCIPTV_TAG", "Keycode: " + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - BACK button pressed");
                categoryPanel.setVisibility(View.GONE);
                if (Config.sidePanelMode.equals("yes")) {
                    if (mediaControlLayout.isShown()) {
                        mediaControlLayout.setVisibility(View.GONE);
                    } else if (!Config.contentType.equals("TV") && !Config.contentType.equals("FAV")) {
                        saveResumeState();
                        stopHandlers();
                        releasePlayer();
                        finish();
                    } else if (channelPanelShown.equals("0")) {
                        mediaControlLayout.setVisibility(View.GONE);
                        showChannelPanel();
                    } else {
                        stopHandlers();
                        releasePlayer();
                        finish();
                    }
                } else if (!Config.contentType.equals("TV") && !Config.contentType.equals("FAV")) {
                    if (mediaControlLayout.isShown()) {
                        mediaControlLayout.setVisibility(View.GONE);
                    } else {
                        saveResumeState();
                        stopHandlers();
                        releasePlayer();
                        finish();
                    }
                } else if (channelPanelShown.equals("0")) {
                    stopHandlers();
                    releasePlayer();
                    finish();
                } else {
                    showChannelPanel();
                }
                return true;

            // Up plays the previous (lower index) channel for live content, or raises VOD/series
            // volume. The channel methods do nothing while the list is shown.
            case KeyEvent.KEYCODE_DPAD_UP:
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - " + channelPosition);
                // Live channels switch channel, VOD and series change the volume
                if (Config.contentType.equals("TV") || Config.contentType.equals("FAV")) {
                    playPreviousChannel();
                } else if (Config.contentType.equals("VOD") || Config.contentType.equals("SERIES")) {
                    raiseVolume();
                }
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - UP button pressed");
                return true;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Current Position: " + channelPosition);
                if (Config.contentType.equals("TV") || Config.contentType.equals("FAV")) {
                    playNextChannel();
                } else if (Config.contentType.equals("VOD") || Config.contentType.equals("SERIES")) {
                    lowerVolume();
                }
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - DOWN button pressed");
                return true;

            // Left changes category while the list is shown. Otherwise it lowers live volume,
            // unless the control overlay is shown.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - LEFT button pressed");
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - CAT_UP_DOWN_BUTTON_FOCUSED-" + catFocusState);
                if (channelPanelShown.equals("1")) {
                    Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - btn_cat_up_down is focused-");
                    switchToPreviousCategory();
                } else {
                    Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - LEFT--btn_cat_up_down is not focused-");
                    if (!mediaControlLayout.isShown()) {
                        lowerTvVolume();
                    }
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - RIGHT button pressed");
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - CAT_UP_DOWN_BUTTON_FOCUSED-" + catFocusState);
                if (channelPanelShown.equals("1")) {
                    Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - btn_cat_up_down is focused-");
                    switchToNextCategory();
                } else {
                    Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - RIGHT--btn_cat_up_down is not focused-");
                    if (!mediaControlLayout.isShown()) {
                        raiseTvVolume();
                    }
                }
                return true;

            // Center opens the media controls in side-panel mode while the list is hidden; without
            // side-panel mode it toggles the list.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                Log.i("XCIPTV_TAG", "PlayStreamEPGActivity - KEYCODE_DPAD_CENTER Pressed ---  ");
                if (Config.sidePanelMode.equals("yes")) {
                    if (!channelPanelShown.equals("1")) {
                        revealControls();
                    }
                } else {
                    showChannelPanel();
                }
                return true;

            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Releases the current player and swaps the intent. Playback restarts only through onResume,
     * which plays the existing streamUrl field with EXO; onNewIntent does not read the new extras.
     */
    @Override
    public void onNewIntent(Intent paramIntent) {

        releasePlayer();
        setIntent(paramIntent);
    }

    /**
     * Only marks the player as hidden; teardown happens in onStop.
     */
    @Override
    public void onPause() {

       Config.playerVisible = false;
        Log.v("XCIPTV_TAG", "onPause()...");
        super.onPause();

    }

    /**
     * Resizes the player holder to the PiP window; for example, 240 x 135 dp at density 2.0 gives
     * 480 x 270 px. Leaving PiP restores the full real display size. For VLC it then calls play if
     * playing, otherwise stop.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean status, Configuration newConfig) {


        super.onPictureInPictureModeChanged(status, newConfig);
        if (status) {
            ViewGroup.LayoutParams layoutParams = infoContainer.getLayoutParams();
            layoutParams.width = (int) (newConfig.screenWidthDp * pipScale);
            layoutParams.height = (int) (newConfig.screenHeightDp * pipScale);
            infoContainer.setLayoutParams(layoutParams);
            if (Config.playerType.equals("VLC")) {
                vlcPlayer.getVLCVout().setWindowSize((int) (newConfig.screenWidthDp * pipScale), (int) (newConfig.screenHeightDp * pipScale));
            }
        } else {
            ViewGroup.LayoutParams layoutParams0 = infoContainer.getLayoutParams();
            layoutParams0.width = aspectWidth;
            layoutParams0.height = screenHeight;
            infoContainer.setLayoutParams(layoutParams0);
            if (Config.playerType.equals("VLC")) {
                vlcPlayer.getVLCVout().setWindowSize(aspectWidth, screenHeight);
                if (!vlcPlayer.isPlaying()) {
                    vlcPlayer.stop();
                } else {
                    vlcPlayer.play();
                }
            }
        }
    }
    /**
     * EXO playback is rebuilt on every resume from streamUrl, while VLC was started in onCreate.
     * The program reminder check is posted immediately on handler2, and onStop removes it.
     */
    @Override
    public void onResume() {

        super.onResume();
        Config.playerVisible = true;
        if (Config.playerType.equals("EXO")) {
            playExo(streamUrl);
        }

        playPauseButton.setBackgroundResource(R.drawable.btn_player_pause);

        // ***********************************ReminderStartInitiate******************************
        Log.d("XCIPTV_TAG", "CategoriesActivity - runnableBgServiceHandler Starting");
        handler2 = new Handler();
        programReminderRunnable = new ProgramReminderChecker(this);
        handler2.post(programReminderRunnable);
        // ***********************************ReminderEnd******************************


    }

    /**
     * Marks the player visible again; onResume runs after this and starts EXO playback.
     */
    @Override
    public void onStart() {

       super.onStart();
       Config.playerVisible = true;
        Log.v("XCIPTV_TAG", "onStart()...");

    }

    /**
     * Every stop finishes the activity after releasing the player and timers, so leaving the
     * screen ends playback rather than keeping it paused.
     */
    @Override
    public void onStop(){

        super.onStop();
        Config.playerVisible = false;


        Log.v("XCIPTV_TAG", "onStop()...");

        // ***********************************ReminderStopInitiate******************************
        if(programReminderRunnable!=null){
            Log.d("XCIPTV_TAG", "CategoriesActivity - runnableCheckProgramReminder stopping");
            handler2.removeCallbacks(programReminderRunnable);
        }
        playPauseButton.setBackgroundResource(R.drawable.btn_player_play);
        // *************************************ReminderStopEnd*******************************************

        Log.v("XCIPTV_TAG", "onDestroy()...");
        releasePlayer();
        stopHandlers();
        finish();


    }



    /**
     * Reapplies immersive fullscreen each time the window regains focus, for example after a
     * dialog closes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    //***************************************************************************************************

    public final void hideOverlayText() {
        // Ends a repeating fast seek by hiding its label, resetting fastForwardActive and removing
        // the runnable from delayHandler. Both seek helpers call it when an EXO step would pass
        // either end.
        fastForwardActive = "no";
        fastForwardText.setVisibility(View.GONE);

        if (fastForwardRunnable != null) {
            delayHandler.removeCallbacks(fastForwardRunnable);
        }

    }


    /**
     * Offers to resume at resumePosition or to start over. For EXO, playExo has already paused the
     * player, so both buttons start it again. For VLC, playback is already running and only the
     * position changes.
     */
    public final void showResumeDialog() {

        View dialogView = LayoutInflater.from(appContext).inflate(R.layout.xciptv_dialog, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(appContext).create();


        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4f000000")));
        alertDialog.setView(dialogView);
        ((TextView) dialogView.findViewById(R.id.txt_title_xd)).setText("Do you want to Resume Playback?");

//-----------------------------BUTTON YES--------------------------------------------
        Button btnYes = (Button) dialogView.findViewById(R.id.button_yes);
        btnYes.setText("Resume");

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Config.playerType.equals("EXO")) {

                    Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Resume Position-----" + resumePosition);
                    // resumePosition is in milliseconds, as stored by saveResumeState.
                    exoPlayer.a((long) resumePosition);
                    resumePlayback(PlayStreamEPGActivity.this);

                } else if (Config.playerType.equals("VLC")) {
                    vlcPlayer.setTime(resumePosition);
                    vlcPlayer.play();
                }
                alertDialog.dismiss();

            }
        });
//-----------------------------BUTTON NO--------------------------------------------
        Button btnNo = (Button) dialogView.findViewById(R.id.button_no);
        btnNo.setText("From Start");
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Config.playerType.equals("EXO")) {

                    // EXO is given 1, the same value seekBackward uses at the start; VLC is set to
                    // 0.
                    exoPlayer.a(1L);
                    resumePlayback(PlayStreamEPGActivity.this);

                } else if (Config.playerType.equals("VLC")) {
                    vlcPlayer.setTime(0L);
                }
                alertDialog.dismiss();


            }

        });
        alertDialog.show();
    }


    // Toggles the channel list panel: slides it out when visible, otherwise slides it back in
    public final void showChannelPanel() {

        // Starts from the full-screen layout; the show path then returns to the preview layout
        // through showEpgView.
        showInfoPanel();
        channelListView.setSelection(channelPosition);

        Rect rect = new Rect();
        channelListContainer.getLocalVisibleRect(rect);
        Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - " + rect.left);
        // getLocalVisibleRect reports a left edge of 0 while the list's left side is on screen, so
        // this case hides the list by sliding it left by 40% of the display width. Any other value
        // slides it back to 0 and focuses it. Both paths set channelPanelShown before the 600 ms
        // animation ends.
        if (rect.left == 0) {
            channelPanelShown = "0";

            channelListContainer.animate().translationX(-(int) (channelPanelWidth * 0.4)).alpha(1.0f).setDuration(600).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);

                    // The list view is hidden only after the slide ends, so it stays visible while
                    // it moves.
                    channelListView.setVisibility(View.GONE);

                }
            });
            epgLayout.setVisibility(View.GONE);
        } else {
            showEpgView();
            channelPanelShown = "1";
            channelListView.setVisibility(View.VISIBLE);
            channelListContainer.animate().translationX(0).alpha(1.0f).setDuration(600).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);

                }
            });
            channelListView.requestFocus();
        }
    }

    // The full-screen layout: the counterpart of showEpgView
    public final void showInfoPanel() {
        // Returns the player holder to the full real display and gives the control bar the bottom
        // quarter, for example 1920 x 270 on a 1080 px tall display.
        currentTab = "full";
        // Resize layout to full
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mediaControlLayout.getLayoutParams();
        layoutParams.width = aspectWidth;
        layoutParams.height = screenHeight / 4;
        mediaControlLayout.setLayoutParams(layoutParams);


        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(aspectWidth, screenHeight);
        infoContainer.setLayoutParams(layoutParams2);


        // VLC's output window is sized through setWindowSize, so the new size is pushed to it as
        // well.
        if (Config.playerType.equals("VLC")) {
            configureVlcWindow();
        }
    }


    /**
     * Steps to the next channel only while the list is hidden and not already at the last index.
     * The URL is the decrypted server, "/live/", the encoded username and password, then the
     * stream id with the streamFormat preference as extension. A non-empty direct_source replaces
     * it.
     */
    public final void playNextChannel() {
        if (channelPosition < channelList.length() - 1 && channelPanelShown.equals("0")) {
            channelPosition++;
            try {
                channelName = channelList.getJSONObject(channelPosition).getString("name");
                streamId = channelList.getJSONObject(channelPosition).getString("stream_id");
                channelList.getJSONObject(channelPosition).getString("epg_channel_id");
                String direct_source = channelList.getJSONObject(channelPosition).getString("direct_source");
                if (direct_source.equals("")) {
                    streamUrl = Encrypt.decrypt(Config.serverUrl) + "/live/" + Uri.encode(Encrypt.decrypt(Config.username)) + "/" + Uri.encode(Encrypt.decrypt(Config.password)) + "/" + streamId + "." + prefs.getString("streamFormat", null);
                } else {
                    streamUrl = channelList.getJSONObject(channelPosition).getString("direct_source");
                }
                // Starting playback also loads the EPG for the new channel while epgFound is
                // false.
                if (Config.playerType.equals("EXO")) {
                    playExo(streamUrl);
                } else if (Config.playerType.equals("VLC")) {
                    playVlc(streamUrl);
                }

                Toast.makeText(getApplicationContext(), channelName, -1).show();
                programNameText.setText(channelName);


            } catch (JSONException e) {
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity  KEYCODE_DPAD_DOWN -" + e);
            }
        }
    }

    /**
     * Mirror of playNextChannel that stops at index 0.
     */
    public final void playPreviousChannel() {
        if (channelPosition > 0 && channelPanelShown.equals("0")) {
            channelPosition--;
            try {
                channelName = channelList.getJSONObject(channelPosition).getString("name");
                streamId = channelList.getJSONObject(channelPosition).getString("stream_id");
                channelList.getJSONObject(channelPosition).getString("epg_channel_id");
                String direct_source = channelList.getJSONObject(channelPosition).getString("direct_source");
                if (direct_source.equals("")) {
                    streamUrl = Encrypt.decrypt(Config.serverUrl) + "/live/" + Uri.encode(Encrypt.decrypt(Config.username)) + "/" + Uri.encode(Encrypt.decrypt(Config.password)) + "/" + streamId + "." + prefs.getString("streamFormat", null);
                } else {
                    streamUrl = channelList.getJSONObject(channelPosition).getString("direct_source");
                }
                if (Config.playerType.equals("EXO")) {
                    playExo(streamUrl);
                } else if (Config.playerType.equals("VLC")) {
                    playVlc(streamUrl);
                }

                Toast.makeText(getApplicationContext(), channelName, -1).show();
                programNameText.setText(channelName);


            } catch (JSONException e) {
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity  KEYCODE_DPAD_UP -" + e);
            }
        }
    }

    /**
     * VOD and series volume down, shown on brightnessBar inside volumeLayout. With EXO, 0.5
     * becomes 0.4, the bar shows 40 and last_volume is "40"; with VLC, 90 becomes 80. Nothing
     * changes once the level is 0, and the overlay hides 4 s after the last press.
     */
    public final void lowerVolume() {
        if (Config.playerType.equals("EXO")) {

            if (mediaControlsShown || episodeLoading) {
                return;
            }

            volumeLevel = exoPlayer.B;
            brightnessBar.setProgress((int) (volumeLevel * 100));
            volumeLayout.setVisibility(View.VISIBLE);

            if (volumeLevel > 0) {

                restartHideTimer();
                volumeLevel -= 0.1f;
                exoPlayer.a(volumeLevel);
                brightnessBar.setProgress((int) (volumeLevel * 100));
                prefsEditor.putString("last_volume", String.valueOf((int) (volumeLevel * 100)));
                prefsEditor.commit();
            }
            Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - " + volumeLevel);


        } else if (Config.playerType.equals("VLC")) {

            // For VLC, the volume keys do nothing here when Methods.useSystemVolume() is true.
            if (Methods.useSystemVolume() || mediaControlsShown || episodeLoading) {
                return;
            }

            volumeLevel = vlcPlayer.getVolume();
            brightnessBar.setProgress((int) volumeLevel);
            volumeLayout.setVisibility(View.VISIBLE);

            if (volumeLevel > 0) {
                restartHideTimer();
                volumeLevel -= 10;
                vlcPlayer.setVolume((int) volumeLevel);
                brightnessBar.setProgress((int) volumeLevel);
                prefsEditor.putString("last_volume_vlc", String.valueOf((int) volumeLevel));
                prefsEditor.commit();
            }
            Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - " + volumeLevel);
        }
    }

    //**************************LEFT**************************
    public final void lowerTvVolume() {
        // Live TV volume down, the counterpart of lowerVolume, shown on audioVolumeBar inside
        // epgContainer. It does nothing for other content types.
        if (Config.playerType.equals("EXO")) {

            if (mediaControlsShown || episodeLoading) {
                return;
            }

            if (Config.contentType.equals("TV") || Config.contentType.equals("FAV")) {

                volumeLevel = exoPlayer.B;
                audioVolumeBar.setProgress((int) (volumeLevel * 100));
                epgContainer.setVisibility(View.VISIBLE);

                if (volumeLevel > 0) {
                    restartHideTimer();
                    volumeLevel -= 0.1f;
                    exoPlayer.a(volumeLevel);
                    audioVolumeBar.setProgress((int) (volumeLevel * 100));
                    prefsEditor.putString("last_volume", String.valueOf((int) (volumeLevel * 100)));
                    prefsEditor.commit();
                }
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - " + volumeLevel);
            }


        } else if (Config.playerType.equals("VLC")) {


            if (Methods.useSystemVolume() || mediaControlsShown || episodeLoading) {
                return;
            }

            if (Config.contentType.equals("TV") || Config.contentType.equals("FAV")) {

                volumeLevel = vlcPlayer.getVolume();
                audioVolumeBar.setProgress((int) volumeLevel);
                epgContainer.setVisibility(View.VISIBLE);
                if (volumeLevel > 0) {
                    restartHideTimer();
                    volumeLevel -= 10;
                    vlcPlayer.setVolume((int) volumeLevel);
                    audioVolumeBar.setProgress((int) volumeLevel);
                    prefsEditor.putString("last_volume_vlc", String.valueOf((int) volumeLevel));
                    prefsEditor.commit();
                }
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Current Volume " + volumeLevel);
            }
        }
    }

    //**************************RIGHT**************************

    public final void raiseTvVolume() {
        // Live TV volume up, capped by the < 1 and < 100 checks. For example, VLC 90 becomes 100,
        // and at 100 only the bar is shown.
        if (Config.playerType.equals("EXO")) {

            if (mediaControlsShown || episodeLoading) {
                return;
            }

            if (Config.contentType.equals("TV") || Config.contentType.equals("FAV")) {

                volumeLevel = exoPlayer.B;
                audioVolumeBar.setProgress((int) (volumeLevel * 100));
                epgContainer.setVisibility(View.VISIBLE);
                if (volumeLevel < 1) {
                    restartHideTimer();
                    volumeLevel += 0.1f;
                    exoPlayer.a(volumeLevel);
                    audioVolumeBar.setProgress((int) (volumeLevel * 100));
                    prefsEditor.putString("last_volume", String.valueOf((int) (volumeLevel * 100)));
                    prefsEditor.commit();
                }
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - " + volumeLevel);
            }


        } else if (Config.playerType.equals("VLC")) {


            if (Methods.useSystemVolume() || mediaControlsShown || episodeLoading) {
                return;
            }

            if (Config.contentType.equals("TV") || Config.contentType.equals("FAV")) {

                volumeLevel = vlcPlayer.getVolume();
                audioVolumeBar.setProgress((int) volumeLevel);
                epgContainer.setVisibility(View.VISIBLE);
                if (volumeLevel < 100) {
                    restartHideTimer();
                    volumeLevel += 10;
                    vlcPlayer.setVolume((int) volumeLevel);
                    audioVolumeBar.setProgress((int) volumeLevel);
                    prefsEditor.putString("last_volume_vlc", String.valueOf((int) volumeLevel));
                    prefsEditor.commit();
                }
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Current Volume " + volumeLevel);
            }
        }
    }

    /**
     * Runs a once-a-second loop on hideHandler that mirrors playback on the seek bar and time
     * labels in seconds and drives the series end sequence. For a 1,500,000 ms episode: after
     * 1,475,000 openNextEpisode runs once; after 1,490,000 the next-episode button appears and the
     * episode is marked watched; after 1,498,000 playback pauses.
     */
    public final void startProgressUpdates () {
        Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Updating Seekbar");
        if (hideOsdTask != null) hideHandler.removeCallbacks(hideOsdTask); // one update loop per screen
        hideHandler = new Handler();
        hideOsdTask = new Runnable() {
            @Override
            public void run() {
                if (Config.playerType.equals("EXO")) {
                    // Nothing is updated once the position reaches the duration, but the loop
                    // keeps rescheduling itself.
                    if (exoPlayer.getCurrentPosition() < exoPlayer.getDuration()) {
                        int totalDuration = (int) (exoPlayer.getDuration() / 1000);
                        int currentPosition = (int) (exoPlayer.getCurrentPosition() / 1000);
                        seekBar.setMax(totalDuration);
                        // The seek bar follows playback only while autoPlayEnabled is true;
                        // scheduleHideMediaControls clears it whenever the controls are used.
                        if (autoPlayEnabled) {
                            seekBar.setProgress(currentPosition);
                        }
                        startTimeText.setText(Methods.formatTime((int) (exoPlayer.getCurrentPosition() / 1000)));
                        endTimeText.setText(Methods.formatTime((int) (exoPlayer.getDuration() / 1000)));
                        // episodeChanging limits next-episode preparation to one call per episode.
                        if (exoPlayer.getCurrentPosition() > exoPlayer.getDuration() - 25000 && Config.contentType.equals("SERIES") && episodeChanging == false) {
                            openNextEpisode(PlayStreamEPGActivity.this);
                            episodeChanging = true;
                        }
                        if (exoPlayer.getCurrentPosition() > exoPlayer.getDuration() - 10000 && Config.contentType.equals("SERIES")) {
                            mediaControlLayout.setVisibility(View.GONE);
                            nextEpisodeLayout.setVisibility(View.VISIBLE);
                            nextEpisodeButton.setFocusable(true);
                            nextEpisodeButton.requestFocus();
                            String actKey = Config.accountId + "-" + streamId;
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
                else  if (Config.playerType.equals("VLC")) {
                    int totalDuration = (int) (vlcPlayer.getLength() / 1000);
                    // The position is compared in milliseconds first, then reused in seconds for
                    // the labels.
                    int currentPosition = (int) vlcPlayer.getTime();
                    if (currentPosition < (int) vlcPlayer.getLength()) {
                        seekBar.setMax(totalDuration);
                        currentPosition = (int) (vlcPlayer.getTime() / 1000);
                        if (autoPlayEnabled) {
                            seekBar.setProgress(currentPosition);
                        }
                        startTimeText.setText(Methods.formatTime(currentPosition));
                        endTimeText.setText(Methods.formatTime((int) (vlcPlayer.getLength() / 1000)));

                        if (vlcPlayer.getTime() > vlcPlayer.getLength() - 25000 && Config.contentType.equals("SERIES") && episodeChanging == false) {
                            openNextEpisode(PlayStreamEPGActivity.this);
                            episodeChanging = true;
                        }
                        if (vlcPlayer.getTime() > (vlcPlayer.getLength() - 10000) && Config.contentType.equals("SERIES")) {
                            mediaControlLayout.setVisibility(View.GONE);
                            nextEpisodeLayout.setVisibility(View.VISIBLE);
                            nextEpisodeButton.setFocusable(true);
                            nextEpisodeButton.requestFocus();
                            String actKey = Config.accountId + "-" + streamId;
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
        // The first update runs at once; each run then posts the next one 1 s later.
        hideHandler.postDelayed(hideOsdTask, 0);
    }


    /**
     * Passes true to exoPlayer.a, the counterpart of pausePlayer passing false. Unlike pausePlayer
     * it does not check for null, so an EXO player must exist when it is called.
     */
    public static void resumePlayback(PlayStreamEPGActivity activity)       {
        w0 newPlayer = activity.exoPlayer;
        newPlayer.a(true);
        activity.exoPlayer.getPlaybackState();
    }

    /**
     * Opens the media control overlay, hiding the volume overlays first, and schedules it to close
     * after 10 s. Focus depends on content type: live focuses the subtitle button and shows the
     * channel up/down panel, while VOD and series focus play/pause. Only VOD shows the custom
     * subtitle button.
     */
    public final void revealControls(){
        mediaControlsShown = true;
        epgContainer.setVisibility(View.GONE);
        volumeLayout.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        mediaControlLayout.setVisibility(View.VISIBLE);
        ViewTreeObserver viewTreeObserver = playPauseButton.getViewTreeObserver();
        // A new ControlsLayoutListener is added to the play/pause button's view tree on every
        // call.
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

    /**
     * Hides the seek row. The buttons become INVISIBLE rather than GONE, so they keep their place
     * in the layout.
     */
    public final void hideMediaControls(){
        seekBar.setVisibility(View.GONE);
        endTimeText.setVisibility(View.GONE);
        startTimeText.setVisibility(View.GONE);
        playPauseButton.setVisibility(View.INVISIBLE);
        forwardButton.setVisibility(View.INVISIBLE);
        previousButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Restarts the 10 s control timeout. The previous hide task, and everything else queued on its
     * handler, is removed before a new handler takes the new task, so repeated presses keep
     * extending it: presses at 0 s and 6 s hide the controls at 16 s. A ControlsTimeoutTask is
     * also posted for 10 s.
     */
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
                mediaControlLayout.setVisibility(View.GONE);
                categoryPanel.setVisibility(View.GONE);
                mediaControlsShown = false;
            }
        };
        hideControlHandler.postDelayed(hideTask, 10000);
    }

    /**
     * VOD and series volume up, the mirror of lowerVolume with the < 1 and < 100 caps.
     */
    public final void raiseVolume() {
        if (Config.playerType.equals("EXO")) {
                if (!mediaControlsShown && !episodeLoading) {
                    volumeLevel = exoPlayer.B;
                    brightnessBar.setProgress((int) (volumeLevel * 100));
                    volumeLayout.setVisibility(View.VISIBLE);
                    if (volumeLevel < 1f) {
                        restartHideTimer();
                        volumeLevel += 0.10f;
                        exoPlayer.a(volumeLevel);
                        brightnessBar.setProgress((int)(volumeLevel*100));
                        prefsEditor.putString("last_volume", String.valueOf((int)(volumeLevel*100)));
                        prefsEditor.commit();
                    }
                    Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - "+volumeLevel);
                }
            }
        else if (Config.playerType.equals("VLC")) {
                if (!Methods.useSystemVolume() && !mediaControlsShown && !episodeLoading) {
                    volumeLevel = vlcPlayer.getVolume();
                    brightnessBar.setProgress((int) volumeLevel);
                    volumeLayout.setVisibility(View.VISIBLE);
                    if (volumeLevel < 100f) {
                        restartHideTimer();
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

    /**
     * Preview layout: channel list on the left 30%, a player 45% of the width wide with 0.56 of
     * that as its height, and the info box beside it. At 1920 px and density 2 the player is 864 x
     * 483 at left 580, top 4, and the info box is 480 wide at left 1452. Without epgPreview "yes",
     * only the list is shown and selected.
     */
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
            if (Config.playerType.equals("VLC")) {
                // The VLC window is shrunk to match the smaller holder.
                configureVlcWindowSmall();
            }
        }
        channelListView.setSelection(channelPosition);
    }

    /**
     * Full-size VLC window with the aspect settings reapplied from aspectMode2. Mode 4 uses
     * screenWidth here, and the scale is 1 only for mode 3.
     */
    public final void configureVlcWindow() {
        vlcPlayer.getVLCVout().setWindowSize(aspectWidth, screenHeight);
        vlcPlayer.setAspectRatio(aspectMode2 == 1 ? "16:9" : aspectMode2 == 2 ? "4:3" : aspectMode2 == 4 ? screenWidth + ":" + screenHeight : null);
        vlcPlayer.setScale(aspectMode2 == 3 ? 1 : 0);
    }

    /**
     * Preview-size VLC window: 45% of the width plus one density unit, by 0.56 of that 45% width;
     * for example 866 x 483 at 1920 px and density 2.
     */
    public final void configureVlcWindowSmall () {
        vlcPlayer.getVLCVout().setWindowSize((int)(aspectWidth * 0.45) + (int)(pipScale * 1.0f), (int)((aspectWidth * 0.45) * 0.56));
        vlcPlayer.setAspectRatio(aspectMode2 == 1 ? "16:9" : aspectMode2 == 2 ? "4:3" : aspectMode2 == 4 ? screenWidth + ":" + screenHeight : null);
        vlcPlayer.setScale(aspectMode2 == 3 ? 1 : 0);
    }

    /**
     * Passes false to exoPlayer.a when a player exists; a null player is ignored.
     */
    public final void pausePlayer() {
        w0 newPlayer = exoPlayer;
        if (newPlayer != null) {
            newPlayer.a(false);
            exoPlayer.getPlaybackState();
        }
    }

    /**
     * Chooses what playExo hands to the player: a new x around mediaSource. The exception is VOD
     * with a subtitle URL added, where mediaSource is combined with a SubRip source into a c0,
     * which is also kept in mediaSourceProvider.
     */
    public final x buildMediaSource() {
        if (Config.contentType.equals("VOD")) {
            if (subtitleAdded) {
                if (subtitleUrl == null || subtitleUrl.equals("")) {
                    return new x(mediaSource);
                } else {
                    Uri subtitleUri = Uri.parse(subtitleUrl);
                    e0 subtitleFormat = e0.a(null, "application/x-subrip", null, -1, -1, "", null, Long.MAX_VALUE);
                    j.a_2 dataSourceFactory2 = dataSourceFactory;
                    // dataSourceFactory must already have been set by playExo; otherwise this
                    // throws a NullPointerException.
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

    /**
     * Releases only the player type named by Config.playerType. EXO fields are nulled so playExo
     * rebuilds everything. For VLC the media is released before the LibVLC instance, and libVlc is
     * nulled, so a second call skips those two releases.
     */
    public final void releasePlayer() {

        if (Config.playerType.equals("EXO")) {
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
        else if (Config.playerType.equals("VLC")) {
            if (vlcPlayer != null) {
                vlcPlayer.release();
            }
            if (libVlc != null) {
                vlcMedia.release();
                libVlc.release();
                libVlc = null;
            }
        }
    }

    /**
     * Removes every tracked runnable from the handler it was posted on. Each runnable field is
     * assigned right after its handler, so a non-null runnable implies a non-null handler. The
     * reminder check on handler2 is removed in onStop instead.
     */
    public final void stopHandlers() {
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
            clockHandler.removeCallbacks(refreshAnnouncementRunnable);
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
            autoHideHandler.removeCallbacks(refreshRunnable);
        }

    }

    /**
     * Restarts the 4 s timer that hides both volume overlays; presses at 0 s and 2 s hide them at
     * 6 s.
     */
    public final void restartHideTimer() {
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

    /**
     * Mirror of switchToNextCategory that stops at index 0.
     */
    public final void switchToPreviousCategory() {
        if (Config.contentType.equals("TV") || Config.contentType.equals("FAV")) {
            epgVisible = false;
            channelListView.requestFocus();
            if (channelPanelShown.equals("1")) {
                if (categoryIndex > 0) {
                    categoryIndex = categoryIndex - 1;
                    categoryChanged = "yes";
                    new LoadChannelsTask().execute();
                    categoryButton.requestFocus();
                }
            }
        }
    }

    /**
     * Prepares the episode after SeriesActivity.episodePosition without playing it, building its
     * URL the same way as the next-episode button. When the result has no "http", it strips spaces
     * and hands a watch URL for that id to YouTubeUrlExtractor. On the last episode getJSONObject
     * throws, the URL stays empty and nothing starts.
     */
    public static void openNextEpisode(PlayStreamEPGActivity activity) {
        String streamUrl = "";
        try {
            JSONObject obj = SeriesActivity.episodeList.getJSONObject(SeriesActivity.episodePosition + 1);
            UserInfo userObj = activity.apiClient.getUser(Config.currentUserId);
            streamUrl = Encrypt.decrypt(userObj.serverUrl) + "/series/" + Uri.encode(Encrypt.decrypt(userObj.username)) + "/" + Uri.encode(Encrypt.decrypt(userObj.password)) + "/";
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
            new YouTubeUrlExtractor(activity, activity.appContext).extract("http://youtube.com/watch?v=" + videoId, false, false);
        }
    }

    /**
     * Tags the audio, video and subtitle buttons with renderer indexes, skipping renderers whose
     * c[i].b is 0. Order matters because a video renderer resets the subtitle tag to 0. With video
     * 0, audio 1 and text 2 the tags end as 0, 1 and 2, but a text renderer placed before the
     * video one would be reset to 0.
     */
    public static void prepareTracks(PlayStreamEPGActivity activity) {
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
                                activity.subtitleButton.setTag(rendererIndex);
                            }
                        } else {
                            activity.videoTrackButton.setTag(rendererIndex);
                            activity.subtitleButton.setTag(0);
                        }
                    } else {
                        activity.audioTrackButton.setTag(rendererIndex);
                    }
                }
            }
        }
    }

    // send message read config
    public class MessageConfTask extends AsyncTask<Void, Void, Void> {

        public MessageConfTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            channelJson = new JSONObject();

            // Fire-and-forget GET to the API with tag msg_conf, the message id and the decrypted
            // user id. The response is discarded, and channelJson is reset to an empty object.
            String url = Config.apiBaseUrl + "ApiIPTV.php?tag=msg_conf&msgid=" + messageId + "&userid=" + Encrypt.decrypt(
                    Config.userId
            );

            new CloudDownloader().fetch(url);

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }


    /**
     * Forward counterpart of seekBackward. At 3,590,000 of 3,600,000 ms, a 30,000 ms step would
     * pass the end, so the target becomes 3,598,000 and any repeating fast-forward stops.
     * Otherwise the position moves by the offset and the bar follows in seconds.
     */
    public static void seekRelative(PlayStreamEPGActivity activity, int offsetMs) {
        activity.scheduleHideMediaControls();
        if (Config.playerType.equals("EXO")) {
            long currentPosition = activity.exoPlayer.getCurrentPosition();
            long offset = offsetMs;
            if (currentPosition + offset > activity.exoPlayer.getDuration()) {
                // Past the end: jump to two seconds before the end
                w0 player = activity.exoPlayer;
                player.a(player.getDuration() - 2000L);
                activity.hideOverlayText();
                SeekBar bar = activity.seekBar;
                bar.setProgress(bar.getProgress());
            } else {
                int target = (int) (activity.exoPlayer.getCurrentPosition() + offset);
                activity.exoPlayer.a((long) target);
                activity.seekBar.setProgress((int) (activity.exoPlayer.getCurrentPosition() / 1000L));
            }
        } else if (Config.playerType.equals("VLC") && activity.vlcPlayer.isPlaying()) {
            long time = activity.vlcPlayer.getTime();
            long offset = offsetMs;
            // VLC uses the same end clamp with getLength, and acts only while playing.
            if (time + offset > activity.vlcPlayer.getLength()) {
                MediaPlayer player = activity.vlcPlayer;
                player.setTime(player.getLength() - 2000L);
            } else {
                MediaPlayer player = activity.vlcPlayer;
                player.setTime(player.getTime() + offset);
            }
        }
    }


    /**
     * Rebuilds VLC playback from scratch for the given URL: spaces removed, previous instance
     * released, and a new LibVLC created with 1500 ms caching and an optional decoder choice. It
     * then sets up the media (with a recording output when isRecording), aspect settings, view
     * attachment, event handling and saved volume. Finally it loads EPG for live content, or
     * checks the resume point and starts the progress loop for VOD and series.
     */
    public final void playVlc(String streamUrl) {
        lastTimeStamp = Methods.currentDateTime();
        // Spaces are stripped and the cleaned URL is stored back, so later restarts such as
        // recording reuse it.
        this.streamUrl = streamUrl.replaceAll(" ", "");

        epgVisible = true;
        releasePlayer();

        ArrayList<String> options = new ArrayList<>();
        options.add("--live-caching=1500");
        options.add("--file-caching=1500");
        options.add("--input-fast-seek");
        options.add("--http-reconnect");
// Decodificação: hardware ou software (configurável via prefs)
        if (prefs.contains("vlc-hw")) {
            if ((prefs.getString("vlc-hw", null)).toLowerCase().equals("yes"))
                options.add("--ffmpeg-hw"); // Hardware Decode
            else
                options.add("--avcodec-hw=none"); // Software Decode
        }
        libVlc = new LibVLC(appContext, options);

        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setKeepScreenOn(true);

        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });

        vlcPlayer = new MediaPlayer(libVlc);
        // Config.userAgent is passed as both the application name and the HTTP user agent.
        libVlc.setUserAgent(Config.userAgent, Config.userAgent);
        vlcMedia = new Media(libVlc, Uri.parse(this.streamUrl));
        vlcMedia.addOption(":network-caching=1500");
        vlcMedia.addOption(":no-sout-all");
        vlcMedia.addOption(":sout-keep");

        // Example file: a rec_path of /storage/Rec and the channel "News One" give
        // /storage/Rec/NewsOne followed by the current date-time and ".mp4". A recording row with
        // status "Recorded" is stored before playback starts.
        if (isRecording) {
            String path = prefs.getString("rec_path", null) + "/" + channelName.replaceAll(" ", "") + Methods.currentDateTime() + ".mp4";
            Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Rec_path -----" + path);
            channelRepository.addRecording(path, channelName, this.streamUrl, "Recorded", "0", Methods.currentDate());
            // Show the stream and write a copy of it to the file at the same time
            vlcMedia.addOption(":sout=#duplicate{dst=display,dst=standard{access=file,mux=mp4,dst="
                    + path + "}}");
        }

        vlcPlayer.setMedia(vlcMedia);

        // Applies the VLC meaning of aspectMode2 described for the aspect button; mode 4 here uses
        // screenWidth.
        if (aspectMode2 == 0) {
            vlcPlayer.setAspectRatio(null);
            vlcPlayer.setScale(0);
        } // DEFAULT

        else if (aspectMode2 == 1) {

            vlcPlayer.setAspectRatio("16:9");
            vlcPlayer.setScale(0);
        } //16:9

        else if (aspectMode2 == 2) {

            vlcPlayer.setAspectRatio("4:3");
            vlcPlayer.setScale(0);
        } // 4:3

        else if (aspectMode2 == 3)

        {
            vlcPlayer.setAspectRatio(null);
            vlcPlayer.setScale(1);
        } //FILL

        else if (aspectMode2 == 4)

        {

            vlcPlayer.setAspectRatio(screenWidth + ":" + screenHeight);

        } // ZOOM

        // Attaches the video output to surfaceView before the layout call below sets its window
        // size.
        vlcVideoOutput = vlcPlayer.getVLCVout();
        vlcVideoOutput.setVideoView(surfaceView);
        vlcVideoOutput.attachViews();

        // Restores whichever layout was active, which also resizes the new VLC window.
        if (currentTab.equals("epg"))
            showEpgView();
        else showInfoPanel();

        // Drives the buffering spinner: visible on Opening, hidden on Playing, Paused and Stopped.
        vlcPlayer.setEventListener(new MediaPlayer.EventListener() {
            @Override
            public void onEvent(VLCEvent event) {
                switch (((MediaPlayer.Event) event).type) {
                    case MediaPlayer.Event.Opening:
                        bufferingBar.setVisibility(View.VISIBLE);
                        break;
                    case MediaPlayer.Event.Playing:
                        bufferingBar.setVisibility(View.GONE);
                        break;
                    case MediaPlayer.Event.Paused:
                    case MediaPlayer.Event.Stopped:
                        bufferingBar.setVisibility(View.GONE);
                        break;
                }
            }
        });

        float volume1;
        // Uses the saved VLC volume or 90.5, which truncates to 90. The audio bar shows 90
        // whatever the stored value.
        if (prefs.contains("last_volume_vlc")) {
            String volume = prefs.getString("last_volume_vlc", null);
            volume1 = Float.parseFloat(volume);
        } else
            volume1 = 90.5f;

        vlcPlayer.setVolume((int) volume1);
        audioVolumeBar.setProgress(90);

        vlcPlayer.play();

        if (Config.contentType.equals("TV") || Config.contentType.equals("FAV")) {
            // Live EPG loads only while epgFound is false. For xtreamcodes the cached programs are
            // filtered on this thread; for ezserver a background fetch starts.
            if (!epgFound) {
                if (Config.XCIPTV_WHICH_PANEL.equals("xtreamcodes"))
                    loadEpgForChannel(channelRepository.getEpgChannelId(streamId), "no");
                else if (Config.XCIPTV_WHICH_PANEL.equals("ezserver")) {
                    new EzServerEpgTask().execute();
                }
            }
        } else if (Config.contentType.equals("VOD")) {
            programDescText.setText(episodeInfo);
            // The stored resume point is deleted as soon as it is found, so the dialog appears
            // once; saveResumeState writes a new one on leaving.
            if (isTrailer.equals("no")) {
                resumePosition = bookmarkDb.getResumePosition(Config.accountId + "-" + streamId, "VLC");
                if (resumePosition > 0) {
                    bookmarkDb.deleteResume(Config.accountId + "-" + streamId);
                    showResumeDialog();
                }
                startProgressUpdates();
            }
        } else if (Config.contentType.equals("SERIES")) {
            programDescText.setText(episodeInfo);
            resumePosition = bookmarkDb.getResumePosition(Config.accountId + "-" + streamId, "VLC");
            if (resumePosition > 0) {
                bookmarkDb.deleteResume(Config.accountId + "-" + streamId);
                showResumeDialog();
            }
            startProgressUpdates();
        }
    }


    /**
     * Rebuilds EXO playback: releases the old player, then creates the data source, track
     * selector, load control and player. It registers a listener for track changes, buffering and
     * errors, picks a media source from the URL type and sourceType, and starts it at the saved
     * volume. Afterwards it loads EPG for live content, or handles resume and the progress loop
     * for VOD and series.
     */
    public void playExo(String streamUrl) {
        releasePlayer();
        this.httpDataSource = null;
        this.httpDataSource = new s(Config.userAgent, null, 8000, 8000, true);

        // A new stream id updates lastStreamId and the play timestamp; an error retry of the same
        // stream keeps them.
        if (!streamId.equals(lastStreamId)) {
            Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - EXOPlayerPlayStream " + streamId);
            lastStreamId = streamId;
            lastTimeStamp = Methods.currentDateTime();
            if (Config.contentType.equals("VOD") || Config.contentType.equals("SERIES")) {
                programDescText.setText(episodeInfo);
            }
        }
        epgVisible = true;
        playWhenReady = true;
        dataSourceFactory = new q(this, httpDataSource);
        new x0.c_2();
        Intent intent = getIntent();
        // abr_algorithm extra: absent or "default", and "random", each pick a track selection
        // factory. Any other value shows a toast and finishes before a player is built.
        String abrAlgorithm = intent.getStringExtra("abr_algorithm");
        i.b_2 trackSelectionFactory;
        if (abrAlgorithm == null || "default".equals(abrAlgorithm)) {
            trackSelectionFactory = new b.f.a.a.i1.b_2.d_2();
        } else if ("random".equals(abrAlgorithm)) {
            trackSelectionFactory = new b.f.a.a.i1.g.a_2();
        } else {
            Toast.makeText(getApplicationContext(), "Unrecognized ABR algorithm", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // VOD and series build selector parameters from the context and enable the tunneling extra
        // only when a0.a_5 is at least 21. Live content uses a plain adaptive factory.
        if (Config.contentType.equals("VOD") || Config.contentType.equals("SERIES")) {
            d_2.e_2 parametersBuilder = new d_2.e_2(/* context= */ this.appContext);
            boolean tunnelingEnabled = intent.getBooleanExtra("tunneling", false);
            if (a0.a_5 >= 21 && tunnelingEnabled) {
                parametersBuilder.y = b.f.a.a.t.a(this.appContext);
            }
            this.trackSelectorParameters = parametersBuilder.a();
            trackSelector = new d_2(appContext, trackSelectionFactory);
            trackSelector.a(this.trackSelectorParameters);
            lastTrackGroups = null;
        } else {
            adaptiveFactory = new b.f.a.a.i1.b_2.d_2();
            trackSelector = new d_2(appContext, adaptiveFactory);
        }

        // Buffer durations checks: 1000 ms / 5000 ms playback start, 25000 ms min, 50000 ms max
        u.b(true);
        w.a(1000, 0, "bufferForPlaybackMs", "0");
        w.a(5000, 0, "bufferForPlaybackAfterRebufferMs", "0");
        w.a(25000, 1000, "minBufferMs", "bufferForPlaybackMs");
        w.a(25000, 5000, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
        w.a(50000, 25000, "maxBufferMs", "minBufferMs");
        u.b(true);
        n allocator = new n(true, 65536);
        w loadControl = new w(allocator, 25000, 25000, 50000, 1000, 5000, -1, true, 0, false);

        y renderers = new y(this);
        renderers.c = 2;
        renderersFactory = renderers;

        Context context = this.appContext;
        new d_2(context, new b.f.a.a.i1.b_2.d_2());
        new w();
        o bandwidthMeter = o.a(context);
        Looper looper = a0.a();
        b.f.a.a.z0.a_2 analyticsCollector = new b.f.a.a.z0.a_2(b.f.a.a.l1.e_2.a);
        b.f.a.a.l1.e_2 clock = b.f.a.a.l1.e_2.a;
        d_2 selector = trackSelector;
        u.b(true);
        u.b(true);
        u.b(true);
        w0 player = new w0(context, renderers, selector, loadControl, bandwidthMeter, analyticsCollector, clock, looper);
        exoPlayer = player;

        b.f.a.a.q0.a_2 eventListener = new b.f.a.a.q0.a_2() {
            @Override
            public void a(b.f.a.a.g1.o0 trackGroups, b.f.a.a.i1.j trackSelections) {
                // Reacts only when the track group object changes, and remembers the new one; the
                // mapped track info calls here do not store their results.
                if (trackGroups != lastTrackGroups) {
                    b.f.a.a.i1.f.a_2 mappedTrackInfo = trackSelector.c;
                    if (mappedTrackInfo != null) {
                        mappedTrackInfo.a(2);
                        mappedTrackInfo.a(1);
                    }
                    lastTrackGroups = trackGroups;
                }
            }

            @Override
            public void a(boolean playWhenReady, int playbackState) {
                // 2 = buffering
                if (playbackState == 2) {
                    bufferingBar.setVisibility(View.VISIBLE);
                    playerState = "buffering";
                } else {
                    bufferingBar.setVisibility(View.INVISIBLE);
                    playerState = "playing";
                }
            }

            @Override
            public void a(b.f.a.a.z error) {
                // On an error, switch once a stream between the HLS and the progressive source and restart
                if (streamId.equals(sourceErrorStreamId)) {
                    return;
                }
                // The id is recorded before any retry, so the playExo call below and any error it
                // raises for the same stream end at the check above.
                sourceErrorStreamId = streamId;
                // Each handled error kind flips sourceType, calls c(false) on the old player and
                // rebuilds through playExo, which replaces exoPlayer; the new player is then given
                // true. VOD and series also return to resumePosition. Kinds 0 and 2 are handled
                // the same way; kind 1 also sets sourceErrorRetry so the next start skips the
                // resume dialog.
                switch (error.b) {
                    case 0:
                        if (sourceType.equals("hls")) {
                            sourceType = "other";
                        } else if (sourceType.equals("other")) {
                            sourceType = "hls";
                        }
                        exoPlayer.c(false);
                        playExo(streamUrl);
                        exoPlayer.a(true);
                        if (Config.contentType.equals("VOD") || Config.contentType.equals("SERIES")) {
                            exoPlayer.a(
                                    (long) resumePosition);
                        }
                        break;

                    case 1:
                        sourceErrorRetry = "yes";
                        if (sourceType.equals("hls")) {
                            sourceType = "other";
                        } else if (sourceType.equals("other")) {
                            sourceType = "hls";
                        }
                        exoPlayer.c(false);
                        playExo(streamUrl);
                        exoPlayer.a(true);
                        if (Config.contentType.equals("VOD") || Config.contentType.equals("SERIES")) {
                            exoPlayer.a(
                                    (long) resumePosition);
                        }
                        break;

                    case 2:
                        if (sourceType.equals("hls")) {
                            sourceType = "other";
                        } else if (sourceType.equals("other")) {
                            sourceType = "hls";
                        }
                        exoPlayer.c(false);
                        playExo(streamUrl);
                        exoPlayer.a(true);
                        if (Config.contentType.equals("VOD") || Config.contentType.equals("SERIES")) {
                            exoPlayer.a(
                                    (long) resumePosition);
                        }
                        break;
                }
            }

            @Override
            public void a(b.f.a.a.n0 playbackParameters) {
            }

            @Override
            public void a(x0 timeline, int reason) {
                b.f.a.a.p0.a(this, timeline, reason);
            }

            @Override
            public void a(x0 timeline, Object manifest, int reason) {
            }

            @Override
            public void a(boolean isLoading) {
            }

            @Override
            public void b() {
            }

            @Override
            public void b(int reason) {
                b.f.a.a.p0.a(this, reason);
            }

            @Override
            public void b(boolean shuffleModeEnabled) {
            }

            @Override
            public void c(int reason) {
            }

            @Override
            public void c(boolean isPlaying) {
                b.f.a.a.p0.a(this, isPlaying);
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }
        };
        player.A();
        player.c.h.addIfAbsent(new r.a_2(eventListener));

        // Volume defaults to 0.5 (bar 50); a stored last_volume of "70" gives 0.7 and bar 70.
        float volumeVal = 0.5f;
        int audioVol = 50;
        if (prefs.contains("last_volume")) {
            String volume = prefs.getString("last_volume", null);
            if (prefs.getString("last_volume", null) != null) {
                audioVol = Integer.parseInt(volume);
                volumeVal = audioVol / 100.0f;
            }
        }
        playerView.setPlayer(exoPlayer);
        playerView.setResizeMode(aspectMode2);
        Uri uri = Uri.parse(streamUrl);
        b.f.a.a.d1.e_2 extractorsFactory = new b.f.a.a.d1.e_2();
        extractorsFactory.a(1);
        extractorsFactory.b(8);
        extractorsFactory.b(1);
        // The type comes from a0.d applied to the URL's last path segment. The logs name 0 as
        // DASH, 1 as SS, 2 as HLS and 3 as other.
        int type = a0.d(uri.getLastPathSegment());
        Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - TYPE" + type);
        // Trace: a type 3 URL with sourceType "" gets the extractor-based source and sourceType
        // "other"; after a flip to "hls" it gets an HLS source. A type 2 URL with "" becomes
        // "hls", falls into case 3 and gets HLS; with "other" it also gets HLS, in case 2. Any
        // other sourceType reaching case 3, or any type above 3, throws IllegalStateException.
        switch (type) {
            case 0:
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - TYPE_DASH");
                mediaSource = new DashMediaSource.Factory(
                        new h.a_2(dataSourceFactory),
                        buildDataSourceFactory(false))
                        .a(uri);
                break;

            case 1:
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - TYPE_SS");
                // The SS source built here is not stored; execution continues into the HLS case.
                new SsMediaSource.Factory(
                        new b.f.a.a.g1.u0.b_2.a_2(dataSourceFactory),
                        buildDataSourceFactory(false))
                        .a(uri);
                // falls through to the HLS handling
            case 2:
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - TYPE_HLS");
                if (sourceType.equals("") || sourceType.equals("hls")) {
                    sourceType = "hls";
                } else if (sourceType.equals("other")) {
                    sourceType = "other";
                    HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
                    factory.a(new b.f.a.a.g1.t0.f(1, false));
                    mediaSource = factory.a(uri);
                    break;
                }
                // falls through to the source chosen by sourceType
            case 3:
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - TYPE_OTHER");
                if (sourceType.equals("") || sourceType.equals("other")) {
                    sourceType = "other";
                    b.f.a.a.g1.e0.a_2 factory = new b.f.a.a.g1.e0.a_2(dataSourceFactory, extractorsFactory);
                    mediaSource = new b.f.a.a.g1.e0(uri, factory.a, factory.b_4, factory.c, factory.d, null, factory.e, null);
                    break;
                }
                if (sourceType.equals("hls")) {
                    sourceType = "hls";
                    HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
                    factory.a(new b.f.a.a.g1.t0.f(1, false));
                    mediaSource = factory.a(uri);
                    break;
                }
                throw new IllegalStateException("Unsupported type: " + type);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }

        // The source from buildMediaSource is handed over, then true, volumeVal and playWhenReady
        // are passed, in that order.
        exoPlayer.a(buildMediaSource());
        exoPlayer.a(true);
        exoPlayer.a(volumeVal);
        exoPlayer.a(playWhenReady);

        audioVolumeBar.setProgress(audioVol);
        if (Config.contentType.equals("TV") || Config.contentType.equals("FAV")) {
            if (!epgFound) {
                if (Config.XCIPTV_WHICH_PANEL.equals("xtreamcodes"))
                    loadEpgForChannel(channelRepository.getEpgChannelId(streamId), "no");
                else if (Config.XCIPTV_WHICH_PANEL.equals("ezserver")) {
                    new EzServerEpgTask().execute();
                }
            }
        } else if (Config.contentType.equals("VOD")) {
            programDescText.setText(episodeInfo);
            // Resume handling as in playVlc, except the player is paused before the dialog, and
            // after an error retry the dialog is skipped once and sourceErrorRetry is reset.
            if (isTrailer.equals("no")) {
                this.resumePosition = bookmarkDb.getResumePosition(Config.accountId + "-" + streamId, "EXO");
                if (this.resumePosition > 0) {
                    if (sourceErrorRetry.equals("no")) {
                        pausePlayer();
                        bookmarkDb.deleteResume(Config.accountId + "-" + streamId);
                        showResumeDialog();
                    } else {
                        sourceErrorRetry = "no";
                    }
                }
                startProgressUpdates();
            }
        } else if (Config.contentType.equals("SERIES")) {
            programDescText.setText(episodeInfo);
            this.resumePosition = bookmarkDb.getResumePosition(Config.accountId + "-" + streamId, "EXO");
            if (this.resumePosition > 0) {
                if (sourceErrorRetry.equals("no")) {
                    pausePlayer();
                    bookmarkDb.deleteResume(Config.accountId + "-" + streamId);
                    showResumeDialog();
                } else {
                    sourceErrorRetry = "no";
                }
            }
            startProgressUpdates();
        }
    }

    /**
     * Data source factory for DASH and SS manifests, with the shared BANDWIDTH_METER only when
     * requested; both callers pass false.
     */
    public final j.a_2 buildDataSourceFactory(boolean useBandwidthMeter) {
        o bandwidthMeter = useBandwidthMeter ? BANDWIDTH_METER : null;
        return new q(
                appContext,
                bandwidthMeter,
                new s(
                        a0.a(appContext, Config.userAgent), bandwidthMeter));
    }

    /**
     * Stores trackSelector.a() in trackInfo; does nothing while trackSelector is null.
     */
    public static void refreshTrackInfo(PlayStreamEPGActivity activity) {
        d_2 trackSelector = activity.trackSelector;
        if (trackSelector != null) {
            activity.trackInfo = trackSelector.a();
        }
    }

    /**
     * Loads favorites from a new ChannelRepository, passing aspectMode as the first argument,
     * converts each to a row map and publishes them as Config.favouritesJson. The channel list
     * views are redrawn afterwards.
     */
    public class FavoritesLoadTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("XCIPTV_TAG","PlayStreamEPGActivity - Loading GetTVFavoritesList from Adapter ---");
        }
        @Override
        protected Void doInBackground(Void... params) {
            ChannelRepository db = new ChannelRepository(mContext);
            epgChannelList = new ArrayList<>();
            // recentChannels is cleared and then replaced by the repository's list.
            recentChannels.clear();
            recentChannels = db.getFavorites(aspectMode, Config.currentUserId);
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

            Config.favouritesJson = new JSONArray(epgChannelList);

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

    /**
     * One-button dialog with a translucent background; OK goes to PlayStreamDismissClickListener,
     * which receives the dialog.
     */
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
        buttonYes.setOnClickListener(new PlayStreamDismissClickListener(activity, alertDialog));

        alertDialog.show();
    }

    /**
     * Refreshes live categories and channels for the category id in Config.selectedChannel[4]. It
     * finds the channel named selectedChannel[3] to set Config.currentChannelIndex, then restarts
     * playback through startChannelPlayback. With duplicate names, the last match wins.
     */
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
            // The selected category name is updated from the id; if no category matches, the old
            // name stays.
            Config.liveCategories = ChannelPickerActivity.categories(mContext, "live");
            for (int i = 0; i < Config.liveCategories.length(); i++)
                if (Config.liveCategories.optJSONObject(i).optString("category_id").equals(Config.selectedChannel[4]))
                    Config.selectedCategoryName = Config.liveCategories.optJSONObject(i).optString("category_name");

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

    /**
     * Fills the EPG list from Config.epgPrograms for one channel id. Each program's times are
     * shifted by startOffset and endOffset, and only programs ending after now are kept, up to 16.
     * The first two kept become current and next in programDescText, so programs must be in time
     * order per channel.
     */
    public final void loadEpgForChannel(String epg_channel_id, String loading) {
        Log.d("XCIPTV_TAG","PlayStreamEPGActivity - Xtream Code Caling getEPG ");
        Log.d("XCIPTV_TAG","PlayStreamEPGActivity - epg_channel_id ---- "+epg_channel_id);
        epgEntries = new ArrayList<>();
        String currentTime = Methods.currentDateTime();
        String prgName1 = "";
        String prgTime1 = "";
        String prgTime2 = "";
        String prgName2 = "";

        int count = 0;
        for (int i = 0; Config.epgPrograms != null && i < Config.epgPrograms.size(); i++) {
            if (Config.epgPrograms.get(i).channelId.equals(epg_channel_id)) {
                String start = Methods.applyTimeOffset(Config.epgPrograms.get(i).start, startOffset, endOffset);
                String end = Methods.applyTimeOffset(Config.epgPrograms.get(i).stop, startOffset, endOffset);
                String compareEnd = Methods.compareTimes(end,currentTime);
                if (compareEnd.equals("larger")) {
                    // count > 15 first holds at 16, so indexes 0 to 15 (sixteen programs) are kept
                    // before the loop stops.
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

                    // Rebuilt for every kept program from the first two entries. Every text is
                    // HTML-escaped before the colour markup wraps it, so titles containing < or &
                    // show literally.
                    programDescText.setText(Html.fromHtml(TextUtils.htmlEncode(prgTime1)+"<font color=\"#08BF61\"> "+TextUtils.htmlEncode(prgName1)+"</font><br>"+TextUtils.htmlEncode(prgTime2)+"<font color=\"#F6A607\"> "+TextUtils.htmlEncode(prgName2)+"</font><br>"));
                    // A loading value of "no" also refreshes the EPG header fields; every call in
                    // this class passes "no".
                    if (loading.equals("no")) {
                        epgTitleView.setText(channelName);
                        epgProgramTitleText.setText(prgName1);
                        epgProgramTimeText.setText(prgTime1);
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


        // When nothing is kept, one placeholder row keeps the list non-empty and the headers say
        // EPG is unavailable.
        if (epgEntries.size() == 0) {
            if (loading.equals("no")) {
                epgTitleView.setText(channelName);
                epgProgramTitleText.setText(mContext.getString(R.string.xc_epg_not_available_for_this_channel));//EPG not available for this channel
                epgProgramTimeText.setText("");
                programDescText.setText(mContext.getString(R.string.xc_epg_not_available_for_this_channel));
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
        // The EPG list is not focusable, so DPAD focus stays on the channel list.
        epgListView.setFocusable(false);
        channelListView.requestFocus();

        epgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                accessShowChannelPanel(PlayStreamEPGActivity.this);
            }
        });


        // Replaces the 15 s refocus task. removeCallbacksAndMessages(null) clears everything on
        // the old autoHideHandler, including a ControlsTimeoutTask posted on that same handler.
        if (refreshRunnable != null) {
            autoHideHandler.removeCallbacks(refreshRunnable);
            autoHideHandler.removeCallbacksAndMessages(null);
        }
        autoHideHandler = new Handler();
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                Log.d("XCIPTV_TAG","PlayStreamEPGActivity - Hiding focused cat_epg view.....");
                // After 15 s, focus and selection return to the channel list, but only while
                // epgVisible; a pending category change selects row 0 once.
                if (epgVisible) {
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

    /**
     * Switches channel by finishing this activity and starting a fresh PlayStreamEPGActivity. The
     * selection array is read as [1] direct source, [2] stream id, [3] name and [5] channel key;
     * an empty [1] builds a /live/ URL from the stored user. The content type is forced to TV, and
     * a series screen is told to finish by broadcast.
     */
    public static void startChannelPlayback(PlayStreamEPGActivity activity, String[] selectedSeries) {
        String url;

        activity.stopHandlers();
        activity.releasePlayer();

        // finish only marks the activity for teardown, so the startActivity call below still runs
        // from this context.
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
            String username = Uri.encode(Encrypt.decrypt(user.username));
            String password = Uri.encode(Encrypt.decrypt(user.password));
            String serverUrl = Encrypt.decrypt(user.serverUrl);
            url = serverUrl + "/" + streamType + "/" + username + "/" + password + "/" + selectedSeries[2] + "." + activity.prefs.getString("streamFormat", null);
        } else url = selectedSeries[1];
        intent1.putExtra("streamurl", url);
        intent1.putExtra("name", selectedSeries[3]);
        intent1.putExtra("stream_id", selectedSeries[2]);
        // The position comes from Config.currentChannelIndex, which ChannelLoadTask sets.
        intent1.putExtra("position", String.valueOf(Config.currentChannelIndex));

        activity.mContext.startActivity(intent1);
    }

    /**
     * Sends the license key, package name and app name to the API with tag whatsup. A "yes" reply
     * opens a dialog that cannot be cancelled, whose OK goes to DismissAndFinishListener. Any
     * other reply, or "failed" from an error or a null response, changes nothing on screen.
     */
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
                String json = jsonParser.fetch(cat_url);
                if (json != null) {
                    jsonObject1 = new JSONObject(json);
                    // The reply is also written into lastStreamId, the field playExo compares
                    // stream ids against.
                    lastStreamId = jsonObject1.getString("whatsup");
                    response = jsonObject1.getString("whatsup");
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
            if (!s.equals("failed")){
                if (s.equals("yes")){
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View dialogLayout = inflater.inflate(R.layout.xcip_dialog_single_btn, null);
                    final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4f000000")));
                    alertDialog.setView(dialogLayout);
                    TextView textView = (TextView) dialogLayout.findViewById(R.id.txt_title_xd);
                    textView.setText("Your License is invalid");
                    Button btn_yes = (Button) dialogLayout.findViewById(R.id.button_yes);
                    btn_yes.setText("OK");
                    btn_yes.setOnClickListener(new DismissAndFinishListener(PlayStreamEPGActivity.this,alertDialog));
                    alertDialog.setCancelable(false);

                    alertDialog.show();
                }
            }
        }
    }

    /**
     * Reports every long press as handled, so long-press key events go no further.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return true;
    }

    // A remote play/pause on a locked stream asks for the parental control instead
    public final void showParentalControl() {
        showSingleButtonDialog(this, "This channel is locked by Parental Control.");
    }

    /**
     * Receives broadcasts with the finish_alert action and a comm extra naming a command. The
     * extra must be present, since comm.equals is called on it.
     */
    public class CommandReceiver extends BroadcastReceiver {
        public final PlayStreamEPGActivity activity = PlayStreamEPGActivity.this;
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("FirstReceiver", "FirstReceiver");
            if (intent.getAction().equals("PlayStreamEPGActivity_finish_alert")) {
                String comm = intent.getStringExtra("comm");

                Log.d("XCIPTV_TAG", "command---------" + comm);
                // play resumes only when paused: for EXO when playerState is "paused", for VLC
                // when not playing. With isLockedState "yes", a parental control message is shown
                // instead.
                if (comm.equals("play")) {
                    Log.d("XCIPTV_TAG", "Play Command Receive from remote!");

                    if (isLockedState.equals("yes")) {
                        showParentalControl();
                    }else {
                        if (Config.playerType.equals("EXO")){
                            if (playerState.equals("paused")){
                                resumePlayback(PlayStreamEPGActivity.this);
                                playerState = "playing";
                                playPauseButton.setBackgroundResource(R.drawable.btn_player_pause);
                            }
                        } else if (Config.playerType.equals("VLC")){
                            if (!vlcPlayer.isPlaying()) {
                                vlcPlayer.play();
                                playPauseButton.setBackgroundResource(R.drawable.btn_player_pause);
                            }
                        }

                    }

                }else if (comm.equals("pause") || comm.equals("stop")) {
                    // pause and stop both pause, under the same lock check.
                    Log.d("XCIPTV_TAG", "Pause or Stop Command Receive from remote!");

                    if (isLockedState.equals("yes")) {
                        showParentalControl();
                    }else {
                        if (Config.playerType.equals("EXO")){
                            if (!playerState.equals("paused")) {
                                pausePlayer();
                                playerState = "paused";
                                playPauseButton.setBackgroundResource(R.drawable.btn_player_play);
                            }
                        } else if (Config.playerType.equals("VLC")){
                            if (vlcPlayer.isPlaying()) {
                                vlcPlayer.pause();
                                playPauseButton.setBackgroundResource(R.drawable.btn_player_play);
                            }
                        }
                    }

                }else if (comm.equals("forward")) {
                    // forward and rewind seek 30,000 ms. fastforward and fastrewind start
                    // FastForwardRunnable or FastRewindRunnable after 1 s and store it in
                    // fastForwardRunnable, so hideOverlayText and stopHandlers can cancel it.
                    Log.d("XCIPTV_TAG", "m_forward Command Receive from remote!");
                    seekRelative(PlayStreamEPGActivity.this, 30000);

                }else if (comm.equals("rewind")) {
                    Log.d("XCIPTV_TAG", "m_rewind Command Receive from remote!");
                    seekBackward(PlayStreamEPGActivity.this, 30000);

                }else if (comm.equals("fastforward")) {

                    Log.d("XCIPTV_TAG", "m_fastforward Command Receive from remote!");
                    accessHideOverlayText(PlayStreamEPGActivity.this);

                    // Initialize the handler
                    delayHandler = new Handler();
                    final int delayMillis = 1000;

                    fastForwardRunnable = new FastForwardRunnable(this);
                    delayHandler.postDelayed(fastForwardRunnable, delayMillis);

                } else if (comm.equals("fastrewind")) {

                    Log.d("XCIPTV_TAG", "m_fastrewind Command Receive from remote!");
                    accessHideOverlayText(PlayStreamEPGActivity.this);

                    // Initialize the handler
                    delayHandler = new Handler();
                    final int delayMillis = 1000;

                    fastForwardRunnable = new FastRewindRunnable(this);
                    delayHandler.postDelayed(fastForwardRunnable, delayMillis);

                } else if (comm.equals("volumeup")) {

                    // Volume commands follow the content type: live uses the TV variants, VOD and
                    // series the others.
                    if (Config.contentType.equals("TV") || Config.contentType.equals("FAV")) {
                        accessRaiseTvVolume(PlayStreamEPGActivity.this);
                    } else if (Config.contentType.equals("VOD") || Config.contentType.equals("SERIES")) {
                        raiseVolume();
                    }

                } else if (comm.equals("volumedown")) {

                    if (Config.contentType.equals("TV") || Config.contentType.equals("FAV")) {
                        accessLowerTvVolume(PlayStreamEPGActivity.this);
                    } else if (Config.contentType.equals("VOD") || Config.contentType.equals("SERIES")) {
                        accessLowerVolume(PlayStreamEPGActivity.this);
                    }

                }
            }
        }
    }

    /**
     * Loads programs from the EPG parser singleton only when Config.epgPrograms is null and the
     * EPG file exists; otherwise it leaves the list as it is. loadEpgForChannel handles a null
     * list by showing the placeholder.
     */
    public class LoadEpgTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        public Void doInBackground(Void... params) {
            if (Config.epgPrograms == null) {
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Config.epgPrograms is null......");
                if (Methods.epgFileExists()) {
                    Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - epg.xml File Exist......");
                    Config.epgPrograms = new ArrayList<>();
                    Config.epgPrograms = EpgXmlParser.getInstance().programs;
                } else {
                    Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - epg.xml File Not Exist......");
                }
            } else {
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Config.epgPrograms is not null......");
            }
            return null;
        }
        @Override
        public void onPostExecute(Void v) {
            super.onPostExecute(v);
        }
    }

    /**
     * Loads the channels of categoryIds[categoryIndex] in the background, then installs them in
     * the list. Id 99999 reads the repository's favorites, 99998 reuses the cached JSON and maps
     * from ChannelPickerActivity, and any other id reads that category's channels. Rows on both
     * repository paths carry the same twelve keys.
     */
    public class LoadChannelsTask extends AsyncTask<Void, Void, Void> {
        public final PlayStreamEPGActivity activity = PlayStreamEPGActivity.this;
        public JSONArray channelList; // built in the background, handed to the screen (whose keys read its list) when done

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            channelList = null;
            channelList = new JSONArray();
            // Special ids are compared as strings before the general category read; categoryIndex
            // must be a valid index here.
            if (categoryIds[categoryIndex].equals("99999")) {
                channelItems.clear();
                channelItems = channelRepository.getFavorites("default", Config.currentUserId);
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
                // The cached branch reuses existing objects rather than building rows, so
                // channelList and channelMaps come from two separate static sources.
                channelList = Config.cachedChannelsJson;
                channelMaps = ChannelPickerActivity.cachedChannelMaps;
            } else {
                channelItems.clear();
                channelItems = channelRepository.getCategoryChannels("all", categoryIds[categoryIndex], "default");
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
            // The new list replaces the activity's channelList only here, on the main thread;
            // channelPosition is not reset.
            PlayStreamEPGActivity.this.channelList = channelList;
            catNameText.setText(categoryNames[categoryIndex]);
            if (Config.contentType != "VOD") {
                ChannelListAdapter channelAdapter = new ChannelListAdapter(PlayStreamEPGActivity.this, channelMaps);
                channelListView.setAdapter(channelAdapter);

                channelListView.setSelection(channelPosition);
                categoryButton.requestFocus();

                // The click, long-click and selection listeners receive this task, which carries
                // the activity reference.
                channelListView.setOnItemLongClickListener(new ChannelLongClickListener(this));
                channelListView.setOnItemClickListener(new ChannelItemClickListener(this));
                channelListView.setOnItemSelectedListener(new ChannelSelectedListener(this));

                channelListView.requestFocus();
                // After a category switch the first row is selected once; otherwise the playing
                // channel's row.
                if (categoryChanged.equals("yes")){
                    categoryChanged = "no";
                    channelListView.setSelection(0);
                } else {
                    channelListView.setSelection(channelPosition);
                }
            }

            // for xtreme code
            if (Config.XCIPTV_WHICH_PANEL.equals("xtreamcodes")){
                if (Config.epgPrograms == null) {
                    Config.epgPrograms = new ArrayList<>();
                }
                loadEpgForChannel(channelRepository.getEpgChannelId(streamId), "no");
            } else if (Config.XCIPTV_WHICH_PANEL.equals("ezserver")) {
                // for Ezserver
                new EzServerEpgTask().execute();
            }
        }
    }

    // ezserver epg info
    public class EzServerEpgTask extends AsyncTask<Void, Void, Void> {
        /**
         * Fetches one month of EPG for channelName from the server's get_epg_info request with the
         * encrypted stored token. The plain-text reply is parsed into up to 16 unfinished
         * programs.
         */
        public final PlayStreamEPGActivity activity = PlayStreamEPGActivity.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            epgEntryCount = 0;
            currentTime = Methods.currentDateTime();
            Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Get EZS EPG-----------");
            epgEntries = null;
            epgEntries = new ArrayList<>();
        }

        @Override
        public Void doInBackground(Void... params) {
            // Stream Base Url
            UserInfo serverDetailsData = apiClient.getUser(Config.currentUserId);
            StringBuilder url = new StringBuilder();
            url.append(Encrypt.decrypt(serverDetailsData.serverUrl)).append("/server/get_epg_info")
                    .append("?token=").append(Encrypt.encrypt(prefs.getString("token", null)))
                    .append("&ch_name=").append(Uri.encode(channelName))
                    .append("&from_year=").append(Methods.currentYear())
                    .append("&from_month=").append(String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1))
                    .append("&to_month=").append(String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1));
            // Spaces become %20 and line breaks are removed before the request; the token is
            // masked in the log.
            String fullUrl = url.toString().replaceAll(" ", "%20").replaceAll("[\\r\\n]+", "");
            Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - " + fullUrl.replaceAll("token=[^&]*", "token=***"));
            // Any failure, such as a null reply or a block with fewer than four lines, ends
            // parsing silently and keeps whatever was collected.
            try {
                CloudDownloader cloudDownloader = new CloudDownloader();
                String fullData = cloudDownloader.fetch(fullUrl);
                // Each program starts at a starttime= line. Prefixing that with a marker and
                // splitting yields one block per program, with the first piece holding anything
                // before the first program. Lines within a block are expected in the order
                // starttime, stoptime, title, description.
                fullData = fullData.replaceAll("starttime=", "epg--starttime=");
                String[] epg =  fullData.split("epg--");
                String[] pos;
                for (int p = 1; p < epg.length; p += 1) {
                    pos = epg[p].split("\\n");
                    // Get start and end time of epg
                    epgStartTime = Methods.convertTime(pos[0].replaceAll("starttime=", ""));
                    epgStopTime = Methods.convertTime(pos[1].replaceAll("stoptime=", ""));
                    if (Methods.compareTimes(epgStopTime, currentTime).equals("larger")) {
                        // The same 16-entry limit as loadEpgForChannel, except here it ends the
                        // whole background step.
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
            // Current and next program are shown as coloured HTML; unlike loadEpgForChannel, these
            // texts are not escaped.
            programDescText.setText(Html.fromHtml(epgSummary + "<font color=\"#08BF61\"> " + currentProgramTitle + "</font><br>"
                    + nextTimeRange + "<font color=\"#F6A607\"> " + nextTitle + "</font><br>"));

            epgTitleView.setText(channelName);
            epgProgramTitleText.setText(currentProgramTitle);
            epgProgramTimeText.setText(epgSummary);

            // No programs means the placeholder row and the unavailable texts, which overwrite the
            // ones just set.
            if (epgEntries.size() == 0) {
                epgTitleView.setText(channelName);
                epgProgramTitleText.setText(appContext.getString(R.string.xc_epg_not_available_for_this_channel));
                epgProgramTimeText.setText("");
                programDescText.setText(appContext.getString(R.string.xc_epg_not_available_for_this_channel));
                HashMap<String, String> map = new HashMap<>();
                map.put("title", appContext.getString(R.string.xc_epg_not_available_for_this_channel));
                map.put("description", appContext.getString(R.string.xc_epg_not_available_for_this_channel));
                map.put("start", appContext.getString(R.string.xc_unavailable));
                map.put("end", "");
                epgEntries.add(map);
            }
            epgAdapter = new EpgListAdapter(PlayStreamEPGActivity.this, epgEntries);
            epgListView.setAdapter(epgAdapter);
            epgListView.setFocusable(false);
            channelListView.requestFocus();

            epgListView.setOnItemClickListener(new EpgItemClickListener(this));
            // epgFound is set to false, so the next play start fetches again.
            epgFound = false;
        }
    }
    /**
     * Fetches a pending message for this app id and user. Success "1" shows it in a dialog with an
     * OK button, and any failure sets messageStatus to "0". messageText and messageId are stored
     * for any success value other than "0".
     */
    public class FetchMessagesTask extends AsyncTask<Void, Void, Void> {
        public final PlayStreamEPGActivity activity = PlayStreamEPGActivity.this;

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
                    .append("&userid=").append(Encrypt.decrypt(Config.userId));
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

    /**
     * Only single taps act. Down, double tap, fling and scroll are consumed and only logged, and
     * long press is only logged.
     */
    public class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        /**
         * For live content with the tap menu off, a tap toggles the channel list. Otherwise a tap
         * hides the list when it is shown and opens the media controls when it is not.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log.i("XCIPTV_TAG", "onSingleTapConfirmed: ");
            if (!Config.contentType.equals("VOD") && !Config.contentType.equals("SERIES")) {
                if (!Config.tapMenuEnabled.equals("yes")) {
                    accessShowChannelPanel(PlayStreamEPGActivity.this);
                } else if (channelPanelShown.equals("1")) {
                    showChannelPanel();
                } else {
                    revealControls();
                }
            } else if (channelPanelShown.equals("1")) {
                showChannelPanel();
            } else {
                revealControls();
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

    /**
     * Fetches the current announcement and always schedules the next cycle: AnnouncementRefresher
     * after the interval minutes and AnnouncementHider after the disappear minutes. An interval of
     * "5" and disappear of "1" give 300,000 and 60,000 ms; a failed fetch uses 2 and 1 minutes.
     */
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
                    // Only success "1" stores the text, status, expiry and timing; any other value
                    // sets announcementSuccess to "0".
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
                // Only status "ACTIVE" shows the text; otherwise the layout keeps its alpha.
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
            // interval and disappear must parse as integers; the server's values are used as
            // given.
            clockHandler.postDelayed(refreshAnnouncementRunnable, Integer.parseInt(announceMinutes) * 60000);
            channelHandler = new Handler();
            dismissTask = new AnnouncementHider(PlayStreamEPGActivity.this);
            channelHandler.postDelayed(dismissTask, Integer.parseInt(disappearMinutes) * 60000);
        }
    }
}
