// Stand-in for ExoPlayer's MergingMediaSource (obfuscated b.f.a.a.g1.c0): the first source's duration, all sources' formats.
package b.f.a.a.g1;

import java.util.ArrayList;
import java.util.List;

public class c0 extends z {
    public final z[] a;
    /**
     * Nothing here checks that the sources have the same period count, unlike ExoPlayer, which
     * throws IllegalMergeException.
     */
    public c0(z... sources) { super(sources[0].uri); a = sources; }
    @Override public long duration() { return a[0].duration(); }
    @Override public List<b.f.a.a.e0> formats() {
        ArrayList<b.f.a.a.e0> all = new ArrayList<>();
        for (z s : a) all.addAll(s.formats());
        return all;
    }
}
