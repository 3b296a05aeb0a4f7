package com.synolix.xciptv;

import android.app.Activity;

public class LogViewActivity extends Activity {
}
