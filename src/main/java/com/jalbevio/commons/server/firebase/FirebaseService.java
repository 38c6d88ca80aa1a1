/*
 * Every public call builds its URL with request(), turns any value into JSON with body() and sends
 * it through the one shared OkHttp client. The asynchronous calls go through enqueue(): a reply
 * with a success status is passed to the call's parser, and any other status becomes a
 * ServerError. deliver() then hands the outcome to the render thread, or only logs it when no
 * callback was given. Two lazily created instances exist, one for the app's database URL and one
 * for the company database URL. The boolean setValue skips enqueue and blocks the caller instead.
 */
package com.jalbevio.commons.server.firebase;

import com.jalbevio.commons.CommonsConfig;
import com.jalbevio.commons.server.ServerError;
import com.jalbevio.commons.util.Debug;
import com.jalbevio.commons.util.StringUtils;
import com.jalbevio.commons.util.ThreadUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.Map;

import org.robovm.pods.Callback1;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Firebase Realtime Database REST client: &lt;url&gt;/&lt;path&gt;.json with GET, PUT, POST, PATCH and
 * DELETE. Requests run in the background; results are handed to the render thread, with null as
 * the error on success.
 */
public class FirebaseService {

    private static final String TAG = FirebaseService.class.getSimpleName();
    /**
     * Content type of every request body that this class sends.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Static, so both instances use one client and share its connections and dispatcher threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private static FirebaseService instance;
    private static FirebaseService companyInstance;

    private final String url;
    private final Gson gson = new Gson();

    private FirebaseService(String url) {
        this.url = url;
    }

    /**
     * Synchronized so that two first calls at the same time cannot build two instances.
     */
    public static synchronized FirebaseService getInstance() {
        if (instance == null) {
            instance = new FirebaseService(config().databaseUrl);
        }
        return instance;
    }

    public static synchronized FirebaseService getCompanyInstance() {
        if (companyInstance == null) {
            companyInstance = new FirebaseService(config().companyDatabaseUrl);
        }
        return companyInstance;
    }

    /**
     * Falls back to a default FirebaseConfig, so a missing Firebase section does not throw here;
     * the URL then comes from that default object's fields.
     */
    private static CommonsConfig.FirebaseConfig config() {
        CommonsConfig.FirebaseConfig config = CommonsConfig.getInstance().getFirebaseConfig();
        return config != null ? config : new CommonsConfig.FirebaseConfig();
    }

    /**
     * A key that sorts by creation time: milliseconds, the user id and a random suffix.
     */
    public static String getTimestampKey(String userId) {
        // For example, 1234 ms and user "u1" give "1234_u1_" followed by four characters drawn
        // from 0-9 and a-f. As strings, such keys sort by time only while the millisecond counts
        // have the same number of digits.
        return String.format("%d_%s_%s", System.currentTimeMillis(), userId,
                StringUtils.generateRandomString("1234567890abcdef", 4));
    }

    public <T> void getValue(String path, Class<T> classOf, FirebaseResponse<T> response, String authToken) {
        // Gson maps the whole reply body onto classOf; a JSON null body, which Firebase sends for
        // an empty path, gives a null result.
        enqueue(request(path, null, authToken).get().build(), json -> gson.fromJson(json, classOf), response);
    }

    public <T> void query(String path, FirebaseQuery query, Class<T> classOf, FirebaseResponse<Map<String, T>> response, String authToken) {
        // Firebase answers a query with an object keyed by child key. TypeToken builds Map<String,
        // T> at runtime, because erasure leaves no Map<String, T>.class.
        enqueue(request(path, query, authToken).get().build(),
                json -> gson.fromJson(json, TypeToken.getParameterized(Map.class, String.class, classOf).getType()),
                response);
    }

    public <T> void setValue(String path, T value, String timestampName, Callback1<Throwable> completionBlock, String authToken) {
        // The parser ignores the reply, so the result is always null; completion() adapts the
        // error-only callback.
        enqueue(request(path, null, authToken).put(body(value, timestampName)).build(), json -> null,
                completion(completionBlock));
    }

    /**
     * Writes on the calling thread and tells whether the server accepted the value.
     */
    public <T> boolean setValue(String path, T value, String timestampName, String authToken) {
        // execute() blocks the calling thread, so this must not run on the render thread;
        // try-with-resources closes the Response.
        try (Response response = client.newCall(request(path, null, authToken)
                .put(body(value, timestampName)).build()).execute()) {
            // A non-success status gives false without reading the body.
            return response.isSuccessful();
        } catch (IOException e) {
            Debug.err(TAG, "SET " + path + " failed: " + e);
            // Only I/O failures are caught here; anything else thrown while building the request
            // reaches the caller.
            return false;
        }
    }

    /**
     * Adds the value under a new generated key, which the response receives.
     */
    public <T> void addValue(String path, T value, String timestampName, FirebaseResponse<String> response, String authToken) {
        // Firebase answers a POST with {"name": <new key>}, which NewKey reads.
        enqueue(request(path, null, authToken).post(body(value, timestampName)).build(),
                json -> gson.fromJson(json, NewKey.class).name, response);
    }

    public void updateValue(String path, Map<String, Object> value, String timestampName, Callback1<Throwable> completionBlock, String authToken) {
        // PATCH changes only the children named in the map and leaves the node's other children as
        // they are.
        enqueue(request(path, null, authToken).patch(body(value, timestampName)).build(), json -> null,
                completion(completionBlock));
    }

    public void deleteValue(String path, Callback1<Throwable> completionBlock, String authToken) {
        enqueue(request(path, null, authToken).delete().build(), json -> null, completion(completionBlock));
    }

    private Request.Builder request(String path, FirebaseQuery query, String authToken) {
        // For example, path "users/u1" becomes <url>/users/u1.json. A malformed URL makes
        // HttpUrl.get throw on the caller's thread, before anything is queued.
        HttpUrl.Builder builder = HttpUrl.get(String.format("%s/%s.json", url, path)).newBuilder();
        if (query != null) {
            // Each query parameter is added in the map's iteration order, and OkHttp encodes each
            // value.
            for (Map.Entry<String, String> param : query.getQueryParams().entrySet()) {
                builder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        if (authToken != null) {
            // Firebase REST reads the credential from the "auth" query parameter; without a token,
            // the request goes out unauthenticated.
            builder.addQueryParameter("auth", authToken);
        }
        return new Request.Builder().url(builder.build());
    }

    /**
     * The value as JSON; with a timestamp name, an object also gets that field set to the server's
     * time.
     */
    private RequestBody body(Object value, String timestampName) {
        JsonElement json = gson.toJsonTree(value);
        // A value that serializes to a primitive or an array is sent unchanged even when a
        // timestamp name is given.
        if (timestampName != null && json.isJsonObject()) {
            json.getAsJsonObject().add(timestampName, gson.toJsonTree(FirebaseServerTimestamp.getInstance()));
        }
        return RequestBody.create(JSON, gson.toJson(json));
    }

    private <T> void enqueue(Request request, Parser<T> parser, FirebaseResponse<T> response) {
        // OkHttp calls back on its own background thread, which is why each outcome goes through
        // deliver().
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the result is null and the IOException is the error.
                deliver(response, null, e);
            }

            @Override
            public void onResponse(Call call, Response httpResponse) {
                T result = null;
                Throwable error = null;
                // body.string() reads the whole reply, and try-with-resources closes the body
                // afterwards.
                try (ResponseBody body = httpResponse.body()) {
                    String json = body.string();
                    if (httpResponse.isSuccessful()) {
                        result = parser.parse(json);
                    } else {
                        // For example, a 401 reply puts its whole body text in the message and 401
                        // in getCode().
                        error = new ServerError(json, httpResponse.code());
                    }
                } catch (IOException | JsonParseException e) {
                    // This covers an I/O error while reading and a parse error from the parser;
                    // the result then stays null.
                    error = e;
                }
                // Each call reaches deliver() exactly once, from onFailure or from onResponse.
                deliver(response, result, error);
            }
        });
    }

    private static <T> void deliver(FirebaseResponse<T> response, T result, Throwable error) {
        // Without a callback, an error is only logged and a successful result is dropped.
        if (response == null) {
            if (error != null) {
                Debug.err(TAG, "Request failed: " + error);
            }
            return;
        }

        // ThreadUtils runs the callback at once when no libGDX app exists.
        ThreadUtils.postRunnable(() -> response.onResponse(result, error));
    }

    private static FirebaseResponse<Object> completion(Callback1<Throwable> completionBlock) {
        // Drops the result and passes on only the error; a null block maps to null, so deliver()
        // just logs.
        return completionBlock != null ? (result, error) -> completionBlock.invoke(error) : null;
    }

    /**
     * Turns a successful reply's body text into the result that the callback receives.
     */
    private interface Parser<T> {
        T parse(String json);
    }

    private static class NewKey {
        String name;
    }
}
