// Stand-in for libVLC's video output: the SurfaceView it attaches to and the window size. Draws nothing.
package org.videolan.libvlc;

import android.view.SurfaceView;

public class IVLCVout {
    public SurfaceView videoView;
    public boolean attached;
    public int width, height;

    public void setVideoView(SurfaceView view) { videoView = view; }

    public void attachViews() { attached = videoView != null; }

    public void setWindowSize(int width, int height) { this.width = width; this.height = height; }
}
