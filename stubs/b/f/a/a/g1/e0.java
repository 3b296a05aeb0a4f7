// Stand-in for ExoPlayer's ProgressiveMediaSource (obfuscated b.f.a.a.g1.e0) and its factory a_2 whose fields feed the constructor.
package b.f.a.a.g1;

import android.net.Uri;
import b.f.a.a.k1.j;
import b.f.a.a.k1.t;

public class e0 extends z {
    public e0(Uri uri, j.a_2 dataSourceFactory, b.f.a.a.d1.e_2 extractors, Object drmSessionManager, t loadErrorPolicy,
              String customCacheKey, int continueLoadingIntervalBytes, Object tag) {
        super(uri);
    }

    public static class a_2 {
        public final j.a_2 a;
        public final b.f.a.a.d1.e_2 b_4;
        public Object c;
        public t d = new t();
        public int e = 1048576;
        public a_2(j.a_2 dataSourceFactory, b.f.a.a.d1.e_2 extractorsFactory) { a = dataSourceFactory; b_4 = extractorsFactory; }
    }
}
