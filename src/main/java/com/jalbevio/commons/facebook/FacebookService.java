package com.jalbevio.commons.facebook;

import java.util.List;

/**
 * Device dependent part of the Facebook API.
 */
public interface FacebookService {

    /**
     * Logs in and asks for the given read permissions.
     */
    void loginWithReadPermissions(List<String> permissions, FacebookLoginListener listener);

    /**
     * Logs in and asks for the given publish permissions.
     */
    void loginWithPublishPermissions(List<String> permissions, FacebookLoginListener listener);

    void logout();

    boolean isLoggedIn();

    /**
     * @return profile of the logged in user, or null
     */
    FacebookUserProfile getCurrentProfile();

    /**
     * Sends the requests to the Graph API; each request's listener gets its outcome.
     */
    void request(FacebookRequest... requests);

    /**
     * Shows the game request dialog.
     */
    void requestGameDialog(FacebookGameRequest request);
}
