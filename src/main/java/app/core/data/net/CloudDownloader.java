/*
 * Performs an HTTP GET and returns the response body decoded as UTF-8, or null when connecting or
 * reading throws an IOException. The read helper is shared with CloudUploader.
 */
package app.core.data.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// HTTP GET of a URL: the body, or null when the request fails.
public class CloudDownloader {
    public String fetch(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // Both waits are 15 seconds; when either runs out the IOException leads to null.
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            return read(c);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * An HTTP error status makes getInputStream throw, which reaches the callers' catch.
     */
    static String read(HttpURLConnection c) throws IOException {
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } finally {
            // The connection is closed in finally, after a read or a failure.
            c.disconnect();
        }
    }
}
