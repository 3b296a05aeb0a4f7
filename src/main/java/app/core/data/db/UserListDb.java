/*
 * Stores accounts in user_list.db, one row with server URL, user name and password. They are
 * loaded from a JSON array, read back one or all, and have their passwords updated by id. users()
 * maps columns by position in creation order.
 */
package app.core.data.db;

import android.content.ContentValues;
import android.content.Context;

import app.core.data.model.UserInfo;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;

// The accounts (table user_history).
public class UserListDb extends Db {
    static final String[] COLUMNS = {"id", "server_url", "username", "password"};

    public UserListDb(Context context) {
        super(context, "user_list.db", "user_history (id INTEGER PRIMARY KEY AUTOINCREMENT, server_url TEXT, username TEXT, password TEXT)");
    }

    // Opens (and creates if needed) the account database.
    public UserListDb open(String name) {
        // Opening for writing creates the file and tables on first use; returning this lets calls
        // chain.
        getWritableDatabase();
        return this;
    }

    public UserInfo getUser(String id) {
        ArrayList<UserInfo> users = users("SELECT * FROM user_history WHERE id = ?", id);
        // Null when no row has this id.
        return users.isEmpty() ? null : users.get(0);
    }

    public ArrayList<UserInfo> getAllUsers() {
        return users("SELECT * FROM user_history");
    }

    public void insertUsers(JSONArray users) {
        // Gson maps JSON keys id, serverUrl, username and password onto the fields.
        for (UserInfo u : new Gson().fromJson(users.toString(), UserInfo[].class))
            insert("user_history", COLUMNS, u.id, u.serverUrl, u.username, u.password);
    }

    /**
     * The password is written as given; an unknown id changes no row.
     */
    public void updatePassword(String id, String password) {
        ContentValues cv = new ContentValues();
        cv.put("password", password);
        getWritableDatabase().update("user_history", cv, "id = ?", new String[]{id});
    }

    private ArrayList<UserInfo> users(String sql, String... args) {
        ArrayList<UserInfo> users = new ArrayList<>();
        // row[0] to row[3] follow the order id, server_url, username, password.
        for (String[] row : rows(sql, args)) {
            UserInfo u = new UserInfo();
            u.id = row[0];
            u.serverUrl = row[1];
            u.username = row[2];
            u.password = row[3];
            users.add(u);
        }
        return users;
    }
}
