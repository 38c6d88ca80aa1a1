package org.robovm.pods.ads;

/**
 * Receives the events of an ad: loaded, failed to load, shown, hidden, failed to show, clicked.
 */
public interface AdListener {
    void onLoad(AdNetwork network, String placement);

    void onLoadError(AdNetwork network, String placement);

    void onShow(AdNetwork network, String placement);

    void onHide(AdNetwork network, String placement);

    void onShowError(AdNetwork network, String placement);

    void onClick(AdNetwork network, String placement);
}
