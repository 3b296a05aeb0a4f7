package com.synolix.xciptv;

import static com.synolix.xciptv.TestData.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowAlertDialog;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MoviesTest {
    Context c;
    StubServer server;
    String base;

    // The provider: movies 501 (Alien) and 502 (Heat, with a direct source) in VOD category 3 (Action), 503 in 4 (Comedy).
    @Before
    public void start() throws Exception {
        // TestData.seed() provides the signed-in state. USER and PASS are the user1/pass1 in the
        // expected movie URL.
        c = TestData.seed();
        server = new StubServer();
        server.account(TestData.USER, TestData.PASS).add("get_vod_streams", "[{name:'Alien',stream_id:'501',category_id:'3',rating:'8',container_extension:'mkv',direct_source:''},"
                + "{name:'Heat',stream_id:'502',category_id:'3',rating:'7',container_extension:'mp4',direct_source:'http://cdn.example/heat.mp4'},"
                + "{name:'Up',stream_id:'503',category_id:'4',rating:'9',container_extension:'mp4',direct_source:''}]");
        base = server.url().replaceAll("/$", "");
        // The picker builds movie URLs from the encrypted server URL.
        Config.serverUrl = Encrypt.encrypt(base);
        ChannelRepository db = new ChannelRepository(c);
        db.insertCategories("vod", new JSONArray("[{category_id:'3',category_name:'Action'},{category_id:'4',category_name:'Comedy'}]"));
        db.close();
    }

    @After
    public void stop() {
        server.stop();
    }

    // Home → Movies → Action.
    ChannelPickerActivity openAction() throws Exception {
        CategoriesActivity home = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        home.findViewById(R.id.btn_movies).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // The Movies button opens the picker and sets the content type to VOD. Both are checked in
        // one string.
        assertEquals(ChannelPickerActivity.class.getName() + "VOD", open.getComponent().getClassName() + Config.contentType);
        ChannelPickerActivity picker = Robolectric.buildActivity(ChannelPickerActivity.class, open).setup().get();
        ListView categories = picker.findViewById(R.id.listview_cat);
        // Position 0 comes before the two VOD categories.
        assertEquals(3, categories.getAdapter().getCount());
        assertEquals("Action", categories.getAdapter().getItem(1));
        assertEquals("Comedy", categories.getAdapter().getItem(2));
        categories.performItemClick(null, 1, 0);
        GridView grid = ChannelPickerActivity.gridView;
        // Action holds Alien and Heat. Up is in Comedy, so exactly two cells show.
        waitFor(() -> grid.getChildCount() == 2);
        return picker;
    }

    static String name(GridView grid, int position) {
        // Reads the rendered cell, not the adapter, so this checks what the grid draws.
        return ((TextView) grid.getChildAt(position).findViewById(R.id.txt_cat_name_ch)).getText().toString();
    }

    @Test
    public void moviesOnTheHomeListTheVodCategoriesAndACategoryListsItsMovies() throws Exception {
        openAction();
        GridView grid = ChannelPickerActivity.gridView;
        assertEquals("Alien", name(grid, 0));
        assertEquals("Heat", name(grid, 1));
    }

    @Test
    public void clickPlaysTheMovieOnTheVodEngineAndASavedPositionOffersResume() throws Exception {
        c.getSharedPreferences(Config.prefsName, Context.MODE_PRIVATE).edit().putString("whichplayer_vod", "VLC").commit();
        // Saves a position for movie 501 under the VLC player, the player set for VOD above.
        new FavResumeDb(c).addResume("VLC", "1-501", "120000");
        ChannelPickerActivity picker = openAction();
        GridView grid = ChannelPickerActivity.gridView;
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        // Heat has a direct source, so that URL is passed as the stream URL.
        assertEquals("http://cdn.example/heat.mp4", shadowOf(picker).getNextStartedActivity().getStringExtra("streamurl"));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent play = shadowOf(picker).getNextStartedActivity();
        assertEquals(PlayStreamEPGActivity.class.getName(), play.getComponent().getClassName());
        // The description is "Rating: " plus the provider's rating.
        assertEquals("Rating: 8", play.getStringExtra("program_desc"));

        PlayStreamEPGActivity player = Robolectric.buildActivity(PlayStreamEPGActivity.class, play).setup().get();
        TestData.idleFor(1000);
        assertEquals("VOD", Config.contentType);
        assertEquals("VLC", Config.playerType);
        // Without a direct source, the URL is base/movie/user/password/id plus the container
        // extension (mkv for Alien).
        assertEquals(base + "/movie/user1/pass1/501.mkv", TestData.url(player));
        assertEquals("Alien", player.channelName);
        // The saved position for Alien makes the player offer to resume.
        assertEquals("Do you want to Resume Playback?", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txt_title_xd)).getText().toString());
    }
}
