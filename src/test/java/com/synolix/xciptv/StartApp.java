package com.synolix.xciptv;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;

import app.data.ChannelData;
import app.iptv.core.epg.EpgProgramme;
import app.iptv.core.epg.EpgXmlParser;

import com.google.gson.JsonParser;
import com.synolix.IPTV6.R;
import com.synolix.xciptv.encryption.Encrypt;
import com.synolix.xciptv.util.Config;
import com.synolix.xciptv.util.Methods;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

// Starts the app as a new user would (README): `mvn -B -q test -Dtest=StartApp`. Robolectric is the device; the stand-in
// server stands for the panel, the cloud backup and the provider, which has one account (demo/demo) with two
// categories, three channels and an XMLTV programme. A fresh install, the licence check left on: sign in, let the
// contents load, and print the home's buttons and the loaded categories and channels.
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * A fresh install: the server's single account, demo/demo, holds two categories and three
     * channels, and only bbc.uk has a programme, so one EPG line is printed.
     */
    @Test
    public void start() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        StubServer server = new StubServer();
        server.account("demo", "demo").add("get_live_categories", "[{category_id:'1',category_name:'News'},{category_id:'2',category_name:'Sports'}]")
                .add("get_live_streams", "[{num:'1',name:'BBC',stream_type:'live',stream_id:'101',epg_channel_id:'bbc.uk',category_id:'1',direct_source:''},"
                        + "{num:'2',name:'CNN',stream_type:'live',stream_id:'102',epg_channel_id:'cnn.us',category_id:'1',direct_source:''},"
                        + "{num:'3',name:'ESPN',stream_type:'live',stream_id:'201',epg_channel_id:'espn.us',category_id:'2',direct_source:''}]");
        server.accounts.get("demo").userInfo = JsonParser.parseString("{message:'Welcome to Demo TV',status:'Active',exp_date:'1924905600',is_trial:'0',max_connections:'1'}").getAsJsonObject();
        // XMLTV times are yyyyMMddHHmmss followed by a zone offset.
        server.xmltv = "<tv><programme start=\"20300101120000 +0000\" stop=\"20300101130000 +0000\" channel=\"bbc.uk\"><title>News at Noon</title></programme></tv>";
        c.getSharedPreferences(Config.prefsName, Context.MODE_PRIVATE).edit().putString("panelurl", server.url()).putString("backupurl", server.url()).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // On a fresh install Splash goes on to the login screen, and next() waits until it has
        // been started.
        LoginActivity login = (LoginActivity) TestData.next();
        // Strips one trailing slash, if there is one, from the server address.
        login.serverField.setText(server.url().replaceAll("/$", ""));
        login.userField.setText("demo");
        login.passwordField.setText("demo");
        login.findViewById(R.id.btn_sign_in).performClick();
        TestData.next(); // the update-contents screen, which opens the home when loaded
        // The parent of the live TV button is the button row. Every child is cast to TextView
        // below, so any other kind of view would throw ClassCastException.
        ViewGroup buttons = (ViewGroup) TestData.next().findViewById(R.id.btn_live_tv).getParent();
        SharedPreferences prefs = c.getSharedPreferences(Config.prefsName, Context.MODE_PRIVATE);
        System.out.println("Account: " + prefs.getString("message", "") + " (" + prefs.getString("status_acc", "") + ", expires "
                + Methods.formatExpDate(prefs.getString("exp_date", "")) + ")");
        // Config keeps the username encrypted.
        System.out.println("Home of " + Encrypt.decrypt(Config.username) + " (panel " + Config.apiBaseUrl + "):");
        for (int i = 0; i < buttons.getChildCount(); i++) System.out.println("  [" + ((TextView) buttons.getChildAt(i)).getText() + "]");
        for (HashMap<String, String> category : ChannelData.getLiveCategories(c)) {
            System.out.println("Category " + category.get("category_name") + ":");
            for (HashMap<String, String> ch : ChannelData.getLiveChannels(c, false, "all", "default", category.get("category_id")))
                System.out.println("  " + ch.get("num") + " " + ch.get("name") + " (EPG " + ch.get("epg_channel_id") + ")");
        }
        for (EpgProgramme p : EpgXmlParser.getInstance().programs) System.out.println("EPG " + p.channelId + " " + p.start + ": " + p.title);
        // The server is stopped only when every step before it has passed.
        server.stop();
    }
}
