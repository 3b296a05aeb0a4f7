// App Logs: the lines the app logged (Methods.writeLog), oldest first.
package com.synolix.xciptv;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.util.Methods;

public class LogViewActivity extends Activity {
    public TextView logText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_view);
        logText = findViewById(R.id.txt_log);
        // The text is copied once when the screen opens, so lines logged while it stays open don't
        // appear.
        logText.setText(Methods.log.toString());
    }
}
