// Stand-in for ExoPlayer's default listener bodies (obfuscated b.f.a.a.p0), called from overrides of q0.a_2.
package b.f.a.a;

public final class p0 {
    public static void a(q0.a_2 listener, x0 timeline, int reason) { listener.a(timeline, null, reason); }
    public static void a(q0.a_2 listener, int reason) { }
    public static void a(q0.a_2 listener, boolean isPlaying) { }
}
