// Stand-in for ExoPlayer's AnalyticsCollector (obfuscated b.f.a.a.z0.a_2), only handed to the player.
package b.f.a.a.z0;

import b.f.a.a.l1.e_2;

public class a_2 {
    public final e_2 clock;
    public a_2(e_2 clock) { this.clock = clock; }
}
