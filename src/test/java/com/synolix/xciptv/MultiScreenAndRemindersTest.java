package com.synolix.xciptv;

import static com.synolix.xciptv.TestData.waitFor;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.ListView;

import app.core.data.db.ReminderDb;
import app.listeners.ChannelListAdapter;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.util.Config;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MultiScreenAndRemindersTest {

    @Test
    public void multiScreenCategoryListLoadsChannelsAndExitDialogClosesOnYes() throws Exception {
        // Uses the picker's data: News with 25 channels, Sport with one, and channel 3 as user 1's
        // favourite.
        ChannelPickerActivityTest.seedChannels();
        MultiScreenActivityEXO activity = Robolectric.buildActivity(MultiScreenActivityEXO.class).setup().get();
        ListView categories = activity.findViewById(R.id.listview_cat);
        ListView channels = activity.findViewById(R.id.listview_ch);
        assertEquals("Favorites", categories.getAdapter().getItem(0));
        // Position 2 is Sport, category id "2", since Favorites is at 0.
        categories.performItemClick(null, 2, 0);
        waitFor(() -> channels.getAdapter() != null);
        assertEquals("Sport 1", ((ChannelListAdapter) channels.getAdapter()).items.get(0).get("name"));
        assertEquals("2", activity.selectedCategoryId);
        categories.performItemClick(null, 0, 0);
        // Channels load in the background and the adapter may still hold Sport's list. The wait is
        // for exactly one item, stream 3.
        waitFor(() -> channels.getAdapter().getCount() == 1 && "3".equals(((ChannelListAdapter) channels.getAdapter()).items.get(0).get("stream_id")));

        // Back is sent as a down and up pair. It asks before leaving.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // "No" closes the dialog and keeps the screen.
        dialog.findViewById(R.id.button_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A second back opens a new dialog. "Yes" finishes the screen.
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void remindersScreenListsStoredRemindersAndReloadsThem() throws Exception {
        ReminderDb db = new ReminderDb(RuntimeEnvironment.getApplication());
        db.insertReminders(new JSONArray("[{\"startTime\":\"2026-12-11 20:00\",\"channelName\":\"News 1\",\"title\":\"Evening News\",\"status\":\"new\"}]"));
        ProgramRemindersActivity activity = Robolectric.buildActivity(ProgramRemindersActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        // Each item reads start time, two spaces, channel name, " - ", title.
        assertEquals("2026-12-11 20:00  News 1 - Evening News", list.getAdapter().getItem(0));

        // Stored after the screen loaded, so it only shows once the reload is confirmed.
        db.insertReminders(new JSONArray("[{\"startTime\":\"2026-12-11 21:00\",\"channelName\":\"Sport 1\",\"title\":\"Match\",\"status\":\"new\"}]"));
        db.close();
        activity.findViewById(R.id.btn_reload).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.findViewById(R.id.button_yes).performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("2026-12-11 21:00  Sport 1 - Match", list.getAdapter().getItem(1));
        // The reload also refills Config.reminders, in the same order as the list.
        assertEquals("Match", Config.reminders.get(1).title);
    }
}
