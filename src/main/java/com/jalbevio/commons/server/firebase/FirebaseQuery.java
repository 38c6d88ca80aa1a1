/*
 * Collects the query-string parameters for a database query. A static factory fixes the ordering:
 * a child name, or one of the $key, $value or $priority tokens. Chained methods then add limits
 * and range or equality bounds. Each call stores one map entry through addParam, which puts double
 * quotes around strings and turns other types into text with String.valueOf. getQueryParams hands
 * the map to the service.
 */
package com.jalbevio.commons.server.firebase;

import java.util.HashMap;
import java.util.Map;

public class FirebaseQuery {

    private static final String STRING_ESCAPE_FORMAT = "\"%s\"";

    private static final String ORDER_BY = "orderBy";
    private static final String LIMIT_TO_FIRST = "limitToFirst";
    private static final String LIMIT_TO_LAST = "limitToLast";
    private static final String START_AT = "startAt";
    private static final String END_AT = "endAt";
    private static final String EQUAL_TO = "equalTo";

    private static final String KEY = "$key"; // node name
    private static final String VALUE = "$value"; // node value
    private static final String PRIORITY = "$priority"; // node priority

    /**
     * Holds one value per key, so calling startAt twice keeps only the last bound.
     */
    private final Map<String, String> queryParams;

    /**
     * Private, so every query starts from an orderBy factory and always has an orderBy entry.
     */
    private FirebaseQuery() {
        queryParams = new HashMap<>();
    }

    public static FirebaseQuery orderByChild(String name) {
        FirebaseQuery query = new FirebaseQuery();
        // The child name goes through addParam and is quoted. For example, orderByChild("age")
        // stores orderBy -> "\"age\"". The $-tokens below are quoted the same way.
        query.addParam(ORDER_BY, name);
        return query;
    }

    public static FirebaseQuery orderByKey() {
        FirebaseQuery query = new FirebaseQuery();
        query.addParam(ORDER_BY, KEY);
        return query;
    }

    public static FirebaseQuery orderByValue() {
        FirebaseQuery query = new FirebaseQuery();
        query.addParam(ORDER_BY, VALUE);
        return query;
    }

    public static FirebaseQuery orderByPriority() {
        FirebaseQuery query = new FirebaseQuery();
        query.addParam(ORDER_BY, PRIORITY);
        return query;
    }

    public FirebaseQuery limitToFirst(int max) {
        // The int is boxed, not passed as a String, so it stays unquoted: limitToFirst(10) stores
        // "10".
        addParam(LIMIT_TO_FIRST, max);
        return this;
    }

    public FirebaseQuery limitToLast(int max) {
        addParam(LIMIT_TO_LAST, max);
        return this;
    }

    public FirebaseQuery startAt(long ts) {
        addParam(START_AT, ts);
        return this;
    }

    public FirebaseQuery startAt(double ts) {
        // The numeric forms differ only in how String.valueOf renders them: startAt(5L) stores
        // "5", while startAt(5.0) stores "5.0".
        addParam(START_AT, ts);
        return this;
    }

    public FirebaseQuery startAt(String ts) {
        addParam(START_AT, ts);
        return this;
    }

    public FirebaseQuery endAt(long ts) {
        addParam(END_AT, ts);
        return this;
    }

    public FirebaseQuery endAt(double ts) {
        addParam(END_AT, ts);
        return this;
    }

    public FirebaseQuery endAt(String ts) {
        addParam(END_AT, ts);
        return this;
    }

    public FirebaseQuery equalTo(boolean equalTo) {
        // Stored unquoted as "true" or "false".
        addParam(EQUAL_TO, equalTo);
        return this;
    }

    public FirebaseQuery equalTo(long equalTo) {
        addParam(EQUAL_TO, equalTo);
        return this;
    }

    public FirebaseQuery equalTo(double equalTo) {
        addParam(EQUAL_TO, equalTo);
        return this;
    }

    public FirebaseQuery equalTo(String equalTo) {
        addParam(EQUAL_TO, equalTo);
        return this;
    }

    private void addParam(String key, Object param) {
        // Only a String value gets quotes, which is how string bounds are told apart from numbers.
        // Characters inside the string are left as they are.
        if (param instanceof String)
            param = String.format(STRING_ESCAPE_FORMAT, param);
        queryParams.put(key, String.valueOf(param));
    }

    protected Map<String, String> getQueryParams() {
        // Returns the map this query holds, so changes made through it change the query.
        return queryParams;
    }
}
