package com.jalbevio.commons.account.firebase;

import org.robovm.pods.Callback1;

/**
 * Sign-in provider behind FirebaseAccountManager. Errors arrive as ServerError with the Firebase
 * error code (17007 mail in use, 17004 invalid credentials, 17014 sign-in needed).
 */
public interface FirebaseAccountService {

    void registerWithEmailAndPassword(String email, String password, Callback1<FirebaseUserData> success, Callback1<Throwable> error);

    void loginWithEmailAndPassword(String email, String password, Callback1<FirebaseUserData> success, Callback1<Throwable> error);

    void linkWithFacebook(String token, Callback1<FirebaseUserData> success, Callback1<Throwable> error);

    void loginWithFacebook(String token, Callback1<FirebaseUserData> success, Callback1<Throwable> error);

    void logout();

    boolean isAuthenticated();
}
