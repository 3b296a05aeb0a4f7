package com.synolix.xciptv;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.iptv.core.epg.EpgXmlParser;
import app.listeners.ChannelListAdapter;

import com.synolix.IPTV6.R;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.synolix.xciptv.util.Config;

import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;

import static com.synolix.xciptv.TestData.playing;
import static com.synolix.xciptv.TestData.url;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PlayStreamEPGActivityTvTest {
    /**
     * Channels in the News category are BBC (101), CNN (this absolute url) and Sky (103).
     */
    static final String LIVE = TestData.SERVER + "/live/user1/pass1/", CNN = "http://127.0.0.1:8080/cnn.m3u8";
    Context c;
    ActivityController<PlayStreamEPGActivity> ctl;

    @Before
    public void setUp() throws Exception {
        c = TestData.seed();
        TestData.openCategory(c, "1", "News");
    }

    PlayStreamEPGActivity start(String engine) throws Exception {
        c.getSharedPreferences(Config.prefsName, 0).edit().putString("whichplayer_tv", engine).commit();
        Intent i = new Intent(c, PlayStreamEPGActivity.class).putExtra("name", "BBC").putExtra("streamurl", LIVE + "101.ts")
                .putExtra("stream_id", "101").putExtra("position", "0");
        ctl = Robolectric.buildActivity(PlayStreamEPGActivity.class, i).setup();
        PlayStreamEPGActivity a = ctl.get();
        // Channel maps, guide entries and the list adapter load in the background; reading them
        // earlier gives nulls.
        TestData.waitFor(() -> a.channelMaps != null && a.epgEntries != null && a.epgListView.getAdapter() != null);
        TestData.idleFor(1000);
        return a;
    }

    static void key(PlayStreamEPGActivity a, int code) {
        // A full press, as a remote sends it; the idle lets posted work run.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        TestData.idleFor(1000);
    }

    static String names(PlayStreamEPGActivity a) {
        StringBuilder b = new StringBuilder(a.catNameText.getText() + ":");
        // Category name, then channel names in adapter order, e.g. "News:BBC CNN Sky".
        for (java.util.HashMap<String, String> m : ((ChannelListAdapter) a.channelListView.getAdapter()).items) b.append(m.get("name")).append(' ');
        return b.toString().trim();
    }

    @Test
    public void playsOnTheTvEngineAndChannelUpDownSwitch() throws Exception {
        for (String engine : new String[]{"EXO", "VLC"}) {
            PlayStreamEPGActivity a = start(engine);
            assertEquals(engine, Config.playerType);
            assertEquals(LIVE + "101.ts", url(a));
            assertTrue(playing(a));
            // Down and the down button each move one channel: BBC, then CNN, then Sky.
            key(a, KeyEvent.KEYCODE_DPAD_DOWN);
            assertEquals(CNN, url(a));
            a.chDownButton.performClick();
            assertEquals(LIVE + "103.ts", url(a));
            assertEquals("Sky", a.programNameText.getText().toString());
            a.chUpButton.performClick();
            key(a, KeyEvent.KEYCODE_DPAD_UP);
            assertEquals(LIVE + "101.ts", url(a));
            // Up at the first channel stays at position 0 rather than wrapping.
            key(a, KeyEvent.KEYCODE_DPAD_UP);
            assertEquals(0, a.channelPosition);
        }
    }

    @Test
    public void channelPanelListsChannelsWithFavouritesAndEpg() throws Exception {
        SimpleDateFormat x = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
        long now = System.currentTimeMillis(), m = 60000;
        try (FileWriter w = new FileWriter(EpgXmlParser.file)) {
            w.write("<tv><programme start=\"" + x.format(new Date(now - 120 * m)) + "\" stop=\"" + x.format(new Date(now - 60 * m))
                    + "\" channel=\"bbc.uk\"><title>News at Ten</title><desc>d</desc></programme><programme start=\""
                    + x.format(new Date(now - 60 * m)) + "\" stop=\"" + x.format(new Date(now + 60 * m))
                    + "\" channel=\"bbc.uk\"><title>Late Show</title><desc>d</desc></programme></tv>");
        }
        c.getSharedPreferences(Config.prefsName, 0).edit().putString("timeShiftHR", "1").putString("timeShiftMin", "30").commit();
        PlayStreamEPGActivity a = start("EXO");
        assertEquals("News:BBC CNN Sky", names(a));
        ChannelListAdapter ad = (ChannelListAdapter) a.channelListView.getAdapter();
        // Counts open databases before and after getView to show that each favourite lookup closes
        // the database it opens.
        int open = ((List<?>) ReflectionHelpers.callStaticMethod(SQLiteDatabase.class, "getActiveDatabases")).size();
        // BBC is not a favourite; CNN is.
        assertEquals(View.GONE, ad.getView(0, null, a.channelListView).findViewById(R.id.img_fav).getVisibility());
        assertEquals(View.VISIBLE, ad.getView(1, null, a.channelListView).findViewById(R.id.img_fav).getVisibility());
        assertEquals(open, ((List<?>) ReflectionHelpers.callStaticMethod(SQLiteDatabase.class, "getActiveDatabases")).size());
        // the time shift (1 h 30 min) makes the programme that ended an hour ago the current one
        assertEquals("News at Ten", a.epgProgramTitleText.getText().toString());
        assertTrue(a.programDescText.getText().toString().matches("(?s).*News at Ten.*Late Show.*"));
        // Sky has no guide entries, so its list holds only the placeholder.
        a.channelListView.getOnItemSelectedListener().onItemSelected(a.channelListView, null, 2, 2);
        assertEquals(c.getString(R.string.xc_epg_not_available_for_this_channel), a.epgEntries.get(0).get("title"));
        a.channelListView.getOnItemSelectedListener().onItemSelected(a.channelListView, null, 0, 0);
        assertEquals("Late Show", a.epgEntries.get(1).get("title"));
    }

    @Test
    public void clickSwitchesChannelAndLongPressTogglesFavourite() throws Exception {
        PlayStreamEPGActivity a = start("VLC");
        LibVLC first = a.libVlc;
        Media media = a.vlcMedia;
        // Switching channels on VLC releases the previous LibVLC and Media.
        a.channelListView.performItemClick(null, 2, 2);
        assertEquals(LIVE + "103.ts", url(a));
        assertTrue(first.released && media.released);
        assertEquals("Sky", ShadowToast.getTextOfLatestToast());
        assertEquals("Sky", a.programNameText.getText().toString());
        for (boolean fav : new boolean[]{true, false}) {
            // Long-pressing BBC adds it on the first pass and removes it on the second; CNN (102)
            // stays throughout.
            a.channelListView.getOnItemLongClickListener().onItemLongClick(a.channelListView, null, 0, 0);
            // Favourites are written in the background, so the test waits for the change.
            TestData.waitFor(() -> Config.favouritesJson.toString().contains("\"101\"") == fav);
            assertEquals(fav, Config.favouritesJson.toString().contains("\"stream_id\":\"101\""));
            assertTrue(Config.favouritesJson.toString().contains("\"stream_id\":\"102\""));
        }
    }

    @Test
    public void leftRightWithTheListShownChangeCategory() throws Exception {
        PlayStreamEPGActivity a = start("EXO");
        // With the channel panel shown, left and right change category instead of volume.
        key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("1", a.channelPanelShown);
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestData.waitFor(() -> names(a).startsWith("Sports"));
        assertEquals("Sports:ESPN", names(a));
        a.leftCategoryButton.performClick();
        TestData.waitFor(() -> names(a).startsWith("News"));
        // Categories run Favourites, News, Sports: left from News reaches Favourites, right
        // returns to News.
        key(a, KeyEvent.KEYCODE_DPAD_LEFT);
        TestData.waitFor(() -> names(a).startsWith("Fav"));
        assertEquals("Favourites:CNN", names(a));
        a.rightCategoryButton.performClick();
        TestData.waitFor(() -> names(a).startsWith("News"));
        assertEquals("News:BBC CNN Sky", names(a));
    }

    @Test
    public void volumeKeysPlayPauseAndBackSavingTheLastChannel() throws Exception {
        for (String engine : new String[]{"EXO", "VLC"}) {
            PlayStreamEPGActivity a = start(engine);
            boolean exo = engine.equals("EXO");
            key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
            // Each key moves volume by 10, saved under a separate key per engine.
            assertEquals(exo ? 60 : 100, a.audioVolumeBar.getProgress());
            assertEquals(exo ? "60" : "100", a.prefs.getString(exo ? "last_volume" : "last_volume_vlc", null));
            key(a, KeyEvent.KEYCODE_DPAD_LEFT);
            assertEquals(exo ? 50 : 90, a.audioVolumeBar.getProgress());
            assertEquals(View.VISIBLE, a.epgContainer.getVisibility());
            // The info panel shown by the key hides again after about 4 s.
            TestData.idleFor(4000);
            assertEquals(View.GONE, a.epgContainer.getVisibility());
            a.playPauseButton.performClick();
            assertFalse(playing(a));
            a.playPauseButton.performClick();
            assertTrue(playing(a));
            key(a, KeyEvent.KEYCODE_DPAD_CENTER);
            // The first Back only hides the panel; the second finishes the player.
            key(a, KeyEvent.KEYCODE_BACK);
            assertEquals("0", a.channelPanelShown);
            assertFalse(a.isFinishing());
            key(a, KeyEvent.KEYCODE_BACK);
            assertTrue(a.isFinishing());
            // The last channel is saved during teardown, so it is read after destroy.
            ctl.pause().stop().destroy();
            assertEquals("101", a.prefs.getString("lc_streamid", null));
            assertEquals("BBC", a.prefs.getString("lc_name", null));
            assertEquals("1 News", a.prefs.getString("lc_category_id", null) + " " + a.prefs.getString("lc_category_name", null));
        }
    }

    // A playback error restarts the stream once on the other source type (progressive -> HLS), not again.
    @Test
    public void aPlaybackErrorRestartsOnceOnTheOtherSource() throws Exception {
        PlayStreamEPGActivity a = start("EXO");
        assertTrue(((b.f.a.a.g1.x) a.exoPlayer.source).a instanceof b.f.a.a.g1.e0);
        a.exoPlayer.c.h.get(0).a.a(new b.f.a.a.z(0));
        assertTrue(((b.f.a.a.g1.x) a.exoPlayer.source).a instanceof HlsMediaSource);
        assertTrue(playing(a));
        b.f.a.a.w0 fallback = a.exoPlayer;
        fallback.c.h.get(0).a.a(new b.f.a.a.z(0));
        // The second call leaves the player in place, so the other source is tried only once.
        assertSame(fallback, a.exoPlayer);
    }

    @Test
    public void leavingPictureInPictureKeepsVlcPlayingOrPaused() throws Exception {
        PlayStreamEPGActivity a = start("VLC");
        // Leaving picture-in-picture keeps whatever play state the user last chose.
        a.onPictureInPictureModeChanged(false, new Configuration());
        assertTrue(playing(a));
        a.playPauseButton.performClick();
        a.onPictureInPictureModeChanged(false, new Configuration());
        assertFalse(playing(a));
    }

    @Test
    public void remoteCommandsActOnThePlayer() throws Exception {
        for (String engine : new String[]{"EXO", "VLC"}) {
            PlayStreamEPGActivity a = start(engine);
            boolean exo = engine.equals("EXO");
            // Gives the stream a length so a 30 s forward seek stays in range; rewind then returns
            // to 0.
            if (exo) ((b.f.a.a.g1.x) a.exoPlayer.source).a.duration = 600000;
            else a.vlcPlayer.media.length = 600000;
            send("pause");
            assertFalse(playing(a));
            send("play");
            assertTrue(playing(a));
            send("forward");
            assertEquals(30000, exo ? a.exoPlayer.getCurrentPosition() : a.vlcPlayer.getTime());
            send("rewind");
            assertEquals(0, exo ? a.exoPlayer.getCurrentPosition() : a.vlcPlayer.getTime());
            send("volumeup");
            assertEquals(exo ? 60 : 100, a.audioVolumeBar.getProgress());
            send("volumedown");
            assertEquals(exo ? 50 : 90, a.audioVolumeBar.getProgress());
            send("stop");
            assertFalse(playing(a));
            ctl.pause().stop().destroy();
        }
    }

    void send(String comm) {
        // Commands arrive on the broadcast action the player listens for, with the command in
        // "comm".
        c.sendBroadcast(new Intent("PlayStreamEPGActivity_finish_alert").putExtra("comm", comm));
        TestData.idleFor(100);
    }

    @Test
    public void tapTogglesThePanel() throws Exception {
        // With tapMenuEnabled "no", each tap toggles the channel list.
        Config.tapMenuEnabled = "no";
        PlayStreamEPGActivity a = start("EXO");
        for (String shown : new String[]{"1", "0"}) {
            long t = SystemClock.uptimeMillis();
            a.controlsContainer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            a.controlsContainer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
            TestData.idleFor(1000);
            assertEquals(shown, a.channelPanelShown);
            assertEquals(shown.equals("1") ? View.VISIBLE : View.GONE, a.channelListView.getVisibility());
        }
    }

    @Test
    public void closesWhenNotSetUpForTheseSettings() throws Exception {
        // The player finishes at once when the active prefs name differs from the one its settings
        // were stored under.
        CategoriesActivity.activePrefsName = "other_prefs";
        assertTrue(start("EXO").isFinishing());
    }
}
