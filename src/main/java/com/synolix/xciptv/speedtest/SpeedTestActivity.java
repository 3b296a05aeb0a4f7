// The speed test: reads the current account's first live channel's stream for a while and shows the download speed.
package com.synolix.xciptv.speedtest;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import app.common.AppLogger;
import app.data.ChannelData;

import com.synolix.IPTV6.R;
import com.synolix.xciptv.encryption.Encrypt;
import com.synolix.xciptv.util.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class SpeedTestActivity extends Activity {
    public Context context = this;
    public TextView speedText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_test);
        speedText = findViewById(R.id.txt_speed);
        speedText.setText(R.string.speed_test_running);
        new SpeedTestTask().execute(new Void[0]);
    }

    // Reads the stream for at most 10 s or 20 MB; the speed in Mbps, or null when it can't be read.
    public class SpeedTestTask extends AsyncTask<Void, Void, Double> {
        @Override
        protected Double doInBackground(Void... params) {
            try {
                // Uses the first category and its first channel. No categories or channels throws,
                // which ends in null.
                String category = ChannelData.getLiveCategories(context).get(0).get("category_id");
                HashMap<String, String> channel = ChannelData.getLiveChannels(context, false, "all", "default", category).get(0);
                // An empty direct_source builds server/live/user/password/stream_id.format, with
                // the extension taken from the stored streamFormat.
                String url = channel.get("direct_source").equals("") ? Encrypt.decrypt(Config.serverUrl) + "/live/" + Uri.encode(Encrypt.decrypt(Config.username)) + "/"
                        + Uri.encode(Encrypt.decrypt(Config.password)) + "/" + channel.get("stream_id") + "." + getSharedPreferences(Config.prefsName, Context.MODE_PRIVATE).getString("streamFormat", null)
                        : channel.get("direct_source");
                Log.d("XCIPTV_TAG", "SpeedTestActivity - reading " + url);
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                // Each timeout is 10 s, separate from the 10 s reading limit below.
                c.setConnectTimeout(10000);
                c.setReadTimeout(10000);
                long start = System.nanoTime(), bytes = 0;
                try (InputStream in = c.getInputStream()) {
                    byte[] buf = new byte[8192];
                    // Stops at 10 s, at 20,000,000 bytes, or at the end of the stream. The limits
                    // are checked before each read, so the total can pass 20,000,000 by up to 8191
                    // bytes.
                    for (int n; System.nanoTime() - start < 10000000000L && bytes < 20000000 && (n = in.read(buf)) > 0; )
                        bytes += n;
                } finally {
                    c.disconnect();
                }
                // The timing starts before getInputStream, so connecting and the response headers
                // count too. For example, 20,000,000 bytes in 8 s is 160,000,000 bits, which gives
                // 20 Mbps.
                return bytes * 8 / 1e6 / ((System.nanoTime() - start) / 1e9);
            } catch (Exception e) {
                AppLogger.logException(e, AppLogger.createLogMessage("SpeedTestActivity - "));
                return null;
            }
        }

        @Override
        protected void onPostExecute(Double mbps) {
            // speed_test_result receives a Double, so its format has to take a floating-point
            // value.
            speedText.setText(mbps == null ? getString(R.string.speed_test_failed) : getString(R.string.speed_test_result, mbps));
        }
    }
}
