package com.amazon.device.iap.model;

/**
 * Type of a purchasable item.
 */
public enum c_2 {
	CONSUMABLE,

	ENTITLED,

	SUBSCRIPTION
}
