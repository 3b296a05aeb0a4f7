/*
 * Keeps the channel assigned to each multiscreen slot in multiscreen.db and loads them from a JSON
 * array whose objects use keys a to h.
 */
package app.core.data.db;

import android.content.Context;

import app.core.data.model.MultiscreenItem;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;

// The channels set on the multiscreen slots (table multiscreen).
public class MultiscreenDb extends Db {
    /**
     * id and added are left out, so inserts get an AUTOINCREMENT id and the CURRENT_TIMESTAMP
     * default.
     */
    static final String[] COLUMNS = {"screen", "stream_id", "name", "stream_icon", "stream_url", "epg_channel_id", "category_id", "user_id"};
    public ArrayList<MultiscreenItem> items = new ArrayList<>();

    public MultiscreenDb(Context context) {
        super(context, "multiscreen.db", "multiscreen (id INTEGER PRIMARY KEY AUTOINCREMENT, added TEXT DEFAULT CURRENT_TIMESTAMP, screen TEXT, "
                + "stream_id TEXT, name TEXT, stream_icon TEXT, stream_url TEXT, epg_channel_id TEXT, category_id TEXT, user_id TEXT)");
    }

    public void insertMultiscreens(JSONArray list) {
        // Gson maps JSON keys a to h onto the fields, which are written in COLUMNS order.
        for (MultiscreenItem m : new Gson().fromJson(list.toString(), MultiscreenItem[].class))
            insert("multiscreen", COLUMNS, m.a, m.b, m.c, m.d, m.e, m.f, m.g, m.h);
    }
}
