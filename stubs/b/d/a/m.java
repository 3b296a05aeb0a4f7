// Stand-in for the obfuscated folder-chooser dialog b.d.a.m: the builder a_2 (context b_4, fragment manager a.a, option d),
// a() builds, a() on the chooser shows the storage folder and its subfolders; the picked path goes to the static callback e.
package b.d.a;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Environment;
import java.io.File;
import java.util.ArrayList;

public class m {
    public static e_2 e;
    public final a_2 builder;
    public AlertDialog dialog;

    public interface e_2 {
        void a(String path);
    }

    public static class Options {
        public FragmentManager a;
    }

    public static class a_2 {
        public final Options a = new Options();
        public Context b_4;
        public boolean d;
        public m a() { return new m(this); }
    }

    m(a_2 builder) { this.builder = builder; }

    public void a() {
        File root = Environment.getExternalStorageDirectory();
        final ArrayList<String> paths = new ArrayList<>();
        paths.add(root.getAbsolutePath());
        File[] subs = root.listFiles();
        if (subs != null) for (File f : subs) if (f.isDirectory()) paths.add(f.getAbsolutePath());
        dialog = new AlertDialog.Builder(builder.b_4).setTitle("Choose folder")
                .setItems(paths.toArray(new String[0]), (d, which) -> { if (e != null) e.a(paths.get(which)); })
                .setNegativeButton("CANCEL", null).create();
        dialog.show();
    }
}
