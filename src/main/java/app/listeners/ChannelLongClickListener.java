/*
 * Long press on a channel toggles it as a favourite for Config.currentUserId in the activity's
 * bookmarkDb. Afterwards a new FavoritesLoadTask reloads the favourites.
 */
package app.listeners;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import app.common.AppLogger;

import com.synolix.xciptv.PlayStreamEPGActivity;
import com.synolix.xciptv.util.Config;

import org.json.JSONException;

public class ChannelLongClickListener implements AdapterView.OnItemLongClickListener {
    public final PlayStreamEPGActivity.LoadChannelsTask owner;

    public ChannelLongClickListener(PlayStreamEPGActivity.LoadChannelsTask owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Long Pressed...");
        try {
            String streamId = owner.activity.channelList.getJSONObject(position).getString("stream_id");
            // Uses the same quoted substring test as the channel rows, so stream id 4 is not taken
            // as a favourite just because 42 is.
            if (Config.favouritesJson.toString().contains("\"stream_id\":\"" + streamId + "\"")) {
                owner.activity.bookmarkDb.removeFavourite(streamId, Config.currentUserId);
            } else {
                owner.activity.bookmarkDb.addFavourite(streamId, Config.currentUserId);
            }
            owner.activity.new FavoritesLoadTask().execute();
        } catch (JSONException e) {
            AppLogger.logException(e, AppLogger.createLogMessage("PlayStreamEPGActivity - PlayStreamEPGActivity  TVChannelsList -"));
        }
        // Returns true even when the JSON lookup fails, which consumes the long press so no
        // ordinary item click follows it.
        return true;
    }
}
