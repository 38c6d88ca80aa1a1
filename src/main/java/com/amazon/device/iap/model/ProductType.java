package com.amazon.device.iap.model;

/**
 * Type of a purchasable item.
 */
public enum ProductType {
	CONSUMABLE,

	ENTITLED,

	SUBSCRIPTION
}
