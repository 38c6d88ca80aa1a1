// Stand-in servers of the game, on loopback: the Firebase Realtime Database REST stand-in at
// firebase.databaseUrl and firebase.companyDatabaseUrl, the Backendless REST stand-in at
// backendless.url, as app-config.json names them (http URLs only). start() serves them once per
// process; reset() empties their storage.
package standin;

import com.jalbevio.commons.CommonsConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public final class Servers {
    private static boolean started;

    private Servers() {
    }

    /**
     * A port that is already bound is taken as served by this process (by another class loader,
     * e.g. an earlier Robolectric sandbox), so the storage lives as long as the process.
     */
    public static synchronized void start() {
        if (started) {
            return;
        }
        Map<Integer, HttpServer> servers = new HashMap<>();
        for (Map.Entry<String, Supplier<HttpHandler>> url : urls().entrySet()) {
            URI uri = URI.create(url.getKey());
            HttpServer server = servers.computeIfAbsent(uri.getPort(), port -> {
                try {
                    return HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                } catch (BindException e) {
                    return null;
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            if (server != null) {
                server.createContext(uri.getPath().isEmpty() ? "/" : uri.getPath(), url.getValue().get());
            }
        }
        servers.values().forEach(HttpServer::start);
        started = true;
    }

    /** The parameters of a raw query, decoded. */
    static Map<String, String> params(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int split = pair.indexOf('=');
                if (split > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, split), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(split + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    /**
     * Empties every server: DELETE on each one's root.
     */
    public static void reset() {
        for (Map.Entry<String, Supplier<HttpHandler>> url : urls().entrySet()) {
            try {
                boolean firebase = url.getValue().get() instanceof FirebaseServer;
                HttpURLConnection connection = (HttpURLConnection) new URL(url.getKey() + (firebase ? "/.json" : "/")).openConnection();
                connection.setRequestMethod("DELETE");
                connection.getResponseCode();
                connection.disconnect();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * The http URLs app-config.json names, with the server for each.
     */
    private static Map<String, Supplier<HttpHandler>> urls() {
        Map<String, Supplier<HttpHandler>> urls = new LinkedHashMap<>();
        CommonsConfig config = CommonsConfig.getInstance();
        if (config.getFirebaseConfig() != null) {
            urls.put(config.getFirebaseConfig().databaseUrl, FirebaseServer::new);
            urls.put(config.getFirebaseConfig().companyDatabaseUrl, FirebaseServer::new);
        }
        if (config.getBackendlessConfig() != null) {
            urls.put(config.getBackendlessConfig().url, BackendlessServer::new);
        }
        urls.keySet().removeIf(url -> url == null || !url.startsWith("http:"));
        return urls;
    }

    /**
     * The Remote Config template published under the node remoteConfig of firebase.databaseUrl,
     * each value as a string; null when that server does not answer.
     */
    public static Map<String, String> remoteConfig() {
        try {
            URL url = new URL(CommonsConfig.getInstance().getFirebaseConfig().databaseUrl + "/remoteConfig.json");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                Map<String, String> values = new HashMap<>();
                JsonElement template = JsonParser.parseReader(reader);
                if (template.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> entry : template.getAsJsonObject().entrySet()) {
                        JsonElement value = entry.getValue();
                        boolean string = value.isJsonPrimitive() && value.getAsJsonPrimitive().isString();
                        values.put(entry.getKey(), string ? value.getAsString() : value.toString());
                    }
                }
                return values;
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Sends a request with an optional JSON body to a server; its answer's body. */
    public static String request(String method, String url, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (json != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String read(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
