package com.synolix.xciptv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import app.core.data.db.ChannelRepository;
import app.core.data.db.FavResumeDb;
import app.core.data.db.ReminderDb;
import app.core.data.db.UserListDb;
import app.data.ChannelData;
import app.iptv.core.epg.EpgXmlParser;

import com.synolix.xciptv.encryption.Encrypt;
import com.synolix.xciptv.util.Config;
import com.synolix.xciptv.util.Methods;

import java.io.File;
import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// A set-up app: one account, live categories and channels in the channel store, a favourite, the home's Config and
// preferences, and the Config other tests change put back. Categories: 1 News (channels 101 BBC, 102 CNN with a direct
// source, 103 Sky), 2 Sports (201 ESPN); favourites (99999) holds 102.
public class TestData {
    public static final String SERVER = "http://127.0.0.1:8080", USER = "user1", PASS = "pass1";

    public static Context seed() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        UserListDb users = new UserListDb(c);
        // The stored server, username and password are encrypted, in the same form Config holds
        // them in.
        users.insertUsers(new JSONArray().put(new JSONObject().put("id", "1").put("serverUrl", Encrypt.encrypt(SERVER))
                .put("username", Encrypt.encrypt(USER)).put("password", Encrypt.encrypt(PASS))));
        users.close();
        ChannelRepository store = new ChannelRepository(c);
        store.insertCategories("live", new JSONArray("[{category_id:'1',category_name:'News'},{category_id:'2',category_name:'Sports'}]"));
        // channel() takes the category from the first digit of the stream id. 101, 102 and 103 go
        // to category 1 and 201 to category 2.
        store.insertChannels(new JSONArray().put(channel("1", "101", "BBC", "bbc.uk", ""))
                .put(channel("2", "102", "CNN", "cnn.us", "http://127.0.0.1:8080/cnn.m3u8"))
                .put(channel("3", "103", "Sky", "sky.uk", "")).put(channel("4", "201", "ESPN", "espn.us", "")));
        store.close();
        FavResumeDb fav = new FavResumeDb(c);
        // Stream 102 becomes a favourite in category 1. This matches the favouritesJson entry set
        // below.
        fav.addFavourite("102", "1");
        fav.close();
        Config.serverUrl = Encrypt.encrypt(SERVER);
        Config.username = Encrypt.encrypt(USER);
        Config.password = Encrypt.encrypt(PASS);
        Config.currentUserId = "1";
        Config.accountId = "1";
        Config.playerType = "EXO";
        Config.XCIPTV_WHICH_PANEL = "xtreamcodes";
        // Clears any EPG a previous test left behind. Parsed XMLTV is read from epg.xml in the
        // app's files directory.
        Config.epgPrograms = null;
        EpgXmlParser.file = new File(c.getFilesDir(), "epg.xml");
        Config.sleepMode = "off";
        Config.tapMenuEnabled = "yes";
        Config.reminders = new ArrayList<>();
        Config.lastReminderId = "";
        Config.selectedChannel = null;
        // Favourites (99999) comes first, then the stored categories in the order the store
        // returns them.
        Config.liveCategories = new JSONArray("[{category_id:'99999',category_name:'Favourites'}]");
        for (HashMap<String, String> m : ChannelData.getLiveCategories(c)) Config.liveCategories.put(new JSONObject(m));
        // Only index 1, the second channel of category 1. The header names it CNN (102). Fewer
        // than two channels would throw IndexOutOfBoundsException.
        Config.favouritesJson = new JSONArray(ChannelData.getLiveChannels(c, false, "all", "default", "1").subList(1, 2));
        c.getSharedPreferences(Config.prefsName, Context.MODE_PRIVATE).edit().putString("announcement_enabled", "no").putString("message_enabled", "no")
                .putString("whatsupcheck_enabled", "no").putString("streamFormat", "ts").putString("current_user_id", "1").commit();
        CategoriesActivity.activePrefsName = Config.prefsName;
        return c;
    }

    // The home opening a live category: its channels and name in Config.
    public static void openCategory(Context c, String id, String name) {
        Config.contentType = "TV";
        Config.selectedCategoryName = name;
        Config.liveChannels = new JSONArray(ChannelData.getLiveChannels(c, false, "all", "default", id));
    }

    /**
     * Ids must start with their one-digit category. An empty id throws
     * StringIndexOutOfBoundsException.
     */
    static JSONObject channel(String num, String id, String name, String epg, String direct) throws Exception {
        return new JSONObject().put("num", num).put("name", name).put("stream_type", "live").put("stream_id", id)
                .put("stream_icon", "").put("epg_channel_id", epg).put("category_id", id.substring(0, 1))
                .put("direct_source", direct);
    }

    // Lets the given time pass on the main looper (animations, delayed hides).
    public static void idleFor(long ms) {
        // Advances the looper's fake clock and runs every task that becomes due before then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // Runs the main looper until the condition holds (background tasks run on their own threads), at most 10 s.
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms sleep come to about 10 s. The assertion fails on round 500.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Runs whatever the last step posted after the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Opens the screen the app started last, waiting for it.
    public static Activity next() throws Exception {
        // An array, because the lambda can only write into an effectively final holder.
        Intent[] i = new Intent[1];
        // getNextStartedActivity consumes the intent, so each call yields every started screen
        // exactly once.
        waitFor(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The screen is built with its own intent, so its extras reach it. Any class that is not
        // an Activity throws ClassCastException.
        return Robolectric.buildActivity(Class.forName(i[0].getComponent().getClassName()).asSubclass(Activity.class), i[0]).setup().get();
    }

    // A reminder in ReminderDb and Config starting this minute, with at least 5 s of the minute left (the checkers
    // compare the wall-clock minute).
    public static void remind(Context c, String id, String channel, String streamId, String cat, String url) throws Exception {
        // Waits while the second is 55 or later, at most 30 × 200 ms = 6 s. That is more than the
        // 5 s left in the minute.
        for (int i = 0; i < 30 && LocalTime.now().getSecond() >= 55; i++) Thread.sleep(200);
        ReminderDb db = new ReminderDb(c);
        db.insertReminders(new JSONArray().put(new JSONObject().put("id", id).put("startTime", Methods.formatDateTime(Methods.currentDateTime()))
                .put("title", "Late Show").put("channelName", channel).put("streamUrl", url).put("streamId", streamId).put("categoryId", cat)));
        // Replaces Config's list with everything in ReminderDb, including rows from earlier calls.
        Config.reminders = db.getReminders("all");
        db.close();
    }

    // The stream the player's engine was given, and whether it plays.
    public static String url(PlayStreamEPGActivity a) {
        // Reads only the engine that playerType selects. The other engine's fields are not
        // touched.
        return Config.playerType.equals("EXO") ? a.exoPlayer.source.uri.toString() : a.vlcPlayer.media.uri.toString();
    }

    public static boolean playing(PlayStreamEPGActivity a) {
        return Config.playerType.equals("EXO") ? a.exoPlayer.playWhenReady : a.vlcPlayer.isPlaying();
    }

    // The rows of a query as "a|b;c|d;", closing the helper.
    public static String query(SQLiteOpenHelper db, String sql) {
        StringBuilder b = new StringBuilder();
        try (Cursor k = db.getReadableDatabase().rawQuery(sql, null)) {
            while (k.moveToNext()) for (int i = 0; i < k.getColumnCount(); i++) b.append(k.getString(i)).append(i < k.getColumnCount() - 1 ? "|" : ";");
        } finally {
            db.close();
        }
        return b.toString();
    }
}
