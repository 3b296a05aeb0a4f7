package com.synolix.xciptv;

import android.app.Activity;

// Opened by sign out; the login form is not part of this project's code.
public class LoginActivity extends Activity {
}
