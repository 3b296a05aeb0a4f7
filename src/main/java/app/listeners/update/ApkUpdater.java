package app.listeners.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkUpdater {
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    /**
     * Must be set before an ApkDownloadTask runs; the task reads it at download time.
     */
    public static String apkUrl;

    public ApkUpdater(Context context) {
        // The application context is kept in a static so the task does not hold the activity that
        // created it.
        ApkUpdater.context = context.getApplicationContext();
    }

    // downloads the APK at apkUrl into the app's files and hands it to the package installer
    public static class ApkDownloadTask extends AsyncTask<Void, Void, File> {

        public ApkDownloadTask(Object unused) {
        }

        @Override
        protected File doInBackground(Void... voids) {
            // Always the same file name, so each download overwrites the previous one.
            File apk = new File(context.getExternalFilesDir(null), "update.apk");
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(apkUrl).openConnection();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    // The loop ends when read returns 0 or -1.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                return apk;
            } catch (Exception e) {
                Log.d("XCIPTV_TAG", "APK download failed - " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(File apk) {
            if (apk != null) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                // From API 24 the installer needs a content URI from the FileProvider with
                // authority package name + ".fileprovider"; older versions use a file URI.
                Uri uri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk) : Uri.fromFile(apk);
                install.setDataAndType(uri, "application/vnd.android.package-archive");
                // NEW_TASK is needed because the start comes from the application context. The
                // grant lets the installer read the URI.
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(install);
            }
        }
    }
}
