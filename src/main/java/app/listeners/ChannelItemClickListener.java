/*
 * Plays the channel tapped in PlayStreamEPGActivity's channel list. It reads stream_id,
 * direct_source and name from the activity's channelList JSON array at the tapped position, builds
 * or takes the stream URL, and writes the choice back onto the activity. Playback restarts only
 * when the URL changes, and a tap on the current position also opens the channel panel.
 */
package app.listeners;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.synolix.xciptv.PlayStreamEPGActivity;
import com.synolix.xciptv.encryption.Encrypt;
import com.synolix.xciptv.util.Config;

import org.json.JSONException;

public class ChannelItemClickListener implements AdapterView.OnItemClickListener {
    public final PlayStreamEPGActivity.LoadChannelsTask owner;

    public ChannelItemClickListener(PlayStreamEPGActivity.LoadChannelsTask owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        try {
            // A second tap on the playing position counts as a single press and shows the panel.
            // The steps below still run, but with the same row the URL normally stays the same, so
            // playback is not restarted.
            if (owner.activity.channelPosition == position) {
                Log.d("XCIPTV_TAG", "PlayStreamEPGActivity - Single_Press");
                owner.activity.showChannelPanel();
            }

            // Kept so the new URL can be compared with it below.
            String previousStreamUrl = owner.activity.streamUrl;
            owner.activity.streamId = owner.activity.channelList.getJSONObject(position).getString("stream_id");

            // An empty direct_source means the URL is built from the decrypted server, username
            // and password: server + "/live/" + user + "/" + password + "/" + streamId + "." +
            // streamFormat preference, for example .../live/u/p/42.<format>.
            if (owner.activity.channelList.getJSONObject(position).getString("direct_source").equals("")) {
                owner.activity.streamUrl = Encrypt.decrypt(Config.serverUrl) + "/live/" + Uri.encode(Encrypt.decrypt(Config.username)) + "/" + Uri.encode(Encrypt.decrypt(Config.password)) + "/" + owner.activity.streamId + "." + owner.activity.prefs.getString("streamFormat", null);
                owner.activity.epgDate = "no";
            } else {
                owner.activity.streamUrl = owner.activity.channelList.getJSONObject(position).getString("direct_source");
                owner.activity.epgDate = "yes";
            }

            owner.activity.channelName = owner.activity.channelList.getJSONObject(position).getString("name");
            owner.activity.channelPosition = position;

            // Playback restarts only on a changed URL, and only for player type "EXO" or "VLC";
            // any other type plays nothing.
            if (!previousStreamUrl.equals(owner.activity.streamUrl)) {
                if (Config.playerType.equals("EXO")) {
                    owner.activity.playExo(owner.activity.streamUrl);
                } else if (Config.playerType.equals("VLC")) {
                    owner.activity.playVlc(owner.activity.streamUrl);
                }
            }

            Toast.makeText(owner.activity.getApplicationContext(), owner.activity.channelName, Toast.LENGTH_LONG).show();
            owner.activity.programNameText.setText(owner.activity.channelName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
