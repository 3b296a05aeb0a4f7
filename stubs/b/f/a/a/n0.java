// Stand-in for ExoPlayer's PlaybackParameters (obfuscated b.f.a.a.n0), only a listener parameter type.
package b.f.a.a;

public class n0 {
}
