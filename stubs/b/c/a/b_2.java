// Stand-in for the obfuscated image loader b.c.a (Glide-like): b_2.b(context) is the entry point, a(resId) or a(url) starts a request.
package b.c.a;

import android.content.Context;

public class b_2 {
    public static b_2 b(Context context) { return new b_2(); }

    public i a(Integer resId) { return new i(resId); }

    public i a(String url) { return new i(url); }
}
