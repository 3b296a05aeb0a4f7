// Stand-in for ExoPlayer's SsMediaSource as this build calls it (Factory.a(Uri) creates the source); loads nothing.
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;
import b.f.a.a.g1.u0.b_2;
import b.f.a.a.g1.z;
import b.f.a.a.k1.j;

public class SsMediaSource extends z {
    SsMediaSource(Uri uri) { super(uri); }

    public static final class Factory {
        public Factory(b_2.a_2 chunkSourceFactory, j.a_2 manifestDataSourceFactory) { }
        public SsMediaSource a(Uri uri) { return new SsMediaSource(uri); }
    }
}
