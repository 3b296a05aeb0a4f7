// Stand-in for ExoPlayer's TrackGroupArray (obfuscated b.f.a.a.g1.o0): the formats a and their count b.
package b.f.a.a.g1;

import java.util.List;

public class o0 {
    public final b.f.a.a.e0[] a;
    public final int b;
    public o0(List<b.f.a.a.e0> formats) { a = formats.toArray(new b.f.a.a.e0[0]); b = a.length; }
}
