package com.synolix.xciptv;

import android.app.Activity;

import org.json.JSONArray;

// The series screen; the player plays on through its episode list from the chosen position.
public class SeriesActivity extends Activity {
    public static JSONArray episodeList = new JSONArray();
    public static int episodePosition;
}
