/*
 * Lets the current account lock or unlock live TV, VOD and series categories. onCreate reads the
 * account from the user list, then the three category lists from the channel store, and gives each
 * list view an adapter and a click listener; the listeners reach this activity through the small
 * holder classes. The lock store stays open for the adapters and listeners and is closed in
 * onDestroy. Without an account only a message dialog is set up; with no categories in any list a
 * message dialog is added.
 */
package com.synolix.xciptv;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.core.data.db.ChannelRepository;
import app.core.data.db.ParentalControlDb;
import app.core.data.db.UserListDb;
import app.core.data.model.UserInfo;
import app.listeners.LiveCategoryAdapter;
import app.listeners.ParentalCategoryClickListener;
import app.listeners.ParentalControlDialogListener;
import app.listeners.ParentalControlDismissListener;
import app.listeners.SeriesCategoryLockListener;
import app.listeners.SeriesParentalCategoryAdapter;
import app.listeners.TvCategoryLockListener;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.util.Config;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

// The TV, VOD and series categories of the channel store; a click locks or unlocks a category for the current account.
public class ParentalControlActivity extends Activity {
    public ParentalControlDb lockDb;
    public UserInfo accountInfo;
    public JSONArray tvCategories, vodCategoriesJson, seriesCategories;
    public ListView tvListView, categoryListView, seriesListView;

    /**
     * Like VodCategoriesController and SeriesListHolder, holds the enclosing activity for one
     * list's click listener, here the TV list.
     */
    public class TvListHolder {
        public ParentalControlActivity activity = ParentalControlActivity.this;
    }

    public class VodCategoriesController {
        public ParentalControlActivity activity = ParentalControlActivity.this;
    }

    public class SeriesListHolder {
        public ParentalControlActivity activity = ParentalControlActivity.this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parental_control);
        // Open for the activity's lifetime, since the VOD adapter queries it on every getView;
        // onDestroy closes it.
        lockDb = new ParentalControlDb(this);
        UserListDb users = new UserListDb(this);
        // The user list store is closed as soon as the account is read; the null check below
        // covers an id with no account.
        accountInfo = users.getUser(Config.currentUserId);
        users.close();
        tvListView = findViewById(R.id.list_tv);
        categoryListView = findViewById(R.id.list_vod);
        seriesListView = findViewById(R.id.list_series);
        if (accountInfo == null) {
            AlertDialog dialog = UsersHistoryActivity.messageDialog(this, getString(R.string.account_is_not_setup));
            dialog.findViewById(R.id.btn_ok).setOnClickListener(new ParentalControlDismissListener(this, dialog));
            // Returning here leaves all three lists without adapters; lockDb stays open until
            // onDestroy.
            return;
        }
        ChannelRepository store = new ChannelRepository(this);
        ArrayList<HashMap<String, String>> tv = store.getCategories("live"), vod = store.getCategories("vod"), series = store.getCategories("series");
        store.close();
        tvCategories = new JSONArray(tv);
        vodCategoriesJson = new JSONArray(vod);
        seriesCategories = new JSONArray(series);
        tvListView.setAdapter(new LiveCategoryAdapter(this, tv));
        tvListView.setOnItemClickListener(new TvCategoryLockListener(new TvListHolder()));
        // The VOD list reuses the TV adapter but overrides getView to redraw the lock icon from
        // the VOD lock entries.
        categoryListView.setAdapter(new LiveCategoryAdapter(this, vod) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                View row = super.getView(position, view, parent); // the TV row; its mark set again for VOD
                // Only a status of "yes" shows the lock; INVISIBLE rather than GONE keeps every
                // row the same width. accountInfo is non-null here because of the early return
                // above.
                row.findViewById(R.id.img_lock).setVisibility(lockDb.getLockStatus(currentItem.get("category_id"), "VOD", accountInfo.id).equals("yes") ? View.VISIBLE : View.INVISIBLE);
                return row;
            }
        });
        categoryListView.setOnItemClickListener(new ParentalCategoryClickListener(new VodCategoriesController()));
        seriesListView.setAdapter(new SeriesParentalCategoryAdapter(this, series));
        seriesListView.setOnItemClickListener(new SeriesCategoryLockListener(new SeriesListHolder()));
        Log.d("XCIPTV_TAG", "----Parental control: " + tv.size() + " TV, " + vod.size() + " VOD, " + series.size() + " series categories----");
        // The message shows only when all three lists are empty; one category anywhere skips it,
        // and the lists are set up either way.
        if (tv.isEmpty() && vod.isEmpty() && series.isEmpty()) {
            AlertDialog dialog = UsersHistoryActivity.messageDialog(this, getString(R.string.no_categories_found));
            dialog.findViewById(R.id.btn_ok).setOnClickListener(new ParentalControlDialogListener(this, dialog));
        }
    }

    @Override
    public void onDestroy() {
        lockDb.close();
        super.onDestroy();
    }
}
