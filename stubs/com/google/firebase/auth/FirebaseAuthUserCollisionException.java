// Stand-in for Firebase Authentication's FirebaseAuthUserCollisionException: a mail or credential already in use.
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends Exception {
    public FirebaseAuthUserCollisionException(String code, String message) {
        super(message);
    }
}
