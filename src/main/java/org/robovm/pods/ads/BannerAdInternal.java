/*
 * Operations a platform's banner provides; BannerAd forwards its calls here, passing its network
 * and a null placement to load and isReady.
 */
package org.robovm.pods.ads;

interface BannerAdInternal extends AdInternal {
    void setTag(String tag);

    void setListener(AdListener listener);

    void setPosition(BannerPosition position);

    void show();

    void show(BannerTransitionType transitionType);

    void hide();

    void hide(BannerTransitionType transitionType);

    double getWidth();

    double getHeight();
}
