// Stand-in for Firebase Authentication's FirebaseAuthRecentLoginRequiredException: the user must sign in again.
package com.google.firebase.auth;

public class FirebaseAuthRecentLoginRequiredException extends Exception {
    public FirebaseAuthRecentLoginRequiredException(String code, String message) {
        super(message);
    }
}
