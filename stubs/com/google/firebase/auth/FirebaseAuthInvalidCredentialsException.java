// Stand-in for Firebase Authentication's FirebaseAuthInvalidCredentialsException: wrong mail or password.
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends Exception {
    public FirebaseAuthInvalidCredentialsException(String code, String message) {
        super(message);
    }
}
