// Stand-in for ExoPlayer's DefaultLoadControl (obfuscated b.f.a.a.w) and its buffer-duration check a(...).
package b.f.a.a;

import b.f.a.a.k1.n;

public class w {
    public w() { }

    public w(n allocator, int minAudioMs, int minVideoMs, int maxBufferMs, int playbackMs, int rebufferMs,
             int targetBytes, boolean prioritizeTime, int backBufferMs, boolean retainBackBuffer) { }

    public static void a(int value, int other, String name, String otherName) {
        if (value < other) throw new IllegalArgumentException(name + " cannot be less than " + otherName);
    }
}
