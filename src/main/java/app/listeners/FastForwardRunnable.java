package app.listeners;

import android.util.Log;
import android.view.View;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.PlayStreamEPGActivity;

// Fast-forward from the remote: a minute every second until play is pressed.
public class FastForwardRunnable implements Runnable {
    public final PlayStreamEPGActivity activity;

    public FastForwardRunnable(PlayStreamEPGActivity.CommandReceiver receiver) {
        this.activity = receiver.activity;
    }

    @Override
    public void run() {
        // The same "yes" flag is set by fast-rewind, so both share one state.
        activity.fastForwardActive = "yes";
        Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Fast-forward......");
        activity.fastForwardText.setText(activity.appContext.getString(R.string.xc_fast_forward_active));
        activity.fastForwardText.setVisibility(View.VISIBLE);
        PlayStreamEPGActivity.seekRelative(activity, 60000);
        // Each tick seeks 60000 ms and reposts after 1000 ms. It continues until delayHandler's
        // callbacks for this runnable are removed.
        activity.delayHandler.postDelayed(this, 1000);
    }
}
