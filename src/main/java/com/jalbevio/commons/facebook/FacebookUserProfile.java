package com.jalbevio.commons.facebook;

/**
 * Profile of a facebook user, stored with the FacebookSettings.
 */
public class FacebookUserProfile {

    private String id;
    private String name;
    private String link;
    private String imagePath;
    private String accessToken;
    /** Expiry of the access token, ISO 8601 */
    private String accessTokenExpires;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return first name, i.e. the name up to the first space
     */
    public String getShortName() {
        if (name == null) {
            return null;
        }
        int space = name.indexOf(' ');
        return space > 0 ? name.substring(0, space) : name;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken, String expires) {
        this.accessToken = accessToken;
        this.accessTokenExpires = expires;
    }
}
