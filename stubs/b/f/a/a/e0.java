// Stand-in for ExoPlayer's Format (obfuscated b.f.a.a.e0): a track's mime type, bitrate and language.
// The track type comes from the mime type (video/ 2, audio/ 1, text/ or application/ 3).
package b.f.a.a;

public class e0 {
    public final String id, sampleMimeType, language;
    public final int bitrate;

    e0(String id, String mime, String codecs, int bitrate, int flags, String language) {
        this.id = id; sampleMimeType = mime;
        this.bitrate = bitrate; this.language = language;
    }

    public static e0 a(String id, String mime, String codecs, int bitrate, int flags, String language,
                       Object drmInitData, long subsampleOffsetUs) {
        return new e0(id, mime, codecs, bitrate, flags, language);
    }

    public int type() {
        String m = sampleMimeType == null ? "" : sampleMimeType;
        return m.startsWith("video/") ? 2 : m.startsWith("audio/") ? 1 : m.startsWith("text/") || m.startsWith("application/") ? 3 : -1;
    }
}
