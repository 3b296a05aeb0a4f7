package com.synolix.xciptv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import app.core.data.db.ReminderDb;
import app.core.data.db.UserListDb;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.encryption.Encrypt;
import com.synolix.xciptv.util.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// The player with the panel (and an EZServer) on the loopback stand-in server; background tasks run in place.
@RunWith(RobolectricTestRunner.class)
public class PlayStreamEPGActivityPanelTest {
    /**
     * Channel stream urls are this base plus "<stream id>.ts".
     */
    static final String LIVE = TestData.SERVER + "/live/user1/pass1/";
    Context c;
    SharedPreferences prefs;
    StubServer server;

    @Before
    public void setUp() throws Exception {
        c = TestData.seed();
        TestData.openCategory(c, "1", "News");
        server = new StubServer();
        Config.apiBaseUrl = server.url();
        // The same id "7" keys the pending message in the message test.
        Config.userId = Encrypt.encrypt("7");
        Config.licenseKey = "LICENSE-1";
        prefs = c.getSharedPreferences(Config.prefsName, 0);
        prefs.edit().putString("whichplayer_tv", "EXO").putString("appid", "app1").putString("customerid", "c1").commit();
        // Background tasks run on the calling thread, so their results are in place once the
        // looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Frees the stub server's port for the next test.
        server.stop();
    }

    // Starts the player on BBC as the channel list does, with the given panel settings "yes" (sleep_mode "on").
    PlayStreamEPGActivity start(String... on) {
        SharedPreferences.Editor e = prefs.edit();
        // sleep_mode takes "on" while the other panel switches take "yes".
        for (String k : on) e.putString(k, k.equals("sleep_mode") ? "on" : "yes");
        e.commit();
        Intent i = new Intent(c, PlayStreamEPGActivity.class).putExtra("name", "BBC").putExtra("streamurl", LIVE + "101.ts")
                .putExtra("stream_id", "101").putExtra("position", "0");
        PlayStreamEPGActivity a = Robolectric.buildActivity(PlayStreamEPGActivity.class, i).setup().get();
        TestData.idleFor(1000);
        return a;
    }

    static String text(AlertDialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    // A reminder starting this minute; the next check is within 15 s.
    AlertDialog remind(String id, String name, String stream, String cat) throws Exception {
        TestData.remind(c, id, name, stream, cat, LIVE + stream + ".ts");
        // 15 s of idle reaches the next reminder check.
        TestData.idleFor(15000);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void reminderPopsUpOnceAtItsStartAndYesPlaysItsChannel() throws Exception {
        PlayStreamEPGActivity a = start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        AlertDialog d = remind("5", "Sky", "103", "1");
        assertEquals("Sky - Late Show", text(d, R.id.txt_desc));
        // Marked "notified" when shown, which keeps it from popping up again.
        assertEquals("notified", new ReminderDb(c).getReminders("all").get(0).status);
        d.findViewById(R.id.button_no).performClick();
        TestData.idleFor(15000);
        // After another check the latest dialog is still the dismissed one, so reminder "5" is not
        // shown twice.
        assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(d.isShowing());
        // ESPN is in category "2", so Yes must also switch the category to Sports.
        remind("4", "ESPN", "201", "2").findViewById(R.id.button_yes).performClick();
        TestData.idleFor(1000);
        assertTrue(a.isFinishing());
        assertEquals("ESPN", Config.liveChannels.getJSONObject(Config.currentChannelIndex).getString("name"));
        assertEquals("Sports", Config.selectedCategoryName);
        assertEquals("99999", Config.liveCategories.getJSONObject(0).getString("category_id"));
        // The player is started again on the reminded stream.
        Intent next = shadowOf(a.getApplication()).getNextStartedActivity();
        assertEquals(LIVE + "201.ts", next.getStringExtra("streamurl"));
        assertEquals("201", next.getStringExtra("stream_id"));
    }

    @Test
    public void pendingMessageShowsAndOkTellsThePanelItWasRead() throws Exception {
        server.messages.put("7", new String[]{"app1", "12", "Maintenance tonight"});
        start("message_enabled");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Important Message!\nMaintenance tonight", text(d, R.id.txt_title_xd));
        d.findViewById(R.id.button_yes).performClick();
        assertFalse(d.isShowing());
        // Opening the player again shows no new dialog once OK has marked the message read.
        start("message_enabled");
        assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void announcementScrollsIsFetchedAgainAfterItsIntervalAndHides() throws Exception {
        server.announcement = new String[]{"New channels", "ACTIVE", "2030-01-01", "5", "3"};
        PlayStreamEPGActivity a = start("announcement_enabled");
        // Hidden until the first announcement check, which comes within a minute.
        assertEquals(0f, a.announceLayout.getAlpha(), 0);
        TestData.idleFor(60000);
        assertEquals("New channels", a.announceText.getText().toString());
        assertTrue(a.announceText.isSelected());
        assertEquals(1f, a.announceLayout.getAlpha(), 0);
        // Timeline: shown by 1 min, hidden by 4 min, new text by 6 min.
        TestData.idleFor(3 * 60000);
        assertEquals(0f, a.announceLayout.getAlpha(), 0);
        server.announcement = new String[]{"Maintenance tonight", "ACTIVE", "2030-01-01", "5", "9"};
        TestData.idleFor(2 * 60000);
        assertEquals("Maintenance tonight", a.announceText.getText().toString());
        assertEquals(1f, a.announceLayout.getAlpha(), 0);
        // With no announcement on the server the bar hides and stays hidden; a later one shows
        // again.
        server.announcement = null;
        TestData.idleFor(6 * 60000);
        assertEquals(0f, a.announceLayout.getAlpha(), 0);
        server.announcement = new String[]{"Back", "ACTIVE", "2030-01-01", "5", "3"};
        TestData.idleFor(60000);
        assertEquals("Back", a.announceText.getText().toString());
    }

    @Test
    public void licenceCheckRefusesAndOkClosesThePlayer() {
        PlayStreamEPGActivity a = start("whatsupcheck_enabled");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your License is invalid", text(d, R.id.txt_title_xd));
        // Back does not dismiss the licence dialog; only OK closes the player.
        d.onBackPressed();
        assertTrue(d.isShowing());
        assertFalse(a.isFinishing());
        d.findViewById(R.id.button_yes).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void ezServerAccountShowsTheServersEpgForTheChannel() throws Exception {
        UserListDb users = new UserListDb(c);
        // Account "2" points at the stub server, with every field stored encrypted.
        users.insertUsers(new JSONArray().put(new JSONObject().put("id", "2").put("serverUrl", Encrypt.encrypt(server.url().replaceAll("/$", "")))
                .put("username", Encrypt.encrypt("u")).put("password", Encrypt.encrypt("p"))));
        Config.currentUserId = "2";
        prefs.edit().putString("whichPanel", "ezserver").commit();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long now = System.currentTimeMillis(), m = 60000;
        // Three one-hour programmes; the middle one spans now, and the finished one is left out,
        // which gives two entries.
        server.putProgramme("BBC", f.format(new Date(now - 90 * m)), f.format(new Date(now - 30 * m)), "Old News", "over");
        server.putProgramme("BBC", f.format(new Date(now - 30 * m)), f.format(new Date(now + 30 * m)), "Late Show", "talk");
        server.putProgramme("BBC", f.format(new Date(now + 30 * m)), f.format(new Date(now + 90 * m)), "Film", "drama");
        PlayStreamEPGActivity a = start();
        assertEquals("Late Show", a.epgProgramTitleText.getText().toString());
        assertEquals(2, a.epgEntries.size());
        assertEquals("Film", a.epgEntries.get(1).get("title"));
        assertEquals("drama", a.epgEntries.get(1).get("description"));
        // CNN has no programme on the server, so a single placeholder entry is shown.
        a.channelListView.performItemClick(null, 1, 1);
        TestData.idleFor(1000);
        assertEquals(c.getString(R.string.xc_epg_not_available_for_this_channel), a.epgEntries.get(0).get("title"));
        assertEquals(1, a.epgEntries.size());
    }

    @Test
    public void sleepPromptAfterThreeHoursCancelKeepsPlayingNoAnswerCloses() throws Exception {
        prefs.edit().putString("whichplayer_tv", "VLC").commit();
        PlayStreamEPGActivity a = start("sleep_mode");
        TestData.idleFor(60000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The last channel change moves past three hours, so the next sleep check prompts.
        a.lastTimeStamp = hoursEarlier(a.lastTimeStamp);
        TestData.idleFor(15 * 60000);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestData.idleFor(15000);
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        assertTrue(a.vlcPlayer.isPlaying());
        a.lastTimeStamp = hoursEarlier(a.lastTimeStamp);
        // The unanswered prompt is still showing here and is gone 15 s later, and the player then
        // finishes.
        TestData.idleFor(15 * 60000 - 15000);
        d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        TestData.idleFor(15000);
        assertFalse(d.isShowing());
        assertTrue(a.isFinishing());
    }

    // The last channel change three hours back, as if the time had passed.
    static String hoursEarlier(String time) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        // 181 minutes is three hours and one minute, e.g. 12:00:00 becomes 08:59:00, just past the
        // limit.
        return f.format(new Date(f.parse(time).getTime() - 181 * 60000L));
    }
}
