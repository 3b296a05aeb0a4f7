// Stand-in for the YouTube extractor's video details: only the video id can be had here.
package com.synolix.xciptv.ytextractor;

public class VideoMeta {
    public final String videoId;
    public VideoMeta(String videoId) { this.videoId = videoId; }
}
