/*
 * Shares nothing: every call reports Done at once, whatever the item or network.
 */
package org.robovm.pods.mobile;

import org.robovm.pods.Callback1;

public class HeadlessItemSharer implements ItemSharing {
    @Override
    public void share(ShareItem shareItem, SocialNetwork socialNetwork, Callback1<ShareResult> onComplete) {
        onComplete.invoke(ShareResult.Done);
    }
}
