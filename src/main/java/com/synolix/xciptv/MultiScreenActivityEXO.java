/*
 * Shows the live categories and, once one is chosen, that category's channels for a multi-screen
 * view. onCreate loads the categories into the shared Config.categoriesJson and the left list, and
 * a category click goes to CategorySelectItemClickListener, which gets the screen through
 * CategoryClickContext. LoadChannelsTask reads selectedCategoryId off the UI thread and puts the
 * channels into the right list. Back asks for confirmation before leaving.
 */
package com.synolix.xciptv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import app.data.ChannelData;
import app.listeners.CategorySelectItemClickListener;
import app.listeners.ChannelListAdapter;
import app.listeners.DismissDialogClickListener;
import app.listeners.ExitConfirmClickListener;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.util.Config;

import java.util.ArrayList;
import java.util.HashMap;

// The multi-screen channel chooser: the live categories (favourites first) and the chosen category's channels.
public class MultiScreenActivityEXO extends Activity {
    public Context context;
    public ListView categoryListView, channelListView;
    /**
     * LoadChannelsTask reads selectedCategoryId, so it must hold the chosen category before the
     * task is started.
     */
    public String selectedCategoryId, selectedCategoryName;

    /**
     * Wraps the screen so the category click listener can reach its lists and selection fields.
     */
    public static class CategoryClickContext {
        public final MultiScreenActivityEXO screen;

        public CategoryClickContext(MultiScreenActivityEXO screen) {
            this.screen = screen;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_screen);
        context = this;
        categoryListView = findViewById(R.id.listview_cat);
        channelListView = findViewById(R.id.listview_ch);
        // Overwrites the static Config.categoriesJson, so whatever it held before is lost for
        // every reader.
        Config.categoriesJson = ChannelPickerActivity.categories(this, "live");
        categoryListView.setAdapter(ChannelPickerActivity.categoryAdapter(this, Config.categoriesJson));
        categoryListView.setOnItemClickListener(new CategorySelectItemClickListener(new CategoryClickContext(this)));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back only opens this dialog; leaving depends on
        // the Yes button's listener.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = CategoriesActivity.showDialog(dialog, R.string.xc_exit_multiscreen, R.string.xc_yes, R.string.xc_cancel_str);
        view.findViewById(R.id.button_yes).setOnClickListener(new ExitConfirmClickListener(this, dialog));
        view.findViewById(R.id.button_no).setOnClickListener(new DismissDialogClickListener(this, dialog));
    }

    public class LoadChannelsTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
        @Override
        public ArrayList<HashMap<String, String>> doInBackground(Void... params) {
            Log.d("XCIPTV_TAG", "MultiScreenActivityEXO - LoadChannelsTask " + selectedCategoryId);
            return ChannelData.getLiveChannels(context, false, "all", "default", selectedCategoryId);
        }

        @Override
        public void onPostExecute(ArrayList<HashMap<String, String>> channels) {
            // Runs on the UI thread and replaces the whole channel adapter, so an earlier
            // category's channels disappear.
            channelListView.setAdapter(new ChannelListAdapter(context, channels));
        }
    }
}
