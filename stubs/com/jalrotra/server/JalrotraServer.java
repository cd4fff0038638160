// Stand-in for the Jalrotra ad server (the game maker's own server, not rebuilt): api.php and the
// house ad's image, on 127.0.0.1; and stat3.php, which keeps each batch of stats whose sign is
// right for the game's stats key. The code's plain-http URLs stay as they are: start() points the
// JVM's http.proxyHost/http.proxyPort here, so each request arrives as an absolute URI whose path
// picks the handler (another script, e.g. stat3.php, is one more createContext in start()).
// Login answers the game's settings (dreampet.json beside this file); a user may complete
// videosPerDay rewarded videos a day (check_video answers the permit); the house ad advertises
// another app of the maker to devices that don't have it, its image served under its MD5 name.
package com.jalrotra.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class JalrotraServer {

    /** The host the code names; what is sent there reaches this server through the proxy setting. */
    public static final String HOST = "http://a.adnet-server.example";

    private static JalrotraServer running;

    /** The game's settings on the server: what login answers. */
    public JSONObject login;
    /** Rewarded videos a user may complete a day. */
    public int videosPerDay;
    /** The app the house ad advertises. */
    public String advertisedPackage;
    /** The path of the house ad's image. */
    public String adImagePath;
    /** The files served, by path. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    /** The key the game signs its stats with. */
    public String statsKey = "dreampet-stats-key";
    /** Every stat3.php batch signed right, oldest first. */
    public final List<JSONObject> statBatches = new CopyOnWriteArrayList<JSONObject>();
    /** Every api.php request, oldest first. */
    public final List<JSONObject> requests = new CopyOnWriteArrayList<JSONObject>();

    private final Map<String, Integer> videosCompleted = new ConcurrentHashMap<String, Integer>();
    private int inProgress;
    private long lastActivity;
    private boolean active;

    /** Starts the server once a run, points the JVM's HTTP proxy at it, and resets it to the game's settings. */
    public static synchronized JalrotraServer start() throws IOException {
        if (running == null) {
            JalrotraServer server = new JalrotraServer();
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/api.php", server.counted(server::api));
            http.createContext("/stat3.php", server.counted(server::stats));
            http.createContext("/", server.counted(server::file));
            http.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", Integer.toString(http.getAddress().getPort()));
            running = server;
        }
        running.reset();
        return running;
    }

    public void reset() throws IOException {
        try {
            login = new JSONObject(new String(read("dreampet.json"), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        videosPerDay = 3;
        advertisedPackage = "com.aldevik.dreamfarm";
        requests.clear();
        statBatches.clear();
        videosCompleted.clear();
        files.clear();
        byte[] image = read("house_ad.png");
        adImagePath = "/ads/" + md5(image) + ".png";
        files.put(adImagePath, image);
    }

    private void api(HttpExchange exchange) throws IOException {
        JSONObject answer = null;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            requests.add(request);
            answer = answer(request);
            System.out.println(("server: " + request.optString("f") + " " + request.optString("ad_type")).trim() + " -> " + answer);
        } catch (JSONException e) {
            System.out.println("server: api.php " + e.getMessage());
        }
        send(exchange, answer == null ? 400 : 200, answer == null ? null : answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject answer(JSONObject request) throws JSONException {
        String videoDay = LocalDate.now() + " " + request.optString("userid");
        switch (request.optString("f")) {
            case "login":
                return login;
            case "show":
                return new JSONObject().put("error_code", 0);
            case "sequence":
                return new JSONObject().put("sequence", login.optJSONArray("sequence"));
            case "check_video":
                return new JSONObject().put("permit", videosCompleted.getOrDefault(videoDay, 0) < videosPerDay ? 1 : 0);
            case "video_complete":
                videosCompleted.merge(videoDay, 1, Integer::sum);
                return new JSONObject().put("error_code", 0);
            case "load_ad":
                JSONArray apps = request.optJSONArray("apps");
                for (int i = 0; apps != null && i < apps.length(); i++) {
                    if (advertisedPackage.equals(apps.getString(i))) {
                        return new JSONObject().put("error_code", 1);
                    }
                }
                return new JSONObject().put("error_code", 0).put("ads", new JSONObject()
                        .put("src_url", HOST + adImagePath)
                        .put("redirect_url", "market://details?id=" + advertisedPackage));
            default:
                return null;
        }
    }

    private void stats(HttpExchange exchange) throws IOException {
        boolean signed = false;
        try {
            JSONObject batch = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String sign = (String) batch.remove("sign");
            signed = md5((signedValues(batch) + "#" + statsKey).getBytes(StandardCharsets.UTF_8)).equals(sign);
            batch.put("sign", sign);
            if (signed) {
                statBatches.add(batch);
            }
            System.out.println("server: stat3 " + batch.optJSONArray("data") + (signed ? "" : " -> wrong sign"));
        } catch (JSONException e) {
            System.out.println("server: stat3.php " + e.getMessage());
        }
        send(exchange, signed ? 200 : 403, signed ? "{\"error_code\":0}".getBytes(StandardCharsets.UTF_8) : null);
    }

    /** The values of a JSON value, objects by sorted key, joined with '#'. */
    private static String signedValues(Object value) throws JSONException {
        List<String> values = new ArrayList<String>();
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            for (String key : new TreeSet<String>(object.keySet())) {
                values.add(signedValues(object.get(key)));
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                values.add(signedValues(array.get(i)));
            }
        } else {
            return value.toString();
        }
        return String.join("#", values);
    }

    private void file(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = files.get(path);
        System.out.println("server: GET " + path + (body == null ? " -> 404" : " -> " + body.length + " bytes"));
        send(exchange, body == null ? 404 : 200, body);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** Waits, at most 5 s, until no request has come or been in progress for 200 ms; says whether any came since the last call. */
    public synchronized boolean awaitQuiet() throws InterruptedException {
        long start = System.currentTimeMillis();
        long now;
        while ((now = System.currentTimeMillis()) - start < 5000
                && (inProgress > 0 || now - Math.max(lastActivity, start) < 200)) {
            wait(20);
        }
        boolean any = active;
        active = false;
        return any;
    }

    private HttpHandler counted(final HttpHandler handler) {
        return exchange -> {
            synchronized (this) {
                inProgress++;
                active = true;
            }
            try {
                handler.handle(exchange);
            } finally {
                synchronized (this) {
                    inProgress--;
                    lastActivity = System.currentTimeMillis();
                }
            }
        };
    }

    private static byte[] read(String name) throws IOException {
        try (InputStream in = JalrotraServer.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }

    private static String md5(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
