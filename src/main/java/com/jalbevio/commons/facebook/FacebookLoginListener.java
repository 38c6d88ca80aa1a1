package com.jalbevio.commons.facebook;

import java.util.Set;

/**
 * Listener for a facebook login.
 */
public interface FacebookLoginListener {

    /**
     * Called when the login succeeded.
     * @param profile profile of the logged in user
     * @param deniedPermissions permissions the user denied, null if none
     */
    void onSuccess(FacebookUserProfile profile, Set<String> deniedPermissions);

    /**
     * Called when an error occurred.
     */
    void onError();

    /**
     * Called when the login was cancelled.
     */
    void onCancel();
}
