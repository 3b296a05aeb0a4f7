// Stand-in for ExoPlayer's DashMediaSource as this build calls it (Factory.a(Uri) creates the source); loads nothing.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;
import b.f.a.a.g1.s0.h;
import b.f.a.a.g1.z;
import b.f.a.a.k1.j;

public class DashMediaSource extends z {
    DashMediaSource(Uri uri) { super(uri); }

    public static final class Factory {
        public Factory(h.a_2 chunkSourceFactory, j.a_2 manifestDataSourceFactory) { }
        public DashMediaSource a(Uri uri) { return new DashMediaSource(uri); }
    }
}
