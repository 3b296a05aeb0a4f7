package com.synolix.xciptv;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import app.player.support.AddSubtitleUrlListener;
import app.player.support.CancelSubtitleUrlListener;
import app.player.support.HideControlsRunnable;
import app.player.support.SleepCancelListener;
import app.player.support.SleepDismissRunnable;
import app.player.support.database.ChannelRepository;
import app.player.support.database.FavResumeDb;
import app.player.support.database.UserListDb;
import app.player.support.database.WatchedDb;
import app.player.support.model.UserInfo;
import app.player.support.network.CloudDownloader;
import b.d.a.m;
import b.f.a.a.i1.d_2;
import com.synolix.xciptv.encryption.Encrypt;
import com.synolix.xciptv.exo.CustomTrackSelectionView;
import com.synolix.xciptv.util.Config;
import com.synolix.xciptv.util.Methods;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.videolan.libvlc.MediaPlayer;

public class PlayStreamEPGActivity extends Activity {

    public String categoryId;
    public String categoryName;
    public FrameLayout channelListContainer;
    public FrameLayout controlsContainer;
    public FrameLayout bottomBarContainer;
    public FrameLayout epgLayout;
    public ImageButton playPauseButton;
    public FrameLayout controlsLayout;
    public ImageButton forwardButton;
    public float pipScale;
    public ImageButton previousButton;
    public ImageButton backButton;
    public ProgressBar bufferingBar;
    public ImageButton leftCategoryButton;
    public ImageView channelLogo;
    public ImageButton rightCategoryButton;
    public SurfaceView surfaceView;
    public TextView announceText;
    public ImageButton aspectButton;
    public TextView catNameText;
    public ImageButton subtitleButton;
    public TextView clockText;
    public ImageButton customSubtitleButton;
    public ImageButton audioTrackButton;
    public ImageButton videoTrackButton;
    public FrameLayout announceLayout;
    public ImageButton recButton;
    public FrameLayout epgContainer;
    public ImageButton chUpButton;
    public FrameLayout videoSeekBarHolder;
    public ImageButton chDownButton;
    public FrameLayout categoryPanel;
    public FrameLayout mediaControlLayout;
    public FrameLayout infoContainer;
    public TextView startTimeText;
    public Button categoryButton;
    public TextView endTimeText;
    public UserListDb apiClient;
    public TextView programNameText;
    public FavResumeDb bookmarkDb;
    public TextView programDescText;
    public WatchedDb epgHelper;
    public TextView programTitleText;
    public ChannelRepository channelRepository;
    public SeekBar videoSeekBar;
    public int channelPosition;
    public Handler playbackHandler;
    public GestureDetector gestureDetector;
    public Handler mediaControlHandler;
    public Handler progressHandler;
    public SharedPreferences prefs;
    public Handler announceHandler;
    public Handler delayHandler;
    public SharedPreferences.Editor prefsEditor;
    public Handler epgHandler;
    public Runnable playbackRunnable;
    public Button episodeBackButton;
    public String channelName;
    public Runnable epgRunnable;
    public Button nextEpisodeButton;
    public String streamUrl;
    public Handler hideControlHandler;
    public FrameLayout nextEpisodeLayout;
    public String categoryId2;
    public Runnable retryTask;
    public Runnable fastForwardRunnable;
    public String streamType;
    public Runnable announceRunnable;
    public Handler statusHandler;
    public Runnable statusRunnable;
    public String currentCategoryId;
    public String episodeInfo;
    public String streamInfo;
    public Runnable epgRefreshTask;
    public float swipeOffset;
    public CloseReceiver closeReceiver;
    public String currentStreamName;
    public Handler clockHandler;
    public Runnable clockRunnable;
    public SimpleDateFormat timeFormat;
    public String announceMinutes;
    public int screenWidth;
    public String selectedStreamId;
    public int screenHeight;
    public int aspectWidth;
    public String searchText;
    public SeekBar audioVolumeBar;
    public d_2.d_3 trackSelectorParameters;
    public SeekBar brightnessBar;
    public JSONArray channelList;
    public b.f.a.a.j1.g playerView;
    public JSONArray categoriesArray;
    public b.f.a.a.w0 exoPlayer;
    public ListView channelListView;
    public TextView epgTitleView;
    public ListView epgListView;
    public d_2 trackSelector;
    public TextView epgProgramTitleText;
    public String[] categoryIds;
    public TextView bufferingText;
    public String[] categoryNames;
    public Context appContext = this;
    public String lastTimeStamp = "";
    public boolean autoPlayEnabled = true;
    public String playerState = "stopped";
    public int categoryIndex = 0;
    public String fastForwardActive;
    public int aspectMode2;
    public String catFocusState;
    public int timeShiftHours;
    public int timeShiftMinutes;
    public MediaPlayer vlcPlayer;
    public String hasSearched;
    public boolean isEpgLoaded;
    public boolean episodeLoading;
    public boolean episodeChanging;
    public View.OnTouchListener touchListener;

    public class MessageConfTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            channelJson = new JSONObject();

            String URL1 = Config.panelUrl + "ApiIPTV.php?tag=msg_conf&msgid=" + messageId + "&userid=" + Encrypt.decrypt(Config.userId);

            CloudDownloader ut_1 = new CloudDownloader();
            ut_1.fetch(URL1);

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Configuration configuration = getResources().getConfiguration();
        configuration.fontScale = 1.0f;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(com.synolix.IPTV6.R.layout.activity_play_stream_epg);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        prefs = appContext.getSharedPreferences(Config.sharedPrefsName, 0);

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

        final IntentFilter filter = new IntentFilter(
                "PlayStreamEPGActivity_finish_alert");
        closeReceiver = new CloseReceiver();
        registerReceiver(closeReceiver, filter);

        prefs = appContext.getSharedPreferences(Config.sharedPrefsName, 0);
        prefsEditor = prefs.edit();
        apiClient = new UserListDb(this);
        bookmarkDb = new FavResumeDb(this);
        epgHelper = new WatchedDb(this);
        channelRepository = new ChannelRepository(appContext);

        if (prefs.contains("timeShiftHR")) {
            timeShiftHours = Integer.parseInt(prefs.getString("timeShiftHR", null));
            timeShiftMinutes = Integer.parseInt(prefs.getString("timeShiftMin", null));
        }

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;

        pipScale = getResources().getDisplayMetrics().density;

        getWindowManager().getDefaultDisplay().getRealMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        aspectWidth = displaymetrics.widthPixels;

        channelPosition = 0;

        announceMinutes = "1";

        gestureDetector = new GestureDetector(this, new GestureHandler());

        timeFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss");

        epgTitleView = findViewById(com.synolix.IPTV6.R.id.txt_epg_channel_name);
        epgProgramTitleText = findViewById(com.synolix.IPTV6.R.id.txt_epg_programe_title);

        bufferingText = findViewById(com.synolix.IPTV6.R.id.txt_epg_programe_time);

        programTitleText = findViewById(com.synolix.IPTV6.R.id.txt_which_ch_epg);
        programTitleText.setVisibility(View.GONE);

        catNameText = findViewById(com.synolix.IPTV6.R.id.txt_cat_name_player);
        catNameText.setText(Config.categoryName.toUpperCase());

        clockText = findViewById(com.synolix.IPTV6.R.id.txt_fastforward);
        clockText.setVisibility(View.GONE);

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
        controlsContainer.setOnTouchListener(this.touchListener);

        announceLayout = findViewById(com.synolix.IPTV6.R.id.layout_ann_player);

        epgContainer = findViewById(com.synolix.IPTV6.R.id.layout_seekbar_holder);
        epgContainer.setVisibility(View.GONE);
        videoSeekBarHolder = findViewById(com.synolix.IPTV6.R.id.layout_seekbar_holder_video);
        videoSeekBarHolder.setVisibility(View.GONE);

        categoryPanel = findViewById(com.synolix.IPTV6.R.id.layout_ch_up_down);
        categoryPanel.setVisibility(View.GONE);

        announceText = findViewById(com.synolix.IPTV6.R.id.txt_announce_player);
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

        categoryButton.setFocusable(true);
        leftCategoryButton.setFocusable(false);
        rightCategoryButton.setFocusable(false);

        episodeBackButton = findViewById(com.synolix.IPTV6.R.id.btn_play_episode_back);
        nextEpisodeButton = findViewById(com.synolix.IPTV6.R.id.btn_play_next_episode);
        nextEpisodeLayout = findViewById(com.synolix.IPTV6.R.id.layout_play_next_episode);
        nextEpisodeLayout.setVisibility(View.GONE);

        nextEpisodeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                episodeLoading = false;
                episodeChanging = false;
                nextEpisodeLayout.setVisibility(View.GONE);

                if (++SeriesActivity.episodePosition < SeriesActivity.episodeList.length()) {
                    Log.d("XCIPTV_TAG", streamUrl);
                    try {
                        JSONObject objects = SeriesActivity.episodeList.getJSONObject(SeriesActivity.episodePosition);
                        UserInfo userDetails = apiClient.getUser(Config.currentUserId);

                        String domainS = Encrypt.decrypt(userDetails.domain);
                        String usernameS = Encrypt.decrypt(userDetails.username);
                        String passwordS = Encrypt.decrypt(userDetails.password);

                        streamUrl = domainS + "/series/" + usernameS + "/" + passwordS + "/";

                        if (objects.getString("direct_source").equals("")) {
                            streamUrl = streamUrl + objects.getString("id") + "." + objects.getString("container_extension");
                        } else {
                            streamUrl = objects.getString("direct_source");
                        }
                        if (!streamUrl.contains("http")) {
                            streamUrl = categoryId2;
                        }
                        episodeInfo = appContext.getString(com.synolix.IPTV6.R.string.xc_season) + ": " + objects.getString("season") + " " +
                                appContext.getString(com.synolix.IPTV6.R.string.xc_episode_no) + ": " + objects.getString("episode_num");

                        channelName = objects.getString("title");
                        currentCategoryId = objects.getString("id");

                    } catch (JSONException exs) {
                        Log.d("XCIPTV_TAG", String.valueOf(exs));
                    }

                    resetPlayback();

                    if (playbackRunnable != null) {
                        playbackHandler.removeCallbacks(playbackRunnable);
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
                finish();
            }
        });

        surfaceView = findViewById(com.synolix.IPTV6.R.id.surfaceView);

        chUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayStreamEPGActivity.dismissOverlay(PlayStreamEPGActivity.this);
            }
        });

        chDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayStreamEPGActivity.revealOverlay(PlayStreamEPGActivity.this);
            }
        });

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
        videoSeekBar = findViewById(com.synolix.IPTV6.R.id.seekbar_video);

        playPauseButton.setBackgroundResource(com.synolix.IPTV6.R.drawable.btn_player_pause);
        mediaControlLayout.setVisibility(View.GONE);
        int panelWidth = (int) (((double) aspectWidth) * 0.3);
        FrameLayout.LayoutParams chListlayoutParams = (FrameLayout.LayoutParams) channelListContainer.getLayoutParams();
        chListlayoutParams.width = panelWidth;
        chListlayoutParams.height = screenHeight;
        channelListContainer.setLayoutParams(chListlayoutParams);

        Bundle extras = getIntent().getExtras();

        channelName = extras.getString("name");
        streamUrl = extras.getString("streamurl");
        currentCategoryId = extras.getString("stream_id");

        if (Config.contentType.equals("VOD")) {
            hasSearched = extras.getString("isTrailer");
        }
        if (Config.contentType.equals("SERIES")) {
            SeriesActivity.episodePosition = Integer.parseInt(extras.getString("position"));
        }

        if (prefs.contains("whichPanel")) {
            Config.whichPanel = prefs.getString("whichPanel", null);
        }
        if (Config.contentType.equals("TV") || Config.contentType.equals("FAV")) {
            channelPosition = Integer.parseInt(extras.getString("position"));
        }

        if (!CategoriesActivity.activePrefsName.equals(Config.sharedPrefsName)) {
            finish();
        }

        extras.getString("direct_source");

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

            recButton.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.GONE);

            playVlc(streamUrl);
        }
        getIntent();
        setupPlayer();

        announceLayout.setAlpha(0.0f);

        if (prefs.getString("announcement_enabled", null).equals("yes")) {
            announceHandler = new Handler();
            announceRunnable = new Runnable() {
                @Override
                public void run() {
                    new AnnouncementLoader().execute();
                }
            };

            int announcementInterval = Integer.parseInt(announceMinutes);
            announceHandler.postDelayed(announceRunnable, announcementInterval * 60000);
        }

        if (prefs.getString("message_enabled", null).equals("yes")) {
            new FetchMessagesTask().execute();
        }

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
            btn_btn_add.setOnClickListener(new AddSubtitleUrlListener(PlayStreamEPGActivity.this, ed_cc_url, alertDialog));
            btn_btn_cancel.setOnClickListener(new CancelSubtitleUrlListener(PlayStreamEPGActivity.this, alertDialog));
            alertDialog.show();

        });

        subtitleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayStreamEPGActivity.toggleControls(PlayStreamEPGActivity.this);

                if (Config.playerType.equals("EXO")) {
                    if (exoPlayer == null) {
                        return;
                    }

                    PlayStreamEPGActivity.refreshDataSource(PlayStreamEPGActivity.this);
                    PlayStreamEPGActivity.prepareTracks(PlayStreamEPGActivity.this);

                    final b.f.a.a.i1.f.a_2 mappedTrackInfo =
                            trackSelector.c;

                    if (mappedTrackInfo == null) {
                        return;
                    }

                    int rendererIndex = (int) v.getTag();
                    if (rendererIndex == 0) {
                        PlayStreamEPGActivity.showSingleButtonDialog(PlayStreamEPGActivity.this, "No Subtitles Available.");
                        return;
                    }
                    final int rendererType = mappedTrackInfo.b_4[rendererIndex];

                    // Adaptive selection for video, or for audio when there is no video renderer track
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
                        if (mp.getSpuTracksCount() == 0) {
                            PlayStreamEPGActivity.showSingleButtonDialog(PlayStreamEPGActivity.this, "No Subtitles Available.");
                            return;
                        }

                        final MediaPlayer.TrackDescription[] tracks = mp.getSpuTracks();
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

        videoTrackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayStreamEPGActivity.toggleControls(PlayStreamEPGActivity.this);

                if (Config.playerType.equals("EXO")) {
                    if (exoPlayer == null) {
                        return;
                    }

                    PlayStreamEPGActivity.refreshDataSource(PlayStreamEPGActivity.this);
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

        audioTrackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayStreamEPGActivity.toggleControls(PlayStreamEPGActivity.this);

                if (Config.playerType.equals("EXO")) {
                    if (exoPlayer == null) {
                        return;
                    }

                    PlayStreamEPGActivity.refreshDataSource(PlayStreamEPGActivity.this);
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

        aspectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                PlayStreamEPGActivity.toggleControls(PlayStreamEPGActivity.this);

                if (Config.playerType.equals("EXO")) {

                    // Cycles through resize modes 0..4
                    if (aspectMode2 >= 0 && aspectMode2 <= 5) {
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

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("video_resize_exo", String.valueOf(aspectMode2));
                    editor.apply();
                    editor.commit();
                }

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

        forwardButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                PlayStreamEPGActivity.restartPlayer(PlayStreamEPGActivity.this);
                delayHandler = new Handler();

                // Keeps seeking forward every second while the long press mode is active
                fastForwardRunnable = new Runnable() {
                    @Override
                    public void run() {

                        fastForwardActive = "yes";
                        Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Long Press......");

                        clockText.setText(appContext.getString(com.synolix.IPTV6.R.string.xc_fast_forward_active));
                        clockText.setVisibility(View.VISIBLE);
                        PlayStreamEPGActivity.seekRelative(PlayStreamEPGActivity.this, 60000);
                        delayHandler.postDelayed(this, 1000);

                    }
                };
                delayHandler.postDelayed(fastForwardRunnable, 1000);
                return false;
            }
        });

        previousButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                PlayStreamEPGActivity.restartPlayer(PlayStreamEPGActivity.this);
                delayHandler = new Handler();

                fastForwardRunnable = new Runnable() {
                    @Override
                    public void run() {

                        fastForwardActive = "yes";
                        Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Long Press......");

                        clockText.setText(appContext.getString(com.synolix.IPTV6.R.string.xc_fast_forward_active));
                        clockText.setVisibility(View.VISIBLE);
                        PlayStreamEPGActivity.seekBackward(PlayStreamEPGActivity.this, 60000);
                        delayHandler.postDelayed(this, 1000);

                    }
                };
                delayHandler.postDelayed(fastForwardRunnable, 1000);
                return false;
            }
        });

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (fastForwardActive.equals("yes")) {
                    cleanupPlayer();
                } else {
                    resetAutoHide();
                    if (Config.playerType.equals("EXO")) {
                        if (playerState.equals("paused")) {
                            PlayStreamEPGActivity.resumeExo(PlayStreamEPGActivity.this);
                            playerState = "playing";
                            playPauseButton.setBackgroundResource(com.synolix.IPTV6.R.drawable.btn_player_pause);
                        } else {
                            pauseExo();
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
                PlayStreamEPGActivity.refreshEpgData(PlayStreamEPGActivity.this);
            }
        });

        rightCategoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayStreamEPGActivity.moveToNextChannel(PlayStreamEPGActivity.this);
            }
        });

        backButton = findViewById(com.synolix.IPTV6.R.id.btn_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.contentType.equals("TV") || Config.contentType.equals("FAV")) {
                    Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - hideMediaControlview------called-----.");

                    autoPlayEnabled = false;

                    hideControlHandler = new Handler();
                    epgRefreshTask = new HideControlsRunnable(PlayStreamEPGActivity.this);
                    hideControlHandler.postDelayed(epgRefreshTask, 10000);

                    if (epgRunnable != null) {
                        mediaControlHandler.removeCallbacks(epgRunnable);
                        mediaControlHandler.removeCallbacksAndMessages(null);
                    }

                    mediaControlHandler = new Handler();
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
                    mediaControlHandler.postDelayed(epgRunnable, 100);

                    setupPlayer();
                    streamType = "1";
                    channelListView.setVisibility(View.VISIBLE);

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
                    PlayStreamEPGActivity.persistResumePosition(PlayStreamEPGActivity.this);
                    stopPlayback();
                    resetPlayback();
                    finish();
                }
            }
        });

        // Toggles VLC recording and restarts the stream; asks for a folder the first time
        recButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEpgLoaded) {
                    if (prefs.contains("rec_path")) {
                        channelLogo.setVisibility(View.VISIBLE);
                        isEpgLoaded = true;
                        vlcPlayer.stop();

                        resetPlayback();
                        playVlc(streamUrl);
                    } else {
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
                                isEpgLoaded = true;
                                vlcPlayer.stop();

                                resetPlayback();
                                playVlc(streamUrl);
                            }
                        };

                    }

                } else {
                    channelLogo.setVisibility(View.GONE);
                    isEpgLoaded = false;
                    vlcPlayer.stop();

                    resetPlayback();
                    playVlc(streamUrl);
                }

            }
        });

        videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {

                if (Config.playerType.equals("EXO")) {
                    exoPlayer.a((long) (videoSeekBar.getProgress() * 1000));
                } else if (Config.playerType.equals("VLC")) {
                    int seekPosition = videoSeekBar.getProgress() * 1000;
                    vlcPlayer.setTime(seekPosition);
                }
                PlayStreamEPGActivity.toggleControls(PlayStreamEPGActivity.this);
            }
        });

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
            channelList = Config.liveChannels;

            if (prefs.contains("sleep_mode")) {
                Config.sleepMode = prefs.getString("sleep_mode", null);
            }

            if (Config.sleepMode.equals("on")) {

                progressHandler = new Handler();

                // Every 15 minutes, shows the sleep prompt when the stored timestamp is old enough
                retryTask = new Runnable() {
                    @Override
                    public void run() {

                        progressHandler.postDelayed(retryTask, (15 * 60 * 1000));

                        if (!lastTimeStamp.equals("")) {
                            SimpleDateFormat myFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                            try {

                                Date date3 = myFormat.parse(Methods.currentDateTime());

                                Date date4 = myFormat.parse(lastTimeStamp);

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

                progressHandler.postDelayed(retryTask, (1 * 60 * 1000));

            }

            categoriesArray = Config.liveCategories;
            categoryIds = new String[categoriesArray.length()];
            categoryNames = new String[categoriesArray.length()];
            for (int j2 = 0; j2 < categoriesArray.length(); j2++) {
                try {
                    JSONObject objects = categoriesArray.getJSONObject(j2);
                    categoryNames[j2] = objects.getString("category_name");
                    categoryIds[j2] = objects.getString("category_id");

                    categoryName = objects.getString("category_name");
                    categoryId = objects.getString("category_id");
                } catch (JSONException e) {
                    Log.e("XCIPTV_TAG", "PlayStreamEPGActivity Categories List String Array -" + e);
                }
            }

            categoryIndex = Arrays.asList(categoryNames).indexOf(Config.categoryName);

        } else if (Config.contentType.equals("RADIO") || Config.contentType.equals("CATCHUP")) {
            channelList = Config.streamList;
        } else if (Config.contentType.equals("SERIES")) {
            channelList = Config.streamList;
        } else if (Config.contentType.equals("VOD")) {
            recButton.setVisibility(View.GONE);
        }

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

        if (Config.contentType.equals("TV") || Config.contentType.equals("FAV")) {
            new LoadEpgTask().execute();
            new LoadChannelsTask().execute();

            if (Config.streamSwitch.equals("yes")) {
                streamType = "1";
            } else {
                streamType = "0";
                showChannelPanel();
            }
        } else {
            programNameText.setText(channelName);
            streamType = "0";
            showChannelPanel();
        }

        Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - whatsupcheck_enabled----------- " + prefs.getString("whatsupcheck_enabled", null));
        if (prefs.getString("whatsupcheck_enabled", null).equals("yes")) {
            new WhatsupCheckTask().execute();
        }
    }

}
