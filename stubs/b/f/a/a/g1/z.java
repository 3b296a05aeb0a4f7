// Stand-in for ExoPlayer's MediaSource (obfuscated b.f.a.a.g1.z): the media's URI and what it is given, a duration in ms
// (UNSET until given) and its formats (none by default). Nothing is loaded.
package b.f.a.a.g1;

import android.net.Uri;
import java.util.ArrayList;
import java.util.List;

public class z {
    public static final long UNSET = -9223372036854775807L;
    public final Uri uri;
    public long duration = UNSET;
    public final ArrayList<b.f.a.a.e0> formats = new ArrayList<>();

    public z(Uri uri) { this.uri = uri; }

    public long duration() { return duration; }

    public List<b.f.a.a.e0> formats() { return formats; }
}
