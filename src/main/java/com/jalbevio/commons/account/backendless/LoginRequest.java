/*
 * Holds the login and password posted as the users/login body; both are final.
 */
package com.jalbevio.commons.account.backendless;

/**
 * Body of users/login.
 */
public class LoginRequest {
    final String login;
    final String password;

    public LoginRequest(String login, String password) {
        this.login = login;
        this.password = password;
    }
}
