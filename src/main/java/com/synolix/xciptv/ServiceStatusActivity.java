package com.synolix.xciptv;

import android.app.Activity;

public class ServiceStatusActivity extends Activity {
}
