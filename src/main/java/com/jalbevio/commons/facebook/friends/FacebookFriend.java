package com.jalbevio.commons.facebook.friends;

import com.badlogic.gdx.utils.JsonValue;

/**
 * Representation of a facebook friend of the logged in user.
 */
public class FacebookFriend {

    /** Full name of the facebook friend */
    private String name;

    /** Id of the facebook friend */
    private String id;

    /** Whether the facebook friend installed the app */
    private boolean installed = true;

    /**
     * Fields keep their defaults here, so a friend built this way counts as an app user.
     */
    @SuppressWarnings("UnusedDeclaration")
    private FacebookFriend() { }

    protected FacebookFriend(JsonValue jsonValue) {
        this.name = jsonValue.getString("name", null);
        this.id = jsonValue.getString("id", null);
        // Only 1 or true mean installed, and any other number or false means not. A missing field
        // or another type keeps the default true.
        JsonValue install = jsonValue.get("installed");
        if (install != null) {
            if (install.isNumber()) {
                int number = install.asInt();
                this.installed = number == 1;
            } else if (install.isBoolean()) {
                this.installed = install.asBoolean();
            }
        }
    }

    /**
     * @return id of the facebook friend
     */
    public String getId() {
        return id;
    }

    /**
     * @return full name of the facebook friend
     */
    public String getName() {
        return name;
    }

    /**
     * @return whether the facebook friend installed the app
     */
    public boolean isAppUser() {
        return installed;
    }
}
