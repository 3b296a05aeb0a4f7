// Stand-in for ExoPlayer's SingleSampleMediaSource (obfuscated b.f.a.a.g1.m0): one side-loaded track (e.g. subtitles) of the given format.
package b.f.a.a.g1;

import android.net.Uri;
import b.f.a.a.k1.j;
import b.f.a.a.k1.t;

public class m0 extends z {
    /**
     * The data source factory, error policy, tag and handler are ignored here. ExoPlayer's class
     * loads the sample through them.
     */
    public m0(Uri uri, j.a_2 dataSourceFactory, b.f.a.a.e0 format, long durationUs, t loadErrorPolicy,
              boolean treatLoadErrorsAsEndOfStream, Object tag, Object eventHandler) {
        super(uri);
        formats.add(format);
        if (durationUs != UNSET) duration = durationUs / 1000;
    }
}
