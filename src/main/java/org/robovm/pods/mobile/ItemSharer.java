/*
 * Facade that gets an ItemSharing implementation from Platform once, at construction, and forwards
 * every share call to it unchanged.
 */
package org.robovm.pods.mobile;

import org.robovm.pods.Callback1;
import org.robovm.pods.Platform;

public class ItemSharer {

    private ItemSharing sharing;
    public ItemSharer() {
        sharing = Platform.getPlatform().getInstance(ItemSharing.class);
    }

    public final void share(ShareItem shareItem, SocialNetwork socialNetwork, Callback1<ShareResult> onComplete) {

        sharing.share(shareItem, socialNetwork, onComplete);
    }
}
