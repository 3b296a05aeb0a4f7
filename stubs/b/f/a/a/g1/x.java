// Stand-in for the ExoPlayer media source wrapping one child (obfuscated b.f.a.a.g1.x); answers from the child.
package b.f.a.a.g1;

import java.util.List;

public class x extends z {
    public final z a;
    public x(z child) { super(child.uri); a = child; }
    @Override public long duration() { return a.duration(); }
    @Override public List<b.f.a.a.e0> formats() { return a.formats(); }
}
