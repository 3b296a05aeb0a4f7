package com.synolix.xciptv;

import android.app.Activity;
import android.content.res.Resources;

// The home's category screen; the player checks it was set up for the current account's preferences.
public class CategoriesActivity extends Activity {
    public static String activePrefsName = "";
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
}
