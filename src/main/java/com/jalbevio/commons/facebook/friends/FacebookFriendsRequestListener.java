package com.jalbevio.commons.facebook.friends;

import java.util.List;

/**
 * Listener for a request of the facebook friends.
 */
public interface FacebookFriendsRequestListener {

    /**
     * @param friends friends matching the requested filter
     */
    void onSuccess(List<FacebookFriend> friends);

    void onError();

    void onCancel();
}
