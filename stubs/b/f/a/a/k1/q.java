// Stand-in for ExoPlayer's DefaultDataSourceFactory (obfuscated b.f.a.a.k1.q) around an HTTP data source factory.
package b.f.a.a.k1;

import android.content.Context;

public class q implements j.a_2 {
    public final s http;
    public q(Context context, s http) { this.http = http; }
    public q(Context context, o bandwidthMeter, s http) { this.http = http; }
}
