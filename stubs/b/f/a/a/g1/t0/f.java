// Stand-in for ExoPlayer's DefaultHlsExtractorFactory (obfuscated b.f.a.a.g1.t0.f).
package b.f.a.a.g1.t0;

public class f {
    public final int flags;
    public final boolean exposeCea608;
    public f(int flags, boolean exposeCea608) { this.flags = flags; this.exposeCea608 = exposeCea608; }
}
