/*
 * Banner implementation in which every method takes no action. It reports a width and height of
 * 0.0 and never reports an ad as ready, so callers see an empty, zero-sized banner.
 */
package org.robovm.pods.ads;

final class HeadlessBannerAd implements BannerAdInternal {
    @Override
    public void setTag(String tag) {
    }

    @Override
    public void setListener(AdListener listener) {
    }

    @Override
    public void setPosition(BannerPosition position) {
    }

    @Override
    public void show() {
    }

    @Override
    public void show(BannerTransitionType transitionType) {
    }

    @Override
    public void hide() {
    }

    @Override
    public void hide(BannerTransitionType transitionType) {
    }

    @Override
    public double getWidth() {
        return 0.0;
    }

    @Override
    public double getHeight() {
        return 0.0;
    }

    @Override
    public void load(AdNetwork network, String tag) {
    }

    @Override
    public boolean isReady(AdNetwork network, String tag) {
        return false;
    }
}
