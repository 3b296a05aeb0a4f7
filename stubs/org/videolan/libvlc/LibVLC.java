// Stand-in for libVLC's LibVLC: keeps its options and user agent; plays nothing.
package org.videolan.libvlc;

import android.content.Context;
import java.util.List;

public class LibVLC {
    public final List<String> options;
    public String userAgent, httpUserAgent;

    public LibVLC(Context context, List<String> options) { this.options = options; }

    public void setUserAgent(String name, String http) { userAgent = name; httpUserAgent = http; }
}
