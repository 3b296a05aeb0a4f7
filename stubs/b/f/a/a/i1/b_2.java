// Stand-in for ExoPlayer's AdaptiveTrackSelection (obfuscated b.f.a.a.i1.b_2); d_2 is its factory.
package b.f.a.a.i1;

public class b_2 {
    public static class d_2 implements i.b_2 {
    }
}
