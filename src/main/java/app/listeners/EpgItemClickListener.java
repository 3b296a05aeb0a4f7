/*
 * Tapping any row of the guide list opens the channel panel through
 * PlayStreamEPGActivity.accessShowChannelPanel on the task's activity; the tapped position is
 * ignored.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.synolix.xciptv.PlayStreamEPGActivity;

public class EpgItemClickListener implements AdapterView.OnItemClickListener {
    public final PlayStreamEPGActivity.EzServerEpgTask task;

    public EpgItemClickListener(PlayStreamEPGActivity.EzServerEpgTask task) {
        this.task = task;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        PlayStreamEPGActivity.accessShowChannelPanel(task.activity);
    }
}
