/*
 * Describes one Graph API request (path, parameters, HTTP method and listener), filled in through
 * the nested Builder, which writes the fields directly since the class has no setters.
 */
package com.jalbevio.commons.facebook;

import java.util.Map;

/**
 * A request to the Graph API, made with the Builder.
 */
public class FacebookRequest {

    private String path;
    private Map<String, String> parameters;
    /** "GET", "POST" or "DELETE" */
    private String httpMethod = "GET";
    private FacebookRequestListener listener;

    public String getPath() {
        return path;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public FacebookRequestListener getListener() {
        return listener;
    }

    public static class Builder {

        /**
         * Each builder holds a single request, so build returns the same object every time and
         * builder calls after build change a request already handed out.
         */
        private final FacebookRequest request = new FacebookRequest();

        /**
         * Fields never set stay null, except the method, which stays GET.
         */
        public Builder path(String path) {
            request.path = path;
            return this;
        }

        public Builder parameters(Map<String, String> parameters) {
            request.parameters = parameters;
            return this;
        }

        public Builder httpMethod(String httpMethod) {
            request.httpMethod = httpMethod;
            return this;
        }

        public Builder listener(FacebookRequestListener listener) {
            request.listener = listener;
            return this;
        }

        public FacebookRequest build() {
            return request;
        }
    }
}
