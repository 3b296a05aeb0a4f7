// Stand-in for ExoPlayer's DefaultRenderersFactory (obfuscated b.f.a.a.y); c is the extension renderer mode.
package b.f.a.a;

import android.content.Context;

public class y {
    public int c;
    public y(Context context) { }
}
