// Stand-in for ExoPlayer's DefaultAllocator (obfuscated b.f.a.a.k1.n).
package b.f.a.a.k1;

public class n {
    /**
     * Both arguments are ignored here, while ExoPlayer's DefaultAllocator rejects a segment size
     * that is not above zero.
     */
    public n(boolean trimOnReset, int segmentSize) { }
}
