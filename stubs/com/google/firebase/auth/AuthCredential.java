// Stand-in for Firebase Authentication's AuthCredential: here only a provider's access token.
package com.google.firebase.auth;

public class AuthCredential {
    final String token;

    AuthCredential(String token) {
        this.token = token;
    }
}
