// Stand-in for ExoPlayer's TrackSelectionArray (obfuscated b.f.a.a.i1.j), only a listener parameter type.
package b.f.a.a.i1;

public class j {
}
