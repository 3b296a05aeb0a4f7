package com.synolix.xciptv.speedtest;

import android.app.Activity;

public class SpeedTestActivity extends Activity {
}
