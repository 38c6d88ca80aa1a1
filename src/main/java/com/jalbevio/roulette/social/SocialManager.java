/*
 * Shares a link with a title and text to a social network and reports the result through a
 * callback. share first enforces the per-network wait for rewarded shares, then logs in to
 * Facebook if needed. doShare builds the item and hands it to the single ItemSharer held by the
 * shared instance. On success a rewarded share records its time and grants credits. Every branch
 * shown ends by invoking the callback with a result.
 */
package com.jalbevio.roulette.social;

import com.jalbevio.commons.facebook.FacebookLoginListener;
import com.jalbevio.commons.facebook.FacebookManager;
import com.jalbevio.commons.facebook.FacebookUserProfile;
import com.jalbevio.commons.notifications.NotificationUtils;
import com.jalbevio.commons.scene.dialogs.AppNotification;
import com.jalbevio.commons.util.Debug;
import com.jalbevio.commons.util.ThreadUtils;
import com.jalbevio.commons.util.TimeFormatUtils;
import com.jalbevio.roulette.billing.Earnable;
import com.jalbevio.roulette.events.Events;
import com.jalbevio.roulette.localization.L;
import com.jalbevio.roulette.status.PlayerStatus;

import java.util.Set;

import org.robovm.pods.Callback1;
import org.robovm.pods.mobile.ItemSharer;
import org.robovm.pods.mobile.ShareItem;
import org.robovm.pods.mobile.ShareLink;
import org.robovm.pods.mobile.ShareResult;
import org.robovm.pods.mobile.SocialNetwork;

public final class SocialManager {

    private static final String TAG = SocialManager.class.getSimpleName();

    private static final SocialManager instance = new SocialManager();

    private ItemSharer sharer;

    private SocialManager() {
        this.sharer = new ItemSharer();
    }

    public static SocialManager getInstance() {
        return instance;
    }

    public void share(SocialNetwork network, String title, String text, boolean isIncentive, Callback1<ShareResult> callback) {
        // The wait applies only to incentive shares, and plain shares skip this check; the notice
        // shows the remaining wait formatted by TimeFormatUtils.
        if (isIncentive && !PlayerStatus.getInstance().getRewardStatus().getShareTimes().canShare(network)) {
            NotificationUtils.showNotification(AppNotification.NotificationType.Info, L.loc("notification.error.share", TimeFormatUtils.formatTime(PlayerStatus.getInstance().getRewardStatus().getShareTimes().getRemainingWaitTime(network), 3)));
            // Reporting Cancelled lets the caller treat a blocked share like one the user
            // dismissed.
            callback.invoke(ShareResult.Cancelled);
        } else {
            if (network == SocialNetwork.Facebook && !FacebookManager.getInstance().isLoggedIn()) {
                // The wait check is not repeated after login, and sharing continues only from
                // onSuccess.
                FacebookManager.getInstance().login(new FacebookLoginListener() {
                    @Override
                    public void onSuccess(FacebookUserProfile userProfile, Set<String> grantedPermissions) {
                        doShare(network, title, text, isIncentive, callback);
                    }

                    @Override
                    public void onError() {
                        callback.invoke(ShareResult.Failed);
                    }

                    @Override
                    public void onCancel() {
                        callback.invoke(ShareResult.Cancelled);
                    }
                });
            } else {
                doShare(network, title, text, isIncentive, callback);
            }
        }
    }

    private void doShare(final SocialNetwork network, String title, String text, final boolean isIncentive, final Callback1<ShareResult> callback) {
        ShareItem item = new ShareItem();
        ShareLink link = new ShareLink("http://studio.example/roulette");
        link.setTitle(title);
        link.setDescription(text);
        // Only Facebook gets a remote image; other networks get a local asset path.
        link.setImageURL(network == SocialNetwork.Facebook ? "http://studio.example/rouletteimg/splash.png" : "img/icon.png");
        item.addLink(link);

        sharer.share(item, network, (result) -> {
            // Result handling is passed to ThreadUtils.postRunnable instead of running directly in
            // the sharer's callback.
            ThreadUtils.postRunnable(() -> {
                if (result == ShareResult.Done) {
                    if (isIncentive) {
                        // The wait starts only on a completed share, so a cancelled or failed
                        // attempt leaves the player free to retry at once.
                        PlayerStatus.getInstance().getRewardStatus().getShareTimes().share(network);
                        NotificationUtils.showCreditsNotification(Earnable.Share.earn());
                    }
                    // Events.shared fires for every completed share, rewarded or not.
                    Events.shared(network);
                } else if (result == ShareResult.Failed) {
                    NotificationUtils.showNotification(AppNotification.NotificationType.Warning, L.loc("notification.error"));
                }
                Debug.log(TAG, "Did share with result: " + result);
                callback.invoke(result);
            });
        });
    }
}
