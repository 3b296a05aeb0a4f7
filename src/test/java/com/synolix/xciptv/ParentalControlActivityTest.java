package com.synolix.xciptv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.core.data.db.ChannelRepository;
import app.core.data.db.ParentalControlDb;
import app.core.data.db.UserListDb;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.util.Config;

import java.util.Locale;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Two accounts, "1" and "2", with two categories per type; the current account is "1".
 */
@RunWith(RobolectricTestRunner.class)
public class ParentalControlActivityTest {
    Context ctx = RuntimeEnvironment.getApplication();
    String[] types = {"TV", "VOD", "SERIES"};

    @Before
    public void store() throws Exception {
        UserListDb users = new UserListDb(ctx);
        // org.json parses unquoted keys and single-quoted strings, so this compact form is
        // accepted.
        users.insertUsers(new JSONArray("[{id:'1',serverUrl:'s',username:'u',password:'p'},{id:'2',serverUrl:'s2',username:'u2',password:'p2'}]"));
        users.close();
        Config.currentUserId = "1";
        ChannelRepository ch = new ChannelRepository(ctx);
        for (String t : new String[]{"live", "vod", "series"})
            ch.insertCategories(t, new JSONArray("[{category_id:'" + t + "1',category_name:'" + t + " one'},{category_id:'" + t + "2',category_name:'" + t + " two'}]"));
        ch.close();
    }

    ParentalControlActivity open() {
        ParentalControlActivity a = Robolectric.buildActivity(ParentalControlActivity.class, new Intent(ctx, ParentalControlActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    ListView[] lists(ParentalControlActivity a) {
        // Same order as types: TV, VOD, SERIES.
        return new ListView[]{a.tvListView, a.categoryListView, a.seriesListView};
    }

    int mark(ListView list, int row) {
        // A lock shows as VISIBLE, no lock as INVISIBLE rather than GONE.
        return list.getChildAt(row).findViewById(R.id.img_lock).getVisibility();
    }

    @Test
    public void clickLocksCategoryForTypeAndAccountSecondClickUnlocks() {
        ParentalControlActivity a = open();
        ParentalControlDb db = new ParentalControlDb(ctx);
        String[] ids = {"live2", "vod2", "series2"};
        for (int i = 0; i < 3; i++) {
            // Locking the same category for account "2" first shows that unlocking for account "1"
            // leaves the other account's lock.
            db.lock(ids[i], types[i], "2");
            ListView list = lists(a)[i];
            // Names are shown uppercased: "live two" becomes "LIVE TWO".
            assertEquals(ids[i].replace("2", " TWO").toUpperCase(), ((TextView) list.getChildAt(1).findViewById(R.id.txt_cat_name_ch)).getText());
            list.performItemClick(list.getChildAt(1), 1, 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, mark(list, 1));
            assertEquals(View.INVISIBLE, mark(list, 0));
            assertEquals("yes", db.getLockStatus(ids[i], types[i], "1"));
            // The lock is keyed by type too: the same id under the next type stays unlocked.
            assertEquals("no", db.getLockStatus(ids[i], types[(i + 1) % 3], "1"));
            list.performItemClick(list.getChildAt(1), 1, 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.INVISIBLE, mark(list, 1));
            assertEquals("no", db.getLockStatus(ids[i], types[i], "1"));
            assertEquals("yes", db.getLockStatus(ids[i], types[i], "2")); // another account's lock stays
        }
        db.close();
    }

    @Test
    public void seriesCategoryLocksUnderATurkishLocale() {
        Locale locale = Locale.getDefault();
        // Under the Turkish locale "series".toUpperCase() gives "SERİES", so any case change on
        // the type must not stop the lock from applying.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            ListView list = open().seriesListView;
            list.performItemClick(list.getChildAt(0), 0, 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, mark(list, 0));
        } finally {
            // The default locale is shared by the whole JVM, so it is put back even when the test
            // fails.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void marksShowStoredLocksWhenScreenOpens() {
        ParentalControlDb db = new ParentalControlDb(ctx);
        db.lock("live1", "TV", "1");
        db.lock("vod2", "VOD", "1");
        // Locked only for account "2", so series row 0 stays unmarked for the current account "1".
        db.lock("series1", "SERIES", "2");
        db.close();
        ListView[] lists = lists(open());
        assertEquals(View.VISIBLE, mark(lists[0], 0));
        assertEquals(View.INVISIBLE, mark(lists[0], 1));
        assertEquals(View.INVISIBLE, mark(lists[1], 0));
        assertEquals(View.VISIBLE, mark(lists[1], 1));
        assertEquals(View.INVISIBLE, mark(lists[2], 0));
    }
}
