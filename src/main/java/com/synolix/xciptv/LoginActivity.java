package com.synolix.xciptv;

import android.app.Activity;

public class LoginActivity extends Activity {
}
