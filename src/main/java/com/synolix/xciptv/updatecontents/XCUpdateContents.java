package com.synolix.xciptv.updatecontents;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.synolix.IPTV6.R;

// Update contents for an Xtream Codes panel: runs the contents update, showing what loads; then the home opens. On a
// failure the error shows and the store stays.
public class XCUpdateContents extends Activity {
    public TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_contents);
        statusText = findViewById(R.id.txt_status);
        new UpdateContentsTask(this, this).execute();
    }
}
