// Stand-in for ExoPlayer's DefaultBandwidthMeter (obfuscated b.f.a.a.k1.o); a(Context) gives the shared one.
package b.f.a.a.k1;

import android.content.Context;

public class o {
    static o shared;
    public static synchronized o a(Context context) {
        if (shared == null) shared = new o();
        return shared;
    }
}
