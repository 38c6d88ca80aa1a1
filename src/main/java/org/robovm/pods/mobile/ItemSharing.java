/*
 * Package-private contract: share an item to a network, then report a ShareResult through
 * onComplete.
 */
package org.robovm.pods.mobile;

import org.robovm.pods.Callback1;

interface ItemSharing {
    void share(ShareItem shareItem, SocialNetwork socialNetwork, Callback1<ShareResult> onComplete);
}
