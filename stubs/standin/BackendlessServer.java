// Stand-in for the Backendless REST API and the game's custom services there, in memory, one
// store per application id: <url>/<app id>/<key>/ users/login, users/isvalidusertoken/{token},
// users/{id} (GET, PUT with user-token), services/UserService/1.0.0/registerNewUser,
// services/IAPService/1.0.0/verifyPurchase and counters/{name}/... . Errors answer
// {"code": ..., "message": ...} with Backendless's codes. DELETE <url>/ empties it.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class BackendlessServer implements HttpHandler {
    private static final String[] CREDENTIALS = {"objectId", "username", "password", "created", "updated"};

    private final Map<String, App> apps = new HashMap<>();

    private static class App {
        final Map<String, JsonObject> users = new HashMap<>();
        final Map<String, String> userTokens = new HashMap<>();
        final Map<String, Long> counters = new HashMap<>();
        final Map<String, String> purchaseUsers = new HashMap<>();
    }

    private static class Reply extends RuntimeException {
        final int status;
        final int code;

        Reply(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath()
                .substring(exchange.getHttpContext().getPath().length()).replaceFirst("^/", "").split("/", 3);
        try {
            if (parts.length < 3 && exchange.getRequestMethod().equals("DELETE")) {
                synchronized (this) {
                    apps.clear();
                }
                Servers.send(exchange, 200, "true");
                return;
            } else if (parts.length < 3) {
                throw new Reply(404, 0, "Not found");
            }
            String body = Servers.read(exchange);
            JsonElement reply;
            synchronized (this) {
                App app = apps.computeIfAbsent(parts[0], id -> new App());
                reply = handle(app, exchange.getRequestMethod() + " " + parts[2], body,
                        exchange.getRequestHeaders().getFirst("user-token"), Servers.params(exchange.getRequestURI().getRawQuery()));
            }
            Servers.send(exchange, 200, reply.toString());
        } catch (Reply e) {
            JsonObject error = new JsonObject();
            error.addProperty("code", e.code);
            error.addProperty("message", e.getMessage());
            Servers.send(exchange, e.status, error.toString());
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            Servers.send(exchange, 400, "{\"code\":8002,\"message\":\"Could not parse request\"}");
        }
    }

    private JsonElement handle(App app, String request, String body, String userToken, Map<String, String> params) {
        String[] path = request.split("[ /]");
        if (request.equals("POST users/login")) {
            return login(app, JsonParser.parseString(body).getAsJsonObject());
        } else if (request.startsWith("GET users/isvalidusertoken/")) {
            // Tokens stay valid here until a registration takes over their user, because no
            // users/logout call and no session timeout is served; Backendless ends a token on
            // logout.
            return new JsonPrimitive(app.userTokens.containsKey(path[3]));
        } else if (request.startsWith("GET users/") && path.length == 3) {
            return withoutPassword(user(app, path[2]));
        } else if (request.startsWith("PUT users/") && path.length == 3) {
            JsonObject user = user(app, path[2]);
            if (!path[2].equals(app.userTokens.get(userToken))) {
                throw new Reply(401, 3064, "Not existing user token - " + userToken);
            }
            JsonObject update = JsonParser.parseString(body).getAsJsonObject();
            for (String credential : CREDENTIALS) {
                update.remove(credential);
            }
            update.entrySet().forEach(entry -> user.add(entry.getKey(), entry.getValue()));
            user.addProperty("updated", System.currentTimeMillis());
            return withoutPassword(user);
        } else if (request.equals("POST services/UserService/1.0.0/registerNewUser")) {
            return register(app, JsonParser.parseString(body).getAsJsonObject());
        } else if (request.equals("POST services/IAPService/1.0.0/verifyPurchase")) {
            return verifyPurchase(app, JsonParser.parseString(body).getAsJsonObject());
        } else if (path[1].equals("counters") && path.length >= 3) {
            return counter(app, request.substring(0, request.indexOf(' ')), path, params);
        }
        throw new Reply(404, 0, "Not found: " + request);
    }

    private JsonElement login(App app, JsonObject request) {
        String login = string(request, "login");
        String password = string(request, "password");
        if (login == null || login.isEmpty() || password == null || password.isEmpty()) {
            throw new Reply(400, 3006, "Either login or password is an empty string value.");
        }
        for (JsonObject user : app.users.values()) {
            if (login.equals(string(user, "username")) && password.equals(string(user, "password"))) {
                String token = UUID.randomUUID().toString().toUpperCase();
                app.userTokens.put(token, string(user, "objectId"));
                JsonObject reply = withoutPassword(user);
                reply.addProperty("user-token", token);
                return reply;
            }
        }
        throw new Reply(401, 3003, "Invalid login or password.");
    }

    /**
     * Creates the user. When another user was registered with the same advertising id (the same
     * device installed anew), the new user takes over that user's account data, which the reply
     * carries, and the old user is removed.
     */
    private JsonElement register(App app, JsonObject data) {
        if (string(data, "username") == null || string(data, "password") == null) {
            throw new Reply(400, 3006, "Either login or password is an empty string value.");
        }
        JsonObject user = data.deepCopy();
        String advertisingId = string(data, "advertisingId");
        String previous = null;
        for (JsonObject other : app.users.values()) {
            if (advertisingId != null && advertisingId.equals(string(other, "advertisingId"))) {
                previous = string(other, "objectId");
                other.entrySet().forEach(entry -> user.add(entry.getKey(), entry.getValue()));
            }
        }
        if (previous != null) {
            app.users.remove(previous);
            app.userTokens.values().removeIf(previous::equals);
        }
        String objectId = UUID.randomUUID().toString().toUpperCase();
        user.addProperty("objectId", objectId);
        user.addProperty("username", string(data, "username"));
        user.addProperty("password", string(data, "password"));
        user.addProperty("created", System.currentTimeMillis());
        app.users.put(objectId, user);
        return user.deepCopy();
    }

    /**
     * A purchase needs its product, transaction and receipt; a receipt naming another product, or
     * a transaction that another user already had verified, is fraud (code 301). A valid one is
     * echoed with its bundle id.
     */
    private JsonElement verifyPurchase(App app, JsonObject purchase) {
        String productId = string(purchase, "productId");
        String transactionId = string(purchase, "transactionId");
        String receipt = string(purchase, "receipt");
        if (productId == null || transactionId == null || receipt == null || receipt.isEmpty()) {
            throw new Reply(400, 301, "Invalid purchase: product, transaction or receipt missing");
        }
        JsonElement receiptJson = parseOrNull(receipt);
        if (receiptJson != null && receiptJson.isJsonObject() && receiptJson.getAsJsonObject().has("productId")
                && !productId.equals(string(receiptJson.getAsJsonObject(), "productId"))) {
            throw new Reply(400, 301, "Invalid purchase: the receipt is for another product");
        }
        String userId = String.valueOf(string(purchase, "userId"));
        String verifiedFor = app.purchaseUsers.putIfAbsent(transactionId, userId);
        if (verifiedFor != null && !verifiedFor.equals(userId)) {
            throw new Reply(400, 301, "Invalid purchase: transaction already used");
        }
        JsonObject reply = new JsonObject();
        for (String key : new String[]{"bundleId", "productId", "transactionId", "purchaseDate"}) {
            if (purchase.has(key)) {
                reply.add(key, purchase.get(key));
            }
        }
        return reply;
    }

    private JsonElement counter(App app, String method, String[] path, Map<String, String> params) {
        String name = path[2];
        long value = app.counters.getOrDefault(name, 0L);
        String operation = String.join("/", java.util.Arrays.copyOfRange(path, 3, path.length));
        if (method.equals("GET") && operation.isEmpty()) {
            return new JsonPrimitive(value);
        } else if (method.equals("PUT") && operation.equals("reset")) {
            app.counters.put(name, 0L);
            return new JsonPrimitive(0);
        } else if (method.equals("PUT") && operation.equals("incrementby/get")) {
            value += Long.parseLong(params.get("value"));
            app.counters.put(name, value);
            return new JsonPrimitive(value);
        } else if (method.equals("PUT") && operation.equals("get/compareandset")) {
            boolean set = value == Long.parseLong(params.get("expected"));
            if (set) {
                app.counters.put(name, Long.parseLong(params.get("updatedvalue")));
            }
            return new JsonPrimitive(set);
        }
        throw new Reply(404, 0, "Not found: counters/" + name + "/" + operation);
    }

    private static JsonObject user(App app, String objectId) {
        JsonObject user = app.users.get(objectId);
        if (user == null) {
            throw new Reply(404, 3020, "Unable to find user with id " + objectId);
        }
        return user;
    }

    private static JsonObject withoutPassword(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && !value.isJsonNull() ? value.getAsString() : null;
    }

    private static JsonElement parseOrNull(String json) {
        try {
            return JsonParser.parseString(json);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
