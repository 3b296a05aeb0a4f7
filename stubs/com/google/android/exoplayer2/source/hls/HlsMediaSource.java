// Stand-in for ExoPlayer's HlsMediaSource as this build calls it (Factory.a(extractorFactory), Factory.a(Uri)); loads nothing.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import b.f.a.a.g1.t0.f;
import b.f.a.a.g1.z;
import b.f.a.a.k1.j;

public class HlsMediaSource extends z {
    HlsMediaSource(Uri uri) { super(uri); }

    public static final class Factory {
        public Factory(j.a_2 dataSourceFactory) { }
        public Factory a(f extractorFactory) { return this; }
        public HlsMediaSource a(Uri uri) { return new HlsMediaSource(uri); }
    }
}
