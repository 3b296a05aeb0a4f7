// Service Status: the background contents update setting and whether a contents update is running now.
package com.synolix.xciptv;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.util.Config;

public class ServiceStatusActivity extends Activity {
    public TextView bgUpdateText, updateRunningText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_status);
        bgUpdateText = findViewById(R.id.txt_bg_update);
        updateRunningText = findViewById(R.id.txt_update_running);
        // shown as the Other Settings row shows it: ON when stored "yes", Config.bgEpgUpdate when not stored
        boolean on = getSharedPreferences(Config.prefsName, Context.MODE_PRIVATE).getString("bg_epg_update", Config.bgEpgUpdate).equals("yes");
        // The ON/OFF word fills a placeholder in bg_update_setting.
        bgUpdateText.setText(getString(R.string.bg_update_setting, getString(on ? R.string.xc_on : R.string.xc_off)));
        // Any backgroundUpdateState other than 0 shows as running.
        updateRunningText.setText(getString(R.string.bg_update_running, getString(Config.backgroundUpdateState == 0 ? R.string.xc_no : R.string.xc_yes)));
    }
}
