// Stand-in for the Fyber SDK's AdFormat: the kinds of ad a request is for.
package com.fyber.ads;

public enum AdFormat {
    OFFER_WALL
}
