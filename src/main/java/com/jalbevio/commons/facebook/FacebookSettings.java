package com.jalbevio.commons.facebook;

import com.jalbevio.commons.facebook.friends.FacebookFriend;
import com.jalbevio.commons.storage.Storage;
import com.jalbevio.commons.storage.StorageManager;

import java.util.List;

/**
 * Stored state of the facebook connection. Every setter stores.
 */
public class FacebookSettings extends Storage<FacebookSettings> {

    private static FacebookSettings instance;

    /** Whether a facebook login ever succeeded on this install */
    private boolean registered;
    /** Whether the user wants to use facebook, i.e. did not log out */
    private boolean useFacebook;
    /** Profile of the user last logged in; empty before the first login */
    private FacebookUserProfile userProfile = new FacebookUserProfile();
    private int totalFriends;
    private List<FacebookFriend> friends;

    private FacebookSettings() { }

    public static FacebookSettings getInstance() {
        if (instance == null) {
            instance = StorageManager.getInstance().get(FacebookSettings.class);
        }
        return instance;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered() {
        registered = true;
        store();
    }

    public boolean isUsingFacebook() {
        return useFacebook;
    }

    public void setUseFacebook(boolean useFacebook) {
        this.useFacebook = useFacebook;
        store();
    }

    public FacebookUserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(FacebookUserProfile userProfile) {
        this.userProfile = userProfile;
        store();
    }

    public int getTotalFriends() {
        return totalFriends;
    }

    public void setTotalFriends(int totalFriends) {
        this.totalFriends = totalFriends;
        store();
    }

    public List<FacebookFriend> getFriends() {
        return friends;
    }

    public void setFriends(List<FacebookFriend> friends) {
        this.friends = friends;
        store();
    }
}
