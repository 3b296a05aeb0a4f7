package com.synolix.xciptv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import app.common.AppLogger;
import app.core.data.db.ChannelRepository;
import app.core.data.db.FavResumeDb;
import app.core.data.model.SeriesItem;
import app.core.data.net.CloudDownloader;
import app.data.ChannelData;
import app.listeners.*;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.encryption.Encrypt;
import com.synolix.xciptv.util.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

// The channel list screen: categories (favourites first), the chosen category's channels (or series, for SERIES, or movies,
// for VOD) a page at a time in a grid, and a date/time picker dialog.
public class ChannelPickerActivity extends Activity {
    /**
     * Keys copied from each provider item into the grid maps; missing ones become "".
     */
    public static final String TAG_NAME = "name", TAG_COVER = "cover", TAG_SERIES_ID = "series_id", TAG_PLOT = "plot",
            TAG_CAST = "cast", TAG_GENRE = "genre", TAG_DIRECTOR = "director", TAG_RELEASE_DATE = "releaseDate",
            TAG_RATING = "rating", TAG_YOUTUBE_TRAILER = "youtube_trailer", TAG_EPISODE_RUN_TIME = "episode_run_time";
    /**
     * With 12 pages of 20, only the first 240 items can be reached. Page 3 shows items 40 to 59.
     */
    public static final int PAGE_SIZE = 20;
    public static GridView gridView;
    public static boolean toggleFavoriteOnClick = false;
    public static ArrayList<HashMap<String, String>> cachedChannelMaps = new ArrayList<>();

    public Context context;
    public ListView categoryListView;
    public JSONArray categoriesJson;
    /**
     * "99999" is the favourites id. shownCategoryId starts empty so the first load counts as a new
     * category.
     */
    public String categoryId = "99999", categoryName, query = "", filter = "default", shownCategoryId = "";

    public int pageNumber = 1, nextPage = 2, prevPage = 1;
    public String pageText = "1";
    /**
     * The twelve titles bound the page range: pageNumber must stay within 1 to 12 to index them.
     */
    public String[] pageTitles = new String[12];
    public TextView txtPageTitle;

    public int selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute;
    public String selectedDayText, hourValue, minuteValue;
    public TextView txtSelectedDay, hourText, minuteText, dateTimeText;

    public static class ChannelPickerCategoriesListener {
        public final ChannelPickerActivity activity;

        public ChannelPickerCategoriesListener(ChannelPickerActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_picker);
        context = this;
        categoryListView = findViewById(R.id.listview_cat);
        gridView = findViewById(R.id.gridview);
        txtPageTitle = findViewById(R.id.txt_page_title);
        dateTimeText = findViewById(R.id.txt_date_time);
        for (int i = 0; i < pageTitles.length; i++)
            pageTitles[i] = getString(R.string.xc_page) + " " + (i + 1);

        // Anything other than SERIES or VOD is treated as live.
        categoriesJson = categories(this, Config.contentType.equals("SERIES") ? "series" : Config.contentType.equals("VOD") ? "vod" : "live");
        categoryListView.setAdapter(categoryAdapter(this, categoriesJson));
        categoryListView.setOnItemClickListener(new CategoryItemClickListener(new ChannelPickerCategoriesListener(this)));
        findViewById(R.id.btn_next_page).setOnClickListener(new ChannelPickerNextListener(this));
        findViewById(R.id.btn_prev_page).setOnClickListener(new ChannelPickerPrevListener(this));
        findViewById(R.id.btn_page_up).setOnClickListener(new PageUpClickListener(this));
        findViewById(R.id.btn_page_down).setOnClickListener(new PageDownClickListener(this));
        findViewById(R.id.btn_date_time).setOnClickListener(v -> showDateTimeDialog());

        Calendar now = Calendar.getInstance();
        selectedYear = now.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added to get 1 to 12.
        selectedMonth = now.get(Calendar.MONTH) + 1;
        selectedDay = now.get(Calendar.DAY_OF_MONTH);
        selectedHour = now.get(Calendar.HOUR_OF_DAY);
        selectedMinute = now.get(Calendar.MINUTE);
        selectedDayText = String.valueOf(selectedDay);
        hourValue = String.valueOf(selectedHour);
        minuteValue = String.valueOf(selectedMinute);
        updateDateTime(selectedYear, selectedMonth, selectedDayText, selectedHour, selectedMinute);

        categoryName = getString(R.string.xc_favorites);
        // The screen opens on favourites.
        loadChannelPage(pageText, categoryId, categoryName, query, filter);
    }

    // The categories ("live", "vod" or "series") of the channel store behind the favourites entry (id 99999) at position 0.
    public static JSONArray categories(Context context, String type) {
        JSONArray categories = new JSONArray();
        // The favourites pseudo-category always sits at index 0. Callers skip it by position or by
        // the id 99999.
        categories.put(new JSONObject(Map.of("category_id", "99999", "category_name", context.getString(R.string.xc_favorites))));
        ChannelRepository db = new ChannelRepository(context);
        for (HashMap<String, String> category : db.getCategories(type))
            categories.put(new JSONObject(category));
        // Closed right after reading; only the copied maps are returned.
        db.close();
        return categories;
    }

    public static ArrayAdapter<String> categoryAdapter(Context context, JSONArray categories) {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < categories.length(); i++)
            names.add(categories.optJSONObject(i).optString("category_name"));
        return new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names);
    }

    // The provider's player_api.php URL for the current account and the given action (with its parameters).
    public static String playerApiUrl(String action) {
        // Only the credentials are decrypted and URL-encoded. action is appended raw, so callers
        // add parameters like "&category_id=5" to it.
        return Encrypt.decrypt(Config.serverUrl) + "/player_api.php?username=" + Uri.encode(Encrypt.decrypt(Config.username))
                + "&password=" + Uri.encode(Encrypt.decrypt(Config.password)) + "&action=" + action;
    }

    // Opens the player on a movie of the grid: its direct source, else the account's /movie/ stream.
    public void playMovie(HashMap<String, String> movie, int position) {
        String url = movie.get("direct_source");
        // Stream 42 with container mkv gives .../movie/<user>/<pass>/42.mkv.
        if (url.equals(""))
            url = Encrypt.decrypt(Config.serverUrl) + "/movie/" + Uri.encode(Encrypt.decrypt(Config.username)) + "/" + Uri.encode(Encrypt.decrypt(Config.password)) + "/" + movie.get("stream_id") + "." + movie.get("container_extension");
        Config.contentType = "VOD";
        Log.d("XCIPTV_TAG", "ChannelPickerActivity - playing " + movie.get(TAG_NAME));
        // position is the index in the full list, not in the page.
        startActivity(new Intent(this, PlayStreamEPGActivity.class).putExtra("name", movie.get(TAG_NAME)).putExtra("streamurl", url)
                .putExtra("stream_id", movie.get("stream_id")).putExtra("position", String.valueOf(position)).putExtra("isTrailer", "no")
                .putExtra("program_desc", getString(R.string.xc_rating) + ": " + movie.get(TAG_RATING)));
    }

    // Loads page `page` (1..12) of the category's channels.
    public void loadChannelPage(String page, String categoryId, String categoryName, String query, String filter) {
        // The fields are set before the task starts, because the task reads them, not the
        // arguments.
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.query = query;
        this.filter = filter;
        pageText = page;
        new LoadChannelsTask().execute(new Void[0]);
    }

    // Shows the chosen date and time.
    public void updateDateTime(int year, int month, String day, int hour, int minute) {
        // %02d pads the fields: month 3, day "5" at 9:07 gives -03-05 09:07. The day must be
        // numeric text.
        dateTimeText.setText(String.format(Locale.US, "%d-%02d-%02d %02d:%02d", year, month, Integer.parseInt(day), hour, minute));
    }

    public void showDateTimeDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.xciptv_dialog_date_time, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        // These views exist only while the dialog is built, and the day, hour and minute listeners
        // write to them.
        txtSelectedDay = view.findViewById(R.id.txt_day);
        hourText = view.findViewById(R.id.txt_hour);
        minuteText = view.findViewById(R.id.txt_minute);
        txtSelectedDay.setText(selectedDayText);
        hourText.setText(hourValue);
        minuteText.setText(minuteValue);
        view.findViewById(R.id.btn_day_up).setOnClickListener(new IncreaseDayClickListener(this));
        view.findViewById(R.id.btn_day_down).setOnClickListener(new DecreaseDayClickListener(this));
        view.findViewById(R.id.btn_hour_up).setOnClickListener(new IncreaseHourClickListener(this));
        view.findViewById(R.id.btn_hour_down).setOnClickListener(new DecreaseHourClickListener(this));
        view.findViewById(R.id.btn_minute_up).setOnClickListener(new IncreaseMinuteClickListener(this));
        view.findViewById(R.id.btn_minute_down).setOnClickListener(new DecreaseMinuteClickListener(this));
        view.findViewById(R.id.btn_close).setOnClickListener(new ChannelPickerDismissListener(this, dialog));
        dialog.show();
    }

    public class LoadChannelsTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
        @Override
        public void onPreExecute() {
            if (!categoryId.equals(shownCategoryId))
                pageText = "1"; // a newly picked category starts at its first page
            // Remembering the shown category lets paging within it keep the requested page.
            shownCategoryId = categoryId;
            pageNumber = Integer.parseInt(pageText);
            // Neighbour pages are clamped to 1 to 12.
            nextPage = Math.min(pageNumber + 1, pageTitles.length);
            prevPage = Math.max(pageNumber - 1, 1);
            // A pageNumber outside 1 to 12 would index past pageTitles.
            txtPageTitle.setText(pageTitles[pageNumber - 1]);
        }

        @Override
        public ArrayList<HashMap<String, String>> doInBackground(Void... params) {
            Log.d("XCIPTV_TAG", "ChannelPickerActivity - LoadChannelsTask " + categoryId + " page " + pageText);
            // Series and movies come from the provider on every load; live channels come from the
            // local store.
            if (Config.contentType.equals("SERIES") || Config.contentType.equals("VOD"))
                return loadSeriesOrMovies();
            ArrayList<HashMap<String, String>> channels = ChannelData.getLiveChannels(context, false, "all", filter, categoryId);
            // The favourites list is kept in Config for later use.
            if (categoryId.equals("99999"))
                Config.favouritesJson = new JSONArray(channels);
            return channels;
        }

        // The category's series (get_series) or movies (get_vod_streams) from the provider (for 99999 all of them kept to
        // the user's favourite series).
        ArrayList<HashMap<String, String>> loadSeriesOrMovies() {
            FavResumeDb favDb = new FavResumeDb(context);
            JSONArray favourites = new JSONArray();
            for (SeriesItem item : favDb.getFavoriteSeries("default", Config.currentUserId))
                favourites.put(new JSONObject(Map.of(TAG_SERIES_ID, item.seriesId)));
            favDb.close();
            Config.favoriteSeriesJson = favourites;
            ArrayList<HashMap<String, String>> list = new ArrayList<>();
            try {
                // For favourites, category_id is left out, so the whole list is fetched and then
                // filtered below.
                JSONArray series = new JSONArray(new CloudDownloader().fetch(playerApiUrl((Config.contentType.equals("VOD") ? "get_vod_streams" : "get_series") + (categoryId.equals("99999") ? "" : "&category_id=" + categoryId))));
                for (int i = 0; i < series.length(); i++) {
                    JSONObject item = series.getJSONObject(i);
                    // Matching on the JSON text includes the quotes, so id 17 does not match
                    // "170".
                    if (categoryId.equals("99999") && !favourites.toString().contains("\"series_id\":\"" + item.optString(TAG_SERIES_ID) + "\""))
                        continue;
                    HashMap<String, String> map = new HashMap<>();
                    for (String key : new String[]{TAG_NAME, TAG_COVER, TAG_SERIES_ID, TAG_PLOT, TAG_CAST, TAG_GENRE, TAG_DIRECTOR,
                            TAG_RELEASE_DATE, TAG_RATING, TAG_YOUTUBE_TRAILER, TAG_EPISODE_RUN_TIME, "backdrop_path", "stream_id", "container_extension", "direct_source"})
                        map.put(key, item.optString(key));
                    list.add(map);
                }
            } catch (Exception e) {
                AppLogger.logException(e, AppLogger.createLogMessage("ChannelPickerActivity get_series - "));
            }
            return list;
        }

        @Override
        public void onPostExecute(ArrayList<HashMap<String, String>> items) {
            // from is clamped to the list size. With 45 items, page 3 shows 40 to 44 and page 4 is
            // empty.
            int from = Math.min((pageNumber - 1) * PAGE_SIZE, items.size());
            // The page is copied rather than kept as a view on the full list.
            ArrayList<HashMap<String, String>> page = new ArrayList<>(items.subList(from, Math.min(from + PAGE_SIZE, items.size())));
            if (Config.contentType.equals("SERIES")) {
                gridView.setAdapter(new SeriesAdapter(context, page));
                return;
            }
            if (Config.contentType.equals("VOD")) {
                gridView.setAdapter(new ChannelListAdapter(context, page));
                // from + position turns the grid index into the index in the full list.
                gridView.setOnItemClickListener((parent, view, position, id) -> playMovie(page.get(position), from + position));
                return;
            }
            // The full list is cached, not just the page, and only for live channels.
            cachedChannelMaps = items;
            Config.cachedChannelsJson = new JSONArray(items);
            gridView.setAdapter(new ChannelListAdapter(context, page));
        }
    }
}
