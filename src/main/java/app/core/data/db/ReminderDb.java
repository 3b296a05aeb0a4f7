/*
 * Keeps programme reminders in reminders.db, one row per reminder with a status column. Rows are
 * loaded from a JSON array, read back either all or by status, and a single row's status can be
 * changed by id. getReminders maps columns by position, so its indices must follow the CREATE
 * TABLE order.
 */
package app.core.data.db;

import android.content.ContentValues;
import android.content.Context;

import app.core.data.model.ReminderItem;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;

// Programme reminders (table program_reminds) with their status.
public class ReminderDb extends Db {
    static final String[] COLUMNS = {"id", "start_time", "channel_name", "title", "stream_url", "stream_id", "stream_icon",
            "epg_channel_id", "category_id", "start_timestamp", "stalker_id", "channel", "status"};

    public ReminderDb(Context context) {
        super(context, "reminders.db", "program_reminds (id INTEGER PRIMARY KEY AUTOINCREMENT, start_time TEXT, channel_name TEXT, title TEXT, "
                + "stream_url TEXT, stream_id TEXT, stream_icon TEXT, epg_channel_id TEXT, category_id TEXT, start_timestamp TEXT, "
                + "stalker_id TEXT, channel TEXT, status TEXT)");
    }

    /**
     * Changes the status of the reminder with this id; an unknown id updates no row.
     */
    public void updateStatus(String id, String status) {
        ContentValues cv = new ContentValues();
        cv.put("status", status);
        // id is passed as text and compared with the INTEGER key, which SQLite converts for the
        // match.
        getWritableDatabase().update("program_reminds", cv, "id = ?", new String[]{id});
    }

    // All reminders ("all") or those with the given status.
    public ArrayList<ReminderItem> getReminders(String filter) {
        ArrayList<ReminderItem> list = new ArrayList<>();
        // "all" selects every row; any other value is used as the exact status to match.
        for (String[] r : filter.equals("all") ? rows("SELECT * FROM program_reminds")
                : rows("SELECT * FROM program_reminds WHERE status = ?", filter)) {
            ReminderItem i = new ReminderItem();
            // Indices follow the creation order, for example r[9] is start_timestamp.
            i.id = r[0]; i.startTime = r[1]; i.channelName = r[2]; i.title = r[3]; i.streamUrl = r[4]; i.streamId = r[5];
            i.streamIcon = r[6]; i.epgChannelId = r[7]; i.categoryId = r[8]; i.startTimestamp = r[9]; i.stalkerId = r[10];
            i.channel = r[11]; i.status = r[12];
            list.add(i);
        }
        return list;
    }

    public void insertReminders(JSONArray items) {
        // Gson maps JSON keys with the field names, such as startTime, onto the item before
        // insertion.
        for (ReminderItem i : new Gson().fromJson(items.toString(), ReminderItem[].class))
            insert("program_reminds", COLUMNS, i.id, i.startTime, i.channelName, i.title, i.streamUrl, i.streamId, i.streamIcon,
                    i.epgChannelId, i.categoryId, i.startTimestamp, i.stalkerId, i.channel, i.status);
    }
}
