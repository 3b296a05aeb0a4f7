// Stand-in for ExoPlayer's listener holder (obfuscated b.f.a.a.r.a_2) kept in the player's c.h list.
package b.f.a.a;

public class r {
    public static class a_2 {
        public final q0.a_2 a;
        public a_2(q0.a_2 listener) { a = listener; }
        @Override public boolean equals(Object o) { return o instanceof a_2 && ((a_2) o).a == a; }
        @Override public int hashCode() { return a.hashCode(); }
    }
}
