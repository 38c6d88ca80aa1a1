/*
 * Ad placements whose impressions and clicks AdTracker counts separately.
 */
package com.jalbevio.commons.ads;

public enum AdType {
	Banner,
	Interstitial,
	Video,
	PollfishSurvey,
	SupersonicOfferwall,
	TapjoyOfferwall,
	FyberOfferwall,
	NativeXOfferwall;
}
