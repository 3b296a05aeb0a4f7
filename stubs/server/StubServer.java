// Stand-in for the servers the app talks to that can't be had here: the cloud backup (CloudBackup.php) and,
// added by the panel's issue, the app's panel (ApiIPTV.php) and the EPG endpoint. Loopback only, any free port;
// the app reaches it through its settings (the `backupurl` preference, the panel URL), never a fixed address.
package server;

import com.google.gson.Gson;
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

    public StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        handle("/CloudBackup.php", this::cloudBackup);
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
}
