package com.synolix.xciptv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.core.data.db.ChannelRepository;
import app.core.data.db.FavResumeDb;
import app.core.data.db.WatchedDb;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.exo.CustomTrackSelectionView;
import com.synolix.xciptv.util.Config;
import com.synolix.xciptv.ytextractor.YouTubeExtractor;
import com.synolix.xciptv.ytextractor.YtFile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.videolan.libvlc.MediaPlayer;

import static com.synolix.xciptv.TestData.playing;
import static com.synolix.xciptv.TestData.query;
import static com.synolix.xciptv.TestData.url;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the player screen for movies and episodes. Where both engines apply, each test repeats per
 * engine, chosen by the whichplayer pref that start() writes.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayStreamEPGActivityVodTest {
    /**
     * Episode URLs are this prefix plus id and extension, e.g. SERIES + "601.mkv".
     */
    static final String SERIES = TestData.SERVER + "/series/user1/pass1/";
    Context c;
    ActivityController<PlayStreamEPGActivity> ctl;

    @Before
    public void setUp() throws Exception {
        c = TestData.seed();
        // 601 and 602 have no direct_source, 603 has a plain URL, and 604 an id looked up in
        // YouTubeExtractor.files. The next-episode test walks through all three kinds.
        SeriesActivity.episodeList = new JSONArray("[{id:'601',title:'Ep 1',season:'1',episode_num:'1',container_extension:'mkv',direct_source:''},"
                + "{id:'602',title:'Ep 2',season:'1',episode_num:'2',container_extension:'mp4',direct_source:''},"
                + "{id:'603',title:'Ep 3',season:'1',episode_num:'3',container_extension:'mp4',direct_source:'http://127.0.0.1:8080/ep3.mp4'},"
                + "{id:'604',title:'Ep 4',season:'1',episode_num:'4',container_extension:'mp4',direct_source:'yt604'}]");
    }

    // VOD: movie 501 as the movie screen sends it; SERIES: the given episode of SeriesActivity's list as SeriesActivity sends it.
    PlayStreamEPGActivity start(String type, String engine, int episode) throws Exception {
        // The activity reads the static content type and the per-type engine pref when it is
        // created, so both are set before buildActivity.
        Config.contentType = type;
        c.getSharedPreferences(Config.prefsName, 0).edit().putString(type.equals("VOD") ? "whichplayer_vod" : "whichplayer_series", engine).commit();
        Intent i = new Intent(c, PlayStreamEPGActivity.class).putExtra("name", "Movie").putExtra("streamurl", TestData.SERVER + "/movie/user1/pass1/501.mp4")
                .putExtra("stream_id", "501").putExtra("position", "0").putExtra("program_desc", "Rating: 7").putExtra("isTrailer", "no");
        // Episode extras replace the movie ones. position is the list index as a string, e.g. "0"
        // for the first episode.
        if (type.equals("SERIES")) {
            String id = SeriesActivity.episodeList.getJSONObject(episode).getString("id");
            i.putExtra("name", "Ep " + (episode + 1)).putExtra("streamurl", SERIES + id + ".mkv").putExtra("stream_id", id)
                    .putExtra("position", String.valueOf(episode));
        }
        ctl = Robolectric.buildActivity(PlayStreamEPGActivity.class, i).setup();
        PlayStreamEPGActivity a = ctl.get();
        // Every test assumes a 600000 ms (10:00) length. It is set after setup(), once the
        // activity has created its media objects.
        length(a);
        TestData.idleFor(1000);
        return a;
    }

    static void length(PlayStreamEPGActivity a) {
        if (exo()) a.mediaSource.duration = 600000;
        else a.vlcMedia.length = 600000;
    }

    /**
     * Reads Config.playerType, so it only means something after start() has built the activity.
     */
    static boolean exo() {
        return Config.playerType.equals("EXO");
    }

    static long pos(PlayStreamEPGActivity a) {
        return exo() ? a.exoPlayer.getCurrentPosition() : a.vlcPlayer.getTime();
    }

    static void seek(PlayStreamEPGActivity a, long ms) {
        if (exo()) a.exoPlayer.a(ms);
        else a.vlcPlayer.setTime(ms);
    }

    static void key(PlayStreamEPGActivity a, int code) {
        // Down then up, as a remote sends them. The 100 ms idle lets handlers posted by the key
        // run.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        TestData.idleFor(100);
    }

    static String dialogText() {
        // Reads the title of the app's dialog layout, and only from the latest dialog.
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txt_title_xd)).getText().toString();
    }

    @Test
    public void resumeDialogThenBackSavesOrClearsThePosition() throws Exception {
        FavResumeDb resume = new FavResumeDb(c);
        for (String engine : new String[]{"EXO", "VLC"}) {
            // A saved 2:00 point for movie 501 makes the activity ask before playing.
            resume.addResume(engine, "1-501", "120000");
            PlayStreamEPGActivity a = start("VOD", engine, 0);
            assertEquals("Do you want to Resume Playback?", dialogText());
            // EXO answers yes and resumes at 120000. VLC answers no and starts at 0, so both
            // buttons are covered.
            ShadowAlertDialog.getLatestAlertDialog().findViewById(exo() ? R.id.button_yes : R.id.button_no).performClick();
            assertEquals(exo() ? 120000 : 0, pos(a));
            assertTrue(playing(a));
            seek(a, 200000);
            // Back stores the current 200000 for this engine, replacing the 120000.
            key(a, KeyEvent.KEYCODE_BACK);
            assertTrue(a.isFinishing());
            assertEquals(200000, resume.getResumePosition("1-501", engine));
            ctl.pause().stop().destroy();
        }
        // An episode left 10 s before its 600000 end counts as watched. Its resume point is
        // cleared to 0 and 1-601 is marked "yes".
        PlayStreamEPGActivity a = start("SERIES", "VLC", 0);
        seek(a, 590000);
        key(a, KeyEvent.KEYCODE_BACK);
        assertEquals(0, resume.getResumePosition("1-601", "VLC"));
        assertEquals("1-601|yes;", query(new WatchedDb(c), "SELECT stream_key, status FROM episode"));
    }

    @Test
    public void seekBarFollowsAndButtonsLongPressAndDragSeek() throws Exception {
        for (String engine : new String[]{"EXO", "VLC"}) {
            PlayStreamEPGActivity a = start("VOD", engine, 0);
            seek(a, 42000);
            TestData.idleFor(1000);
            // With a 600000 ms length the bar counts seconds: max 600, and 42000 ms gives progress
            // 42 and "0:42".
            assertEquals(600, a.seekBar.getMax());
            assertEquals(42, a.seekBar.getProgress());
            assertEquals("0:42", a.startTimeText.getText().toString());
            assertEquals("10:00", a.endTimeText.getText().toString());
            // Forward moves 30 s (42000 to 72000). Three backs then pass zero and stop at the
            // start, which EXO reports as 1 and VLC as 0.
            a.forwardButton.performClick();
            assertEquals(72000, pos(a));
            a.previousButton.performClick();
            a.previousButton.performClick();
            a.previousButton.performClick();
            assertEquals(exo() ? 1 : 0, pos(a));
            seek(a, 590000);
            // Near the end, forward stops short: from 590000 it lands at 598000, not 620000.
            a.forwardButton.performClick();
            assertEquals(598000, pos(a));
            seek(a, 0);
            // A long press keeps fast-forwarding; 2.5 s later the position is 120000 and the
            // banner shows.
            a.forwardButton.performLongClick();
            TestData.idleFor(2500);
            assertEquals(120000, pos(a));
            assertEquals(View.VISIBLE, a.fastForwardText.getVisibility());
            assertEquals(c.getString(R.string.xc_fast_forward_active), a.fastForwardText.getText().toString());
            // Play/pause ends fast forward at the reached position and resumes normal playback.
            a.playPauseButton.performClick();
            TestData.idleFor(2000);
            assertEquals(120000, pos(a));
            assertEquals(View.GONE, a.fastForwardText.getVisibility());
            assertTrue(playing(a));
            // A drag only seeks on stop-tracking; progress 300 means 300000 ms.
            a.seekBar.setProgress(300);
            shadowOf(a.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(a.seekBar);
            assertEquals(300000, pos(a));
            ctl.pause().stop().destroy();
        }
    }

    @Test
    public void nextEpisodePanelPlaysTheNextEpisodeOfTheList() throws Exception {
        SparseArray<YtFile> files = new SparseArray<>();
        // Format 18 of "yt604" resolves to a local URL, so the fourth episode needs no network.
        files.put(18, new YtFile("http://127.0.0.1:8080/yt604.mp4"));
        YouTubeExtractor.files.put("yt604", files);
        // Expected URL after each Next: 602 built from prefix, id and its mp4 extension, 603 its
        // direct_source, 604 the extracted URL.
        String[] next = {SERIES + "602.mp4", "http://127.0.0.1:8080/ep3.mp4", "http://127.0.0.1:8080/yt604.mp4"};
        for (String engine : new String[]{"EXO", "VLC"}) {
            PlayStreamEPGActivity a = start("SERIES", engine, 0);
            for (int e = 1; e <= 3; e++) {
                // 5 s before the end, inside the stretch where the panel shows.
                seek(a, 595000);
                TestData.idleFor(1000);
                // The last episode's URL is extracted in the background, so wait for it before
                // pressing Next.
                if (e == 3) TestData.waitFor(() -> a.extractedStreamUrl != null);
                assertEquals(View.VISIBLE, a.nextEpisodeLayout.getVisibility());
                a.nextEpisodeButton.performClick();
                // Each episode gets new media, so the length is set again.
                length(a);
                assertEquals(next[e - 1], url(a));
                // episodePosition follows the list index; the description counts episodes from 1.
                assertEquals(e, SeriesActivity.episodePosition);
                assertEquals("Season: 1 Episode: " + (e + 1), a.programDescText.getText().toString());
                assertEquals(View.GONE, a.nextEpisodeLayout.getVisibility());
                assertTrue(playing(a));
            }
            a.episodeBackButton.performClick();
            assertTrue(a.isFinishing());
            ctl.pause().stop().destroy();
        }
    }

    @Test
    public void trackButtonsOpenTheEngineTrackChoice() throws Exception {
        PlayStreamEPGActivity a = start("VOD", "EXO", 0);
        // One video and one French audio format, so each renderer has a single track to pick.
        a.mediaSource.formats.add(b.f.a.a.e0.a("0", "video/avc", null, 2000000, 0, null, null, Long.MAX_VALUE));
        a.mediaSource.formats.add(b.f.a.a.e0.a("1", "audio/mp4a-latm", null, 128000, 0, "fr", null, Long.MAX_VALUE));
        a.exoPlayer.a(a.buildMediaSource());
        a.subtitleButton.performClick();
        // No text format was added, so subtitles report none.
        assertEquals("No Subtitles Available.", dialogText());
        for (View b : new View[]{a.videoTrackButton, a.audioTrackButton}) {
            b.performClick();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Movie", shadowOf(d).getTitle().toString());
            CustomTrackSelectionView v = (CustomTrackSelectionView) shadowOf(d).getView();
            // Video opens renderer 0 and audio renderer 1. Tapping the first track stores override
            // [0] for it.
            assertEquals(b == a.audioTrackButton ? 1 : 0, v.rendererIndex);
            v.trackViews[0].performClick();
            assertArrayEquals(new int[]{0}, a.trackSelector.a().overrides.get(v.rendererIndex));
        }
        ctl.pause().stop().destroy();
        a = start("VOD", "VLC", 0);
        MediaPlayer p = a.vlcPlayer;
        // For each VLC kind: the button, its track list, and the message shown while the list is
        // empty. Video shows none, so null skips that check.
        Object[][] cases = {{a.subtitleButton, a.vlcMedia.spuTracks, "No Subtitles Available."},
                {a.audioTrackButton, a.vlcMedia.audioTracks, "No Audio Tracks Available."}, {a.videoTrackButton, a.vlcMedia.videoTracks, null}};
        for (Object[] k : cases) {
            View b = (View) k[0];
            if (k[2] != null) {
                b.performClick();
                assertEquals(k[2], dialogText());
            }
            @SuppressWarnings("unchecked") ArrayList<MediaPlayer.TrackDescription> tracks = (ArrayList<MediaPlayer.TrackDescription>) k[1];
            // Picking item 1 ("French") selects id 2, which the final check expects for all three
            // kinds. Playback continues.
            tracks.add(new MediaPlayer.TrackDescription(1, "English"));
            tracks.add(new MediaPlayer.TrackDescription(2, "French"));
            b.performClick();
            assertEquals("French", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[1].toString());
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            assertTrue(p.isPlaying());
        }
        assertArrayEquals(new int[]{2, 2, 2}, new int[]{p.spuTrack, p.audioTrack, p.videoTrack});
    }

    @Test
    public void customSubtitleUrlIsCheckedThenMergedIntoTheMovie() throws Exception {
        PlayStreamEPGActivity a = start("VOD", "EXO", 0);
        a.customSubtitleButton.performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        EditText field = d.findViewById(R.id.ed_cc_url);
        // Empty or malformed input keeps the dialog open with an error on the field.
        for (String bad : new String[]{"", "not a url"}) {
            field.setText(bad);
            d.findViewById(R.id.btn_cc_add).performClick();
            assertEquals("Invalid URL!", field.getError().toString());
            assertTrue(d.isShowing());
        }
        field.setText("http://127.0.0.1:8080/movie.srt");
        d.findViewById(R.id.btn_cc_add).performClick();
        assertFalse(d.isShowing());
        // Adding a subtitle keeps the movie URL and adds a SubRip format to the playing source.
        assertEquals(TestData.SERVER + "/movie/user1/pass1/501.mp4", url(a));
        assertEquals("application/x-subrip", a.exoPlayer.source.formats().get(0).sampleMimeType);
        assertTrue(playing(a));
        key(a, KeyEvent.KEYCODE_BACK);
        TestData.idleFor(2000);
        assertTrue(a.isFinishing());
    }

    @Test
    public void sizeButtonCyclesAndStoresTheResizeMode() throws Exception {
        for (String engine : new String[]{"EXO", "VLC"}) {
            PlayStreamEPGActivity a = start("VOD", engine, 0);
            // Two presses land on EXO mode 0 or VLC "16:9". The stored value is what the next
            // start applies.
            a.aspectButton.performClick();
            a.aspectButton.performClick();
            if (exo()) assertEquals(0, a.playerView.resizeMode);
            else assertEquals("16:9", a.vlcPlayer.aspectRatio);
            assertEquals(exo() ? "0" : "1", a.prefs.getString(exo() ? "video_resize_exo" : "video_resize_vlc", null));
            ctl.pause().stop().destroy();
            // A fresh start reads the stored mode into aspectMode2 and applies it.
            a = start("VOD", engine, 0);
            assertEquals(exo() ? 0 : 1, a.aspectMode2);
            if (exo()) assertEquals(0, a.playerView.resizeMode);
            else assertEquals("16:9", a.vlcPlayer.aspectRatio);
            ctl.pause().stop().destroy();
        }
    }

    @Test
    public void recordOnVlcAsksForAFolderThenWritesTheStream() throws Exception {
        PlayStreamEPGActivity a = start("SERIES", "VLC", 0);
        assertEquals(View.VISIBLE, a.recButton.getVisibility());
        a.recButton.performClick();
        // Item 0 picks a folder, which is then kept in rec_path.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        String dir = a.prefs.getString("rec_path", null);
        assertNotNull(dir);
        assertEquals(View.VISIBLE, a.channelLogo.getVisibility());
        assertTrue(a.vlcPlayer.isPlaying());
        String sout = a.vlcPlayer.media.options.get(a.vlcPlayer.media.options.size() - 1);
        // Output goes both to the screen and to an mp4 named after the episode without spaces plus
        // 14 digits.
        assertTrue(sout, sout.matches(":sout=#duplicate\\{dst=display,dst=standard\\{access=file,mux=mp4,dst=" + dir + "/Ep1\\d{14}\\.mp4}}"));
        // The recordings row keeps the file path cut from the sout option: after the last "dst=",
        // minus the closing "}}".
        assertEquals(sout.substring(sout.lastIndexOf("dst=") + 4, sout.length() - 2) + "|Ep 1|" + SERIES + "601.mkv|Recorded;",
                query(new ChannelRepository(c), "SELECT path, name, url, status FROM recordings"));
        // A second press drops the sout option while playback goes on.
        a.recButton.performClick();
        assertEquals(View.GONE, a.channelLogo.getVisibility());
        assertFalse(a.vlcPlayer.media.options.toString().contains(":sout="));
        assertTrue(a.vlcPlayer.isPlaying());
    }

    @Test
    public void upDownKeysChangeTheVolume() throws Exception {
        for (String[] run : new String[][]{{"VOD", "EXO"}, {"SERIES", "VLC"}}) {
            PlayStreamEPGActivity a = start(run[0], run[1], 0);
            key(a, KeyEvent.KEYCODE_DPAD_UP);
            // EXO starts at 50, moves 10 per key, and sets volume as a fraction (60 is 0.6). VLC
            // shows 100 after Up and 90 after Down. Each engine has its own pref key.
            assertEquals(exo() ? 60 : 100, a.brightnessBar.getProgress());
            assertEquals(View.VISIBLE, a.volumeLayout.getVisibility());
            assertEquals(exo() ? 0.6f : 100, exo() ? a.exoPlayer.B : a.vlcPlayer.volume, 0.001);
            key(a, KeyEvent.KEYCODE_DPAD_DOWN);
            assertEquals(exo() ? 50 : 90, a.brightnessBar.getProgress());
            assertEquals(exo() ? "50" : "90", a.prefs.getString(exo() ? "last_volume" : "last_volume_vlc", null));
            // The volume panel hides itself within 4 s.
            TestData.idleFor(4000);
            assertEquals(View.GONE, a.volumeLayout.getVisibility());
            ctl.pause().stop().destroy();
        }
    }
}
