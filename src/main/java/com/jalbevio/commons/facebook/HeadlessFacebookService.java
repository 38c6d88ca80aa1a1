/*
 * Implements FacebookService without any network or SDK. Logins succeed immediately with an empty
 * profile and no denied permissions. Each request listener receives a parsed empty JSON object,
 * and game dialogs succeed with null.
 */
package com.jalbevio.commons.facebook;

import com.badlogic.gdx.utils.JsonReader;

import java.util.List;

class HeadlessFacebookService implements FacebookService {

    private boolean loggedIn;

    @Override
    public void loginWithReadPermissions(List<String> permissions, FacebookLoginListener listener) {
        this.loggedIn = true;
        // The callback is synchronous, so FacebookManager's whole login success path runs before
        // this method returns.
        listener.onSuccess(new FacebookUserProfile(), null);
    }

    @Override
    public void loginWithPublishPermissions(List<String> permissions, FacebookLoginListener listener) {
        this.loggedIn = true;
        listener.onSuccess(new FacebookUserProfile(), null);
    }

    @Override
    public void logout() {
        this.loggedIn = false;
    }

    @Override
    public boolean isLoggedIn() {
        return loggedIn;
    }

    @Override
    public FacebookUserProfile getCurrentProfile() {
        return loggedIn ? new FacebookUserProfile() : null;
    }

    @Override
    public void request(FacebookRequest... requests) {
        for (FacebookRequest request : requests) {
            // An empty object has no "data" child, so callers that loop over data, such as the
            // friends and permission parsing, see zero entries.
            if (request.getListener() != null)
                request.getListener().onSuccess(new JsonReader().parse("{}"));
        }
    }

    @Override
    public void requestGameDialog(FacebookGameRequest request) {
        if (request.getListener() != null) request.getListener().onSuccess(null);
    }
}
