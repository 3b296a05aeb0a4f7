/*
 * Loads the guide for a channel when focus moves onto it in the player's list, unless the
 * activity's epgFound flag is already set. Config.XCIPTV_WHICH_PANEL picks the source.
 * "xtreamcodes" loads by epg_channel_id and retitles the guide. "ezserver" stores the stream_id
 * and runs an EzServerEpgTask.
 */
package app.listeners;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import app.common.AppLogger;

import com.synolix.xciptv.PlayStreamEPGActivity;
import com.synolix.xciptv.util.Config;

import org.json.JSONException;

public class ChannelSelectedListener implements AdapterView.OnItemSelectedListener {
    public final PlayStreamEPGActivity.LoadChannelsTask owner;

    public ChannelSelectedListener(PlayStreamEPGActivity.LoadChannelsTask owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            if (!owner.activity.epgFound) {
                // Any other panel value loads no guide.
                if (Config.XCIPTV_WHICH_PANEL.equals("xtreamcodes")) {
                    String epgChannelId = owner.activity.channelList.getJSONObject(i).getString("epg_channel_id");
                    owner.activity.loadEpgForChannel(epgChannelId, "yes");
                    String programTitle = owner.activity.channelList.getJSONObject(i).getString("name");
                    owner.activity.programTitleText.setText("TV Guide For - " + programTitle);
                    Log.d("XCIPTV_TAG", owner.activity.channelList.getJSONObject(i).getString("name"));
                } else if (Config.XCIPTV_WHICH_PANEL.equals("ezserver")) {
                    String epgChannelStreamId = owner.activity.channelList.getJSONObject(i).getString("stream_id");
                    Log.d("XCIPTV_TAG", epgChannelStreamId);
                    // The id is not passed to EzServerEpgTask. It is left in the activity's shared
                    // streamId field, which every ezserver selection overwrites.
                    owner.activity.streamId = epgChannelStreamId;
                    owner.activity.new EzServerEpgTask().execute();
                }
            }
        } catch (JSONException e) {
            AppLogger.logException(e, AppLogger.createLogMessage("PlayStreamEPGActivity  TvChannelsList onItemSelected -"));
        }
    }

    /**
     * Losing the selection changes nothing, so the guide already shown stays.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // Empty implementation
    }
}
