package com.jalbevio.commons.server;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * An error a server answered with: a message and the server's error code (0 when it sent none).
 */
public class ServerError extends Exception {

    private final int code;

    public ServerError(String message) {
        this(message, 0);
    }

    public ServerError(String message, int code) {
        super(message);
        this.code = code;
    }

    /**
     * Reads a Backendless error body, {"code": 3003, "message": "..."}.
     */
    public ServerError(ResponseBody errorBody) {
        this(read(errorBody));
    }

    private ServerError(Body body) {
        this(body.message, body.code);
    }

    public int getCode() {
        return code;
    }

    private static Body read(ResponseBody errorBody) {
        Body body = null;
        if (errorBody != null) {
            try {
                body = new Gson().fromJson(errorBody.string(), Body.class);
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
            }
        }
        return body != null ? body : new Body();
    }

    private static class Body {
        int code;
        String message;
    }
}
