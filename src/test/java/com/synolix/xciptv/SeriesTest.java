package com.synolix.xciptv;

import static com.synolix.xciptv.TestData.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import app.core.data.db.ChannelRepository;
import app.core.data.db.FavResumeDb;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.encryption.Encrypt;
import com.synolix.xciptv.util.Config;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * Tests the series grid and the series screen against a stub provider.
 */
@RunWith(RobolectricTestRunner.class)
public class SeriesTest {
    StubServer server;
    String base;

    // The provider: series 7 (Show A) and 8 (Show B) in category 5; Show A has two episodes in season 1.
    @Before
    public void start() throws Exception {
        server = new StubServer();
        server.account("u", "p").add("get_series", "[{name:'Show A',series_id:'7',category_id:'5',cover:'',plot:'Plot A',genre:'Drama',releaseDate:'2020',rating:'8'},"
                + "{name:'Show B',series_id:'8',category_id:'5',cover:'',plot:'Plot B',genre:'Crime',releaseDate:'2021',rating:'7'}]")
                .seriesInfo.put("7", com.google.gson.JsonParser.parseString("{episodes:{'1':[{id:'71',title:'Pilot',season:'1',episode_num:'1',container_extension:'mkv',direct_source:''},"
                + "{id:'72',title:'Second',season:'1',episode_num:'2',container_extension:'mp4',direct_source:''}]}}"));
        // The trailing slash is removed so base + "/series/..." has no double slash.
        base = server.url().replaceAll("/$", "");
        // Config keeps server and credentials encrypted, the form the app reads them in.
        Config.serverUrl = Encrypt.encrypt(base);
        Config.username = Encrypt.encrypt("u");
        Config.password = Encrypt.encrypt("p");
        Config.currentUserId = "1";
        Config.contentType = "SERIES";
        ChannelRepository db = new ChannelRepository(RuntimeEnvironment.getApplication());
        db.insertCategories("series", new JSONArray("[{category_id:'5',category_name:'Drama'}]"));
        db.close();
        FavResumeDb fav = new FavResumeDb(RuntimeEnvironment.getApplication());
        // Series 8 is already a favourite of user 1 when the grid opens.
        fav.addFavoriteSeries("8", "1");
        fav.close();
    }

    @After
    public void stop() {
        server.stop();
    }

    static boolean favShown(GridView grid, int position) {
        return grid.getChildAt(position).findViewById(R.id.img_fav).getVisibility() == View.VISIBLE;
    }

    GridView openDramaGrid() throws Exception {
        // The picker first lists only the favourite, Show B, with names uppercased. List item 1 is
        // Drama, which holds both series.
        ChannelPickerActivity picker = Robolectric.buildActivity(ChannelPickerActivity.class).setup().get();
        GridView grid = ChannelPickerActivity.gridView;
        waitFor(() -> grid.getChildCount() == 1);
        assertEquals("SHOW B", ((TextView) grid.getChildAt(0).findViewById(R.id.txt_channel_name_list)).getText().toString());
        ((ListView) picker.findViewById(R.id.listview_cat)).performItemClick(null, 1, 0);
        waitFor(() -> grid.getChildCount() == 2);
        return grid;
    }

    @Test
    public void seriesGridShowsFavouriteMarksAndLongPressTogglesTheFavourite() throws Exception {
        GridView grid = openDramaGrid();
        assertEquals("SHOW A", ((TextView) grid.getChildAt(0).findViewById(R.id.txt_channel_name_list)).getText().toString());
        assertFalse(favShown(grid, 0));
        assertTrue(favShown(grid, 1));
        // Long presses toggle: series 7 gets marked and 8 unmarked, leaving 7 as the only
        // favourite.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        waitFor(() -> favShown(grid, 0));
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 0);
        waitFor(() -> !favShown(grid, 1));
        FavResumeDb fav = new FavResumeDb(RuntimeEnvironment.getApplication());
        assertEquals("7", fav.getFavoriteSeries("default", "1").get(0).seriesId);
        assertEquals(1, fav.getFavoriteSeries("default", "1").size());
        fav.close();
    }

    @Test
    public void clickOpensTheSeriesWithDetailsAndEpisodesAndAnEpisodePlays() throws Exception {
        GridView grid = openDramaGrid();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SeriesActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("7", open.getStringExtra("series_id"));

        SeriesActivity series = Robolectric.buildActivity(SeriesActivity.class, open).setup().get();
        assertEquals("Show A", ((TextView) series.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("Plot A", ((TextView) series.findViewById(R.id.txt_plot)).getText().toString());
        assertEquals("Rating: 8  Genre: Drama Date: 2020", ((TextView) series.findViewById(R.id.txt_info)).getText().toString());
        ListView episodes = series.findViewById(R.id.listview_episodes);
        waitFor(() -> episodes.getAdapter() != null);
        // Rows read "Season: n Episode: m" then two spaces and the title.
        assertEquals(2, episodes.getAdapter().getCount());
        assertEquals("Season: 1 Episode: 2  Second", episodes.getAdapter().getItem(1));

        // Index 1 sends base, credentials, id 72 and its mp4 extension, with position "1" as a
        // string. The whole list stays in SeriesActivity.episodeList for the player's next-episode
        // panel.
        episodes.performItemClick(null, 1, 0);
        Intent play = shadowOf(series).getNextStartedActivity();
        assertEquals(PlayStreamEPGActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(base + "/series/u/p/72.mp4", play.getStringExtra("streamurl"));
        assertEquals("Second", play.getStringExtra("name"));
        assertEquals("1", play.getStringExtra("position"));
        assertEquals("SERIES", Config.contentType);
        assertEquals(2, SeriesActivity.episodeList.length());
    }
}
