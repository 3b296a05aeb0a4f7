// Stand-in for ExoPlayer's DefaultExtractorsFactory (obfuscated b.f.a.a.d1.e_2): its flag setters change nothing here.
package b.f.a.a.d1;

public class e_2 {
    public e_2 a(int flags) { return this; }
    public e_2 b(int flags) { return this; }
}
