package org.robovm.pods.ads;

import org.robovm.pods.Platform;
import org.robovm.pods.PlatformType;

/**
 * A banner of one ad network. On Android a Heyzap banner is shown through the Heyzap SDK; any other
 * network or platform gets a banner that does nothing.
 */
public final class BannerAd {
    private final AdNetwork network;
    private final BannerAdInternal ad;

    public BannerAd(AdNetwork network) {
        this.network = network;
        ad = network == AdNetwork.Heyzap && Platform.getType() == PlatformType.Android
                ? new AndroidBannerAdHeyzap(this) : new HeadlessBannerAd();
    }

    public void setPosition(BannerPosition position) {
        ad.setPosition(position);
    }

    public void setListener(AdListener listener) {
        ad.setListener(listener);
    }

    public void load() {
        ad.load(network, null);
    }

    public boolean isReady() {
        return ad.isReady(network, null);
    }

    public void show(BannerTransitionType transitionType) {
        ad.show(transitionType);
    }

    public void hide(BannerTransitionType transitionType) {
        ad.hide(transitionType);
    }

    public double getHeight() {
        return ad.getHeight();
    }
}
