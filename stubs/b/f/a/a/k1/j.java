// Stand-in for ExoPlayer's DataSource (obfuscated b.f.a.a.k1.j); a_2 is its factory type.
package b.f.a.a.k1;

public interface j {
    interface a_2 {
    }
}
