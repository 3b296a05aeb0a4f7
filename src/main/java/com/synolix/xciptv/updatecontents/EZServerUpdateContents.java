package com.synolix.xciptv.updatecontents;

import android.app.Activity;

public class EZServerUpdateContents extends Activity {
}
