package com.synolix.xciptv.updatecontents;

import android.app.Activity;

public class M3UUpdateContents extends Activity {
}
