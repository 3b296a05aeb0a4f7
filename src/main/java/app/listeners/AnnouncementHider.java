package app.listeners;

import com.synolix.xciptv.PlayStreamEPGActivity;

// After the announcement's disappear time: hide the announcement bar.
public class AnnouncementHider implements Runnable {
    public final PlayStreamEPGActivity activity;

    public AnnouncementHider(PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.announceLayout.setAlpha(0.0f);
    }
}
