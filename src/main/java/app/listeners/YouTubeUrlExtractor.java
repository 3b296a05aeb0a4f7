/*
 * Receives the format map from the YouTube extraction and stores one direct stream URL on the EPG
 * playback activity, preferring key 18 over key 22.
 */
package app.listeners;

import android.content.Context;
import android.util.SparseArray;

import com.synolix.xciptv.PlayStreamEPGActivity;
import com.synolix.xciptv.ytextractor.VideoMeta;
import com.synolix.xciptv.ytextractor.YouTubeExtractor;
import com.synolix.xciptv.ytextractor.YtFile;

public class YouTubeUrlExtractor extends YouTubeExtractor {
    public final PlayStreamEPGActivity activity;

    public YouTubeUrlExtractor(PlayStreamEPGActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override // com.synolix.xciptv.ytextractor.YouTubeExtractor
    public void onExtractionComplete(SparseArray<YtFile> parse, VideoMeta videoMeta) {
        if (parse != null) {
            // Keys are found by searching the map's lowercased toString text, such as
            // "{18=ytfile...}"; if parse is null or neither key is found, extractedStreamUrl keeps
            // its previous value.
            if (String.valueOf(parse).toLowerCase().contains("18=ytfile")) {
                activity.extractedStreamUrl = parse.get(18).getUrl();
            } else if (String.valueOf(parse).toLowerCase().contains("22=ytfile")) {
                activity.extractedStreamUrl = parse.get(22).getUrl();
            }
        }
    }
}
