// Stand-in for ExoPlayer's audio session id generator (obfuscated b.f.a.a.t.a), used for tunneling.
package b.f.a.a;

import android.content.Context;

public final class t {
    static int last;
    public static synchronized int a(Context context) { return ++last; }
}
