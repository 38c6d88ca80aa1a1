package com.jalbevio.commons.account.backendless;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of users/login: the user's id and the session token.
 */
public class LoginResponse {
    public String objectId;
    @SerializedName("user-token")
    public String userToken;
}
