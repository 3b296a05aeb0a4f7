// Stand-in for libVLC's VLCEvent: an event type.
package org.videolan.libvlc;

public abstract class VLCEvent {
    public final int type;
    protected VLCEvent(int type) { this.type = type; }
}
