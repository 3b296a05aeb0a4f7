// Stand-in for the obfuscated image request b.c.a.i: a(ImageView) puts the drawable into the view, or for a URL shows the
// placeholder a(int) and then the image loaded in the background.
package b.c.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;
import java.io.InputStream;
import java.net.URL;

public class i {
    public final Object model;
    public int placeholder;

    i(Object model) { this.model = model; }

    // an option (e.g. centre crop) that changes nothing here
    public i b() { return this; }

    public i a(b.c.a.o.p.e.c_2 transition) { return this; }

    public i a(int resId) { placeholder = resId; return this; }

    public void a(final ImageView view) {
        if (model instanceof Integer) { view.setImageResource((Integer) model); return; }
        if (placeholder != 0) view.setImageResource(placeholder);
        final String url = (String) model;
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) view.post(() -> view.setImageBitmap(bitmap));
            } catch (Exception ex) {
                Log.d("XCIPTV_TAG", "image load failed " + url);
            }
        }).start();
    }
}
