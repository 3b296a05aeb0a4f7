/*
 * Saves a single string preference; apply writes to disk in the background.
 */
package app.core.helpers.prefs;

import android.content.SharedPreferences;

// Writes one setting.
public class PrefsHelper {
    public static void putString(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
