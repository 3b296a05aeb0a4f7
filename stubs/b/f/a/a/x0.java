// Stand-in for ExoPlayer's Timeline (obfuscated b.f.a.a.x0) and its Window c_2, only listener parameter types.
package b.f.a.a;

public class x0 {
    public static class c_2 {
    }
}
