// Stand-in for ExoPlayer's TrackSelection (obfuscated b.f.a.a.i1.i); b_2 is its factory type.
package b.f.a.a.i1;

public interface i {
    interface b_2 {
    }
}
