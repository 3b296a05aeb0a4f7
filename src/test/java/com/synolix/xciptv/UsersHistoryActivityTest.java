package com.synolix.xciptv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import app.core.data.db.UserListDb;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.encryption.Encrypt;
import com.synolix.xciptv.updatecontents.XCUpdateContents;
import com.synolix.xciptv.util.Config;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UsersHistoryActivityTest {
    Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Arguments are triples of id, server and username, and every password is "pw". A count that
     * is not a multiple of 3 throws ArrayIndexOutOfBoundsException.
     */
    void store(String... idServerUser) throws Exception {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < idServerUser.length; i += 3)
            rows.put(new JSONObject().put("id", idServerUser[i]).put("serverUrl", idServerUser[i + 1].isEmpty() ? "" : Encrypt.encrypt(idServerUser[i + 1]))
                    .put("username", Encrypt.encrypt(idServerUser[i + 2])).put("password", Encrypt.encrypt("pw")));
        UserListDb db = new UserListDb(ctx);
        db.insertUsers(rows);
        db.close();
        Config.currentUserId = "1";
    }

    UsersHistoryActivity open() {
        UsersHistoryActivity a = Robolectric.buildActivity(UsersHistoryActivity.class, new Intent(ctx, UsersHistoryActivity.class)).setup().get();
        idle();
        return a;
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    AlertDialog choose(UsersHistoryActivity a, int row) throws InterruptedException {
        ListView list = a.usersListView;
        // getChildAt needs rows that are laid out. setup() and idle() in open() do that.
        list.performItemClick(list.getChildAt(row), row, 0);
        idle();
        a.historyDialog.findViewById(R.id.btn_ok).performClick();
        // Waits until some other dialog replaces the history dialog as the latest one.
        TestData.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != a.historyDialog);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    String text(AlertDialog d) {
        return ((TextView) d.findViewById(R.id.txt_message)).getText().toString();
    }

    @Test
    public void listsStoredAccountsAndChoosingOneMakesItCurrentAndLoadsIt() throws Exception {
        Config.XCIPTV_WHICH_PANEL = "xtreamcodes";
        Config.backgroundUpdateState = 0;
        store("1", "http://a.tv", "ann", "2", "http://b.tv", "bob");
        UsersHistoryActivity a = open();
        assertEquals(2, a.usersListView.getCount());
        assertEquals("bob @ http://b.tv", ((TextView) a.usersListView.getChildAt(1)).getText());
        AlertDialog done = choose(a, 1);
        assertFalse(a.historyDialog.isShowing());
        // Choosing an account sets both the user id and the account id to its id.
        assertEquals("2 2", Config.currentUserId + " " + Config.accountId);
        assertEquals("bob", Encrypt.decrypt(Config.username));
        assertEquals("http://b.tv", Encrypt.decrypt(Config.serverUrl));
        assertEquals("Current account: bob @ http://b.tv", text(done));
        assertEquals(XCUpdateContents.class.getName(), shadowOf((Application) ctx).getNextStartedActivity().getComponent().getClassName());
        // Cleared so that Splash has to restore the current account from what was stored. Bob
        // coming back shows the choice persisted.
        Config.currentUserId = null;
        Robolectric.buildActivity(SplashActivity.class).setup(); // a new start keeps bob
        assertEquals("2 bob", Config.currentUserId + " " + Encrypt.decrypt(Config.username));
    }

    @Test
    public void accountNotSetUpSaysSoAndStaysUnchosen() throws Exception {
        // Account 3 has an empty server and username, so the list shows it as not set up.
        store("1", "http://a.tv", "ann", "3", "", "");
        UsersHistoryActivity a = open();
        assertEquals("Account is not setup", ((TextView) a.usersListView.getChildAt(1)).getText());
        AlertDialog msg = choose(a, 1);
        assertEquals("Account is not setup", text(msg));
        // A failed choice leaves the current account at 1.
        assertEquals("1", Config.currentUserId);
    }

    @Test
    public void eachDialogButtonClosesItsDialog() throws Exception {
        open(); // no accounts: message dialog
        clickCloses(ShadowAlertDialog.getLatestAlertDialog(), R.id.btn_ok);
        store("1", "http://a.tv", "ann", "3", "", "");
        UsersHistoryActivity a = open();
        a.usersListView.performItemClick(a.usersListView.getChildAt(0), 0, 0);
        idle();
        clickCloses(a.historyDialog, R.id.btn_cancel);
        clickCloses(choose(a, 1), R.id.btn_ok); // "not setup" message
        clickCloses(choose(a, 0), R.id.btn_ok); // switched message
        // In this test's database no categories are stored.
        Robolectric.buildActivity(ParentalControlActivity.class).setup().get();
        clickCloses(ShadowAlertDialog.getLatestAlertDialog(), R.id.btn_ok); // no categories stored
        // No stored account has id 9.
        Config.currentUserId = "9";
        Robolectric.buildActivity(ParentalControlActivity.class).setup().get();
        clickCloses(ShadowAlertDialog.getLatestAlertDialog(), R.id.btn_ok); // no such account
    }

    void clickCloses(AlertDialog d, int button) {
        // Checked first, so a dialog that was never shown cannot pass as closed.
        assertTrue(d.isShowing());
        d.findViewById(button).performClick();
        idle();
        assertFalse(d.isShowing());
    }
}
