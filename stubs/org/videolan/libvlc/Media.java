// Stand-in for libVLC's Media: its URI and options, and what it is given: length in ms (-1 until given) and its audio,
// video and subtitle tracks (none by default). Nothing is opened.
package org.videolan.libvlc;

import android.net.Uri;
import java.util.ArrayList;

public class Media {
    public final Uri uri;
    public final ArrayList<String> options = new ArrayList<>();
    public long length = -1;
    public boolean released;
    public final ArrayList<MediaPlayer.TrackDescription> audioTracks = new ArrayList<>(), videoTracks = new ArrayList<>(),
            spuTracks = new ArrayList<>();

    public Media(LibVLC libVlc, Uri uri) { this.uri = uri; }

    public void addOption(String option) { options.add(option); }

    public void release() { released = true; }
}
