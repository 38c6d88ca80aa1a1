/*
 * Keeps the account's credentials in one stored singleton: getInstance loads it once through
 * StorageManager and caches it, and each setter changes one field and then writes the whole object
 * with storeNow, so the stored copy follows every set.
 */
package com.jalbevio.commons.account;

import com.jalbevio.commons.storage.Storage;
import com.jalbevio.commons.storage.StorageManager;

/**
 * The stored credentials of the account. Every setter stores at once.
 */
public class AuthenticationData extends Storage<AuthenticationData> {
    private static AuthenticationData instance;

    private String userId;
    private String username;
    private String password;
    private String userToken;
    private String email;

    /**
     * Private, so instances come only from StorageManager through getInstance.
     */
    private AuthenticationData() {
    }

    public static AuthenticationData getInstance() {
        // Only the first call loads from storage; later calls return the cached object, so every
        // caller shares and changes the same instance.
        if (instance == null) {
            instance = StorageManager.getInstance().get(AuthenticationData.class);
        }
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        // Stores all five fields at once, not just the one that changed.
        storeNow();
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
        storeNow();
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        storeNow();
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
        storeNow();
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
        storeNow();
    }
}
