package com.synolix.xciptv;

import android.app.Activity;

// The home's category screen; the player checks it was set up for the current account's preferences.
public class CategoriesActivity extends Activity {
    public static String activePrefsName = "";
}
