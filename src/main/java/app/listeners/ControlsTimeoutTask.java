package app.listeners;

import com.synolix.xciptv.PlayStreamEPGActivity;

// Ten seconds after the media controls were touched: the seekbar follows the playback again.
public class ControlsTimeoutTask implements Runnable {
    public final PlayStreamEPGActivity activity;

    public ControlsTimeoutTask(PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.autoPlayEnabled = true;
    }
}
