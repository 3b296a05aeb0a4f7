// Stand-in for ExoPlayer's DefaultDashChunkSource (obfuscated b.f.a.a.g1.s0.h); a_2 is its factory.
package b.f.a.a.g1.s0;

import b.f.a.a.k1.j;

public class h {
    public static class a_2 {
        public final j.a_2 a;
        public a_2(j.a_2 dataSourceFactory) { a = dataSourceFactory; }
    }
}
