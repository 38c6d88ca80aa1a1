package com.jalbevio.commons.ads;

/**
 * How often one type of ad was shown and clicked; kept per AdType by AdTracker.
 */
public class AdInfo {
	int impressions;
	int clicks;
}
