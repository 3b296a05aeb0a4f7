/*
 * Scheduled after the announcement interval, it starts a new AnnouncementLoader task on the player
 * activity to fetch the announcement again.
 */
package app.listeners;

import com.synolix.xciptv.PlayStreamEPGActivity;

// After the announcement interval: fetch the announcement again.
public class AnnouncementRefresher implements Runnable {
    public final PlayStreamEPGActivity activity;

    public AnnouncementRefresher(PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.new AnnouncementLoader().execute();
    }
}
