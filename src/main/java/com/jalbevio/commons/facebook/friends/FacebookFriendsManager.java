/*
 * Keeps the friend list of the logged-in user in FacebookSettings and refreshes it from
 * "me/friends" when the cached list is empty or stale. Filtering by app installation happens on
 * read, so the cache always holds the full list. lastRequest belongs to this instance and is
 * updated only when a response arrives successfully, which makes the two-minute throttle start
 * from the last good refresh. Results reach callers through FacebookFriendsRequestListener, either
 * at once from the cache or after the request completes.
 */
package com.jalbevio.commons.facebook.friends;

import com.jalbevio.commons.facebook.FacebookGameRequest;
import com.jalbevio.commons.facebook.FacebookManager;
import com.jalbevio.commons.facebook.FacebookRequest;
import com.jalbevio.commons.facebook.FacebookRequestListener;
import com.jalbevio.commons.facebook.FacebookSettings;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class for management of facebook friends.
 */
public class FacebookFriendsManager {

    /** Time in ms, in which requesting friends is skipped */
    private static final long REQUEST_WAIT_INTERVAL = 1000 * 60 * 2; // 2 min

    /** Last time the friends have been requested */
    private long lastRequest;

    /**
     * Performs a new request.
     * @param filter filter for the friends
     * @param listener callback
     */
    public void requestFriends(final FacebookGameRequest.Filter filter, final FacebookFriendsRequestListener listener) {
        List<FacebookFriend> friends = getFilteredFriends(filter);
        // The request is sent when the filtered cache is empty or the interval has passed.
        // lastRequest starts at 0, so the first call always refreshes. After a success at time t,
        // a call at t+60000 with cached friends is served from the cache, and one at t+120000
        // refreshes. A filter that matches nobody forces a request on every call.
        if (friends == null || friends.size() == 0 || System.currentTimeMillis() >= lastRequest + REQUEST_WAIT_INTERVAL) {
            // A stale or empty cache without a session fails, even if older cached friends exist.
            if (!FacebookManager.getInstance().isLoggedIn()) {
                if (listener != null) listener.onError();
                return;
            }

            Map<String, String> params = new HashMap<String, String>();
            params.put("fields", "installed,name");
            FacebookRequest facebookRequest = new FacebookRequest.Builder().path("me/friends").parameters(params).httpMethod("GET").listener(new FacebookRequestListener() {
                @Override
                public void onSuccess(JsonValue json) {
                    // The timestamp is set only on success, so a failed request does not delay the
                    // next attempt.
                    lastRequest = System.currentTimeMillis();

                    List<FacebookFriend> friends = new ArrayList<FacebookFriend>();
                    JsonValue summary = json.get("summary");
                    if (summary != null) {
                        int friendCount = -1;
                        // total_count is preferred. Otherwise the summary itself is read as a
                        // number minus one; if that throws, the trace is printed, friendCount
                        // stays -1, and nothing is stored.
                        if (summary.has("total_count")) {
                            friendCount = summary.getInt("total_count", -1);
                        } else {
                            try {
                                friendCount = summary.asInt() - 1;
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }

                        if (friendCount >= 0) {
                            FacebookSettings.getInstance().setTotalFriends(friendCount);
                        }
                    }

                    for (JsonValue data = json.getChild("data"); data != null; data = data.next) {
                        FacebookFriend friend = new FacebookFriend(data);
                        friends.add(friend);
                    }

                    // The whole cache is replaced with every parsed friend, and the filter is
                    // applied afterwards for the listener.
                    FacebookSettings.getInstance().setFriends(friends);
                    if (listener != null) listener.onSuccess(getFilteredFriends(filter));
                }

                @Override
                public void onError() {
                    if (listener != null) listener.onError();
                }

                @Override
                public void onCancel() {
                    if (listener != null) listener.onCancel();
                }
            }).build();
            FacebookManager.getInstance().request(facebookRequest);

        } else {
            // The cache is still fresh, so the listener is answered synchronously with the already
            // filtered list.
            if (listener != null) listener.onSuccess(friends);
        }
    }

    /**
     * @return count of playing friends
     */
    public int getPlayingFriends() {
        // Counts friends marked installed; FacebookFriend treats a missing "installed" field as
        // installed.
        return getFilteredFriends(FacebookGameRequest.Filter.AppUsers).size();
    }

    /**
     * @return count of all facebook friends of the current user
     */
    public int getTotalFriends() {
        return FacebookSettings.getInstance().getTotalFriends();
    }

    /**
     * Returns the friends list filtered by the request filter.
     * @param filter filter
     * @return filtered facebook friends
     */
    public List<FacebookFriend> getFilteredFriends(final FacebookGameRequest.Filter filter) {
        List<FacebookFriend> friends = FacebookSettings.getInstance().getFriends();
        List<FacebookFriend> filteredFriends = new ArrayList<FacebookFriend>();
        if (friends != null) {
            // A null filter behaves like None. Each call returns a new list, which is empty when
            // nothing is cached.
            if (filter == FacebookGameRequest.Filter.None || filter == null) {
                filteredFriends.addAll(friends);
            } else {
                for (FacebookFriend friend : friends) {
                    if ((filter == FacebookGameRequest.Filter.AppUsers && friend.isAppUser()) ||
                            (filter == FacebookGameRequest.Filter.AppNonUsers && !friend.isAppUser())) {
                        filteredFriends.add(friend);
                    }
                }
            }
        }
        return filteredFriends;
    }
}
