package com.synolix.xciptv;

import android.app.Activity;

public class SplashActivity extends Activity {
}
