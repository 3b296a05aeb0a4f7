// Stand-in for ExoPlayer's Util (obfuscated b.f.a.a.l1.a0): SDK level, player looper, content type from a file name
// (0 DASH, 1 SmoothStreaming, 2 HLS, 3 other) and the user agent.
package b.f.a.a.l1;

import android.content.Context;
import android.os.Build;
import android.os.Looper;

public final class a0 {
    public static final int a_5 = Build.VERSION.SDK_INT;

    public static Looper a() {
        Looper l = Looper.myLooper();
        return l != null ? l : Looper.getMainLooper();
    }

    public static int d(String fileName) {
        String f = fileName == null ? "" : fileName.toLowerCase();
        if (f.endsWith(".mpd")) return 0;
        if (f.endsWith(".m3u8")) return 2;
        if (f.matches(".*\\.ism(l)?(/manifest(\\(.+\\))?)?")) return 1;
        return 3;
    }

    public static String a(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib";
    }
}
