// Stand-in for ExoPlayer's PlayerView (obfuscated b.f.a.a.j1.g): a FrameLayout keeping its player, resize mode
// (0 fit, 1 fixed width, 2 fixed height, 3 fill, 4 zoom) and controller flag. Shows no video.
package b.f.a.a.j1;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import b.f.a.a.w0;

public class g extends FrameLayout {
    public w0 player;
    public int resizeMode;
    public boolean useController = true;

    public g(Context context) { super(context); }

    public g(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setPlayer(w0 player) { this.player = player; }

    public void setResizeMode(int mode) { resizeMode = mode; }

    public void setUseController(boolean use) { useController = use; }
}
