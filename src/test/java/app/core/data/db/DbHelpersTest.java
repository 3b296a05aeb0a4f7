package app.core.data.db;

import static org.junit.Assert.*;

import android.content.Context;

import app.data.ChannelData;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbHelpersTest {
    Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void resumePositionSavedReadBackDeleted() {
        FavResumeDb db = new FavResumeDb(ctx);
        // A second resume for the same stream and player replaces the first, so 42000 is read back
        // and not 1000.
        db.addResume("EXO", "1-55", "1000");
        db.addResume("EXO", "1-55", "42000");
        assertEquals(42000, db.getResumePosition("1-55", "EXO"));
        // The position is kept per player; another player reads 0.
        assertEquals(0, db.getResumePosition("1-55", "VLC"));
        db.deleteResume("1-55");
        assertEquals(0, db.getResumePosition("1-55", "EXO"));
        db.close();
    }

    @Test
    public void favouritesPerUserAndChannelStore() throws Exception {
        ChannelRepository ch = new ChannelRepository(ctx);
        ch.insertCategories("live", new JSONArray("[{\"category_id\":\"3\",\"category_name\":\"News\",\"parent_id\":0}]"));
        // C's category "4" has no category row, but the channel is still stored and can be a
        // favourite.
        ch.insertChannels(new JSONArray("[{\"num\":2,\"name\":\"B\",\"stream_id\":8,\"epg_channel_id\":\"b.uk\",\"category_id\":\"3\"},"
                + "{\"num\":1,\"name\":\"A\",\"stream_id\":7,\"epg_channel_id\":null,\"category_id\":\"3\"},{\"num\":3,\"name\":\"C\",\"stream_id\":9,\"category_id\":\"4\"}]"));
        assertEquals("News", ChannelData.getLiveCategories(ctx).get(0).get("category_name"));
        List<HashMap<String, String>> news = ChannelData.getLiveChannels(ctx, false, "all", "default", "3");
        // Channels come back ordered by num, not in insert order.
        assertEquals(Arrays.asList("A", "B"), Arrays.asList(news.get(0).get("name"), news.get(1).get("name")));
        assertEquals("b.uk", ch.getEpgChannelId("8"));
        // A JSON null epg_channel_id reads back as null, not as the string "null".
        assertNull(ch.getEpgChannelId("7"));

        FavResumeDb fav = new FavResumeDb(ctx);
        fav.addFavourite("8", "u1");
        fav.addFavourite("9", "u1");
        // Adding the same favourite twice keeps one row, so u1 has 2 favourites.
        fav.addFavourite("8", "u1");
        fav.addFavourite("7", "u2");
        // Series favourites are kept apart from channel favourites, so u2 keeps its one channel
        // after the series is removed.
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
        ch.close();
        fav.close();
    }
}
