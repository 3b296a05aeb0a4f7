package com.synolix.xciptv;

import static com.synolix.xciptv.TestData.next;
import static com.synolix.xciptv.TestData.query;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.core.data.db.ChannelRepository;
import app.core.data.db.FavResumeDb;
import app.core.data.db.UserListDb;
import app.iptv.core.epg.EpgXmlParser;

import com.google.gson.JsonParser;
import com.synolix.IPTV6.R;
import com.synolix.xciptv.encryption.Encrypt;
import com.synolix.xciptv.updatecontents.M3UUpdateContents;
import com.synolix.xciptv.updatecontents.XCUpdateContents;
import com.synolix.xciptv.util.Config;
import com.synolix.xciptv.util.Methods;

import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    Application app = RuntimeEnvironment.getApplication();
    StubServer server;
    String base;
    LoginActivity login;

    // A fresh install (no account, empty stores) past the licence check, at the sign-in form the launcher opens; the
    // provider has account u/p: News (BBC, CNN), Sports (ESPN), a VOD and a series category, and an XMLTV programme.
    @Before
    public void setUp() throws Exception {
        // Config fields are static and outlive a test. This resets them so every test starts
        // signed out, with no update running and on the EXO player.
        Config.backgroundUpdateState = 0;
        Config.currentUserId = null;
        Config.selectedChannel = null;
        Config.playerType = "EXO";
        // Turns off the sign-in checks, messages and announcements so the splash goes straight to
        // the sign-in form. "ts" is the extension the live URLs asserted below end in.
        app.getSharedPreferences(Config.prefsName, Context.MODE_PRIVATE).edit().putString("whatsupcheck_enabled", "no").putString("message_enabled", "no")
                .putString("announcement_enabled", "no").putString("streamFormat", "ts").commit();
        server = new StubServer();
        // Drops the trailing slash so base + "/live/..." has a single slash.
        base = server.url().replaceAll("/$", "");
        StubServer.Account account = server.account("u", "p").add("get_live_categories", "[{category_id:'1',category_name:'News'},{category_id:'2',category_name:'Sports'}]")
                .add("get_vod_categories", "[{category_id:'3',category_name:'Movies'}]").add("get_series_categories", "[{category_id:'4',category_name:'Drama'}]")
                .add("get_live_streams", "[{num:'1',name:'BBC',stream_id:'11',epg_channel_id:'bbc.uk',category_id:'1',direct_source:''},"
                        + "{num:'2',name:'CNN',stream_id:'12',category_id:'1',direct_source:''},{num:'3',name:'ESPN',stream_id:'21',category_id:'2',direct_source:''}]");
        // The user info fields are stored as given. The test reads them back from preferences as
        // plain strings.
        account.userInfo = JsonParser.parseString("{message:'Welcome',is_trial:'0',max_connections:'2',exp_date:'1893456000',status:'Active'}").getAsJsonObject();
        // Only BBC has epg_channel_id bbc.uk, so this programme belongs to BBC alone.
        server.xmltv = "<tv><programme start=\"20300101000000 +0000\" stop=\"20300101010000 +0000\" channel=\"bbc.uk\"><title>News at One</title></programme></tv>";
        Robolectric.buildActivity(SplashActivity.class).setup();
        login = (LoginActivity) next();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void signIn(String url, String user, String password) {
        login.serverField.setText(url);
        login.userField.setText(user);
        login.passwordField.setText(password);
        login.findViewById(R.id.btn_sign_in).performClick();
    }

    // Live TV on the home the update opened: the stream the player plays.
    String liveTv(Activity home) throws Exception {
        assertTrue(home instanceof CategoriesActivity);
        home.findViewById(R.id.btn_live_tv).performClick();
        PlayStreamEPGActivity p = (PlayStreamEPGActivity) next();
        TestData.waitFor(() -> p.channelMaps != null);
        assertTrue(TestData.playing(p));
        return TestData.url(p);
    }

    @Test
    public void signInStoresTheAccountLoadsContentsAndEpgThenLiveTvPlays() throws Exception {
        signIn(base, "u", "p");
        assertTrue(next() instanceof XCUpdateContents);
        Activity home = next();
        // query() joins a row's columns with "|" and ends each row with ";". The history row has
        // id 1 and keeps the server, user and password encrypted.
        assertEquals("1|" + Encrypt.encrypt(base) + "|" + Encrypt.encrypt("u") + "|" + Encrypt.encrypt("p") + ";", query(new UserListDb(app), "SELECT * FROM user_history"));
        // Config.username holds the encrypted name.
        assertEquals("1 1 u", Config.currentUserId + " " + Config.accountId + " " + Encrypt.decrypt(Config.username));
        SharedPreferences prefs = app.getSharedPreferences(Config.prefsName, Context.MODE_PRIVATE);
        assertEquals("Welcome 0 2 1893456000 Active", prefs.getString("message", "") + " " + prefs.getString("is_trial", "") + " "
                + prefs.getString("max_connections", "") + " " + prefs.getString("exp_date", "") + " " + prefs.getString("status_acc", ""));
        // Expected order: live, VOD and series categories, then the live channels as stored.
        assertEquals("News;Sports;Movies;Drama;BBC;CNN;ESPN;", query(new ChannelRepository(app), "SELECT category_name FROM live_categories UNION ALL "
                + "SELECT category_name FROM vod_categories UNION ALL SELECT category_name FROM series_categories UNION ALL SELECT name FROM live_streams"));
        assertEquals(server.xmltv, Files.readString(EpgXmlParser.file.toPath()));
        // 0 means no update is running once the home is open.
        assertEquals(0, Config.backgroundUpdateState);
        // Live TV plays the first channel, BBC (stream 11), at base/live/user/password/id.ts.
        assertEquals(base + "/live/u/p/11.ts", liveTv(home));
    }

    // A password with characters a URL reserves signs in, loads the contents and plays.
    @Test
    public void aPasswordWithUrlCharactersSignsInLoadsAndPlays() throws Exception {
        server.accounts.get("u").password = "p&q #+";
        // The password holds &, space, # and +, which are reserved in URLs.
        signIn(base, "u", "p&q #+");
        assertTrue(next() instanceof XCUpdateContents);
        Activity home = next();
        assertEquals("BBC;CNN;ESPN;", query(new ChannelRepository(app), "SELECT name FROM live_streams"));
        // In the stream path the password is percent-encoded: & as %26, space as %20, # as %23 and
        // + as %2B.
        assertEquals(base + "/live/u/p%26q%20%23%2B/11.ts", liveTv(home));
    }

    // Another provider's account after u: Live TV plays its first channel, not u's last one; switching back to u loads
    // u's details and, once its channels are stored, its favourites.
    @Test
    public void aSecondProviderPlaysItsOwnChannelsAndSwitchingBackLoadsTheFirstAccount() throws Exception {
        signIn(base, "u", "p");
        // The first next() is the update screen and the second is the home.
        next();
        liveTv(next());
        FavResumeDb fav = new FavResumeDb(app);
        // CNN (stream 12) becomes a favourite of account u, which is user 1 here.
        fav.addFavourite("12", Config.currentUserId);
        fav.close();
        server.account("v", "q").add("get_live_categories", "[{category_id:'5',category_name:'Films'}]")
                .add("get_live_streams", "[{num:'1',name:'HBO',stream_id:'51',category_id:'5',direct_source:''}]").userInfo.addProperty("message", "Hi");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signIn(base, "v", "q");
        next();
        assertEquals(base + "/live/v/q/51.ts", liveTv(next()));
        UsersHistoryActivity history = Robolectric.buildActivity(UsersHistoryActivity.class).setup().get();
        // Row 0 of the history list is u's account. Confirming it runs a full update for u.
        history.usersListView.performItemClick(history.usersListView.getChildAt(0), 0, 0);
        history.historyDialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(next() instanceof XCUpdateContents);
        next();
        // u's favourite only appears once u's channels are stored again, so it is checked after
        // the update.
        assertEquals("CNN", Config.favouritesJson.optJSONObject(0).optString("name"));
        // v's message was "Hi". Switching back restores u's "Welcome".
        assertEquals("Welcome", app.getSharedPreferences(Config.prefsName, Context.MODE_PRIVATE).getString("message", ""));
    }

    // Signing in again takes the stored row; an update the provider refuses (password changed) keeps the store.
    @Test
    public void signingInAgainKeepsTheRowAndAnUpdateTheProviderRefusesKeepsTheStore() throws Exception {
        server.accounts.get("u").userInfo.remove("exp_date");
        signIn(base, "u", "p");
        next();
        next();
        // With exp_date missing from the user info, the stored value is the string "null".
        assertEquals("null", app.getSharedPreferences(Config.prefsName, Context.MODE_PRIVATE).getString("exp_date", ""));
        server.accounts.get("u").password = "p2";
        XCUpdateContents update = Robolectric.buildActivity(XCUpdateContents.class).setup().get();
        TestData.waitFor(() -> Config.backgroundUpdateState == 0);
        // A refused update reports the refusal inside the update-failed message.
        assertEquals(update.getString(R.string.xc_update_failed, update.getString(R.string.xc_login_refused)), update.statusText.getText().toString());
        // The refused update kept the stored channels and the EPG file.
        assertEquals("BBC;CNN;ESPN;", query(new ChannelRepository(app), "SELECT name FROM live_streams"));
        assertEquals(server.xmltv, Files.readString(EpgXmlParser.file.toPath()));
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signIn(base, "u", "p2");
        next();
        next();
        // Signing in again with the new password rewrites the one history row instead of adding a
        // second.
        assertEquals("1|" + Encrypt.encrypt(base) + "|" + Encrypt.encrypt("u") + "|" + Encrypt.encrypt("p2") + ";", query(new UserListDb(app), "SELECT * FROM user_history"));
    }

    // A start with Other Settings' background update off loads nothing; on, it loads the provider's contents behind the
    // home; an update the provider refuses goes to the app log and the store stays.
    @Test
    public void aStartWithBackgroundUpdateOnLoadsTheContentsBehindTheHome() throws Exception {
        signIn(base, "u", "p");
        next();
        next();
        // From now on the provider answers with BBC Two. Only an update run sees it.
        server.accounts.get("u").add("get_live_streams", "[{num:'4',name:'BBC Two',stream_id:'13',category_id:'1',direct_source:''}]");
        // "no" must come first. After a "yes" run has loaded the new list, a "no" run would also
        // count 4.
        for (String on : new String[]{"no", "yes"}) {
            app.getSharedPreferences(Config.prefsName, Context.MODE_PRIVATE).edit().putString("bg_epg_update", on).commit();
            Robolectric.buildActivity(SplashActivity.class).setup();
            assertTrue(next() instanceof CategoriesActivity);
            TestData.waitFor(() -> Config.backgroundUpdateState == 0);
            // With background update off the store keeps its 3 channels. With it on, it holds 4
            // after the update.
            assertEquals(on.equals("yes") ? "4;" : "3;", query(new ChannelRepository(app), "SELECT COUNT(*) FROM live_streams"));
        }
        server.accounts.get("u").password = "p2";
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(next() instanceof CategoriesActivity);
        TestData.waitFor(() -> Config.backgroundUpdateState == 0);
        // A refused background update has no screen, so its message goes to the app log.
        assertTrue(Methods.log.toString().contains(app.getString(R.string.xc_update_failed, app.getString(R.string.xc_login_refused))));
        assertEquals("4;", query(new ChannelRepository(app), "SELECT COUNT(*) FROM live_streams"));
    }

    @Test
    public void anEmptyFieldSaysWhichAndGoesNoFurther() throws Exception {
        signIn(base, "", "p");
        // Leaves time for any sign-in work to start an activity before checking that none started.
        TestData.idleFor(500);
        assertEquals(login.getString(R.string.xc_field_required), login.userField.getError());
        assertNull(login.serverField.getError());
        assertNull(login.passwordField.getError());
        // Only the empty user field is marked, and no activity is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aRefusedOrUnreachableAccountSaysSoAndStays() throws Exception {
        signIn(base, "u", "wrong");
        TestData.waitFor(() -> login.statusText.length() > 0);
        assertEquals(login.getString(R.string.xc_login_refused), login.statusText.getText().toString());
        // A server started and then stopped gives a URL that nothing answers.
        StubServer gone = new StubServer();
        gone.stop();
        signIn(gone.url().replaceAll("/$", ""), "u", "p");
        // statusText still holds the refusal from the first attempt, so the wait is for it to
        // change.
        TestData.waitFor(() -> !login.statusText.getText().toString().equals(login.getString(R.string.xc_login_refused)));
        assertEquals(login.getString(R.string.xc_server_unreachable), login.statusText.getText().toString());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // A failed sign-in stores no account.
        assertEquals("", query(new UserListDb(app), "SELECT * FROM user_history"));
    }

    @Test
    public void anM3uPlaylistBecomesCategoriesAndChannelsThatPlayTheirUrls() throws Exception {
        // With the m3u panel, the server field takes a playlist URL.
        app.getSharedPreferences(Config.prefsName, Context.MODE_PRIVATE).edit().putString("whichPanel", "m3u").commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        login = (LoginActivity) next();
        // group-title becomes the category, and a comma inside the quotes stays part of the name.
        // The #EXTVLCOPT line between #EXTINF and the URL is not taken as the stream URL.
        server.serve("/list.m3u", ("#EXTM3U\n#EXTINF:-1 tvg-id=\"bbc.uk\" tvg-logo=\"" + base + "/bbc.png\" group-title=\"News\",BBC One\n#EXTVLCOPT:http-user-agent=VLC\n" + base + "/bbc.m3u8\n"
                + "#EXTINF:-1 tvg-id=\"espn.us\" group-title=\"Sports, US\",ESPN\n" + base + "/espn.ts\n").getBytes());
        signIn(base + "/list.m3u", "u", "p");
        assertTrue(next() instanceof M3UUpdateContents);
        Activity home = next();
        // For a playlist, the stored server URL is the playlist URL itself.
        assertEquals(Encrypt.encrypt(base + "/list.m3u"), Config.serverUrl);
        // Categories are numbered 1, 2 in the order they first appear. ESPN has no tvg-logo, so
        // its stream_icon is empty.
        assertEquals("1|News|null;2|Sports, US|null;", query(new ChannelRepository(app), "SELECT * FROM live_categories"));
        assertEquals("BBC One|" + base + "/bbc.png|bbc.uk|1|" + base + "/bbc.m3u8;ESPN||espn.us|2|" + base + "/espn.ts;",
                query(new ChannelRepository(app), "SELECT name, stream_icon, epg_channel_id, category_id, direct_source FROM live_streams"));
        // For playlist channels, Live TV plays the stored direct_source.
        assertEquals(base + "/bbc.m3u8", liveTv(home));
    }
}
