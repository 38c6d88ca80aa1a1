package com.jalbevio.commons.facebook;

import com.badlogic.gdx.utils.JsonValue;

/**
 * Interface of a listener for game requests.
 *
 * @see FacebookService#requestGameDialog(FacebookGameRequest)
 */
public interface FacebookGameRequestListener
{
    /**
     * Called when the game request has been sent.
     *
     * @param data JSON holding the request id under "request" and the recipient ids under "to".
     */
    void onSuccess(JsonValue data);

    /**
     * Called when the user cancels the game request dialog.
     */
    void onCancel();

    /**
     * Called when an error prevents the game request dialog from completing.
     */
    void onError();
}
