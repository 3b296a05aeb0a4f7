// Stand-in for ExoPlayer's DefaultHlsExtractorFactory (obfuscated b.f.a.a.g1.t0.f).
package b.f.a.a.g1.t0;

public class f {
    public f(int flags, boolean exposeCea608) { }
}
