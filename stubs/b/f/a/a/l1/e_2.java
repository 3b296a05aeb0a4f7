// Stand-in for ExoPlayer's Clock (obfuscated b.f.a.a.l1.e_2); a is the default system clock.
package b.f.a.a.l1;

public class e_2 {
    public static final e_2 a = new e_2();
}
