package com.jalbevio.commons.events;

import com.jalbevio.commons.account.AuthenticationData;

/**
 * The user a report comes from.
 */
public final class UserInfo {
    /** Account id, null before the account is registered */
    public final String id;

    public UserInfo() {
        this.id = AuthenticationData.getInstance().getUserId();
    }
}
