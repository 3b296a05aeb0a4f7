// Stand-in for the YouTube extractor's stream file: its URL, printed as the real one prints.
package com.synolix.xciptv.ytextractor;

public class YtFile {
    public final String url;
    public YtFile(String url) { this.url = url; }
    public String getUrl() { return url; }
    @Override public String toString() { return "YtFile{url=" + url + "}"; }
}
