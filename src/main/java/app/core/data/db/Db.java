/*
 * Base for the app's SQLite helpers: each subclass passes a file name and table definitions, and
 * the tables are created on first open. Rows are written from parallel column and value arrays and
 * read back as arrays of Strings. Subclasses build their typed lists on top of rows() and first().
 */
package app.core.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

// Base of the app's SQLite helpers: creates the given tables, inserts and reads rows of Strings.
abstract class Db extends SQLiteOpenHelper {
    private final String[] tables;

    Db(Context context, String name, String... tables) {
        // Schema version 1 with the default cursor factory.
        super(context, name, null, 1);
        this.tables = tables;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each definition is everything after "CREATE TABLE", such as "fav (stream_id TEXT, type
        // TEXT, user_id TEXT)".
        for (String table : tables)
            db.execSQL("CREATE TABLE " + table);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * values must hold at least as many entries as columns; a null value is stored as SQL NULL.
     */
    void insert(String table, String[] columns, String... values) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < columns.length; i++)
            cv.put(columns[i], values[i]);
        getWritableDatabase().insert(table, null, cv);
    }

    ArrayList<String[]> rows(String sql, String... args) {
        ArrayList<String[]> rows = new ArrayList<>();
        // Every column is read with getString, so INTEGER ids come back as their decimal text.
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                String[] row = new String[cursor.getColumnCount()];
                for (int i = 0; i < row.length; i++)
                    row[i] = cursor.getString(i);
                rows.add(row);
            }
        } finally {
            // Closed in finally so a failure while reading still releases the cursor.
            cursor.close();
        }
        return rows;
    }

    String first(String sql, String... args) {
        ArrayList<String[]> rows = rows(sql, args);
        // The first column of the first row, or null when there are no rows.
        return rows.isEmpty() ? null : rows.get(0)[0];
    }
}
