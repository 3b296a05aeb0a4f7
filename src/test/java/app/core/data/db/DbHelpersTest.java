package app.core.data.db;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import app.core.data.model.*;
import app.data.ChannelData;

import com.google.gson.Gson;

import java.util.*;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbHelpersTest {
    Context ctx = RuntimeEnvironment.getApplication();
    List<SQLiteOpenHelper> helpers = new ArrayList<>();

    <T extends SQLiteOpenHelper> T open(T helper) {
        helpers.add(helper);
        return helper;
    }

    @After
    public void close() {
        for (SQLiteOpenHelper h : helpers)
            h.close();
    }

    @Test
    public void resumePositionSavedReadBackDeleted() {
        FavResumeDb db = open(new FavResumeDb(ctx));
        db.addResume("EXO", "1-55", "1000");
        db.addResume("EXO", "1-55", "42000");
        assertEquals(42000, db.getResumePosition("1-55", "EXO"));
        assertEquals(0, db.getResumePosition("1-55", "VLC"));
        db.deleteResume("1-55");
        assertEquals(0, db.getResumePosition("1-55", "EXO"));
    }

    @Test
    public void favouritesPerUserAndChannelStore() throws Exception {
        ChannelRepository ch = open(new ChannelRepository(ctx));
        ch.insertCategories("live", new JSONArray("[{\"category_id\":\"3\",\"category_name\":\"News\",\"parent_id\":0}]"));
        ch.insertChannels(new JSONArray("[{\"num\":2,\"name\":\"B\",\"stream_id\":8,\"epg_channel_id\":\"b.uk\",\"category_id\":\"3\"},"
                + "{\"num\":1,\"name\":\"A\",\"stream_id\":7,\"epg_channel_id\":null,\"category_id\":\"3\"},{\"num\":3,\"name\":\"C\",\"stream_id\":9,\"category_id\":\"4\"}]"));
        assertEquals("News", ChannelData.getLiveCategories(ctx).get(0).get("category_name"));
        List<HashMap<String, String>> news = ChannelData.getLiveChannels(ctx, false, "all", "default", "3");
        assertEquals(Arrays.asList("A", "B"), Arrays.asList(news.get(0).get("name"), news.get(1).get("name")));
        assertEquals("b.uk", ch.getEpgChannelId("8"));
        assertNull(ch.getEpgChannelId("7"));

        FavResumeDb fav = open(new FavResumeDb(ctx));
        fav.addFavourite("8", "u1");
        fav.addFavourite("9", "u1");
        fav.addFavourite("8", "u1");
        fav.addFavourite("7", "u2");
        fav.addFavoriteSeries("8", "u2");
        assertEquals(2, ch.getFavorites("default", "u1").size());
        fav.removeFavourite("8", "u1");
        assertEquals("C", ch.getFavorites("default", "u1").get(0).name);
        assertEquals(1, ch.getFavorites("default", "u1").size());
        assertEquals("7", ch.getFavorites("default", "u2").get(0).streamId);
        assertEquals("8", fav.getFavoriteSeries("default", "u2").get(0).seriesId);
        fav.removeFavoriteSeries("8", "u2");
        assertTrue(fav.getFavoriteSeries("default", "u2").isEmpty());
        assertEquals(1, ch.getFavorites("default", "u2").size());
    }

    @Test
    public void categoryLockPerTypeAndUser() {
        ParentalControlDb db = open(new ParentalControlDb(ctx));
        db.lock("5", "TV", "1");
        assertEquals("yes", db.getLockStatus("5", "TV", "1"));
        assertEquals("no", db.getLockStatus("5", "VOD", "1"));
        assertEquals("no", db.getLockStatus("5", "TV", "2"));
        db.lock("5", "SERIES", "2");
        db.unlock("5", "TV");
        assertEquals("no", db.getLockStatus("5", "TV", "1"));
        assertEquals("yes", db.getLockStatus("5", "SERIES", "2"));
    }

    @Test
    public void reminderStatus() throws Exception {
        ReminderDb db = open(new ReminderDb(ctx));
        db.insertReminders(new JSONArray("[{\"title\":\"News\",\"status\":\"pending\"},{\"title\":\"Film\",\"status\":\"pending\"}]"));
        String id = db.getReminders("all").get(1).id;
        db.updateStatus(id, "notified");
        assertEquals("Film", db.getReminders("notified").get(0).title);
        assertEquals(1, db.getReminders("pending").size());
        assertEquals(2, db.getReminders("all").size());
    }

    @Test
    public void restoreOfABackupPutsBackTheRows() throws Exception {
        FavResumeDb fav = open(new FavResumeDb(ctx));
        fav.addFavourite("8", "u1");
        fav.addFavoriteSeries("9", "u1");
        fav.addResume("VLC", "1-8", "5000");
        roundTrip(fav, "fav", FavouriteItem.class, 0, fav::insertFavourites);
        roundTrip(fav, "resume", ResumeItem.class, 0, fav::insertResumes);
        ParentalControlDb pc = open(new ParentalControlDb(ctx));
        pc.lock("3", "VOD", "u1");
        roundTrip(pc, "parental_control_vod", ParentalItem.class, 0, j -> pc.insertItems(j, "VOD"));
        WatchedDb w = open(new WatchedDb(ctx));
        w.markWatched("1-8");
        w.markWatched("1-8");
        assertEquals(1, dump(w, "episode").size());
        roundTrip(w, "episode", WatchedItem.class, 0, w::insertEpisodes);
        MultiscreenDb m = open(new MultiscreenDb(ctx));
        m.getWritableDatabase().execSQL("INSERT INTO multiscreen (screen, stream_id, name, user_id) VALUES ('1', '8', 'B', 'u1')");
        roundTrip(m, "multiscreen", MultiscreenItem.class, 2, m::insertMultiscreens);

        UserListDb u = open(new UserListDb(ctx));
        u.getWritableDatabase().execSQL("INSERT INTO user_history (server_url, username, password) VALUES ('enc-url', 'enc-user', 'enc-pw')");
        List<List<String>> users = dump(u, "user_history");
        JSONArray json = new JSONArray(new Gson().toJson(u.getAllUsers()));
        u.getWritableDatabase().delete("user_history", null, null);
        u.insertUsers(json);
        assertEquals(users, dump(u, "user_history"));
        assertEquals("enc-user", u.getUser(users.get(0).get(0)).username);

        ReminderDb r = open(new ReminderDb(ctx));
        r.getWritableDatabase().execSQL("INSERT INTO program_reminds (start_time, title, stream_id, status) VALUES ('20:00', 'News', '8', 'pending')");
        List<List<String>> reminders = dump(r, "program_reminds");
        json = new JSONArray(new Gson().toJson(r.getReminders("all")));
        r.getWritableDatabase().delete("program_reminds", null, null);
        r.insertReminders(json);
        assertEquals(reminders, dump(r, "program_reminds"));
    }

    interface Insert { void run(JSONArray a) throws Exception; }

    // Reads the table as BackupActivity does (column i -> field a, b, ... after `skip` columns), serialises it with Gson,
    // empties the table and restores it through the helper's insert method.
    void roundTrip(SQLiteOpenHelper h, String table, Class<?> type, int skip, Insert insert) throws Exception {
        List<List<String>> before = dump(h, table);
        assertFalse(before.isEmpty());
        List<Object> items = new ArrayList<>();
        for (List<String> row : before) {
            Object item = type.newInstance();
            for (int i = skip; i < row.size(); i++)
                type.getField(String.valueOf((char) ('a' + i - skip))).set(item, row.get(i));
            items.add(item);
        }
        JSONArray json = new JSONArray(new Gson().toJson(items));
        h.getWritableDatabase().delete(table, null, null);
        insert.run(json);
        List<List<String>> after = dump(h, table);
        assertEquals(before.size(), after.size());
        for (int i = 0; i < before.size(); i++)
            assertEquals(before.get(i).subList(skip, before.get(i).size()), after.get(i).subList(skip, after.get(i).size()));
    }

    static List<List<String>> dump(SQLiteOpenHelper h, String table) {
        List<List<String>> rows = new ArrayList<>();
        for (String[] row : ((Db) h).rows("SELECT * FROM " + table))
            rows.add(Arrays.asList(row));
        return rows;
    }
}
