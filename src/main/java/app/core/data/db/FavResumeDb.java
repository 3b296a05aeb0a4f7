/*
 * Keeps favourite live channels and series per user in table fav, and playback resume positions in
 * table resume. Adding a favourite or resume entry first deletes any matching row, so each key has
 * at most one row. The insert methods take JSON arrays whose objects use keys a, b, c, d, which
 * Gson maps onto the item fields.
 */
package app.core.data.db;

import android.content.Context;

import app.core.data.model.FavouriteItem;
import app.core.data.model.ResumeItem;
import app.core.data.model.SeriesItem;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;

// Favourite channels and series per user (table fav) and resume positions (table resume).
public class FavResumeDb extends Db {
    static final String[] FAV = {"stream_id", "type", "user_id"};
    static final String[] RESUME = {"id", "player", "stream_key", "position"};
    public ArrayList<FavouriteItem> favourites = new ArrayList<>();
    public ArrayList<ResumeItem> resumes = new ArrayList<>();

    public FavResumeDb(Context context) {
        super(context, "fav_resume.db", "fav (stream_id TEXT, type TEXT, user_id TEXT)",
                "resume (id INTEGER PRIMARY KEY AUTOINCREMENT, player TEXT, stream_key TEXT, position TEXT)");
    }

    public void addFavourite(String streamId, String user) {
        // Deleting first keeps a single row per stream id and user for live favourites.
        removeFavourite(streamId, user);
        insert("fav", FAV, streamId, "live", user);
    }

    public void removeFavourite(String streamId, String user) {
        getWritableDatabase().delete("fav", "stream_id = ? AND type = 'live' AND user_id = ?", new String[]{streamId, user});
    }

    public void addFavoriteSeries(String seriesId, String user) {
        removeFavoriteSeries(seriesId, user);
        // Series share the fav table and are told apart from live entries by type "series".
        insert("fav", FAV, seriesId, "series", user);
    }

    public void removeFavoriteSeries(String seriesId, String user) {
        getWritableDatabase().delete("fav", "stream_id = ? AND type = 'series' AND user_id = ?", new String[]{seriesId, user});
    }

    // The user's favourite series (only their ids are stored).
    public ArrayList<SeriesItem> getFavoriteSeries(String categoryId, String user) {
        ArrayList<SeriesItem> series = new ArrayList<>();
        // Only seriesId is filled; the other SeriesItem fields stay null.
        for (String[] row : rows("SELECT stream_id FROM fav WHERE type = 'series' AND user_id = ?", user)) {
            SeriesItem item = new SeriesItem();
            item.seriesId = row[0];
            series.add(item);
        }
        return series;
    }

    public void addResume(String player, String key, String position) {
        // The delete matches on the key alone, so the old entry goes whichever player saved it.
        deleteResume(key);
        // A null id lets AUTOINCREMENT assign the key.
        insert("resume", RESUME, null, player, key, position);
    }

    public void deleteResume(String key) {
        getWritableDatabase().delete("resume", "stream_key = ?", new String[]{key});
    }

    // The saved position in ms for the key and player, 0 if none.
    public int getResumePosition(String key, String player) {
        String position = first("SELECT position FROM resume WHERE stream_key = ? AND player = ?", key, player);
        // A stored value that is not a whole number makes parseInt throw NumberFormatException.
        return position == null ? 0 : Integer.parseInt(position);
    }

    public void insertFavourites(JSONArray items) {
        // The rows are added as given, without the delete-first step used by addFavourite.
        for (FavouriteItem f : new Gson().fromJson(items.toString(), FavouriteItem[].class))
            insert("fav", FAV, f.a, f.b, f.c);
    }

    public void insertResumes(JSONArray items) {
        for (ResumeItem r : new Gson().fromJson(items.toString(), ResumeItem[].class))
            insert("resume", RESUME, r.a, r.b, r.c, r.d);
    }
}
