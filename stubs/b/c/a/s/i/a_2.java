// Stand-in for the image loader's cross-fade factory (obfuscated b.c.a.s.i.a_2).
package b.c.a.s.i;

public class a_2 {
    public a_2(int duration, boolean crossFade) { }
}
