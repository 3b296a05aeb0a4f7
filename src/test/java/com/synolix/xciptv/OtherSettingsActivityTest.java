package com.synolix.xciptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.encryption.Encrypt;
import com.synolix.xciptv.util.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * Each test reopens the screen through open(), which rewrites the stored settings first, so the
 * rows always start from known values.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherSettingsActivityTest {
    SharedPreferences prefs;
    OtherSettingsActivity activity;

    void open(String logs) {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Config.prefsName, Context.MODE_PRIVATE);
        // bg_epg_update is stored as "no" so its row starts OFF; the service-status test relies on
        // one click turning it ON.
        prefs.edit().putString("logs", logs).putString("bg_epg_update", "no").commit();
        activity = Robolectric.buildActivity(OtherSettingsActivity.class).setup().get();
        // Runs pending main-looper work so the list has laid out its rows before getChildAt is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    TextView status(int position) {
        ListView list = activity.findViewById(R.id.listview);
        // getChildAt counts visible children, so a position matches a row only while every row
        // fits without scrolling.
        return list.getChildAt(position).findViewById(R.id.txt_status);
    }

    void click(int position) {
        ListView list = activity.findViewById(R.id.listview);
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachRowTogglesAndShowsItsStoredSetting() {
        open("no");
        String[] keys = {"sleep_mode", "bg_epg_update", "livetv_mediacontrol", "cutout", "auto_start"};
        // stored[row][n] is the value after click n + 1; sleep_mode and cutout store on/off, the
        // others yes/no.
        String[][] stored = {{"off", "on"}, {"yes", "no"}, {"on", "off"}, {"off", "on"}, {"yes", "no"}};
        String[] shownEach = {"OFF OFF ON", "OFF ON OFF", "OFF ON OFF", "ON OFF ON", "ON OFF ON"}; // before, after each click
        Config.sleepMode = "off"; // the player's state on a fresh install
        for (int row = 0; row < keys.length; row++) {
            assertEquals(keys[row], shownEach[row].split(" ")[0], status(row).getText().toString());
            for (int n = 0; n < 2; n++) {
                click(row);
                String shown = shownEach[row].split(" ")[n + 1];
                assertEquals(keys[row], stored[row][n], prefs.getString(keys[row], null));
                assertEquals(keys[row], shown, status(row).getText().toString());
                // ON is drawn green and OFF red.
                assertEquals(Color.parseColor(shown.equals("ON") ? "#00ff00" : "#ff0000"), status(row).getCurrentTextColor());
            }
        }
        // Clicks also update the static Config fields: after two clicks sleep_mode ends "on",
        // bg_epg_update "no" and livetv_mediacontrol "off".
        assertEquals("on", Config.sleepMode);
        assertEquals("no", Config.bgEpgUpdate);
        assertEquals("off", Config.liveTvMediaControl);
    }

    // The boot broadcast opens the launcher while the Auto Start row shows ON, and nothing once a click turns it OFF.
    @Test
    public void bootOpensTheLauncherWhileAutoStartShowsOn() {
        open("no");
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Row 4 is Auto Start, which starts ON, so one click turns it OFF.
        click(4);
        assertEquals("OFF", status(4).getText().toString());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void appLogsShowAFailedSeriesList() throws Exception {
        TestData.seed();
        StubServer server = new StubServer();
        // Stopped before use, so the series request to its url fails.
        server.stop(); // the provider can't be reached
        // The trailing slash is dropped before the url is stored encrypted in Config.serverUrl.
        Config.serverUrl = Encrypt.encrypt(server.url().replaceAll("/$", ""));
        Config.contentType = "SERIES";
        Robolectric.buildActivity(ChannelPickerActivity.class).setup();
        // The adapter is set only once the series load has been handled, so the failure is logged
        // before the log screen opens.
        TestData.waitFor(() -> ChannelPickerActivity.gridView.getAdapter() != null);
        open("yes");
        click(5);
        String[] lines = started(LogViewActivity.class).logText.getText().toString().split("\n");
        assertTrue(lines[lines.length - 1].startsWith("ChannelPickerActivity get_series - "));
    }

    @Test
    public void serviceStatusShowsTheSettingAndARunningUpdate() {
        open("yes");
        click(1);
        // The text is read when the status screen is built on the next line, so resetting the
        // state afterwards leaves the asserts intact.
        Config.backgroundUpdateState = 1;
        click(6);
        ServiceStatusActivity s = started(ServiceStatusActivity.class);
        Config.backgroundUpdateState = 0;
        assertEquals("Background Service Update Contents: ON", s.bgUpdateText.getText().toString());
        assertEquals("Contents update running now: Yes", s.updateRunningText.getText().toString());
    }

    <T extends Activity> T started(Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so each call builds the next
        // screen that was started.
        return Robolectric.buildActivity(screen, shadowOf(activity).getNextStartedActivity()).setup().get();
    }
}
