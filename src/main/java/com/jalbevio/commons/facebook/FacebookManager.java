/*
 * Singleton entry point for Facebook login, logout, permission checks, Graph requests and profile
 * syncing. Every call goes through a device-specific FacebookService, which is looked up lazily on
 * first use. A successful login checks the denied permissions against the configured required
 * ones. If it passes, it marks the user registered and copies the profile into FacebookSettings
 * and the account data. It then fires follow-up requests for user details and friends, notifies
 * the caller and the connect listeners, and finally registers or authenticates the account.
 * FacebookSettings, AbstractAccountData and AccountManager are shared singletons that this class
 * both reads and writes.
 */
package com.jalbevio.commons.facebook;

import com.jalbevio.commons.CommonsConfig;
import com.jalbevio.commons.account.AbstractAccountData;
import com.jalbevio.commons.account.AccountManager;
import com.jalbevio.commons.facebook.friends.FacebookFriendsManager;
import com.jalbevio.commons.facebook.invite.FacebookInviteManager;
import com.jalbevio.commons.localization.CL;
import com.jalbevio.commons.notifications.NotificationUtils;
import com.jalbevio.commons.scene.dialogs.AppNotification;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.robovm.pods.Callback2;
import org.robovm.pods.Platform;
import org.robovm.pods.Util;

/**
 * Class for usage of Facebook API.
 */
public class FacebookManager {

    /** Singleton */
    private static final FacebookManager instance = new FacebookManager();

    /** Service for device dependent implementations */
    private FacebookService service;

    /** Friends manager */
    private final FacebookFriendsManager friends = new FacebookFriendsManager();

    /** Invite manager */
    private final FacebookInviteManager invites = new FacebookInviteManager();

    /** List of callback for connect event */
    private Array<Callback2<Boolean, Boolean>> connectListeners = new Array<Callback2<Boolean, Boolean>>();

    /**
     * Singleton
     */
    private FacebookManager() { }

    /**
     * @return instance
     */
    public static FacebookManager getInstance() {
        return instance;
    }

    /**
     * Reads the persisted registered flag, which login sets on the first successful login; logout
     * here never clears it.
     */
    public boolean isRegistered() {
        return FacebookSettings.getInstance().isRegistered();
    }

    /**
     * Performs a login with the configured read permissions.
     */
    public void login() {
        login(null);
    }

    /**
     * Performs a login with the configured read permissions.
     * @param listener for the operation
     */
    public void login(final FacebookLoginListener listener) {
        // An existing session short-circuits the login: the listener gets the stored profile and a
        // null denied set, and no service call, connect listener or account step runs.
        if (isLoggedIn()) {
            if (listener != null) listener.onSuccess(getUserProfile(), null);

        } else {
            String[] readPermissions = CommonsConfig.getInstance().getFacebookConfig().readPermissions;
            // readPermissions must be configured before any login; it is checked here because
            // Arrays.asList below cannot take a null array.
            Util.requireNonNull(readPermissions, "facebook readPermissions must be configured in app-config.json!");

            List<String> permissions = Arrays.asList(readPermissions);
            service().loginWithReadPermissions(permissions, new FacebookLoginListener() {
                @Override
                public void onSuccess(FacebookUserProfile profile, Set<String> deniedPermissions) {
                    boolean hasDeniedRequiredPermissions = false;
                    String[] requiredPermissions = CommonsConfig.getInstance().getFacebookConfig().requiredPermissions;
                    // A null denied set counts as everything granted. Example: required {"email"},
                    // denied {"email","user_friends"} makes the flag true, so the session is
                    // logged out, a warning is shown, the listener gets onError, and none of the
                    // registration steps below run.
                    if (requiredPermissions != null && deniedPermissions != null) {
                        for (String permission : requiredPermissions) {
                            if (deniedPermissions.contains(permission)) {
                                hasDeniedRequiredPermissions = true;
                                break;
                            }
                        }
                        if (hasDeniedRequiredPermissions) {
                            service().logout();
                            NotificationUtils.showNotification(AppNotification.NotificationType.Warning, CL.loc("notification.error.facebook.permissions"));
                            if (listener != null) listener.onError();
                            return;
                        }
                    }

                    // Check if it's a register
                    boolean register = false;
                    // register is true only when no earlier login has set the registered flag, and
                    // the flag is stored before any later step runs.
                    if (!FacebookSettings.getInstance().isRegistered()) {
                        register = true;
                    }
                    if (register) FacebookSettings.getInstance().setRegistered();

                    if (profile != null) setUserProfile(profile);
                    // Each follow-up request is skipped only when its permission was explicitly
                    // denied: requestMe needs "email" and the friends request needs
                    // "user_friends".
                    if (deniedPermissions == null || !deniedPermissions.contains("email")) {
                        requestMe();
                    }
                    if (deniedPermissions == null || !deniedPermissions.contains("user_friends")) {
                        // With a null listener the friends result only lands in the
                        // FacebookSettings cache.
                        friends.requestFriends(FacebookGameRequest.Filter.None, null);
                    }
                    FacebookSettings.getInstance().setUseFacebook(true);
                    // Order matters: the caller's listener runs first, then connect listeners with
                    // (true, register), then the account step.
                    if (listener != null) listener.onSuccess(profile, deniedPermissions);
                    onConnect(true, register);
                    // A first-ever login registers the account through Facebook; any later login
                    // authenticates the existing account.
                    if (register) AccountManager.getInstance().registerWithFacebook();
                    else AccountManager.getInstance().authenticate();
                }

                @Override
                public void onError() {
                    // A failed login shows a warning before forwarding the error, while a cancel
                    // is forwarded silently.
                    NotificationUtils.showNotification(AppNotification.NotificationType.Warning, CL.loc("notification.error.facebook.login"));
                    if (listener != null) listener.onError();
                }

                @Override
                public void onCancel() {
                    if (listener != null) listener.onCancel();
                }
            });
        }
    }

    /**
     * Perform a logout.
     */
    public void logout() {
        // The use flag is cleared before the service logs out, and connect listeners get (false,
        // false); the stored profile and registered flag stay as they are.
        FacebookSettings.getInstance().setUseFacebook(false);

        service().logout();
        onConnect(false, false);
    }

    /**
     * @return true if there is a user logged in.
     */
    public boolean isLoggedIn() {
        return service().isLoggedIn();
    }

    /**
     * Request publish permissions if necessary.
     * @param permissions permissions that will be checked
     * @param listener callback
     */
    public void requestPermissionsIfNecessary(final List<String> permissions, final FacebookRequestListener listener) {
        if (isLoggedIn()) {
            request(new FacebookRequest.Builder().path("me/permissions").httpMethod("GET").listener(new FacebookRequestListener() {
                @Override
                public void onSuccess(JsonValue json) {
                    // Remove all granted permissions - these don't have to be request
                    List<String> filtered = new ArrayList<String>(permissions);
                    // Each entry of the "data" array names a permission and its status, and
                    // granted ones are removed from a copy of the requested list. Example:
                    // requested [publish_actions, user_friends] with user_friends granted leaves
                    // [publish_actions].
                    for (JsonValue data = json.getChild("data"); data != null; data = data.next) {
                        String permission = data.getString("permission", null);
                        String status = data.getString("status", null);
                        if ("granted".equals(status) && filtered.contains(permission)) {
                            filtered.remove(permission);
                        }
                    }

                    // If every permission has been accept, no DialogLogin must be shown
                    if (filtered.size() == 0) {
                        // Everything is already granted, so no login dialog is shown and the
                        // listener succeeds with null.
                        if (listener != null) listener.onSuccess(null);
                    } else {
                        // Only the permissions that are still missing are asked for, through the
                        // publish-permission login.
                        service().loginWithPublishPermissions(filtered, new FacebookLoginListener() {
                            @Override
                            public void onSuccess(FacebookUserProfile profile, Set<String> deniedPermissions) {
                                if (listener != null) {
                                    // Any denied permission turns the whole request into an error,
                                    // even if others were granted; a null or empty denied set
                                    // means success.
                                    if (deniedPermissions != null && deniedPermissions.size() > 0) listener.onError();
                                    else listener.onSuccess(null);
                                }
                            }

                            @Override
                            public void onError() {
                                if (listener != null) listener.onError();
                            }

                            @Override
                            public void onCancel() {
                                if (listener != null) listener.onCancel();
                            }
                        });
                    }
                }

                @Override
                public void onError() {
                    if (listener != null) listener.onError();
                }

                @Override
                public void onCancel() {
                    if (listener != null) listener.onCancel();
                }
            }).build());
        } else {
            // Without a session the listener fails immediately and no request is sent.
            if (listener != null) listener.onError();
        }
    }

    /**
     * Request user information of the logged in user.
     */
    public void requestMe() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("fields", "name, email, gender");
        // The result only updates the account data, and errors and cancels are ignored silently.
        request(new FacebookRequest.Builder().path("me").parameters(params).listener(new FacebookRequestListener() {
            @Override
            public void onSuccess(JsonValue json) {
                boolean save = false;
                String gender = json.getString("gender", null);
                String email = json.getString("email", null);

                AbstractAccountData data = AbstractAccountData.getInstance();
                if (gender != null) {
                    // Only the first character is stored, so "female" becomes "f" before it is
                    // compared with the stored gender.
                    gender = gender.substring(0, 1);
                    if (!gender.equals(data.getGender())) {
                        data.setGender(gender);
                        save = true;
                    }
                }
                if (email != null && !email.equals(data.getMail())) {
                    data.setMail(email);
                    save = true;
                }

                // The account is saved only when gender or mail actually changed, and one save
                // covers both.
                if (save) AccountManager.getInstance().saveData();
            }

            @Override
            public void onError() { }

            @Override
            public void onCancel() { }
        }).build());
    }

    /**
     * Perform a facebook request.
     * @param requests any amount of requests
     */
    public void request(FacebookRequest... requests) {
        service().request(requests);
    }

    /**
     * Request a game dialog
     * @param request request
     */
    public void requestGameDialog(FacebookGameRequest request) {
        service().requestGameDialog(request);
    }

    /**
     * @return facebook profile of the current user directly from the sdk.
     */
    protected FacebookUserProfile getCurrentProfile() {
        return service().getCurrentProfile();
    }

    /**
     * @return facebook profile of the facebook user that has last been logged in.
     */
    public FacebookUserProfile getUserProfile() {
        return FacebookSettings.getInstance().getUserProfile();
    }

    /**
     * @param userProfile profile of the facebook user
     */
    public void setUserProfile(FacebookUserProfile userProfile) {
        // A null profile leaves the stored profile and the account data untouched.
        if (userProfile == null) {
            return;
        }

        FacebookSettings.getInstance().setUserProfile(userProfile);

        boolean save = false;
        AbstractAccountData data = AbstractAccountData.getInstance();
        // Id and name are each copied only when non-null and different from the stored value, and
        // a single save follows if either changed.
        if (userProfile.getId() != null && !userProfile.getId().equals(data.getFacebookId())) {
            data.setFacebookId(userProfile.getId());
            save = true;
        }
        if (userProfile.getName() != null && !userProfile.getName().equals(data.getName())) {
            data.setName(userProfile.getName());
            save = true;
        }

        if (save) AccountManager.getInstance().saveData();
    }

    /**
     * @return friends manager
     */
    public FacebookFriendsManager getFriendsManager() {
        return friends;
    }

    /**
     * @return invite manager
     */
    public FacebookInviteManager getInviteManager() {
        return invites;
    }

    /**
     * Register a callback for a connect event.
     * @param listener callback
     */
    public void registerConnectListener(Callback2<Boolean, Boolean> listener) {
        // Callbacks are kept for the manager's lifetime, and the same callback added twice runs
        // twice per event.
        connectListeners.add(listener);
    }

    /**
     * Called when manager connects to or disconnects from facebook.
     */
    private void onConnect(boolean connected, boolean fresh) {
        for (Callback2<Boolean, Boolean> callback : connectListeners) {
            // The first argument is the connected state, and the second is true only for the login
            // that first set the registered flag.
            callback.invoke(connected, fresh);
        }
    }

    /**
     * @return Service for device dependent implementations
     */
    private FacebookService service() {
        // The lookup is deferred until first use, so creating the singleton does not touch the
        // platform.
        if (service == null) {
            service = Platform.getPlatform().getInstance(FacebookService.class);
        }
        return service;
    }
}
