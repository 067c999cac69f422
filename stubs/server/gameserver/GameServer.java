// Stand-in for the game's own back end (not part of the app, compiled with the tests): it verifies
// logins the way the game server signs them and serves the TouTiao report config. It listens on
// 127.0.0.1 on a free port; the config request reaches it as an HTTP proxy (absolute URL).
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class GameServer {
    private final HttpServer server;
    private final String appKey;
    private volatile String gamegift;
    private final AtomicInteger configRequests = new AtomicInteger();

    /**
     * @param appKey   the SAppKey logins are signed with
     * @param gamegift the percentage of installs the TouTiao config keeps from reporting
     */
    public GameServer(String appKey, String gamegift) throws IOException {
        this.appKey = appKey;
        this.gamegift = gamegift;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void setGamegift(String gamegift) {
        this.gamegift = gamegift;
    }

    /** How many config requests have been answered. */
    public int getConfigRequests() {
        return configRequests.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod()) && path.matches("/phone/android/config/toutiao[^/]*/0")) {
            answer(exchange, 200, "{\"code\":200,\"data\":\"{\\\"gamegift\\\":\\\"" + gamegift + "\\\"}\"}");
            configRequests.incrementAndGet();
        } else if ("POST".equals(exchange.getRequestMethod()) && path.matches("/[^/]+/[^/]+/login_request")) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            answer(exchange, 200, login(body));
        } else {
            answer(exchange, 404, "{\"status\":404}");
        }
    }

    private String login(String body) {
        TreeMap<String, String> params = new TreeMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String sign = params.remove("sign");
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!entry.getValue().isEmpty()) {
                signed.append(signed.length() == 0 ? "" : "&").append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        if (!md5(signed + appKey).equals(sign)) {
            return "{\"status\":403,\"data\":{\"msg\":\"sign error\"}}";
        }
        String account = params.get("account");
        return "{\"status\":200,\"data\":{\"unionid\":\"union_" + account + "\",\"openid\":\"open_" + account
                + "\",\"session\":\"" + UUID.randomUUID() + "\",\"faceurl\":\"\",\"nickname\":\"player_"
                + account.substring(Math.max(0, account.length() - 4)) + "\"}}";
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Starts the stand-in by hand: GameServer [SAppKey] [gamegift]. */
    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer(args.length > 0 ? args[0] : "server-app-key",
                args.length > 1 ? args[1] : "0");
        System.out.println("game server stand-in on http://127.0.0.1:" + server.getPort() + "/");
    }
}
