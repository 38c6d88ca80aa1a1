// Part of the Heyzap SDK stand-in: the ads of one format, per tag. fetch makes one available
// (once the SDK is started), display shows it, reports it watched to the end and hides it.
package com.heyzap.sdk.ads;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

final class AdSlots {
    private static final String DEFAULT_TAG = "default";

    private final Set<String> available = Collections.synchronizedSet(new HashSet<>());
    HeyzapAds.OnStatusListener statusListener;
    HeyzapAds.OnIncentiveResultListener resultListener;

    void fetch(String tag) {
        tag = tag != null ? tag : DEFAULT_TAG;
        if (!HeyzapAds.started) {
            if (statusListener != null) {
                statusListener.onFailedToFetch(tag);
            }
            return;
        }
        available.add(tag);
        if (statusListener != null) {
            statusListener.onAvailable(tag);
        }
    }

    boolean isAvailable(String tag) {
        return available.contains(tag != null ? tag : DEFAULT_TAG);
    }

    void display(String tag) {
        tag = tag != null ? tag : DEFAULT_TAG;
        if (!available.remove(tag)) {
            if (statusListener != null) {
                statusListener.onFailedToShow(tag);
            }
            return;
        }
        if (statusListener != null) {
            statusListener.onShow(tag);
        }
        if (resultListener != null) {
            resultListener.onComplete(tag);
        }
        if (statusListener != null) {
            statusListener.onHide(tag);
        }
    }
}
