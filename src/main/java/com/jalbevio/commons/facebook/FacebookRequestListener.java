package com.jalbevio.commons.facebook;

import com.badlogic.gdx.utils.JsonValue;

/**
 * Listener for a facebook request.
 */
public interface FacebookRequestListener {

    /**
     * Called when request finishes successfully.
     * @param response json elements
     */
    void onSuccess(JsonValue response);

    /**
     * Called when an error occurred.
     */
    void onError();

    /**
     * Called when operation was cancelled.
     */
    void onCancel();
}
