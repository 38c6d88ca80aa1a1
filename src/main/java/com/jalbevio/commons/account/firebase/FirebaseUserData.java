package com.jalbevio.commons.account.firebase;

/**
 * The signed-in Firebase user: id, mail, display name and ID token.
 */
public class FirebaseUserData {
    public String uid;
    public String email;
    public String name;
    public String token;
}
