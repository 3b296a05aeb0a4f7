// Stand-in for ExoPlayer's SimpleExoPlayer (obfuscated b.f.a.a.w0). Keeps the prepared source, play/pause, position,
// volume and playback state, maps the source's formats onto its renderers for the track selector and tells the
// listeners in c.h. Nothing is decoded or rendered.
package b.f.a.a;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import b.f.a.a.i1.d_2;
import b.f.a.a.i1.f;
import java.util.concurrent.CopyOnWriteArrayList;

public class w0 {
    public final Impl c = new Impl();
    public final d_2 selector;
    public final Looper looper;
    public b.f.a.a.g1.z source;
    public boolean playWhenReady, released;
    public int state = 1; // 1 idle, 2 buffering, 3 ready, 4 ended
    public long position;
    public float B = 1f;

    public w0(Context context, y renderersFactory, d_2 selector, w loadControl, b.f.a.a.k1.o bandwidthMeter,
              b.f.a.a.z0.a_2 analytics, b.f.a.a.l1.e_2 clock, Looper looper) {
        this.selector = selector;
        this.looper = looper;
    }

    // The internal player: its renderers (video, audio, text) and its listener holders.
    public static class Impl {
        public final Renderer[] c = {new Renderer(2), new Renderer(1), new Renderer(3)};
        public final CopyOnWriteArrayList<r.a_2> h = new CopyOnWriteArrayList<>();
    }

    public static class Renderer {
        public final int type;
        Renderer(int type) { this.type = type; }
        public int m() { return type; }
    }

    public void A() {
        if (Looper.myLooper() != looper) Log.w("ExoPlayerImpl", "Player is accessed on the wrong thread");
    }

    // prepare: the tracks the source holds become the track selector's mapped track info
    public void a(b.f.a.a.g1.z media) {
        source = media;
        position = 0;
        int[] types = new int[c.c.length];
        for (int i = 0; i < types.length; i++) types[i] = c.c[i].type;
        selector.c = new f.a_2(types, media.formats());
        b.f.a.a.g1.o0 groups = new b.f.a.a.g1.o0(media.formats());
        for (r.a_2 h : c.h) h.a.a(groups, new b.f.a.a.i1.j());
        setState(3);
    }

    public void a(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        setState(state);
    }

    public void a(long positionMs) {
        long d = getDuration();
        position = Math.max(0, d >= 0 ? Math.min(positionMs, d) : positionMs);
    }

    public void a(float volume) { B = Math.max(0f, Math.min(1f, volume)); }

    public void c(boolean reset) {
        if (reset) { source = null; position = 0; }
        setState(1);
    }

    public void x() {
        released = true;
        playWhenReady = false;
        state = 1;
        c.h.clear();
    }

    public long getCurrentPosition() { return position; }

    public long getDuration() { return source == null ? b.f.a.a.g1.z.UNSET : source.duration(); }

    public int getPlaybackState() { return state; }

    void setState(int s) {
        state = s;
        for (r.a_2 h : c.h) h.a.a(playWhenReady, s);
    }
}
