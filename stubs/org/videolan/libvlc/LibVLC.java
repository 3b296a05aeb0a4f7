// Stand-in for libVLC's LibVLC: plays nothing.
package org.videolan.libvlc;

import android.content.Context;
import java.util.List;

public class LibVLC {
    public LibVLC(Context context, List<String> options) { }

    public void setUserAgent(String name, String http) { }
}
