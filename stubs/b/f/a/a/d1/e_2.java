// Stand-in for ExoPlayer's DefaultExtractorsFactory (obfuscated b.f.a.a.d1.e_2): two extractor flag groups.
package b.f.a.a.d1;

public class e_2 {
    public int aFlags, bFlags;
    public e_2 a(int flags) { aFlags = flags; return this; }
    public e_2 b(int flags) { bFlags = flags; return this; }
}
