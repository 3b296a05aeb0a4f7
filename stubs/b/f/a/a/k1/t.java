// Stand-in for ExoPlayer's DefaultLoadErrorHandlingPolicy (obfuscated b.f.a.a.k1.t), only handed to media sources.
package b.f.a.a.k1;

public class t {
}
