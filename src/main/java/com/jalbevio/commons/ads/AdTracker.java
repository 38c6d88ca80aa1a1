/*
 * Persists impression and click counts for each ad type through the storage layer. One shared
 * instance is loaded lazily, and the counts are saved after every increment.
 */
package com.jalbevio.commons.ads;

import com.jalbevio.commons.storage.Storage;
import com.jalbevio.commons.storage.StorageManager;

import java.util.HashMap;
import java.util.Map;

public class AdTracker extends Storage<AdTracker> {

	private static AdTracker instance;
	
	private Map<AdType, AdInfo> adInfo;
	
	private AdTracker() {
		adInfo = new HashMap<>();
	}
	
	/**
	 * Loads the stored instance once, then gives every AdType without stored counts a fresh AdInfo.
	 */
	public static AdTracker getInstance() {
		if (instance == null) {
			instance = StorageManager.getInstance().get(AdTracker.class);
			// Types added to AdType after the counts were stored get a zeroed entry here, so
			// getAdInfo returns an entry for every declared type.
			instance.initialize();
		}
		return instance;
	}
	
	private void initialize() {
		for(AdType type : AdType.values()) {
			if (!adInfo.containsKey(type)) {
				adInfo.put(type, new AdInfo());
			}
		}
	}
	
	public AdInfo getAdInfo(AdType type) {
		return adInfo.get(type);
	}
	
	public void trackImpression(AdType type) {
		getAdInfo(type).impressions++;
		// Each increment is written out immediately through store().
		store();
	}
	
	public void trackClick(AdType type) {
		getAdInfo(type).clicks++;
		store();
	}
}
