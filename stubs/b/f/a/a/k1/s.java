// Stand-in for ExoPlayer's DefaultHttpDataSourceFactory (obfuscated b.f.a.a.k1.s): fetches nothing.
package b.f.a.a.k1;

public class s implements j.a_2 {
    public s(String userAgent, o listener) { }

    public s(String userAgent, o listener, int connectTimeoutMs, int readTimeoutMs, boolean crossProtocolRedirects) { }
}
