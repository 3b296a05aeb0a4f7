// Stand-in for ExoPlayer's MappedTrackSelector (obfuscated b.f.a.a.i1.f); a_2 is its MappedTrackInfo: renderer count a,
// renderer types b_4 and per renderer the formats of its type c[i].
package b.f.a.a.i1;

import b.f.a.a.e0;
import b.f.a.a.g1.o0;
import java.util.ArrayList;
import java.util.List;

public class f {
    public static class a_2 {
        public final int a;
        public final int[] b_4;
        public final o0[] c;

        public a_2(int[] rendererTypes, List<e0> formats) {
            a = rendererTypes.length;
            b_4 = rendererTypes;
            c = new o0[a];
            for (int i = 0; i < a; i++) {
                ArrayList<e0> mine = new ArrayList<>();
                for (e0 format : formats) if (format.type() == rendererTypes[i]) mine.add(format);
                c[i] = new o0(mine);
            }
        }

        // renderer support for a track type: 0 no tracks, 3 playable
        public int a(int trackType) {
            for (int i = 0; i < a; i++) if (b_4[i] == trackType && c[i].b > 0) return 3;
            return 0;
        }
    }
}
