// Stand-in for ExoPlayer's DefaultSsChunkSource (obfuscated b.f.a.a.g1.u0.b_2); a_2 is its factory.
package b.f.a.a.g1.u0;

import b.f.a.a.k1.j;

public class b_2 {
    public static class a_2 {
        public final j.a_2 a;
        public a_2(j.a_2 dataSourceFactory) { a = dataSourceFactory; }
    }
}
