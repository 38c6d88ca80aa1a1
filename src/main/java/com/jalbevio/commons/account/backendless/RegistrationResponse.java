package com.jalbevio.commons.account.backendless;

import com.jalbevio.commons.account.AbstractAccountData;

/**
 * A registered user's credentials and the account data the server holds for it.
 */
public class RegistrationResponse {
    public String objectId;
    public String username;
    public String password;
    public AbstractAccountData accountData;
}
