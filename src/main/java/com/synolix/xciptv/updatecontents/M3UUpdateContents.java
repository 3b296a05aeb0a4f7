package com.synolix.xciptv.updatecontents;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

// Update contents for an M3U panel: the account's URL is the playlist; each #EXTINF entry's group-title is a live
// category, its name, tvg-id, tvg-logo and the URL on the first next line that is not a # line (played as given) a channel.
public class M3UUpdateContents extends XCUpdateContents {
    // The playlist's live categories and channels, as UpdateContentsTask's lists.
    public static JSONArray[] parse(String playlist) {
        String[] lines = playlist.split("\r?\n");
        Map<String, String> groups = new LinkedHashMap<>();
        JSONArray categories = new JSONArray(), channels = new JSONArray();
        for (int i = 0; i + 1 < lines.length; i++) {
            if (!lines[i].startsWith("#EXTINF"))
                continue;
            String group = attribute(lines[i], "group-title"), num = String.valueOf(channels.length() + 1);
            if (!groups.containsKey(group)) {
                groups.put(group, String.valueOf(groups.size() + 1));
                categories.put(new JSONObject(Map.of("category_id", groups.get(group), "category_name", group)));
            }
            String name = lines[i].replaceAll("\\S+=\"[^\"]*\"", ""), url = "";
            for (int k = i + 1; k < lines.length && url.isEmpty(); k++)
                url = lines[k].startsWith("#") ? "" : lines[k].trim();
            channels.put(new JSONObject(Map.of("num", num, "name", name.substring(name.indexOf(',') + 1).trim(), "stream_type", "live",
                    "stream_id", num, "stream_icon", attribute(lines[i], "tvg-logo"), "epg_channel_id", attribute(lines[i], "tvg-id"),
                    "category_id", groups.get(group), "direct_source", url)));
        }
        return new JSONArray[]{categories, new JSONArray(), new JSONArray(), channels};
    }

    static String attribute(String line, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(line);
        return m.find() ? m.group(1) : "";
    }
}
