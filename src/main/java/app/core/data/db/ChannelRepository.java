/*
 * Stores the provider's JSON lists of categories and live channels in channels.db and reads them
 * back as maps or ChannelItem objects, along with the recordings list. One String array per table
 * sets both the created columns and the order used when inserting and reading. Reads rely on
 * SELECT * returning columns in creation order, so the arrays and the positional mapping must
 * change together. Favourites are resolved by reading ids from FavResumeDb and then selecting
 * those channels here.
 */
package app.core.data.db;

import android.content.Context;

import app.core.data.model.ChannelItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

// The live categories and channels as the provider lists them (tables live_categories, live_streams) and the recordings.
public class ChannelRepository extends Db {
    /**
     * One column list serves the live, vod and series category tables; getCategories maps row
     * positions to these names.
     */
    static final String[] CATEGORIES = {"category_id", "category_name", "parent_id"};
    /**
     * Positions in this order are the indices channels() reads, for example stream_id at r[3].
     */
    static final String[] CHANNELS = {"num", "name", "stream_type", "stream_id", "stream_icon", "epg_channel_id", "added",
            "category_id", "custom_sid", "tv_archive", "direct_source", "tv_archive_duration"};
    static final String[] RECORDINGS = {"path", "name", "url", "status", "flag", "date"};
    private final Context context;

    public ChannelRepository(Context context) {
        // String.join only puts " TEXT, " between names, so a trailing " TEXT" is appended:
        // CATEGORIES gives "live_categories (category_id TEXT, category_name TEXT, parent_id
        // TEXT)".
        super(context, "channels.db", "live_categories (" + String.join(" TEXT, ", CATEGORIES) + " TEXT)",
                "vod_categories (" + String.join(" TEXT, ", CATEGORIES) + " TEXT)",
                "series_categories (" + String.join(" TEXT, ", CATEGORIES) + " TEXT)",
                "live_streams (" + String.join(" TEXT, ", CHANNELS) + " TEXT)",
                "recordings (id INTEGER PRIMARY KEY AUTOINCREMENT, " + String.join(" TEXT, ", RECORDINGS) + " TEXT)");
        this.context = context;
    }

    // Rows of the provider's get_<type>_categories answer, type "live", "vod" or "series".
    public void insertCategories(String type, JSONArray list) {
        // The type is pasted into the table name, so only "live", "vod" or "series" name an
        // existing table.
        insertJson(type + "_categories", CATEGORIES, list);
    }

    public void insertChannels(JSONArray list) {
        insertJson("live_streams", CHANNELS, list);
    }

    /**
     * For each object, a missing key or a JSON null is stored as SQL NULL, and any other value as
     * its text form, so a number 5 is stored as "5".
     */
    private void insertJson(String table, String[] columns, JSONArray list) {
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            String[] values = new String[columns.length];
            for (int c = 0; c < columns.length; c++)
                values[c] = o.isNull(columns[c]) ? null : o.optString(columns[c]);
            insert(table, columns, values);
        }
    }

    // The categories as maps keyed by column name.
    public ArrayList<HashMap<String, String>> getCategories(String type) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        for (String[] row : rows("SELECT * FROM " + type + "_categories")) {
            HashMap<String, String> map = new HashMap<>();
            for (int c = 0; c < CATEGORIES.length; c++)
                map.put(CATEGORIES[c], row[c]);
            list.add(map);
        }
        return list;
    }

    // The channels of a category ("all" stream types or one), in the provider's order.
    public ArrayList<ChannelItem> getCategoryChannels(String streamType, String categoryId, String sort) {
        // "all" filters by category only; any other value must also match stream_type.
        return streamType.equals("all") ? channels("category_id = ?", categoryId)
                : channels("category_id = ? AND stream_type = ?", categoryId, streamType);
    }

    // The user's favourite live channels (FavResumeDb's fav table).
    public ArrayList<ChannelItem> getFavorites(String sort, String user) {
        ArrayList<String> ids = new ArrayList<>();
        FavResumeDb fav = new FavResumeDb(context);
        // Collects the ids of this user's live favourites from the separate favourites database.
        for (String[] row : fav.rows("SELECT stream_id FROM fav WHERE type = 'live' AND user_id = ?", user))
            ids.add(row[0]);
        // The favourites helper is closed before this repository runs its own query.
        fav.close();
        // One placeholder per id, so three favourites give "stream_id IN (?,?,?)" bound to those
        // ids.
        return channels("stream_id IN (" + String.join(",", java.util.Collections.nCopies(ids.size(), "?")) + ")", ids.toArray(new String[0]));
    }

    public String getEpgChannelId(String streamId) {
        // Null when no channel has this id or its epg_channel_id is NULL.
        return first("SELECT epg_channel_id FROM live_streams WHERE stream_id = ?", streamId);
    }

    public void addRecording(String path, String name, String url, String status, String flag, String date) {
        // No id is passed, so the AUTOINCREMENT key assigns one.
        insert("recordings", RECORDINGS, path, name, url, status, flag, date);
    }

    private ArrayList<ChannelItem> channels(String where, String... args) {
        ArrayList<ChannelItem> list = new ArrayList<>();
        // num is stored as text; casting it orders "9" before "10", which plain text order would
        // reverse.
        for (String[] r : rows("SELECT * FROM live_streams WHERE " + where + " ORDER BY CAST(num AS INTEGER)", args)) {
            ChannelItem c = new ChannelItem();
            // Indices follow CHANNELS because SELECT * returns the columns in creation order.
            c.num = r[0]; c.name = r[1]; c.streamType = r[2]; c.streamId = r[3]; c.streamIcon = r[4]; c.epgChannelId = r[5];
            c.added = r[6]; c.categoryId = r[7]; c.customSid = r[8]; c.tvArchive = r[9]; c.directSource = r[10];
            c.tvArchiveDuration = r[11];
            list.add(c);
        }
        return list;
    }
}
