// Stand-in for ExoPlayer's Player interface (obfuscated b.f.a.a.q0); a_2 is its event listener as the player screen overrides it.
package b.f.a.a;

public interface q0 {
    interface a_2 {
        void a(b.f.a.a.g1.o0 trackGroups, b.f.a.a.i1.j trackSelections); // tracks changed
        void a(boolean playWhenReady, int playbackState);                // state changed
        void a(z error);
        void a(n0 playbackParameters);
        void a(x0 timeline, int reason);
        void a(x0 timeline, Object manifest, int reason);
        void a(boolean isLoading);
        void b();                                                        // seek processed
        void b(int reason);                                              // position discontinuity
        void b(boolean shuffleModeEnabled);
        void c(int reason);
        void c(boolean isPlaying);
        void onRepeatModeChanged(int repeatMode);
    }
}
