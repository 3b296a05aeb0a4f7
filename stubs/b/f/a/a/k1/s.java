// Stand-in for ExoPlayer's DefaultHttpDataSourceFactory (obfuscated b.f.a.a.k1.s): user agent and timeouts; fetches nothing.
package b.f.a.a.k1;

public class s implements j.a_2 {
    public final String userAgent;
    public int connectTimeoutMs = 8000, readTimeoutMs = 8000;
    public boolean crossProtocolRedirects;

    public s(String userAgent, o listener) { this.userAgent = userAgent; }

    public s(String userAgent, o listener, int connectTimeoutMs, int readTimeoutMs, boolean crossProtocolRedirects) {
        this.userAgent = userAgent;
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
        this.crossProtocolRedirects = crossProtocolRedirects;
    }
}
