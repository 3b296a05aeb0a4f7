package com.synolix.xciptv;

import static org.junit.Assert.*;
import static com.synolix.xciptv.TestData.waitFor;

import android.app.AlertDialog;
import android.widget.*;

import app.core.data.db.ChannelRepository;
import app.core.data.db.FavResumeDb;
import app.listeners.ChannelListAdapter;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.util.Config;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Every test starts from seedChannels() and opens the picker on the favourites, because the
 * category list puts "Favorites" at position 0, then News at 1 and Sport at 2.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelPickerActivityTest {
    ChannelPickerActivity activity;

    // Category "1" (News) with 25 channels, "2" (Sport) with one; channel 3 is the user's favourite.
    static void seedChannels() throws Exception {
        ChannelRepository db = new ChannelRepository(RuntimeEnvironment.getApplication());
        db.insertCategories("live", new JSONArray("[{\"category_id\":\"1\",\"category_name\":\"News\"},{\"category_id\":\"2\",\"category_name\":\"Sport\"}]"));
        JSONArray channels = new JSONArray("[{\"num\":\"100\",\"name\":\"Sport 1\",\"stream_id\":\"100\",\"category_id\":\"2\"}]");
        // Adds News 1 to News 25 to category 1. Their num and stream_id equal the index, so the
        // page tests can name the first channel of each page.
        for (int i = 1; i <= 25; i++)
            channels.put(new org.json.JSONObject().put("num", "" + i).put("name", "News " + i).put("stream_id", "" + i).put("category_id", "1"));
        db.insertChannels(channels);
        db.close();
        // The favourite below is stored for user "1", so the picker only shows it while
        // currentUserId is "1".
        Config.currentUserId = "1";
        Config.contentType = "TV";
        FavResumeDb fav = new FavResumeDb(RuntimeEnvironment.getApplication());
        fav.addFavourite("3", "1");
        fav.close();
    }

    @Before
    public void start() throws Exception {
        seedChannels();
        activity = Robolectric.buildActivity(ChannelPickerActivity.class).setup().get();
        // The grid is filled in the background, so setup() can return before any adapter exists.
        waitFor(() -> grid().getAdapter() != null);
    }

    String gridName(int position) {
        return ((ChannelListAdapter) grid().getAdapter()).items.get(position).get("name");
    }

    GridView grid() {
        // gridView is static, so it belongs to whichever picker was built last.
        return ChannelPickerActivity.gridView;
    }

    void pickCategory(int position) throws InterruptedException {
        ListView list = activity.findViewById(R.id.listview_cat);
        // Each load sets a new adapter instance. Comparing references is how these helpers know
        // that a click's reload has landed.
        Object before = grid().getAdapter();
        list.performItemClick(null, position, 0);
        waitFor(() -> grid().getAdapter() != before);
    }

    void click(int id) throws InterruptedException {
        Object before = grid().getAdapter();
        activity.findViewById(id).performClick();
        waitFor(() -> grid().getAdapter() != before);
    }

    @Test
    public void pickingACategoryListsItsChannelsFavouritesFirst() throws Exception {
        ListView list = activity.findViewById(R.id.listview_cat);
        assertEquals("Favorites", list.getAdapter().getItem(0));
        // The picker opens on Favorites, which holds only channel 3.
        assertEquals(1, grid().getAdapter().getCount());
        assertEquals("News 3", gridName(0));
        pickCategory(2);
        assertEquals(1, grid().getAdapter().getCount());
        assertEquals("Sport 1", gridName(0));
        // Choosing a category also records its name in Config and caches its channel maps.
        assertEquals("Sport", Config.selectedCategoryName);
        assertEquals("Sport 1", ChannelPickerActivity.cachedChannelMaps.get(0).get("name"));
        pickCategory(0);
        assertEquals("News 3", gridName(0));
    }

    @Test
    public void nextAndPreviousPageMoveWithinBoundsAndLoadThatPage() throws Exception {
        pickCategory(1);
        // A page holds 20 channels. With 25 in News, page 1 has News 1 to 20 and page 2 has the
        // last 5, from News 21.
        assertEquals(20, grid().getAdapter().getCount());
        TextView title = activity.findViewById(R.id.txt_page_title);
        click(R.id.btn_next_page);
        assertEquals("Page 2", title.getText().toString());
        assertEquals(5, grid().getAdapter().getCount());
        assertEquals("News 21", gridName(0));
        click(R.id.btn_prev_page);
        // The second click starts on page 1. The title and the first channel must still be those
        // of page 1.
        click(R.id.btn_prev_page);
        assertEquals("Page 1", title.getText().toString());
        assertEquals("News 1", gridName(0));
        Object before = grid().getAdapter();
        activity.findViewById(R.id.btn_page_down).performClick();
        // On page 1, page-down loads nothing, so the adapter is the same instance.
        assertSame(before, grid().getAdapter());
        // Eleven clicks go from page 1 to page 12. That page starts past all 25 channels, so it
        // lists nothing.
        for (int page = 2; page <= 12; page++)
            click(R.id.btn_page_up);
        assertEquals("Page 12", title.getText().toString());
        assertEquals(0, grid().getAdapter().getCount());
        // Page 12 is the upper bound: one more page-up leaves the title and nextPage at 12.
        activity.findViewById(R.id.btn_page_up).performClick();
        assertEquals("Page 12", title.getText().toString());
        assertEquals(12, activity.nextPage);
        click(R.id.btn_page_down);
        assertEquals("Page 11", title.getText().toString());
        // Choosing another category starts again at page 1.
        pickCategory(2);
        assertEquals("Page 1", title.getText().toString());
        assertEquals("Sport 1", gridName(0));
    }

    @Test
    public void dayHourAndMinuteMoveWithinBoundsAndTheShownDateTimeFollows() {
        activity.findViewById(R.id.btn_date_time).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        TextView shown = activity.findViewById(R.id.txt_date_time);
        // 32 day-ups, 24 hour-ups and 60 minute-downs all go past their bounds. Day stops at 31,
        // hour at 23 and minute at 0.
        for (int i = 0; i < 32; i++)
            dialog.findViewById(R.id.btn_day_up).performClick();
        for (int i = 0; i < 24; i++)
            dialog.findViewById(R.id.btn_hour_up).performClick();
        for (int i = 0; i < 60; i++)
            dialog.findViewById(R.id.btn_minute_down).performClick();
        assertEquals("31", ((TextView) dialog.findViewById(R.id.txt_day)).getText().toString());
        assertEquals("23", ((TextView) dialog.findViewById(R.id.txt_hour)).getText().toString());
        assertEquals("0", ((TextView) dialog.findViewById(R.id.txt_minute)).getText().toString());
        assertTrue(shown.getText().toString().endsWith("-31 23:00"));
        // One step back from each bound moves each field by exactly one: 31→30, 23→22, 0→1.
        dialog.findViewById(R.id.btn_day_down).performClick();
        dialog.findViewById(R.id.btn_hour_down).performClick();
        dialog.findViewById(R.id.btn_minute_up).performClick();
        assertTrue(shown.getText().toString().endsWith("-30 22:01"));
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
