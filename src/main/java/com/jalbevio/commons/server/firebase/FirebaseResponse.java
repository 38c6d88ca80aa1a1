/*
 * Callback that receives a result and a Throwable from an asynchronous database operation.
 */
package com.jalbevio.commons.server.firebase;

public interface FirebaseResponse<T> {

    void onResponse(T t, Throwable throwable);

}
