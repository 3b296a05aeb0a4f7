package com.synolix.xciptv;

import android.app.Activity;

public class ParentalControlActivity extends Activity {
}
