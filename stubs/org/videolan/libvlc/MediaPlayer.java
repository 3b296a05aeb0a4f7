// Stand-in for libVLC's MediaPlayer: keeps the media, play/pause/stop (told to the listener as Opening, Playing, Paused
// and Stopped events), time, volume, the selected tracks, aspect ratio and scale. Tracks and length come from the media.
// Nothing is decoded or rendered.
package org.videolan.libvlc;

import java.util.ArrayList;

/**
 * play() sends Opening only on the first play after creation or a stop, and then Playing. stop()
 * clears the opened flag and resets time to zero, so the next play sends Opening again. A play
 * without media, a play while playing, a pause while paused, or a stop before any open sends no
 * event.
 */
public class MediaPlayer {
    public static class Event extends VLCEvent {
        public static final int Opening = 0x102, Playing = 0x104, Paused = 0x105, Stopped = 0x106;
        public Event(int type) { super(type); }
    }

    public interface EventListener {
        void onEvent(VLCEvent event);
    }

    public static class TrackDescription {
        public final int id;
        public final String name;
        public TrackDescription(int id, String name) { this.id = id; this.name = name; }
    }

    public final IVLCVout vout = new IVLCVout();
    public Media media;
    public EventListener listener;
    public boolean opened, playing, released;
    public long time;
    public int volume = 100, audioTrack = -1, videoTrack = -1, spuTrack = -1;
    public String aspectRatio;
    public float scale;

    public MediaPlayer(LibVLC libVlc) { }

    public void setMedia(Media media) { this.media = media; time = 0; }

    public void setEventListener(EventListener listener) { this.listener = listener; }

    public void play() {
        if (media == null || playing) return;
        if (!opened) { opened = true; event(Event.Opening); }
        playing = true;
        event(Event.Playing);
    }

    public void pause() {
        if (!playing) return;
        playing = false;
        event(Event.Paused);
    }

    public void stop() {
        if (!opened) return;
        opened = playing = false;
        time = 0;
        event(Event.Stopped);
    }

    public void release() { opened = playing = false; released = true; listener = null; }

    public boolean isPlaying() { return playing; }

    public long getTime() { return time; }

    public void setTime(long t) {
        long len = getLength();
        time = Math.max(0, len > 0 ? Math.min(t, len) : t);
    }

    public long getLength() { return media == null ? -1 : media.length; }

    public int getVolume() { return volume; }

    public int setVolume(int volume) { this.volume = volume; return 0; }

    public void setAspectRatio(String aspect) { aspectRatio = aspect; }

    public void setScale(float scale) { this.scale = scale; }

    public IVLCVout getVLCVout() { return vout; }

    public int getAudioTracksCount() { return media == null ? 0 : media.audioTracks.size(); }

    public int getVideoTracksCount() { return media == null ? 0 : media.videoTracks.size(); }

    public int getSpuTracksCount() { return media == null ? 0 : media.spuTracks.size(); }

    public TrackDescription[] getAudioTracks() { return tracks(media == null ? null : media.audioTracks); }

    public TrackDescription[] getVideoTracks() { return tracks(media == null ? null : media.videoTracks); }

    public TrackDescription[] getSpuTracks() { return tracks(media == null ? null : media.spuTracks); }

    public boolean setAudioTrack(int id) { audioTrack = id; return true; }

    public boolean setVideoTrack(int id) { videoTrack = id; return true; }

    public boolean setSpuTrack(int id) { spuTrack = id; return true; }

    static TrackDescription[] tracks(ArrayList<TrackDescription> list) {
        return list == null ? new TrackDescription[0] : list.toArray(new TrackDescription[0]);
    }

    void event(int type) {
        if (listener != null) listener.onEvent(new Event(type));
    }
}
