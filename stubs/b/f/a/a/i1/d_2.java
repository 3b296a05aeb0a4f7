// Stand-in for ExoPlayer's DefaultTrackSelector (obfuscated b.f.a.a.i1.d_2): c is the mapped track info the player sets
// when prepared (null before); parameters d_3 hold the renderers turned off and the tracks picked per renderer.
package b.f.a.a.i1;

import android.content.Context;
import java.util.HashMap;
import java.util.HashSet;

public class d_2 {
    public f.a_2 c;
    public final i.b_2 factory;
    d_3 parameters = new d_3();

    public d_2(Context context, i.b_2 trackSelectionFactory) { factory = trackSelectionFactory; }

    public void a(d_3 parameters) { this.parameters = parameters; }

    public d_3 a() { return parameters; }

    public static class d_3 {
        public int y;
        public final HashSet<Integer> disabled = new HashSet<>();
        public final HashMap<Integer, int[]> overrides = new HashMap<>();
    }

    public static class e_2 {
        public int y;
        public e_2(Context context) { }
        public d_3 a() {
            d_3 p = new d_3();
            p.y = y;
            return p;
        }
    }
}
