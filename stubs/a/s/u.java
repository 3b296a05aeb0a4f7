// Stand-in for the obfuscated assertion helper a.s.u: b(false) throws.
package a.s;

public final class u {
    public static void b(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }
}
