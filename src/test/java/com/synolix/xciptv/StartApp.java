package com.synolix.xciptv;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.encryption.Encrypt;
import com.synolix.xciptv.util.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

// Starts the app as a user would (README): `mvn -B -q test -Dtest=StartApp`. Robolectric is the device; the stand-in
// server stands for the panel and the cloud backup; TestData puts an account and channels into the stores.
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context c = TestData.seed();
        StubServer server = new StubServer();
        c.getSharedPreferences(Config.prefsName, 0).edit().putString("panelurl", server.url()).putString("backupurl", server.url()).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent home = shadowOf((Application) c).getNextStartedActivity();
        ViewGroup buttons = (ViewGroup) Robolectric.buildActivity(CategoriesActivity.class, home).setup().get().findViewById(R.id.btn_live_tv).getParent();
        System.out.println("Home of " + Encrypt.decrypt(Config.username) + " (panel " + Config.apiBaseUrl + "):");
        for (int i = 0; i < buttons.getChildCount(); i++) System.out.println("  [" + ((TextView) buttons.getChildAt(i)).getText() + "]");
        server.stop();
    }
}
