package com.synolix.xciptv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synolix.xciptv.util.Config;

// After a reboot, opens the launcher when Other Settings' "Auto Start App After Reboot" row shows ON (its click handler
// stores "no" for ON; nothing stored shows ON).
public class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // With nothing stored the default "no" applies, so the app starts. NEW_TASK is required
        // when starting from a receiver.
        if (context.getSharedPreferences(Config.prefsName, Context.MODE_PRIVATE).getString("auto_start", "no").equals("no"))
            context.startActivity(new Intent(context, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
