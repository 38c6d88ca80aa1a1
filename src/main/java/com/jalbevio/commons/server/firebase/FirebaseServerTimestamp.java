/*
 * A shared map holding the database's server-value placeholder, {".sv": "timestamp"}, which the
 * server replaces with its own current time when written.
 */
package com.jalbevio.commons.server.firebase;

import java.util.HashMap;

public final class FirebaseServerTimestamp extends HashMap<String, Object> {

    /**
     * A single HashMap shared by all callers, so anything put into it changes the value every user
     * sees.
     */
    private static FirebaseServerTimestamp instance = new FirebaseServerTimestamp();

    private FirebaseServerTimestamp() {
        super();
        put(".sv", "timestamp");
    }

    public static FirebaseServerTimestamp getInstance() {
        return instance;
    }
}
