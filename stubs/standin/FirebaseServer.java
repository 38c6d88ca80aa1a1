// Stand-in for a Firebase Realtime Database's REST API, in memory: <url>/<path>.json with GET
// (and the queries orderBy, equalTo, startAt, endAt, limitToFirst, limitToLast), PUT, POST (new
// push key), PATCH and DELETE; {".sv":"timestamp"} becomes the server's time. The auth
// parameter is accepted as it comes.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FirebaseServer implements HttpHandler {
    private JsonObject root = new JsonObject();
    private long lastPushTime;
    private int pushCounter;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
        if (!path.endsWith(".json")) {
            Servers.send(exchange, 404, error("Not found"));
            return;
        }
        List<String> keys = keys(path.substring(0, path.length() - ".json".length()));
        Map<String, String> params = Servers.params(exchange.getRequestURI().getRawQuery());
        try {
            String body = Servers.read(exchange);
            String reply;
            synchronized (this) {
                reply = handle(exchange.getRequestMethod(), keys, params, body).toString();
            }
            Servers.send(exchange, 200, reply);
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            Servers.send(exchange, 400, error("Invalid data; couldn't parse JSON: " + e.getMessage()));
        }
    }

    private JsonElement handle(String method, List<String> keys, Map<String, String> params, String body) {
        switch (method) {
            case "GET":
                JsonElement node = get(keys);
                // Filter and limit parameters take effect only together with orderBy. Without it
                // this stub ignores them and returns the whole node, while Firebase rejects such a
                // request with 400.
                return params.containsKey("orderBy") ? query(node, params) : node;
            case "PUT":
                JsonElement value = resolve(JsonParser.parseString(body));
                set(keys, value);
                return value;
            case "POST":
                String key = pushKey();
                set(append(keys, key), resolve(JsonParser.parseString(body)));
                JsonObject name = new JsonObject();
                name.addProperty("name", key);
                return name;
            case "PATCH":
                JsonObject update = resolve(JsonParser.parseString(body)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : update.entrySet()) {
                    List<String> childKeys = new ArrayList<>(keys);
                    childKeys.addAll(keys(entry.getKey()));
                    set(childKeys, entry.getValue());
                }
                return update;
            case "DELETE":
                set(keys, JsonNull.INSTANCE);
                return JsonNull.INSTANCE;
            default:
                throw new IllegalStateException("Unsupported method " + method);
        }
    }

    private JsonElement get(List<String> keys) {
        JsonElement node = root;
        for (String key : keys) {
            node = node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
            if (node == null) {
                return JsonNull.INSTANCE;
            }
        }
        return node;
    }

    /**
     * Null and empty objects delete; parents left empty are removed with them.
     */
    private void set(List<String> keys, JsonElement value) {
        boolean delete = value.isJsonNull() || (value.isJsonObject() && value.getAsJsonObject().size() == 0);
        if (keys.isEmpty()) {
            root = delete || !value.isJsonObject() ? new JsonObject() : value.getAsJsonObject();
            return;
        }
        List<JsonObject> parents = new ArrayList<>();
        JsonObject parent = root;
        for (String key : keys.subList(0, keys.size() - 1)) {
            parents.add(parent);
            JsonElement child = parent.get(key);
            if (child == null || !child.isJsonObject()) {
                if (delete) {
                    return;
                }
                child = new JsonObject();
                parent.add(key, child);
            }
            parent = child.getAsJsonObject();
        }
        if (!delete) {
            parent.add(keys.get(keys.size() - 1), value);
            return;
        }
        parent.remove(keys.get(keys.size() - 1));
        for (int i = parents.size() - 1; i >= 0 && parent.size() == 0; i--) {
            parents.get(i).remove(keys.get(i));
            parent = parents.get(i);
        }
    }

    private JsonElement query(JsonElement node, Map<String, String> params) {
        JsonObject result = new JsonObject();
        if (!node.isJsonObject()) {
            return result;
        }
        String orderBy = JsonParser.parseString(params.get("orderBy")).getAsString();
        Comparator<JsonElement> order = FirebaseServer::compare;
        List<Map.Entry<String, JsonElement>> children = new ArrayList<>();
        Map<String, JsonElement> sortValues = new HashMap<>();
        for (Map.Entry<String, JsonElement> child : node.getAsJsonObject().entrySet()) {
            JsonElement sortValue = sortValue(orderBy, child.getKey(), child.getValue());
            if (matches(sortValue, params, order)) {
                children.add(child);
                sortValues.put(child.getKey(), sortValue);
            }
        }
        children.sort((a, b) -> {
            int compared = order.compare(sortValues.get(a.getKey()), sortValues.get(b.getKey()));
            return compared != 0 ? compared : a.getKey().compareTo(b.getKey());
        });
        if (params.containsKey("limitToFirst")) {
            children = children.subList(0, Math.min(children.size(), Integer.parseInt(params.get("limitToFirst"))));
        }
        if (params.containsKey("limitToLast")) {
            children = children.subList(Math.max(0, children.size() - Integer.parseInt(params.get("limitToLast"))), children.size());
        }
        for (Map.Entry<String, JsonElement> child : children) {
            result.add(child.getKey(), child.getValue());
        }
        return result;
    }

    private static JsonElement sortValue(String orderBy, String key, JsonElement value) {
        switch (orderBy) {
            // All keys compare as strings here. Firebase puts keys that parse as 32-bit integers
            // first, in numeric order, so "10" sorts before "9" here but after it there.
            case "$key":
                return new JsonPrimitive(key);
            case "$value":
                return value;
            case "$priority":
                // No priorities are stored, so orderBy $priority leaves every child tied and
                // sorted by key alone, unlike Firebase, which orders by each child's priority.
                return JsonNull.INSTANCE;
            default:
                JsonElement child = value;
                for (String name : keys(orderBy)) {
                    child = child.isJsonObject() ? child.getAsJsonObject().get(name) : null;
                    if (child == null) {
                        return JsonNull.INSTANCE;
                    }
                }
                return child;
        }
    }

    private static boolean matches(JsonElement value, Map<String, String> params, Comparator<JsonElement> order) {
        if (params.containsKey("equalTo") && order.compare(value, JsonParser.parseString(params.get("equalTo"))) != 0) {
            return false;
        }
        if (params.containsKey("startAt") && order.compare(value, JsonParser.parseString(params.get("startAt"))) < 0) {
            return false;
        }
        return !params.containsKey("endAt") || order.compare(value, JsonParser.parseString(params.get("endAt"))) <= 0;
    }

    /**
     * Firebase's order: null, false, true, numbers, strings, objects.
     */
    private static int compare(JsonElement a, JsonElement b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) {
            return rank;
        }
        switch (rank(a)) {
            case 3:
                return Double.compare(a.getAsDouble(), b.getAsDouble());
            case 4:
                return a.getAsString().compareTo(b.getAsString());
            default:
                return 0;
        }
    }

    private static int rank(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return 0;
        }
        if (!value.isJsonPrimitive()) {
            return 5;
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean() ? 2 : 1;
        }
        return primitive.isNumber() ? 3 : 4;
    }

    /**
     * Replaces every {".sv": "timestamp"} with the current time in milliseconds.
     */
    private static JsonElement resolve(JsonElement value) {
        if (!value.isJsonObject()) {
            return value;
        }
        JsonObject object = value.getAsJsonObject();
        JsonElement serverValue = object.get(".sv");
        if (object.size() == 1 && serverValue != null && "timestamp".equals(serverValue.getAsString())) {
            return new JsonPrimitive(System.currentTimeMillis());
        }
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            entry.setValue(resolve(entry.getValue()));
        }
        return object;
    }

    /**
     * A key that sorts after every earlier one: the time and a counter, base 36.
     */
    private String pushKey() {
        long now = System.currentTimeMillis();
        pushCounter = now == lastPushTime ? pushCounter + 1 : 0;
        lastPushTime = now;
        // The key is a dash plus 13 base-36 characters: the time padded to 9 and a per-millisecond
        // counter padded to 4. Firebase's push ids are 20 characters, a timestamp followed by
        // random characters in a 64-character alphabet.
        return String.format("-%9s%4s", Long.toString(now, 36), Integer.toString(pushCounter, 36)).replace(' ', '0');
    }

    private static List<String> keys(String path) {
        List<String> keys = new ArrayList<>(Arrays.asList(path.split("/")));
        keys.removeIf(String::isEmpty);
        return keys;
    }

    private static List<String> append(List<String> keys, String key) {
        List<String> result = new ArrayList<>(keys);
        result.add(key);
        return result;
    }

    private static String error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error.toString();
    }
}
