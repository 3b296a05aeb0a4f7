package com.synolix.xciptv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.data.db.ChannelRepository;
import app.core.data.db.UserListDb;
import app.iptv.core.epg.EpgXmlParser;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.encryption.Encrypt;
import com.synolix.xciptv.speedtest.SpeedTestActivity;
import com.synolix.xciptv.updatecontents.XCUpdateContents;
import com.synolix.xciptv.util.Config;
import com.synolix.xciptv.util.Methods;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

/**
 * Tests the settings grid and its dialogs. setUp writes the prefs a signed-in app holds.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsMenuActivityTest {
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs;
    SettingsMenuActivity a;
    /**
     * Every screen opened is kept so tearDown destroys each one, even when a test opens several.
     */
    List<ActivityController<SettingsMenuActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // what login and the panel leave behind on a set-up app
        Config.XCIPTV_WHICH_PANEL = "xtreamcodes";
        Config.SHOW_PLAYER_MENU = "yes";
        Config.SHOW_APP_VERSION = "yes";
        Config.appName = "XCIPTV";
        // The APP dialog masks this key to "****34-5678-90AB": the last 12 characters uppercased.
        Config.licenseKey = "abcd-efgh-1234-5678-90ab";
        Config.backgroundUpdateState = 0;
        Config.currentUserId = "1";
        UserListDb users = new UserListDb(app);
        // The one stored user has id 1, matching currentUserId; the account dialog shows its name
        // uppercased.
        users.insertUsers(new JSONArray().put(new JSONObject().put("id", "1").put("serverUrl", Encrypt.encrypt("http://tv.example")).put("username", Encrypt.encrypt("john")).put("password", Encrypt.encrypt("pw"))));
        users.close();
        prefs = app.getSharedPreferences(Config.prefsName, Context.MODE_PRIVATE);
        // Pairs of key and value. version_code 547 matches the "(547)" the APP dialog shows, so
        // Update says up to date; 548 later offers a download.
        String[] kv = {"settings_app", "yes", "settings_account", "yes", "appname", "myiptv", "customerid", "c42", "expire", "2030-01-01",
                "status_app", "Active", "message", "", "is_trial", "0", "max_connections", "2", "exp_date", "1893456000", "status_acc", "active",
                "streamFormat", "ts", "support_email", "help@tv.example", "support_phone", "555-0100", "version_code", "547"};
        SharedPreferences.Editor e = prefs.edit();
        for (int i = 0; i < kv.length; i += 2) e.putString(kv[i], kv[i + 1]);
        e.commit();
    }

    @After
    public void tearDown() {
        for (ActivityController<SettingsMenuActivity> c : opened) c.pause().stop().destroy();
    }

    void open() {
        opened.add(Robolectric.buildActivity(SettingsMenuActivity.class).setup());
        a = opened.get(opened.size() - 1).get();
    }

    /**
     * Runs everything queued on the main looper, so click and dialog handlers finish before the
     * asserts.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    AlertDialog tap(String title) {
        GridView g = a.gridView;
        // Finds the cell by its visible title, so tests hold whatever the grid order. A missing
        // title fails with that title as the message.
        int pos = Arrays.asList(a.menuTitles).indexOf(title);
        assertTrue(title, pos >= 0);
        g.performItemClick(g.getAdapter().getView(pos, null, g), pos, pos);
        idle();
        // If the tap opened no dialog, this returns an older one.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    AlertDialog tap(int title) {
        return tap(a.getString(title));
    }

    static void press(AlertDialog d, int id) {
        d.findViewById(id).performClick();
        idle();
    }

    static String text(AlertDialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    String started() {
        // Takes the next started activity off the queue, so each call consumes one; null when none
        // is left.
        Intent i = shadowOf(app).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void gridListsEntriesForSettingsAndPanel() {
        open();
        assertEquals("XCIPTV v4.0.0", a.appVersionText.getText().toString());
        // All options on gives 14 distinct entries. Turning off APP and ACCOUNT leaves 12, and the
        // m3u panel drops 2 more, PLAYER among them.
        assertEquals(14, a.gridView.getAdapter().getCount());
        assertEquals(14, new java.util.HashSet<>(Arrays.asList(a.menuTitles)).size());
        TextView cell = a.gridView.getAdapter().getView(1, null, a.gridView).findViewById(R.id.txt_settings);
        assertEquals(a.getString(R.string.xc_account), cell.getText().toString());
        prefs.edit().putString("settings_app", "no").putString("settings_account", "no").commit();
        open();
        assertEquals(12, a.menuTitles.length);
        assertFalse(Arrays.asList(a.menuTitles).contains("APP"));
        Config.XCIPTV_WHICH_PANEL = "m3u";
        open();
        assertEquals(10, a.menuTitles.length);
        assertFalse(Arrays.asList(a.menuTitles).contains(a.getString(R.string.player)));
    }

    @Test
    public void wrongBiClosesScreen() {
        // A "bi" value encrypted from another package name makes the screen finish on open.
        prefs.edit().putString("bi", Encrypt.encrypt("some.other.app")).commit();
        open();
        assertTrue(a.isFinishing());
    }

    @Test
    public void appShowsDetailsAndUpdate() throws Exception {
        open();
        AlertDialog d = tap("APP");
        assertEquals("MYIPTV", text(d, R.id.txt_appname_d));
        assertEquals("****34-5678-90AB", text(d, R.id.txt_license_d));
        assertEquals("C42", text(d, R.id.txt_cid_d));
        assertEquals("2030-01-01", text(d, R.id.txt_expire_d));
        assertEquals("Active", text(d, R.id.txt_status_d));
        assertEquals("XCIPTV 4.0.0 (547)", text(d, R.id.txt_ver_d));
        press(d, R.id.btn_update);
        assertFalse(d.isShowing());
        assertEquals(a.getString(R.string.your_app_is_up_to_date), text(ShadowAlertDialog.getLatestAlertDialog(), R.id.txt_title_xd));

        StubServer server = new StubServer();
        server.handle("/app.apk", (method, params) -> "APKDATA");
        try {
            prefs.edit().putString("version_code", "548").putString("apkurl", server.url() + "app.apk").commit();
            // Registers room on external storage for the download.
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
            ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear(); // an earlier test's folders
            press(tap("APP"), R.id.btn_update);
            d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(a.getString(R.string.new_version_app_is_available), text(d, R.id.txt_title_xd));
            press(d, R.id.button_yes);
            Intent[] install = new Intent[1];
            // The install intent starts after a background download, so poll for it. The array
            // lets the lambda keep the intent.
            TestData.waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // The install intent's data leads through the content resolver to the served bytes.
            assertEquals("APKDATA", new String(app.getContentResolver().openInputStream(install[0].getData()).readAllBytes()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void accountShowsDetailsAndOpensSwitching() {
        open();
        AlertDialog d = tap(R.string.xc_account);
        assertEquals("JOHN", text(d, R.id.txt_username_d));
        assertEquals(a.getString(R.string.no_messages), text(d, R.id.txt_message_d));
        assertEquals(a.getString(R.string.this_is_not_tiral_account), text(d, R.id.txt_trail_d));
        assertEquals("2", text(d, R.id.txt_maxcon_d));
        // exp_date is epoch seconds; the expected text comes from the same formatter.
        assertEquals(Methods.formatExpDate("1893456000"), text(d, R.id.txt_expire_d));
        assertEquals("ACTIVE", text(d, R.id.txt_status_d));
        press(d, R.id.button_sw);
        assertEquals(UsersHistoryActivity.class.getName(), started());
        // Switching accounts closes settings.
        assertTrue(a.isFinishing());
    }

    @Test
    public void playerStoresEnginePerContentType() {
        open();
        AlertDialog d = tap(R.string.player);
        // Each content type keeps its own engine, and a radio choice saves before OK.
        press(d, R.id.rb_tv_vlc);
        press(d, R.id.rb_vod_vlc);
        press(d, R.id.rb_series_exo);
        assertEquals("VLC", prefs.getString("whichplayer_tv", null));
        assertEquals("VLC", prefs.getString("whichplayer_vod", null));
        assertEquals("EXO", prefs.getString("whichplayer_series", null));
        press(d, R.id.btn_select_player_ok);
        assertFalse(d.isShowing());
        press(d = tap(R.string.player), R.id.rb_tv_exo);
        assertEquals("EXO", prefs.getString("whichplayer_tv", null));
    }

    @Test
    public void dialogButtonsAndLabelsSayWhatTheyDo() {
        open();
        // Opened in this order. The player dialog has no ids listed; its labels are checked
        // through the view just before each radio group.
        AlertDialog[] dialogs = {tap(R.string.xc_epg_time_shift), tap(R.string.xc_parental), tap("APP"), tap(R.string.xc_account), tap(R.string.player)};
        int[][] ids = {{R.id.btn_auto, R.id.btn_minus, R.id.btn_add, R.id.btn_close}, {R.id.btn_parental_password_ok}, {R.id.btn_update,
                R.id.txt_appname_d_label, R.id.txt_ver_d_label, R.id.txt_license_d_label, R.id.txt_cid_d_label, R.id.txt_expire_d_label,
                R.id.txt_status_d_label}, {R.id.button_sw}, {}};
        for (int i = 0; i < ids.length; i++) for (int id : ids[i]) assertNotEquals("", text(dialogs[i], id));
        for (int group : new int[]{R.id.rbg_tv, R.id.rbg_vod, R.id.rbg_series}) {
            android.view.ViewGroup rows = (android.view.ViewGroup) dialogs[4].findViewById(group).getParent();
            assertNotEquals("", ((TextView) rows.getChildAt(rows.indexOfChild(dialogs[4].findViewById(group)) - 1)).getText().toString());
        }
    }

    @Test
    public void streamTypeStoresTsOrM3u8() {
        open();
        AlertDialog d = tap(R.string.stream_type);
        assertEquals(a.getString(R.string.xc_selected_mpegts), text(d, R.id.txt_player_selected));
        press(d, R.id.btn_stream_type_hls);
        assertEquals("m3u8", prefs.getString("streamFormat", null));
        assertEquals(a.getString(R.string.xc_default_stream_type_hls), text(ShadowAlertDialog.getLatestAlertDialog(), R.id.txt_title_xd));
        d = tap(R.string.stream_type);
        assertEquals(a.getString(R.string.xc_selected_hls), text(d, R.id.txt_player_selected));
        press(d, R.id.btn_stream_type_ts);
        assertEquals("ts", prefs.getString("streamFormat", null));
        assertEquals(a.getString(R.string.xc_default_stream_type_ts), text(ShadowAlertDialog.getLatestAlertDialog(), R.id.txt_title_xd));
    }

    @Test
    public void videoSizeStoresEachExoAndVlcSize() {
        open();
        int[] sizes = {R.id.btn_fill_set, R.id.btn_fit_set, R.id.btn_width_set, R.id.btn_height_set, R.id.btn_zoom_set};
        // The i-th character is the stored code for the i-th button (Fill, Fit, Width, Height,
        // Zoom). Yes sets the EXO size, no the VLC one.
        String exo = "30124", vlc = "01324";
        for (int i = 0; i < sizes.length; i++) {
            press(tap(R.string.xc_video_size), R.id.button_yes);
            press(ShadowAlertDialog.getLatestAlertDialog(), sizes[i]);
            assertEquals(exo.substring(i, i + 1), prefs.getString("video_resize_exo", null));
            press(tap(R.string.xc_video_size), R.id.button_no);
            press(ShadowAlertDialog.getLatestAlertDialog(), sizes[i]);
            assertEquals(vlc.substring(i, i + 1), prefs.getString("video_resize_vlc", null));
        }
    }

    boolean letsIn(String password) {
        AlertDialog d = tap(R.string.xc_parental);
        // The dialog shows the default-password text followed by the recovery code.
        assertEquals(a.getString(R.string.parental_default_password) + prefs.getString("parental_recovery", null), text(d, R.id.txt_code));
        SettingsMenuActivity.parentalPasswordField.setText(password);
        press(d, R.id.btn_parental_password_ok);
        String c = started();
        // A wrong password starts nothing and keeps the dialog open with an error; a right one
        // starts ParentalControlActivity.
        assertEquals(c == null, SettingsMenuActivity.parentalPasswordField.getError() != null);
        assertEquals(c == null, d.isShowing());
        return ParentalControlActivity.class.getName().equals(c);
    }

    @Test
    public void parentalLetsInOnlyTheRightPassword() {
        open();
        assertFalse(letsIn("1234"));
        // "0000" works until parental_contorl is set. After that, only the stored code or the
        // recovery code lets in.
        assertTrue(letsIn("0000"));
        prefs.edit().putString("parental_contorl", "2468").commit();
        assertFalse(letsIn("0000"));
        assertTrue(letsIn("2468"));
        assertTrue(letsIn(prefs.getString("parental_recovery", null)));
    }

    @Test
    public void commandTextTypesIntoFocusedParentalField() {
        open();
        tap(R.string.xc_parental);
        EditText field = SettingsMenuActivity.parentalPasswordField;
        assertTrue(field.isFocused());
        for (String code : new String[]{"0000", "1111"}) {
            // After the first code, focus moves to OK, so "1111" never reaches the field.
            LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("SettingsMenuActivity").putExtra("commandText", code));
            idle();
        }
        assertEquals("0000", field.getText().toString());
        assertTrue(a.parentalOkButton.isFocused());
    }

    XCUpdateContents updateAll() throws Exception {
        press(tap(R.string.xc_update_contents), R.id.btn_download_content_all);
        XCUpdateContents u = Robolectric.buildActivity(XCUpdateContents.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Waits until the background state is back at 0, meaning no update is running.
        TestData.waitFor(() -> Config.backgroundUpdateState == 0);
        return u;
    }

    // Update All: the provider's lists replace the store, then the home opens; unreachable, the error shows and the store
    // stays; while an update runs it says so.
    @Test
    public void updateAllReplacesTheStoreWithTheProviderListsOrSaysWhy() throws Exception {
        StubServer server = new StubServer();
        server.account("john", "pw").add("get_live_categories", "[{category_id:'7',category_name:'Kids'}]").add("get_live_streams", "[{name:'Toons',stream_id:'70'}]");
        Config.serverUrl = Encrypt.encrypt(server.url().replaceAll("/$", ""));
        Config.username = Encrypt.encrypt("john");
        Config.password = Encrypt.encrypt("pw");
        EpgXmlParser.file = new File(app.getFilesDir(), "epg.xml");
        ChannelRepository store = new ChannelRepository(app);
        // The old store holds News/BBC; a successful update leaves only the provider's lists.
        store.insertCategories("live", new JSONArray("[{category_id:'1',category_name:'News'}]"));
        store.insertChannels(new JSONArray("[{name:'BBC',stream_id:'11'}]"));
        store.close();
        String listed = "SELECT category_name FROM live_categories UNION ALL SELECT name FROM live_streams";
        open();
        updateAll();
        assertEquals(CategoriesActivity.class.getName(), started());
        assertEquals("Kids;Toons;", TestData.query(new ChannelRepository(app), listed));
        // With the server stopped, the update reports it unreachable, opens no home and keeps the
        // store as it was.
        server.stop();
        XCUpdateContents u = updateAll();
        assertNull(started());
        assertEquals(a.getString(R.string.xc_update_failed, a.getString(R.string.xc_server_unreachable)), u.statusText.getText().toString());
        assertEquals("Kids;Toons;", TestData.query(new ChannelRepository(app), listed));
        // State 1 means an update is running: Update All shows a toast and starts nothing.
        Config.backgroundUpdateState = 1;
        AlertDialog d = tap(R.string.xc_update_contents);
        press(d, R.id.btn_download_content_all);
        assertFalse(d.isShowing());
        assertNull(started());
        assertEquals(a.getString(R.string.background_update_process_is_running), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void epgTimeShiftChangesAndSaves() {
        open();
        AlertDialog d = tap(R.string.xc_epg_time_shift);
        assertEquals("0 Hr 0 Min", text(d, R.id.txt_title));
        // Changes show at once but are saved only on Close. Auto resets to 0, and Close then
        // removes the stored keys.
        press(d, R.id.btn_add);
        press(d, R.id.btn_add);
        press(d, R.id.btn_add);
        press(d, R.id.btn_minus);
        assertEquals("1 Hr 0 Min", text(d, R.id.txt_title));
        press(d, R.id.btn_close);
        assertFalse(d.isShowing());
        assertEquals("1", prefs.getString("timeShiftHR", null));
        assertEquals("0", prefs.getString("timeShiftMin", null));
        d = tap(R.string.xc_epg_time_shift);
        assertEquals("1 Hr 0 Min", text(d, R.id.txt_title));
        press(d, R.id.btn_auto);
        assertEquals("0 Hr 0 Min", text(d, R.id.txt_title));
        press(d, R.id.btn_close);
        assertFalse(prefs.contains("timeShiftHR"));
    }

    @Test
    public void speedTestReportsTheFirstChannelsSpeedOrAFailure() throws Exception {
        TestData.seed();
        StubServer server = new StubServer();
        Config.serverUrl = Encrypt.encrypt(server.url().replaceAll("/$", ""));
        try {
            // Nothing is served at the first channel's URL yet, so the test fails. 1 << 20
            // (1048576) bytes then give a speed with two decimals.
            assertEquals(app.getString(R.string.speed_test_failed), speedTest());
            server.serve("/live/user1/pass1/101.ts", new byte[1 << 20]);
            assertTrue(speedTest().matches("Download speed: \\d+\\.\\d\\d Mbps"));
        } finally {
            server.stop();
        }
    }

    String speedTest() throws Exception {
        open();
        tap(R.string.xc_speed_test);
        SpeedTestActivity s = Robolectric.buildActivity(SpeedTestActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TestData.waitFor(() -> !s.speedText.getText().toString().equals(s.getString(R.string.speed_test_running)));
        return s.speedText.getText().toString();
    }

    @Test
    public void backupAndOtherSettingsOpenTheirScreens() {
        open();
        tap(R.string.backup_restore);
        assertEquals(BackupActivity.class.getName(), started());
        tap(R.string.xc_other_settings);
        assertEquals(OtherSettingsActivity.class.getName(), started());
    }

    @Test
    public void remoteControlAndSupportShowTheirMessages() {
        open();
        assertEquals("Your Remote Contorl Pair Code is: " + Methods.getPairCode(a), text(tap(R.string.remote_control), R.id.txt_title_xd));
        AlertDialog d = tap(R.string.xc_support);
        // Support email and phone, joined by a newline.
        assertEquals("help@tv.example\n555-0100", text(d, R.id.txt_title_xd));
        press(d, R.id.button_yes);
        assertFalse(d.isShowing());
    }

    // Yes closes the home and forgets the kept account: a new start asks to sign in; a kept id no row has takes the first.
    @Test
    public void signOutAsksAndOnYesGoesToLogin() {
        prefs.edit().putString("current_user_id", "1").commit();
        CategoriesActivity home = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        open();
        AlertDialog d = tap(R.string.xc_signout);
        // No closes only the dialog; settings stay open.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        // Yes finishes both settings and the home screen, then opens login.
        tap(R.string.xc_signout).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(LoginActivity.class.getName(), started());
        assertTrue(a.isFinishing());
        assertTrue(home.isFinishing());
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), started());
        prefs.edit().putString("current_user_id", "9").commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(CategoriesActivity.class.getName(), started());
    }
}
