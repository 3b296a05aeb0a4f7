// Stand-in for ExoPlayer's RandomTrackSelection (obfuscated b.f.a.a.i1.g); a_2 is its factory.
package b.f.a.a.i1;

public class g {
    public static class a_2 implements i.b_2 {
    }
}
