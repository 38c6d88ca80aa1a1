/*
 * Implements FirebaseAccountService on Android with the Firebase Auth SDK: email and password
 * registration and login, Facebook login and linking, logout and a signed-in check. Each sign-in
 * path continues on success through getUserData, which reads the current Firebase user and fetches
 * its ID token. It returns the user and token together as FirebaseUserData. Failures are logged
 * and passed to the error callback as ServerError, whose numeric code comes from
 * exceptionToServerError mapping the exception type.
 */
package com.jalbevio.commons.account.firebase;

import com.jalbevio.commons.server.ServerError;
import com.jalbevio.commons.util.Debug;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;

import org.robovm.pods.Callback1;

public class AndroidFirebaseAccountService implements FirebaseAccountService {

    private static final String TAG = AndroidFirebaseAccountService.class.getSimpleName();

    @Override
    public void registerWithEmailAndPassword(String email, String password, Callback1<FirebaseUserData> success, Callback1<Throwable> error) {
        // Firebase signs in a newly created user, so getUserData then finds a current user.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                getUserData(success, error);
            } else {
                Debug.err(TAG, "Failed to create user with email and password: " + task.getException());
                error.invoke(exceptionToServerError(task.getException()));
            }
        });
    }

    @Override
    public void loginWithEmailAndPassword(String email, String password, Callback1<FirebaseUserData> success, Callback1<Throwable> error) {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                getUserData(success, error);
            } else {
                Debug.err(TAG, "Failed to signIn user with email and password: " + task.getException());
                error.invoke(exceptionToServerError(task.getException()));
            }
        });
    }

    @Override
    public void linkWithFacebook(String token, Callback1<FirebaseUserData> success, Callback1<Throwable> error) {
        // Linking attaches the Facebook credential to the signed-in account, so a current user is
        // required first.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

        if (user != null) {
            user.linkWithCredential(FacebookAuthProvider.getCredential(token)).addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    getUserData(success, error);
                } else {
                    Debug.err(TAG, "Failed to link user with Facebook: " + task.getException());
                    error.invoke(exceptionToServerError(task.getException()));
                }
            });
        } else {
            // With no current user, linking fails at once with code 17014, the same code
            // exceptionToServerError gives for FirebaseAuthRecentLoginRequiredException.
            error.invoke(new ServerError("Not logged in!", 17014));
        }
    }

    @Override
    public void loginWithFacebook(String token, Callback1<FirebaseUserData> success, Callback1<Throwable> error) {
        // The Facebook access token is wrapped as a Firebase credential and used to sign in
        // directly.
        AuthCredential credential = FacebookAuthProvider.getCredential(token);
        FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                getUserData(success, error);
            } else {
                Debug.err(TAG, "Failed to signIn user with Facebook: " + task.getException());
                error.invoke(exceptionToServerError(task.getException()));
            }
        });
    }

    @Override
    public void logout() {
        // Clears only Firebase's sign-in state, after which isAuthenticated returns false.
        FirebaseAuth.getInstance().signOut();
    }

    @Override
    public boolean isAuthenticated() {
        return FirebaseAuth.getInstance().getCurrentUser() != null;
    }

    private ServerError exceptionToServerError(Exception e) {
        if (e != null) {
            // Exceptions of any other type keep code 0 with their message, and a null exception
            // gives a null result.
            int code = 0;

            // Collision, invalid credentials and recent-login-required each get a fixed code that
            // callers can compare against.
            if (e instanceof FirebaseAuthUserCollisionException) {
                code = 17007;
            } else if (e instanceof FirebaseAuthInvalidCredentialsException) {
                code = 17004;
            } else if (e instanceof FirebaseAuthRecentLoginRequiredException) {
                code = 17014;
            }

            return new ServerError(e.getMessage(), code);
        }

        return null;
    }

    private void getUserData(Callback1<FirebaseUserData> success, Callback1<Throwable> error) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

        if (user != null) {
            // false returns the cached ID token while it is still valid instead of forcing a
            // refresh.
            user.getToken(false).addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    FirebaseUserData data = new FirebaseUserData();
                    data.uid = user.getUid();
                    data.email = user.getEmail();
                    data.name = user.getDisplayName();
                    // uid, email and name come from the user object read before the token request;
                    // only the token comes from the task result.
                    data.token = task.getResult().getToken();

                    success.invoke(data);
                } else {
                    Debug.err(TAG, "Failed to fetch user token: " + task.getException());
                    error.invoke(exceptionToServerError(task.getException()));
                }
            });
        }
    }
}
