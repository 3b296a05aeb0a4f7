package com.synolix.xciptv.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;
import android.util.Patterns;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.core.helpers.prefs.PrefsHelper;
import app.iptv.core.epg.EpgXmlParser;

// Time, format and small helpers. EPG and "now" times are local "yyyyMMddHHmmss" strings.
public class Methods {
    /**
     * A fixed width of 14 digits makes plain string order match time order, which compareTimes
     * relies on.
     */
    private static final String TIME = "yyyyMMddHHmmss";

    private static String fmt(String pattern, Date date) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe;
        // Locale.US keeps ASCII digits and English AM/PM.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    private static Date parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            // A text that does not fit the pattern becomes an unchecked exception that carries the
            // text.
            throw new IllegalArgumentException(text, e);
        }
    }

    public static String currentDateTime() {
        return fmt(TIME, new Date());
    }

    public static String currentDate() {
        return fmt("yyyy-MM-dd", new Date());
    }

    public static String currentYear() {
        return fmt("yyyy", new Date());
    }

    // Reminder start times are stored as "yyyy-MM-dd HH:mm".
    public static String formatDateTime(String time) {
        return fmt("yyyy-MM-dd HH:mm", parse(TIME, time));
    }

    // XMLTV time ("yyyyMMddHHmmss +0000", UTC when no zone) shifted by the EPG time shift, as local time.
    public static String applyTimeOffset(String time, int hours, int minutes) {
        SimpleDateFormat in = new SimpleDateFormat(TIME + " Z", Locale.US);
        in.setTimeZone(TimeZone.getTimeZone("UTC"));
        String t = time.trim();
        Date d;
        try {
            // A time of exactly 14 characters has no zone and is read as +0000; a longer one keeps
            // its own offset.
            d = in.parse(t.length() > 14 ? t : t + " +0000");
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
        // Hours and minutes are summed as minutes, then turned into milliseconds: 1 and 30 add
        // 5,400,000 ms, and -2 and 0 subtract 7,200,000. The result uses the device's zone.
        return fmt(TIME, new Date(d.getTime() + (hours * 60L + minutes) * 60000L));
    }

    // EZServer EPG time "yyyy-MM-dd HH:mm:ss" to the EPG form.
    public static String convertTime(String time) {
        return fmt(TIME, parse("yyyy-MM-dd HH:mm:ss", time.trim()));
    }

    /**
     * The order is by characters, so it is only meaningful for strings of the same fixed-width
     * form.
     */
    public static String compareTimes(String a, String b) {
        int c = a.compareTo(b);
        return c > 0 ? "larger" : c < 0 ? "smaller" : "equal";
    }

    // EPG time to a clock time, 12 or 24 hour as the time_format setting says.
    public static String formatTime(String time) {
        return fmt(Config.timeFormat.equals("12") ? "hh:mm a" : "HH:mm", parse(TIME, time));
    }

    // Seconds to "m:ss" or "h:mm:ss".
    public static String formatTime(int seconds) {
        // 3725 gives "1:02:05"; 125 gives "2:05", with no hour part under 3600.
        int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%d:%02d", m, s);
    }

    // Minutes from a to b.
    public static long dateDifference(Date a, Date b) {
        // Integer division truncates toward zero: 90 seconds gives 1, and b before a gives a
        // negative count.
        return (b.getTime() - a.getTime()) / 60000;
    }

    // Expiry as the panel sends it (Unix seconds) to a date.
    public static String formatExpDate(String exp) {
        // The value must be digits. The string "null" throws NumberFormatException.
        return fmt("yyyy-MM-dd", new Date(Long.parseLong(exp) * 1000));
    }

    public static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every JVM supports UTF-8, so this exception is not expected.
            throw new IllegalStateException(e);
        }
    }

    public static boolean isValidUrl(String url) {
        return Patterns.WEB_URL.matcher(url).matches();
    }

    public static String randomString(int length) {
        // There are 32 symbols, without I, O, 0 and 1. Six of them give 32^6 = 1,073,741,824
        // possible codes.
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        SecureRandom r = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(chars.charAt(r.nextInt(chars.length())));
        return sb.toString();
    }

    // The remote control pair code: made once, then kept in the settings.
    public static String getPairCode(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Config.prefsName, Context.MODE_PRIVATE);
        // Only the first call stores a code; later calls return that same code.
        if (!prefs.contains("pair_code")) PrefsHelper.putString(prefs, "pair_code", randomString(6));
        return prefs.getString("pair_code", null);
    }

    // The cloud backup's user name: a hash of the customer, server and account.
    public static String makeBackupUser(String customerId, String server, String user) {
        try {
            // The "|" separators keep ("ab", "c") and ("a", "bc") from hashing alike.
            byte[] h = MessageDigest.getInstance("SHA-256").digest((customerId + "|" + server + "|" + user).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            // Only the first 16 of the 32 digest bytes are used, giving 32 hex characters.
            for (int i = 0; i < 16; i++) sb.append(String.format("%02x", h[i]));
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // True where the device has a fixed volume policy (as AudioManager.isVolumeFixed reads it).
    public static boolean useSystemVolume() {
        Resources r = Resources.getSystem();
        int id = r.getIdentifier("config_useFixedVolume", "bool", "android");
        // An id of 0 means the platform has no such resource, which reads as false.
        return id != 0 && r.getBoolean(id);
    }

    public static boolean epgFileExists() {
        return EpgXmlParser.file != null && EpgXmlParser.file.exists();
    }

    // Every line writeLog logged, oldest first (App Logs shows it).
    public static StringBuffer log = new StringBuffer();

    public static void writeLog(String message) {
        Log.d("XCIPTV_TAG", message);
        // A StringBuffer is synchronized, so appends from background tasks and the UI thread do
        // not interleave mid-line.
        log.append(message).append('\n');
    }
}
