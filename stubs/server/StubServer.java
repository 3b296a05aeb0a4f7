// Stand-in for the servers the app talks to that can't be had here: the cloud backup (CloudBackup.php), the app's panel
// (ApiIPTV.php: messages, read receipts, announcements, licence check), the EZServer EPG (/server/get_epg_info) and the
// provider (player_api.php, xmltv.php, playlists and streams), each answering from what is put into it.
// Loopback only, any free port; the app reaches it through its settings (the `backupurl` preference, the panel URL in
// Config, the account's server URL), never a fixed address.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer {
    // A path's answer to a request: its method and its query or form parameters (decoded as PHP does) -> JSON body.
    public interface Handler {
        String answer(String method, Map<String, String> params);
    }

    public HttpServer http;
    public Map<String, String[]> backups = new HashMap<>(); // backup user -> {pass, resetcode, backup}
    public Map<String, String[]> messages = new HashMap<>(); // panel user id -> pending {app id, msgid, message}
    public String[] announcement; // {announcement, status, expire, interval, disappear}; null: none
    public Map<String, StringBuilder> programmes = new HashMap<>(); // EZServer channel name -> its EPG lines
    public Map<String, Account> accounts = new HashMap<>(); // provider user name -> its account
    public String xmltv = ""; // the provider's XMLTV text

    // A provider account: its password and what player_api.php lists for it.
    public static class Account {
        public String password;
        public JsonObject userInfo = new JsonObject(); // user_info's details (message, status, exp_date, ...)
        public Map<String, JsonArray> lists = new HashMap<>(); // action (get_live_streams, get_series, ...) -> its rows
        public Map<String, JsonElement> seriesInfo = new HashMap<>(); // series_id -> its get_series_info answer

        // Adds rows (a JSON array text) to an action's list.
        public Account add(String action, String rows) {
            lists.computeIfAbsent(action, k -> new JsonArray()).addAll(JsonParser.parseString(rows).getAsJsonArray());
            return this;
        }
    }

    public StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        handle("/CloudBackup.php", this::cloudBackup);
        handle("/ApiIPTV.php", this::panel);
        handle("/server/get_epg_info", this::epg);
        handle("/player_api.php", this::provider);
        handle("/xmltv.php", (method, p) -> p.containsKey("username") && auth(p) ? xmltv : "");
        http.start();
    }

    public void handle(String path, Handler handler) {
        http.createContext(path, exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> params = parse(query);
            params.putAll(parse(body));
            byte[] out = handler.answer(exchange.getRequestMethod(), params).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
    }

    // Serves the bytes at the path (a playlist, a stream); other paths under it answer 404.
    public void serve(String path, byte[] bytes) {
        http.createContext(path, exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals(path);
            exchange.sendResponseHeaders(found ? 200 : 404, found ? bytes.length : -1);
            try (OutputStream os = exchange.getResponseBody()) {
                if (found) os.write(bytes);
            }
        });
    }

    // Base URL ending in "/", as the app's settings hold it.
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static Map<String, String> parse(String text) {
        Map<String, String> params = new HashMap<>();
        if (text != null && !text.isEmpty())
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                // A malformed % escape makes URLDecoder throw here, whereas PHP keeps such text as
                // it is.
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        return params;
    }

    public static String json(String... keyValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2)
            map.put(keyValues[i], keyValues[i + 1]);
        return new Gson().toJson(map);
    }

    // POST user, pass, resetcode, backup: stores it; GET user, pass: gives it back to the right pair.
    public synchronized String cloudBackup(String method, Map<String, String> p) {
        String user = p.get("user");
        if (method.equals("POST")) {
            backups.put(user, new String[]{p.get("pass"), p.get("resetcode"), p.get("backup")});
            return json("success", "1", "msg", "Backup saved to the cloud");
        }
        String[] saved = backups.get(user);
        if (saved == null)
            return json("success", "0", "msg", "No backup found for this user");
        if (!saved[0].equals(p.get("pass")))
            return json("success", "0", "msg", "Wrong backup password");
        return json("success", "1", "msg", "Backup found", "backup", saved[2]);
    }

    // ApiIPTV.php: tag=msg answers the user's pending message for that app, tag=msg_conf marks it read (not answered
    // again), tag=ann answers the announcement put in; tag=whatsup, the licence check, always refuses.
    public synchronized String panel(String method, Map<String, String> p) {
        String tag = p.get("tag"), user = p.get("userid");
        String[] m = messages.get(user);
        if (tag.equals("whatsup"))
            return json("whatsup", "yes");
        if (tag.equals("msg_conf") && m != null && m[1].equals(p.get("msgid")))
            messages.remove(user);
        if (tag.equals("msg") && m != null && m[0].equals(p.get("aid")))
            return json("success", "1", "message", m[2], "msgid", m[1]);
        if (tag.equals("ann") && announcement != null)
            return json("success", "1", "announcement", announcement[0], "status", announcement[1], "expire", announcement[2],
                    "interval", announcement[3], "disappear", announcement[4]);
        return json("success", tag.equals("msg_conf") ? "1" : "0");
    }

    // get_epg_info: the programmes put in for the channel (ch_name), nothing when it has none.
    public synchronized String epg(String method, Map<String, String> p) {
        StringBuilder lines = programmes.get(p.get("ch_name"));
        return lines == null ? "" : lines.toString();
    }

    // A programme of an EZServer channel, times "yyyy-MM-dd HH:mm:ss", in the line form get_epg_info answers.
    public synchronized void putProgramme(String channel, String start, String stop, String title, String description) {
        programmes.computeIfAbsent(channel, k -> new StringBuilder()).append("starttime=").append(start).append("\nstoptime=")
                .append(stop).append("\ntitle=").append(title).append("\ndescription=").append(description).append('\n');
    }

    // A provider account with the given user name and password.
    public synchronized Account account(String user, String password) {
        Account account = new Account();
        account.password = password;
        accounts.put(user, account);
        return account;
    }

    boolean auth(Map<String, String> p) {
        Account account = accounts.get(p.get("username"));
        return account != null && account.password.equals(p.get("password"));
    }

    // player_api.php: no action gives user_info (auth 1 for an account put in, else 0); an action gives the account's
    // rows for it, kept to category_id when given; get_series_info the series' answer.
    public synchronized String provider(String method, Map<String, String> p) {
        String action = p.get("action");
        if (action == null) {
            JsonObject info = new JsonObject(), user = auth(p) ? accounts.get(p.get("username")).userInfo.deepCopy() : new JsonObject();
            user.addProperty("auth", auth(p) ? 1 : 0);
            info.add("user_info", user);
            return info.toString();
        }
        if (!auth(p))
            return "[]";
        Account account = accounts.get(p.get("username"));
        if (action.equals("get_series_info"))
            return String.valueOf(account.seriesInfo.getOrDefault(p.get("series_id"), new JsonObject()));
        JsonArray rows = new JsonArray();
        for (JsonElement row : account.lists.getOrDefault(action, new JsonArray()))
            if (!p.containsKey("category_id") || row.getAsJsonObject().get("category_id").getAsString().equals(p.get("category_id")))
                rows.add(row);
        return rows.toString();
    }
}
