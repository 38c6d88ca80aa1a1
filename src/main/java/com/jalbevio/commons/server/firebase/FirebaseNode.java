/*
 * A handle on one database path that forwards reads, queries, writes, pushes, updates and deletes
 * to a FirebaseService, passing the current auth token with each call. Every overload ends in a
 * full form that appends an optional subpath through combinePath. The company flag picks
 * FirebaseService.getCompanyInstance() over getInstance(). authToken and timestampName are read
 * when each call is made, so changing them affects only later calls.
 */
package com.jalbevio.commons.server.firebase;

import java.util.Map;

import org.robovm.pods.Callback1;

public class FirebaseNode {

    private static final String PATH_COMBINE_FORMAT = "%s/%s";

    private final String path;
    /**
     * Stays null until setAuthToken is called, and null is passed to the service as it is.
     */
    private String authToken;
    /**
     * Passed to set, add and update only. delete does not receive it.
     */
    private String timestampName;
    /**
     * Fixed at construction. It picks which shared service every operation on this node uses.
     */
    private final boolean company;

    public FirebaseNode(String path) {
        this(path, false);
    }

    public FirebaseNode(String path, boolean company) {
        this.path = path;
        this.company = company;
    }

    public void setAuthToken(String token) {
        authToken = token;
    }

    public void setTimestampName(String name) {
        timestampName = name;
    }

    public <T> void get(Class<T> classOf, FirebaseResponse<T> response) {
        get(null, classOf, response);
    }

    public <T> void get(String path, Class<T> classOf, FirebaseResponse<T> response) {
        // path is relative to this node, and null means the node itself.
        service().getValue(combinePath(path), classOf, response, authToken);
    }

    public <T> void query(FirebaseQuery query, Class<T> classOf, FirebaseResponse<Map<String, T>> response) {
        query(null, query, classOf, response);
    }

    public <T> void query(String path, FirebaseQuery query, Class<T> classOf, FirebaseResponse<Map<String, T>> response) {
        service().query(combinePath(path), query, classOf, response, authToken);
    }

    public <T> void set(T value) {
        set(null, value, null);
    }

    public <T> void set(String path, T value) {
        set(path, value, null);
    }

    public <T> void set(T value, Callback1<Throwable> completionBlock) {
        set(null, value, completionBlock);
    }

    public <T> void set(String path, T value, Callback1<Throwable> completionBlock) {
        // completionBlock is null when one of the shorter overloads is used.
        service().setValue(combinePath(path), value, timestampName, completionBlock, authToken);
    }

    public <T> void add(T value) {
        add(null, value, null);
    }

    public <T> void add(String path, T value) {
        add(path, value, null);
    }

    public <T> void add(T value, FirebaseResponse<String> response) {
        add(null, value, response);
    }

    public <T> void add(String path, T value, FirebaseResponse<String> response) {
        service().addValue(combinePath(path), value, timestampName, response, authToken);
    }

    public void update(Map<String, Object> value) {
        update(null, value, null);
    }

    public void update(String path, Map<String, Object> value) {
        update(path, value, null);
    }

    public void update(Map<String, Object> value, Callback1<Throwable> completionBlock) {
        update(null, value, completionBlock);
    }

    public void update(String path, Map<String, Object> value, Callback1<Throwable> completionBlock) {
        service().updateValue(combinePath(path), value, timestampName, completionBlock, authToken);
    }

    public void delete() {
        delete(null, null);
    }

    public void delete(String path) {
        delete(path, null);
    }

    public void delete(Callback1<Throwable> completionBlock) {
        delete(null, completionBlock);
    }

    public void delete(String path, Callback1<Throwable> completionBlock) {
        service().deleteValue(combinePath(path), completionBlock, authToken);
    }

    private String combinePath(String additionalPath) {
        // For example, "users" plus "42" gives "users/42", and null gives "users". Slashes are not
        // normalised, so "users/" plus "/42" gives "users///42".
        return (additionalPath != null) ? String.format(PATH_COMBINE_FORMAT, path, additionalPath) : path;
    }

    private FirebaseService service() {
        // Evaluated on every call rather than cached.
        return company ? FirebaseService.getCompanyInstance() : FirebaseService.getInstance();
    }
}
