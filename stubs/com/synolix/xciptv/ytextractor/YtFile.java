// Stand-in for the YouTube extractor's stream file: its URL.
package com.synolix.xciptv.ytextractor;

public class YtFile {
    public final String url;
    public YtFile(String url) { this.url = url; }
    public String getUrl() { return url; }
}
