package com.synolix.xciptv;

import android.app.Activity;

public class UsersHistoryActivity extends Activity {
}
