// Stand-in for libVLC's LibVLC: plays nothing.
package org.videolan.libvlc;

import android.content.Context;
import java.util.List;

public class LibVLC {
    public boolean released;

    public LibVLC(Context context, List<String> options) { }

    public void setUserAgent(String name, String http) { }

    public void release() { released = true; }
}
