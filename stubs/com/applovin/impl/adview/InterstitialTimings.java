// Stand-in for an AppLovin SDK-internal class (obfuscated, real name unknown) holding an
// interstitial's delays and its close button's fade-in time, in milliseconds.
package com.applovin.impl.adview;

public class InterstitialTimings {
    public long getFirstDelayMillis() {
        return 0;
    }

    public long getSecondDelayMillis() {
        return 0;
    }

    public long getFadeInMillis() {
        return 0;
    }
}
