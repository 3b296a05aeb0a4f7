// Stand-in for ExoPlayer's ExoPlaybackException (obfuscated b.f.a.a.z); b is the error type (0 source, 1 renderer, 2 unexpected).
package b.f.a.a;

public class z extends Exception {
    public final int b;
    public z(int type) { super("Playback error type " + type); b = type; }
}
