/*
 * Drives the sign-in lifecycle against Backendless, with each step's callbacks chaining into the
 * next. authenticate picks registration, login or a session check, depending on whether a user
 * token exists and whether the user is registered. A successful registration stores the generated
 * credentials and then logs in. A login failing with codes 3003 or 3006 re-registers, other
 * register and login failures schedule authenticate again, and a failed session check falls back
 * to login. The inherited authenticating flag keeps one request in flight at a time, and
 * sessionValid gates the account data load and save calls.
 */
package com.jalbevio.commons.account.backendless;

import com.jalbevio.commons.CommonsData;
import com.jalbevio.commons.account.AbstractAccountData;
import com.jalbevio.commons.account.AccountManager;
import com.jalbevio.commons.account.AuthenticationData;
import com.jalbevio.commons.server.ServerError;
import com.jalbevio.commons.util.Debug;
import com.jalbevio.commons.util.TimerUtils;

import java.util.Map;

import org.robovm.pods.Callback1;

public class BackendlessAccountManager extends AccountManager {

    /**
     * Delay handed to TimerUtils.schedule before authenticate runs again after a register or login
     * failure.
     */
    private static final float RETRY_AUTHENTICATION_INTERVAL = 30;

    /**
     * Set true only by a successful login or session check, and volatile because service callbacks
     * set it while data calls read it. It starts false, so a token restored from storage is still
     * checked once by authenticate.
     */
    private volatile boolean sessionValid;

    @Override
    public void authenticate() {
        // A stored user token means a login already happened; without one, the registration state
        // decides between register and login.
        if (!isAuthenticated()) {
            if (!isRegistered()) {
                // Passes true when CommonsData has never recorded a registration, so the server's
                // account data is adopted; false marks a re-registration that keeps local data.
                register(!CommonsData.getInstance().isRegistered());
            } else {
                login();
            }
        } else if (!sessionValid) {
            // The token exists but is not yet confirmed in this run, so it is checked rather than
            // logging in again.
            validateSession();
        }
    }

    private void register(boolean firstRegistration) {
        // Returns silently while another auth request is pending; that request's callbacks
        // continue the chain instead.
        if (!authenticating) {
            authenticating = true;
            BackendlessAccountService.getInstance().register(response -> {
                AuthenticationData authData = AuthenticationData.getInstance();
                authData.setUserId(response.objectId);
                authData.setUsername(response.username);
                authData.setPassword(response.password);

                // Cleared before login() below runs, since login returns at once while the flag is
                // still set.
                authenticating = false;
                Debug.log(TAG, "REGISTER: Success");

                if (firstRegistration) {
                    CommonsData.getInstance().setRegistered();
                    getAccountData().updateFromRegistration(response.accountData);
                } else {
                    // A re-registration keeps the existing local account data and saves it through
                    // the inherited saveData.
                    saveData();
                }

                login();
            }, e -> {
                Debug.err(TAG, "REGISTER: Failed: " + e);
                authenticating = false;
                scheduleRetryAuthentication();
            });
        }
    }

    private void login() {
        if (!authenticating) {
            authenticating = true;
            BackendlessAccountService.getInstance().login(response -> {
                AuthenticationData.getInstance().setUserToken(response.userToken);

                Debug.log(TAG, "LOGIN: Success");
                sessionValid = true;
                authenticating = false;
            }, e -> {
                authenticating = false;

                // Codes 3003 and 3006 are treated as stored credentials that no longer work, so a
                // fresh user is registered with firstRegistration false; any other error retries
                // the whole authenticate later.
                if (e instanceof ServerError && (((ServerError) e).getCode() == 3003 || ((ServerError) e).getCode() == 3006)) {
                    Debug.err(TAG, "LOGIN: User credentials are invalid!");
                    register(false);
                } else {
                    Debug.err(TAG, "LOGIN: Failed: " + e);
                    scheduleRetryAuthentication();
                }
            });
        }
    }

    private void validateSession() {
        // Needs a token to send; authenticate only reaches this method when one exists.
        if (!authenticating && AuthenticationData.getInstance().getUserToken() != null) {
            authenticating = true;
            BackendlessAccountService.getInstance().validateSession(() -> {
                Debug.log(TAG, "VALIDATE SESSION: Success");
                sessionValid = true;
                authenticating = false;
            }, e -> {
                Debug.err(TAG, "VALIDATE SESSION: Failed: " + e);
                authenticating = false;
                // A rejected or unreachable session check falls back to a full login with the
                // stored username and password.
                login();
            });
        }
    }

    private void scheduleRetryAuthentication() {
        TimerUtils.schedule(this::authenticate, RETRY_AUTHENTICATION_INTERVAL);
    }

    private boolean isAuthenticated() {
        return AuthenticationData.getInstance().getUserToken() != null;
    }

    @Override
    public void registerWithFacebook() {
    }

    @Override
    protected void loadDataExecute(Callback1<AbstractAccountData> success, Callback1<Throwable> error) {
        // Loads only after a login or session check succeeded in this run; otherwise the error
        // callback gets null rather than a Throwable.
        if (sessionValid) {
            BackendlessAccountService.getInstance().loadAccountData(success, error);
        } else {
            error.invoke(null);
        }
    }

    @Override
    protected void updateDataExecute(Map<String, Object> data, Runnable success, Callback1<Throwable> error) {
        if (sessionValid) {
            error.invoke(null);
        } else {
            error.invoke(null);
        }
    }

    @Override
    protected void saveDataExecute(AbstractAccountData data, Runnable success, Callback1<Throwable> error) {
        // Same gate as loading: without a confirmed session the save reports an error carrying
        // null.
        if (sessionValid) {
            BackendlessAccountService.getInstance().saveAccountData(data, success, error);
        } else {
            error.invoke(null);
        }
    }
}
