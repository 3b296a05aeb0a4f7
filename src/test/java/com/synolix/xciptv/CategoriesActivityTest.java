package com.synolix.xciptv;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.core.data.db.ChannelRepository;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.encryption.Encrypt;
import com.synolix.xciptv.util.Config;

import java.util.Map;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoriesActivityTest {
    Application app;
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = (Application) TestData.seed();
        prefs = app.getSharedPreferences(Config.prefsName, Context.MODE_PRIVATE);
    }

    // The app as the launcher starts it: Splash, then the home it opens.
    CategoriesActivity launch() {
        // Splash only starts the home; the home is then built from that intent, so its extras
        // carry over.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(CategoriesActivity.class.getName(), home.getComponent().getClassName());
        return Robolectric.buildActivity(CategoriesActivity.class, home).setup().get();
    }

    // The launch on a fresh install: no preferences but the given ones and the kept account, the account and channels in the stores.
    CategoriesActivity freshLaunch(String... stored) {
        // clear drops every pref, including any from an earlier launch; only the kept account id
        // stays.
        SharedPreferences.Editor e = prefs.edit().clear().putString("current_user_id", "1");
        // The arguments are key, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < stored.length; i += 2) e.putString(stored[i], stored[i + 1]);
        e.commit();
        return launch();
    }

    // Home -> Settings, as a user opens it.
    ActivityController<SettingsMenuActivity> openSettings(CategoriesActivity a) throws InterruptedException {
        a.findViewById(R.id.btn_settings).performClick();
        return Robolectric.buildActivity(SettingsMenuActivity.class, started()).setup();
    }

    Intent started() throws InterruptedException {
        Intent[] i = new Intent[1];
        // Clicks may start screens from a background task, so the next started intent is polled
        // until it shows.
        TestData.waitFor(() -> (i[0] = shadowOf(app).getNextStartedActivity()) != null);
        return i[0];
    }

    static AlertDialog click(AlertDialog d, int id) {
        d.findViewById(id).performClick();
        // Lets the dialog's click handlers and dismissal run.
        TestData.idleFor(100);
        return d;
    }

    // Starts the player as the home asked and gives the stream it plays.
    static String play(Intent i) throws InterruptedException {
        PlayStreamEPGActivity p = Robolectric.buildActivity(PlayStreamEPGActivity.class, i).setup().get();
        // channelMaps is set once the player has loaded its channels; the stream is read only
        // after that.
        TestData.waitFor(() -> p.channelMaps != null);
        assertFalse(p.isFinishing());
        return p.channelPosition + " " + p.channelName + " " + p.exoPlayer.source.uri;
    }

    @Test
    public void launchSetsUpTheAccountAndPanelAndOpensTheHome() {
        // These are cleared so the launch has to set them again from the stored account.
        Config.currentUserId = Config.accountId = Config.serverUrl = null;
        CategoriesActivity.activePrefsName = "";
        Config.favouritesJson = new org.json.JSONArray();
        // The test only checks that this address is copied to apiBaseUrl.
        prefs.edit().putString("panelurl", "http://127.0.0.1:9/").commit();
        CategoriesActivity a = launch();
        assertEquals("CNN", Config.favouritesJson.optJSONObject(0).optString("name"));
        assertEquals("1 1 " + TestData.USER, Config.currentUserId + " " + Config.accountId + " " + Encrypt.decrypt(Config.username));
        assertEquals("http://127.0.0.1:9/", Config.apiBaseUrl);
        assertEquals(Config.prefsName, CategoriesActivity.activePrefsName);
        // A normal launch shows no dialog: no error and no update offer.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(a.getString(R.string.xc_live_tv), ((Button) a.findViewById(R.id.btn_live_tv)).getText());
    }

    @Test
    public void liveTvPlaysTheFirstChannelThenTheLastOne() throws Exception {
        CategoriesActivity a = launch();
        a.findViewById(R.id.btn_live_tv).performClick();
        // With no last channel, the first channel of the first category plays at position 0.
        assertEquals("0 BBC " + TestData.SERVER + "/live/user1/pass1/101.ts", play(started()));
        assertEquals("News", Config.selectedCategoryName);
        assertEquals("99999", Config.liveCategories.getJSONObject(0).getString("category_id"));
        // A last channel set means Live TV plays it instead of the first one.
        Config.selectedChannel = new String[]{"CNN", "http://127.0.0.1:8080/cnn.m3u8", "102", "CNN", "1", "cnn.us"};
        a.findViewById(R.id.btn_live_tv).performClick();
        assertEquals("1 CNN http://127.0.0.1:8080/cnn.m3u8", play(started()));
    }

    // Contents whose first category is empty play the next category's first channel; with no live channel Live TV says so.
    @Test
    public void liveTvSkipsAnEmptyCategoryAndSaysWhenThereIsNoChannel() throws Exception {
        ChannelRepository store = new ChannelRepository(app);
        store.getWritableDatabase().delete("live_categories", null, null);
        store.insertCategories("live", new JSONArray("[{category_id:'0',category_name:'Empty'},{category_id:'2',category_name:'Sports'}]"));
        CategoriesActivity a = launch();
        a.findViewById(R.id.btn_live_tv).performClick();
        assertEquals("0 ESPN " + TestData.SERVER + "/live/user1/pass1/201.ts", play(started()));
        // With every live stream gone and no last channel, Live TV shows a toast and starts
        // nothing.
        store.getWritableDatabase().delete("live_streams", null, null);
        store.close();
        Config.selectedChannel = null;
        a.findViewById(R.id.btn_live_tv).performClick();
        TestData.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(a.getString(R.string.xc_no_live_channels), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void buttonsOpenSettingsAndTheScreensNothingElseStarts() throws Exception {
        // Turning these settings off does not stop the button from opening Settings.
        prefs.edit().putString("settings_app", "no").putString("settings_account", "no").commit();
        CategoriesActivity a = launch();
        a.findViewById(R.id.btn_settings).performClick();
        Intent i = started();
        assertEquals(SettingsMenuActivity.class.getName(), i.getComponent().getClassName());
        ActivityController<SettingsMenuActivity> settings = Robolectric.buildActivity(SettingsMenuActivity.class, i).setup();
        assertFalse(settings.get().isFinishing());
        settings.pause().stop().destroy();
        int[] ids = {R.id.btn_channels, R.id.btn_series, R.id.btn_multi_screen, R.id.btn_reminders};
        Class<?>[] screens = {ChannelPickerActivity.class, ChannelPickerActivity.class, MultiScreenActivityEXO.class, ProgramRemindersActivity.class};
        // Multi-screen and reminders do not change contentType, so they keep the SERIES set by the
        // button before them.
        String[] types = {"TV", "SERIES", "SERIES", "SERIES"};
        for (int k = 0; k < ids.length; k++) {
            a.findViewById(ids[k]).performClick();
            assertEquals(screens[k].getName() + types[k], started().getComponent().getClassName() + Config.contentType);
        }
    }

    @Test
    public void backAsksToExitYesClosesNoStays() {
        CategoriesActivity a = launch();
        for (int id : new int[]{R.id.button_no, R.id.button_yes}) {
            // Both the down and the up event are sent, as a key press would send them.
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            TestData.idleFor(100);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(a.getString(R.string.xc_exit_app), ((TextView) d.findViewById(R.id.txt_title_xd)).getText());
            // Both buttons close the dialog; only yes finishes the home.
            assertFalse(click(d, id).isShowing());
            assertEquals(id == R.id.button_yes, a.isFinishing());
        }
    }

    @Test
    public void newerVersionOffersTheUpdateAndYesDownloadsIt() throws Exception {
        StubServer server = new StubServer();
        server.handle("/app.apk", (method, params) -> "APKDATA");
        try {
            // The test treats this version code as newer than the installed one, which makes the
            // launch offer the update.
            prefs.edit().putString("version_code", "548").putString("apkurl", server.url() + "app.apk").commit();
            ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear(); // an earlier test's folders
            ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure"); // as Android 7+ does
            launch();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(R.string.new_version_app_is_available), ((TextView) d.findViewById(R.id.txt_title_xd)).getText());
            click(d, R.id.button_yes);
            Intent install = started();
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The installer gets a content URI that reads back the downloaded bytes; a file URI
            // would throw while death on exposure is on.
            assertEquals("APKDATA", new String(app.getContentResolver().openInputStream(install.getData()).readAllBytes()));
        } finally {
            ReflectionHelpers.callStaticMethod(StrictMode.class, "disableDeathOnFileUriExposure");
            server.stop();
        }
    }

    @Test
    public void reminderAtItsStartPopsUpNoClosesYesPlaysItsChannel() throws Exception {
        TestData.remind(app, "7", "Sky", "103", "1", "");
        launch();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Late Show - Sky", ((TextView) d.findViewById(R.id.txt_desc)).getText());
        assertEquals("Yes No", ((Button) d.findViewById(R.id.button_yes)).getText() + " " + ((Button) d.findViewById(R.id.button_no)).getText());
        assertFalse(click(d, R.id.button_no).isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Clearing the last reminder id lets the same reminder pop up again when it is next
        // checked.
        Config.lastReminderId = "";
        TestData.idleFor(15000);
        assertFalse(click(ShadowAlertDialog.getLatestAlertDialog(), R.id.button_yes).isShowing());
        assertEquals("2 Sky " + TestData.SERVER + "/live/user1/pass1/103.ts", play(started()));
    }

    @Test
    public void freshInstallSettingsShowEveryEntryAndEachOpens() throws Exception {
        ActivityController<SettingsMenuActivity> settings = openSettings(freshLaunch());
        SettingsMenuActivity s = settings.get();
        // A fresh install shows all 14 settings entries.
        assertEquals(14, s.menuTitles.length);
        for (String title : new String[]{"APP", s.getString(R.string.xc_account), s.getString(R.string.xc_support), s.getString(R.string.xc_other_settings)}) {
            int pos = java.util.Arrays.asList(s.menuTitles).indexOf(title);
            s.gridView.performItemClick(s.gridView.getAdapter().getView(pos, null, s.gridView), pos, pos);
            TestData.idleFor(100);
        }
        assertEquals("\n", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txt_title_xd)).getText().toString());
        assertEquals(OtherSettingsActivity.class.getName(), started().getComponent().getClassName());
        // Built without an intent, as the settings entry opens it.
        Robolectric.buildActivity(OtherSettingsActivity.class).setup();
        settings.pause().stop().destroy();
    }

    @Test
    public void panelTypeStoredBeforeTheStartIsKeptAndGivesItsMenu() throws Exception {
        ActivityController<SettingsMenuActivity> settings = openSettings(freshLaunch("whichPanel", "ezserver"));
        assertEquals("ezserver", prefs.getString("whichPanel", null));
        // An ezserver panel gives 11 entries and no Account entry.
        assertEquals(11, settings.get().menuTitles.length);
        assertFalse(java.util.Arrays.asList(settings.get().menuTitles).contains(app.getString(R.string.xc_account)));
        settings.pause().stop().destroy();
    }

    @Test
    public void freshInstallLiveTvEndsAtTheLicenceCheck() throws Exception {
        StubServer server = new StubServer();
        try {
            // With the stub as the panel, the player reaches the licence check, shows "invalid"
            // and stays open.
            freshLaunch("panelurl", server.url()).findViewById(R.id.btn_live_tv).performClick();
            PlayStreamEPGActivity p = Robolectric.buildActivity(PlayStreamEPGActivity.class, started()).setup().get();
            TestData.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("Your License is invalid", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txt_title_xd)).getText());
            assertFalse(p.isFinishing());
        } finally {
            server.stop();
        }
    }
}
