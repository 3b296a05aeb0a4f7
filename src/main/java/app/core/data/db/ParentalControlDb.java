package app.core.data.db;

import android.content.Context;

import app.core.data.model.ParentalItem;

import com.google.gson.Gson;
import com.synolix.xciptv.util.Config;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;

// Locked categories per type ("TV", "VOD", "SERIES") and user; unlocking is for the current account (tables parental_control_tv/_vod/_series).
public class ParentalControlDb extends Db {
    static final String[] COLUMNS = {"id", "category_id", "user_id"};
    static final String DEF = " (id INTEGER PRIMARY KEY AUTOINCREMENT, category_id TEXT, user_id TEXT)";
    public ArrayList<ParentalItem> tvItems = new ArrayList<>();
    public ArrayList<ParentalItem> vodItems = new ArrayList<>();
    public ArrayList<ParentalItem> seriesItems = new ArrayList<>();

    public ParentalControlDb(Context context) {
        super(context, "parental_control.db", "parental_control_tv" + DEF, "parental_control_vod" + DEF, "parental_control_series" + DEF);
    }

    /**
     * The type is lower-cased with Locale.ROOT, so "TV" names parental_control_tv under any device
     * locale. Only the three tables made in the constructor exist.
     */
    static String table(String type) {
        return "parental_control_" + type.toLowerCase(Locale.ROOT);
    }

    // "yes" if the category is locked for the user, else "no".
    public String getLockStatus(String categoryId, String type, String user) {
        return first("SELECT id FROM " + table(type) + " WHERE category_id = ? AND user_id = ?", categoryId, user) == null ? "no" : "yes";
    }

    /**
     * Checking first keeps at most one row per category and user, so locking twice still leaves
     * one row.
     */
    public void lock(String categoryId, String type, String user) {
        if (getLockStatus(categoryId, type, user).equals("no"))
            insert(table(type), COLUMNS, null, categoryId, user);
    }

    /**
     * Only the current account's rows for the category are deleted, whichever user the caller has
     * in mind.
     */
    public void unlock(String categoryId, String type) {
        getWritableDatabase().delete(table(type), "category_id = ? AND user_id = ?", new String[]{categoryId, Config.currentUserId});
    }

    /**
     * Rows are added as given, without the duplicate check that lock makes.
     */
    public void insertItems(JSONArray items, String type) {
        for (ParentalItem p : new Gson().fromJson(items.toString(), ParentalItem[].class))
            insert(table(type), COLUMNS, p.a, p.b, p.c);
    }
}
