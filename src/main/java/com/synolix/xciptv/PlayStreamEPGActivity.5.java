package com.synolix.xciptv;

import a.s.u;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.core.main.database.FavResumeDb;
import app.core.main.database.RecordingsDb;
import app.core.main.network.CloudDownloader;
import b.f.a.a.g1.s0.h;
import b.f.a.a.g1.z;
import b.f.a.a.i1.d_2;
import b.f.a.a.i1.i;
import b.f.a.a.k1.j;
import b.f.a.a.k1.n;
import b.f.a.a.k1.o;
import b.f.a.a.k1.q;
import b.f.a.a.k1.s;
import b.f.a.a.l1.a0;
import b.f.a.a.r;
import b.f.a.a.w;
import b.f.a.a.w0;
import b.f.a.a.x0;
import b.f.a.a.y;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.synolix.xciptv.encryption.Encrypt;
import com.synolix.xciptv.util.Config;
import com.synolix.xciptv.util.Methods;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import org.json.JSONObject;
import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.VLCEvent;

public class PlayStreamEPGActivity extends Activity {

    public static final o BANDWIDTH_METER = new o();
    public String selectedTitle;
    public y renderersFactory;
    public z mediaSource;
    public boolean playWhenReady;
    public ProgressBar bufferingBar;
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public IVLCVout vlcVideoOutput;
    public Media vlcMedia;
    public FrameLayout announceLayout;
    public FavResumeDb bookmarkDb;
    public TextView channelNameText;
    public RecordingsDb channelRepository;
    public SeekBar playbackSeekBar;
    public Handler delayHandler;
    public SharedPreferences prefs;
    public Handler uiHandler;
    public SharedPreferences.Editor prefsEditor;
    public Runnable refreshRunnable;
    public String channelName;
    public String streamUrl;
    public String categoryId;
    public Runnable fastForwardRunnable;
    public String categoryName;
    public Runnable hideRunnable;
    public String streamId;
    public String episodeInfo;
    public String messageStatus;
    public String disappearMinutes;
    public SimpleDateFormat timeFormat;
    public String announcementStatus;
    public int screenHeight;
    public int screenWidth;
    public String streamType;
    public SeekBar audioVolumeBar;
    public d_2.d_3 trackSelectorParameters;
    public SeekBar brightnessBar;
    public b.f.a.a.g1.o0 lastTrackGroups;
    public b.f.a.a.j1.g playerView;
    public w0 exoPlayer;
    public j.a_2 dataSourceFactory;
    public d_2 trackSelector;
    public String[] categoryIds;
    public s httpDataSource;
    public String[] categoryNames;
    public i.b_2 adaptiveFactory;
    public Context appContext = this;
    public String lastTimeStamp = "";
    public String lastPosition = "0";
    public boolean firstLaunch = true;
    public String playerState = "stopped";
    public int categoryIndex = 0;
    public int resumePosition;
    public int aspectMode2;
    public String sourceErrorRetry;
    public String currentTab;
    public LibVLC libVlc;
    public MediaPlayer vlcPlayer;
    public boolean epgVisible;
    public String hasSearched;
    public boolean isRecording;
    public String sourceType;
    public boolean epgFound;
    public String lastStreamId;
    public boolean isLocked;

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

            String url = Config.apiBaseUrl + "ApiIPTV.php?tag=msg_conf&msgid=" + messageId + "&userid=" + Encrypt.encrypt(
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


    public static void seekBy(PlayStreamEPGActivity activity, int offsetMs) {
        activity.showPlayerOverlay();
        if (Config.playerType.equals("EXO")) {
            long currentPosition = activity.exoPlayer.getCurrentPosition();
            long offset = offsetMs;
            if (currentPosition + offset > activity.exoPlayer.getDuration()) {
                // Past the end: jump to two seconds before the end
                w0 player = activity.exoPlayer;
                player.a(player.getDuration() - 2000L);
                activity.refreshProgress();
                SeekBar bar = activity.playbackSeekBar;
                bar.setProgress(bar.getProgress());
            } else {
                int target = (int) (activity.exoPlayer.getCurrentPosition() + offset);
                activity.exoPlayer.a((long) target);
                activity.playbackSeekBar.setProgress((int) (activity.exoPlayer.getCurrentPosition() / 1000L));
            }
        } else if (Config.playerType.equals("VLC") && activity.vlcPlayer.isPlaying()) {
            long time = activity.vlcPlayer.getTime();
            long offset = offsetMs;
            if (time + offset > activity.vlcPlayer.getLength()) {
                MediaPlayer player = activity.vlcPlayer;
                player.setTime(player.getTime() - offset);
            } else {
                MediaPlayer player = activity.vlcPlayer;
                player.setTime(player.getTime() + offset);
            }
        }
    }


    public final void playVlc(String streamUrl) {
        lastTimeStamp = timeFormat.format(new Date());
        this.streamUrl = streamUrl.replaceAll(" ", "");

        epgVisible = true;
        releasePlayer();

        ArrayList<String> options = new ArrayList<>();
        options.add("--live-caching==1500");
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
        libVlc.setUserAgent(Config.userAgent, Config.userAgent);
        vlcMedia = new Media(libVlc, Uri.parse(this.streamUrl));
        vlcMedia.addOption(":network-caching=1500");
        vlcMedia.addOption(":no-sout-all");
        vlcMedia.addOption(":sout-keep");

        if (isRecording) {
            String path = prefs.getString("rec_path", null) + "/" + channelName.replaceAll(" ", "") + Methods.currentTimestamp() + ".mp4";
            Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Rec_path -----" + path);
            channelRepository.addRecording(path, channelName, this.streamUrl, "Recorded", "0", Methods.currentDate());
            // Show the stream and write a copy of it to the file at the same time
            vlcMedia.addOption(":sout=#duplicate{dst=display,dst=standard{access=file,mux=mp4,dst="
                    + path + "}}");
        }

        vlcPlayer.setMedia(vlcMedia);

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

        vlcVideoOutput = vlcPlayer.getVLCVout();
        vlcVideoOutput.setVideoView(surfaceView);
        vlcVideoOutput.attachViews();

        if (currentTab.equals("epg"))
            showEpgPanel();
        else showInfoPanel();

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
        if (prefs.contains("last_volume_vlc")) {
            String volume = prefs.getString("last_volume_vlc", null);
            volume1 = Float.parseFloat(volume);
        } else
            volume1 = 90.5f;

        vlcPlayer.setVolume((int) volume1);
        audioVolumeBar.setProgress(90);

        vlcPlayer.play();

        if (Config.contentType.equals("TV") || Config.contentType.equals("FAV")) {
            if (!epgFound) {
                if (Config.portalType.equals("xtreamcodes"))
                    loadEpgForChannel(bookmarkDb.getEpgChannelId(streamId), "no");
                else if (Config.portalType.equals("ezserver")) {
                    new EzServerEpgTask().execute();
                }
            }
        } else if (Config.contentType.equals("VOD")) {
            channelNameText.setText(episodeInfo);
            if (hasSearched.equals("no")) {
                resumePosition = bookmarkDb.getResumePosition(Config.accountId + "-" + streamId, "VLC");
                if (resumePosition > 0) {
                    bookmarkDb.deleteResumePosition(Config.accountId + "-" + streamId);
                    showResumeDialog();
                }
                startProgressUpdates();
            }
        } else if (Config.contentType.equals("SERIES")) {
            channelNameText.setText(episodeInfo);
            resumePosition = bookmarkDb.getResumePosition(Config.accountId + "-" + streamId, "VLC");
            if (resumePosition > 0) {
                bookmarkDb.deleteResumePosition(Config.accountId + "-" + streamId);
                showResumeDialog();
            }
            startProgressUpdates();
        }
    }


    public void playExo(String streamUrl) {
        releasePlayer();
        this.httpDataSource = null;
        this.httpDataSource = new s(Config.userAgent, null, 8000, 8000, true);

        if (!streamId.equals(lastStreamId)) {
            Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - EXOPlayerPlayStream " + streamId);
            lastStreamId = streamId;
            lastTimeStamp = Methods.currentTimestamp();
            if (Config.contentType.equals("VOD") || Config.contentType.equals("SERIES")) {
                channelNameText.setText(episodeInfo);
            }
        }
        epgVisible = true;
        playWhenReady = true;
        dataSourceFactory = new q(this, httpDataSource);
        new x0.c_2();
        Intent intent = getIntent();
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
                // On an error, switch between the HLS and the progressive source and restart
                switch (error.b) {
                    case 0:
                        if (sourceType.equals("hls")) {
                            sourceType = "other";
                        } else if (sourceType.equals("other")) {
                            sourceType = "hls";
                        }
                        exoPlayer.c(false);
                        exoPlayer.a(buildMediaSource());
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
                        exoPlayer.a(buildMediaSource());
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
                        exoPlayer.a(buildMediaSource());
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
        int type = a0.d(uri.getLastPathSegment());
        Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - TYPE" + type);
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

        exoPlayer.a(buildMediaSource());
        exoPlayer.a(true);
        exoPlayer.a(volumeVal);
        exoPlayer.a(playWhenReady);

        audioVolumeBar.setProgress(audioVol);
        if (Config.contentType.equals("TV") || Config.contentType.equals("FAV")) {
            if (!epgFound) {
                if (Config.portalType.equals("xtreamcodes"))
                    loadEpgForChannel(bookmarkDb.getEpgChannelId(streamId), "no");
                else if (Config.portalType.equals("ezserver")) {
                    new EzServerEpgTask().execute();
                }
            }
        } else if (Config.contentType.equals("VOD")) {
            channelNameText.setText(episodeInfo);
            if (hasSearched.equals("no")) {
                this.resumePosition = bookmarkDb.getResumePosition(Config.accountId + "-" + streamId, "EXO");
                if (this.resumePosition > 0) {
                    if (sourceErrorRetry.equals("no")) {
                        pausePlayback();
                        bookmarkDb.deleteResumePosition(Config.accountId + "-" + streamId);
                        showResumeDialog();
                    } else {
                        sourceErrorRetry = "no";
                    }
                }
                startProgressUpdates();
            }
        } else if (Config.contentType.equals("SERIES")) {
            channelNameText.setText(episodeInfo);
            this.resumePosition = bookmarkDb.getResumePosition(Config.accountId + "-" + streamId, "EXO");
            if (this.resumePosition > 0) {
                if (sourceErrorRetry.equals("no")) {
                    pausePlayback();
                    bookmarkDb.deleteResumePosition(Config.accountId + "-" + streamId);
                    showResumeDialog();
                } else {
                    sourceErrorRetry = "no";
                }
            }
            startProgressUpdates();
        }
    }

    public final j.a_2 buildDataSourceFactory(boolean useBandwidthMeter) {
        o bandwidthMeter = useBandwidthMeter ? BANDWIDTH_METER : null;
        return new q(
                appContext,
                bandwidthMeter,
                new s(
                        a0.a(appContext, Config.userAgent), bandwidthMeter));
    }


}
