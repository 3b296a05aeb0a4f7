// Stand-in for the image loader's cross-fade factory (obfuscated b.c.a.s.i.a_2): duration in ms and cross-fade flag.
package b.c.a.s.i;

public class a_2 {
    public final int duration;
    public final boolean crossFade;
    public a_2(int duration, boolean crossFade) { this.duration = duration; this.crossFade = crossFade; }
}
