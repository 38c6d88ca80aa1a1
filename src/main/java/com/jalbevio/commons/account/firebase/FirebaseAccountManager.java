/*
 * Signs the app's user in to a Firebase-backed account service and keeps each user's account data
 * in a "users" node keyed by user id. authenticate picks one of two paths. When not yet
 * registered, it creates a random email/password identity. Otherwise it logs in, trying Facebook
 * when configured and falling back to the stored email credentials. Each successful sign-in copies
 * uid, token and optional name into the shared AuthenticationData, and getUsersNode attaches that
 * token to every node request. The inherited authenticating flag keeps register and login from
 * overlapping and is reset when an attempt finishes, before any retry starts.
 */
package com.jalbevio.commons.account.firebase;

import com.jalbevio.commons.CommonsConfig;
import com.jalbevio.commons.CommonsData;
import com.jalbevio.commons.account.AbstractAccountData;
import com.jalbevio.commons.account.AccountManager;
import com.jalbevio.commons.account.AuthenticationData;
import com.jalbevio.commons.ads.AdSupport;
import com.jalbevio.commons.facebook.FacebookLoginListener;
import com.jalbevio.commons.facebook.FacebookManager;
import com.jalbevio.commons.facebook.FacebookSettings;
import com.jalbevio.commons.facebook.FacebookUserProfile;
import com.jalbevio.commons.server.ServerError;
import com.jalbevio.commons.server.firebase.FirebaseNode;
import com.jalbevio.commons.server.firebase.FirebaseQuery;
import com.jalbevio.commons.util.Debug;
import com.jalbevio.commons.util.StringUtils;
import com.jalbevio.commons.util.TimerUtils;

import java.util.Map;
import java.util.Set;

import org.robovm.pods.Callback1;
import org.robovm.pods.Platform;

public class FirebaseAccountManager extends AccountManager {
    /**
     * Delay handed to TimerUtils.schedule before authenticate runs again after a failed register
     * or login.
     */
    private static final float RETRY_AUTHENTICATION_INTERVAL = 30;

    /**
     * One node instance is reused for all requests; getUsersNode refreshes its auth token before
     * each use.
     */
    private final FirebaseNode usersNode;
    /**
     * Created lazily by service() on first use.
     */
    private FirebaseAccountService service;

    public FirebaseAccountManager() {
        usersNode = new FirebaseNode("users");
        usersNode.setTimestampName("updatedAt");

        // Only disconnect events act here. The Facebook-backed session is ended and authentication
        // restarts, which falls back to email login or a new registration.
        FacebookManager.getInstance().registerConnectListener((connected, fresh) -> {
            if (!connected) {
                if (isAuthenticated()) {
                    service().logout();
                }

                authenticate();
            }
        });
    }

    @Override
    public void authenticate() {
        // createAccount is true only when CommonsData has no registration recorded. Re-registering
        // after lost credentials therefore skips creating and merging account data.
        if (!isRegistered()) {
            register(!CommonsData.getInstance().isRegistered());
        } else {
            login();
        }
    }

    private void register(boolean createAccount) {
        // A second call while an attempt is running does nothing, so only one random identity is
        // created at a time.
        if (!authenticating) {
            authenticating = true;

            // The email is 16 random hex characters plus a fixed domain, and the password is 32.
            // Both are kept in AuthenticationData on success so loginWithEmailExecute can reuse
            // them on later launches.
            String email = StringUtils.generateRandomString("1234567890abcdef", 16) + "@users.example";
            String password = StringUtils.generateRandomString("1234567890abcdef", 32);

            Debug.log(TAG, "REGISTER: " + email);

            service().registerWithEmailAndPassword(email, password, user -> {
                updateAuthenticationData(user);

                AuthenticationData authenticationData = AuthenticationData.getInstance();
                authenticationData.setEmail(email);
                authenticationData.setPassword(password);
                // The account name is set to the new uid.
                AbstractAccountData.getInstance().setName(user.uid);

                Debug.log(TAG, "REGISTER: Success");
                
                if (createAccount) {
                    CommonsData.getInstance().setRegistered();

                    // The new record is saved first. Then other records with the same advertising
                    // id are searched, and authenticating stays true until that query returns.
                    saveDataExecute(AbstractAccountData.getInstance(), () -> {
                        getUsersNode().query(FirebaseQuery.orderByChild("advertisingId")
                                .equalTo(AdSupport.getAdvertisingId()), CommonsConfig.getInstance().getAccountClass(), (result, error) -> {
                            if (result != null) {
                                // The just-saved record has the same advertising id, so it is
                                // removed to avoid merging the account with itself.
                                result.remove(AuthenticationData.getInstance().getUserId());
                                if (result.size() > 0) {
                                    // Only the first remaining match is copied into the current
                                    // account and deleted. Any further matches stay in the node.
                                    Map.Entry<String, AbstractAccountData> entry = result.entrySet().iterator().next();
                                    AbstractAccountData accountData = entry.getValue();
                                    getAccountData().updateFromRegistration(accountData);
                                    Debug.log(TAG, "REGISTER: Updated account data");
                                    getUsersNode().delete(entry.getKey());
                                }
                            }

                            authenticating = false;
                        });
                    }, error -> {
                        // The error is null when saveDataExecute ran without an authenticated
                        // session.
                        if (error != null) {
                            error.printStackTrace();
                        }

                        authenticating = false;
                        saveData();
                    });
                } else {
                    authenticating = false;
                    saveData();
                }
            }, error -> {
                // Code 17007 means the random email is taken. The flag is cleared first so the
                // recursive register call gets past its guard with a fresh email.
                if (error instanceof ServerError && ((ServerError)error).getCode() == 17007) {
                    Debug.err(TAG, "REGISTER: Failed: Email already in use. Retry with new email...");
                    authenticating = false;
                    register(createAccount);
                } else {
                    Debug.err(TAG, "REGISTER: Failed: " + error);
                    authenticating = false;
                    scheduleRetryAuthentication();
                }
            });
        }
    }

    private void login() {
        if (!authenticating) {
            authenticating = true;

            Debug.log(TAG, "LOGIN...");

            // Facebook is used only when enabled in settings and FacebookManager is registered. If
            // the user is not logged in yet, an interactive login runs first, and cancel or error
            // both fall back to email.
            if (FacebookSettings.getInstance().isUsingFacebook() && FacebookManager.getInstance()
                    .isRegistered()) {
                if (FacebookManager.getInstance().isLoggedIn()) {
                    loginWithFacebookExecute();
                } else {
                    FacebookManager.getInstance().login(new FacebookLoginListener() {
                        @Override
                        public void onSuccess(FacebookUserProfile user, Set<String> deniedPermissions) {
                            // A denied required permission ends in onError, so any success logs in with Facebook.
                            loginWithFacebookExecute();
                        }

                        @Override
                        public void onCancel() {
                            loginWithEmailExecute();
                        }

                        @Override
                        public void onError() {
                            loginWithEmailExecute();
                        }
                    });
                }
            } else {
                loginWithEmailExecute();
            }
        }
    }

    private void loginWithEmailExecute() {
        AuthenticationData authenticationData = AuthenticationData.getInstance();
        // Uses the credentials stored by a successful register.
        service().loginWithEmailAndPassword(authenticationData.getEmail(), authenticationData.getPassword(), user -> {
            updateAuthenticationData(user);

            Debug.log(TAG, "LOGIN: Success");

            authenticating = false;
        }, error -> {
            authenticating = false;

            // On invalid credentials (code 17004) a fresh identity is registered with
            // createAccount false, so no account data is created or merged. The flag is cleared
            // above so register's guard passes.
            if (error instanceof ServerError && ((ServerError)error).getCode() == 17004) { // FirebaseAuthInvalidCredentials
                Debug.err(TAG, "LOGIN: User credentials are invalid!");
                register(false);
            } else {
                Debug.err(TAG, "LOGIN: Failed: " + error);
                scheduleRetryAuthentication();
            }
        });
    }

    private void loginWithFacebookExecute() {
        service().loginWithFacebook(FacebookManager.getInstance().getUserProfile()
                .getAccessToken(), user -> {

            updateAuthenticationData(user);

            Debug.log(TAG, "LOGIN: Success");

            authenticating = false;
        }, error -> {

            Debug.err(TAG, "LOGIN: Failed: " + error);
            // authenticating is left true here, and the email login's callbacks reset it.
            loginWithEmailExecute();
        });
    }

    private void updateAuthenticationData(FirebaseUserData user) {
        AuthenticationData authenticationData = AuthenticationData.getInstance();
        // A missing name keeps the previously stored username, while uid and token are always
        // overwritten.
        if (user.name != null) {
            authenticationData.setUsername(user.name);
        }
        authenticationData.setUserId(user.uid);
        authenticationData.setUserToken(user.token);
    }

    private boolean isAuthenticated() {
        // A token kept from an earlier run is not enough; the service must also report a live
        // session.
        return service().isAuthenticated() && AuthenticationData.getInstance()
                .getUserToken() != null;
    }

    private void scheduleRetryAuthentication() {
        TimerUtils.schedule(() -> authenticate(), RETRY_AUTHENTICATION_INTERVAL);
    }

    @Override
    public void registerWithFacebook() {
        // Runs only when the Facebook profile has an id. If another user record already holds this
        // facebookId, the session switches to that user and its data is loaded. Otherwise the
        // current account is linked to Facebook.
        String facebookId = FacebookManager.getInstance().getUserProfile().getId();
        if (facebookId != null) {
            getUsersNode().query(FirebaseQuery.orderByChild("facebookId").equalTo(facebookId),
                    CommonsConfig.getInstance().getAccountClass(), (result, error) -> {
                        if (error == null) {
                            if (result != null) {
                                // The current user's own record is dropped so that it does not
                                // count as an existing Facebook user.
                                result.remove(AuthenticationData.getInstance().getUserId());
                            }

                            if (result != null && result.size() > 0) {
                                Debug.log(TAG, "FACEBOOK REGISTER: Found user with facebookId");

                                if (isAuthenticated()) {
                                    // The current session is ended before signing in as the
                                    // existing Facebook user.
                                    service().logout();
                                }

                                service().loginWithFacebook(FacebookManager.getInstance()
                                        .getUserProfile()
                                        .getAccessToken(), user -> {

                                    updateAuthenticationData(user);

                                    // The uid was just replaced by updateAuthenticationData, so
                                    // this loads the Facebook user's record, not the previous one.
                                    getUsersNode().get(AuthenticationData.getInstance()
                                            .getUserId(), CommonsConfig.getInstance()
                                            .getAccountClass(), (accountResult, accountError) -> {
                                        if (accountResult != null && accountError == null) {
                                            AbstractAccountData.getInstance()
                                                    .updateFromRegistration(accountResult);

                                            Debug.log(TAG, "FACEBOOK REGISTER: Success! Loaded data from existing Facebook user");
                                        } else {
                                            Debug.err(TAG, "FACEBOOK REGISTER: Failed: The user data for this facebookId was deleted in the dashboard " + accountError);

                                            // If no record exists for that uid, lastSavedData is
                                            // reset and saveData(true) is called, leaving the
                                            // local account data in place instead of loading.
                                            lastSavedData = null;
                                            saveData(true);
                                        }
                                    });
                                }, loginError -> {
                                    // A failed login is only logged, so a session ended above
                                    // stays ended.
                                    Debug.err(TAG, "FACEBOOK REGISTER: Failed: " + loginError);
                                });
                            } else {
                                // With no other owner of this facebookId, the Facebook credential
                                // is attached to the current account.
                                service().linkWithFacebook(FacebookManager.getInstance()
                                        .getUserProfile()
                                        .getAccessToken(), user -> {
                                    updateAuthenticationData(user);

                                    Debug.log(TAG, "FACEBOOK REGISTER: Success! Linked account with Facebook");
                                }, linkError -> {
                                    Debug.err(TAG, "FACEBOOK REGISTER: Failed: " + linkError);
                                });
                            }
                        } else {
                            Debug.err(TAG, "FACEBOOK REGISTER: Failed: " + error);
                        }
                    });
        }
    }

    @Override
    protected void loadDataExecute(Callback1<AbstractAccountData> onSuccess, Callback1<Throwable> onError) {
        // The load, update and save hooks all report onError(null) when unauthenticated, so
        // callers must accept a null error.
        if (isAuthenticated()) {
            getUsersNode().get(AuthenticationData.getInstance().getUserId(), CommonsConfig.getInstance().getAccountClass(), (result, error) -> {
                // A missing record with no error also reaches onError, with a null argument.
                if (result != null && error == null) {
                    onSuccess.invoke(result);
                } else {
                    onError.invoke(error);
                }
            });
        } else {
            onError.invoke(null);
        }
    }

    @Override
    protected void updateDataExecute(Map<String, Object> data, Runnable onSuccess, Callback1<Throwable> onError) {
        if (isAuthenticated()) {
            // Sends only the given field map for the signed-in user's record. Success and failure
            // map directly to the callbacks.
            getUsersNode().update(AuthenticationData.getInstance().getUserId(), data, error -> {
                if (error == null) {
                    onSuccess.run();
                } else {
                    onError.invoke(error);
                }
            });
        } else {
            onError.invoke(null);
        }
    }

    @Override
    protected void saveDataExecute(AbstractAccountData accountData, Runnable onSuccess, Callback1<Throwable> onError) {
        if (isAuthenticated()) {
            // Writes the whole account object under the signed-in user's id. register relies on
            // this before its advertising-id search.
            getUsersNode().set(AuthenticationData.getInstance().getUserId(), accountData,
                    error -> {
                        if (error == null) {
                            onSuccess.run();
                        } else {
                            onError.invoke(error);
                        }
                    });
        } else {
            onError.invoke(null);
        }
    }

    private FirebaseNode getUsersNode() {
        // The token is copied on each call so requests use the newest token after a re-login. With
        // no token, the node keeps whatever it had before.
        String authToken = AuthenticationData.getInstance().getUserToken();
        if (authToken != null) {
            usersNode.setAuthToken(authToken);
        }

        return usersNode;
    }

    private FirebaseAccountService service() {
        // Resolved once from the platform and cached for all later calls.
        if (service == null) {
            service = Platform.getPlatform()
                    .getInstance(FirebaseAccountService.class);
        }
        return service;
    }
}
