/*
 * Reads live categories and channels from ChannelRepository and turns them into lists of String
 * maps keyed by column name. Each call opens the store, reads, and closes it before returning.
 * Category "99999" stands for the current user's favourites rather than a real category.
 */
package app.data;

import android.content.Context;

import app.core.data.db.ChannelRepository;
import app.core.data.model.ChannelItem;

import com.synolix.xciptv.util.Config;

import java.util.ArrayList;
import java.util.HashMap;

// The live categories and a category's channels from the channel store, as the lists the player keeps in Config.
public class ChannelData {

    public static ArrayList<HashMap<String, String>> getLiveCategories(Context context) {
        ChannelRepository db = new ChannelRepository(context);
        // Each map holds category_id, category_name and parent_id.
        ArrayList<HashMap<String, String>> list = db.getCategories("live");
        db.close();
        return list;
    }

    public static ArrayList<HashMap<String, String>> getLiveChannels(Context context, boolean refresh, String streamType, String sort, String categoryId) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        ChannelRepository db = new ChannelRepository(context);
        // "99999" selects favourites for Config.currentUserId; any other id selects that
        // category's channels, filtered by streamType unless it is "all".
        for (ChannelItem c : categoryId.equals("99999") ? db.getFavorites(sort, Config.currentUserId) : db.getCategoryChannels(streamType, categoryId, sort)) {
            HashMap<String, String> map = new HashMap<>();
            // The keys are the live_streams column names, so a map matches a row read straight
            // from the table.
            map.put("num", c.num);
            map.put("name", c.name);
            map.put("stream_type", c.streamType);
            map.put("stream_id", c.streamId);
            map.put("stream_icon", c.streamIcon);
            map.put("epg_channel_id", c.epgChannelId);
            map.put("added", c.added);
            map.put("category_id", c.categoryId);
            map.put("custom_sid", c.customSid);
            map.put("tv_archive", c.tvArchive);
            map.put("direct_source", c.directSource);
            map.put("tv_archive_duration", c.tvArchiveDuration);
            list.add(map);
        }
        // Closed only after the loop has built every map.
        db.close();
        return list;
    }
}
