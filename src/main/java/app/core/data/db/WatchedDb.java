/*
 * Records watched movies and episodes in watched.db, one row per stream key with status "yes", and
 * loads rows from a JSON array.
 */
package app.core.data.db;

import android.content.Context;

import app.core.data.model.WatchedItem;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;

// Watched movies and episodes (table episode), by stream key.
public class WatchedDb extends Db {
    static final String[] COLUMNS = {"id", "stream_key", "status"};
    public ArrayList<WatchedItem> episodes = new ArrayList<>();

    public WatchedDb(Context context) {
        super(context, "watched.db", "episode (id INTEGER PRIMARY KEY AUTOINCREMENT, stream_key TEXT, status TEXT)");
    }

    public void markWatched(String key) {
        // Adds a row only when none exists for the key, so repeated calls leave a single row.
        if (first("SELECT id FROM episode WHERE stream_key = ?", key) == null)
            insert("episode", COLUMNS, null, key, "yes");
    }

    public void insertEpisodes(JSONArray items) {
        // Rows are added as given, without the existence check markWatched uses.
        for (WatchedItem w : new Gson().fromJson(items.toString(), WatchedItem[].class))
            insert("episode", COLUMNS, w.a, w.b, w.c);
    }
}
