package com.synolix.xciptv;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

// The channel list screen; the player shows its cached list for the category 99998.
public class ChannelListActivity extends Activity {
    public static ArrayList<HashMap<String, String>> cachedChannelMaps = new ArrayList<>();
}
