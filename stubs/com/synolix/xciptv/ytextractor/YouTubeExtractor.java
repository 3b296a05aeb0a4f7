// Stand-in for the YouTube stream extractor (com.synolix.xciptv.ytextractor): YouTube can't be reached here, so extract()
// runs in the background, gets only the video id from the URL and reports the stream files given for that id in files
// (none, null, by default) to onExtractionComplete.
package com.synolix.xciptv.ytextractor;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class YouTubeExtractor extends AsyncTask<String, Void, SparseArray<YtFile>> {
    public final Context context;
    public static final HashMap<String, SparseArray<YtFile>> files = new HashMap<>();
    public VideoMeta videoMeta;

    public YouTubeExtractor(Context context) { this.context = context; }

    public void extract(String youtubeLink, boolean parseDashManifest, boolean includeWebM) { execute(youtubeLink); }

    @Override
    protected SparseArray<YtFile> doInBackground(String... links) {
        // Only a v= parameter yields an id here; the real extractor also reads youtu.be links.
        Matcher m = Pattern.compile("[?&]v=([^&#]+)").matcher(links[0]);
        videoMeta = new VideoMeta(m.find() ? m.group(1) : null);
        return files.get(videoMeta.videoId);
    }

    @Override
    protected void onPostExecute(SparseArray<YtFile> ytFiles) { onExtractionComplete(ytFiles, videoMeta); }

    protected abstract void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta);
}
