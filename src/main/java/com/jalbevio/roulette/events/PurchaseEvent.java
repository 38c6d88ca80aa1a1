/*
 * Payload for a completed purchase. It copies price, currency code, title and identifier from the
 * transaction's product and adds country code, app version, level and credit balance at logging
 * time. The transaction itself is kept only in a transient field.
 */
package com.jalbevio.roulette.events;

import com.jalbevio.commons.CommonsConfig;
import com.jalbevio.commons.localization.Localization;
import com.jalbevio.roulette.status.PlayerStatus;

import org.robovm.pods.analytics.EventParameterName;
import org.robovm.pods.billing.Transaction;

class PurchaseEvent {

	@EventParameterName("itemPrice")
	public final double price;
	@EventParameterName("currency")
	public final String currency;
	@EventParameterName("itemName")
	public final String productName;
	@EventParameterName("itemId")
	public final String productId;
	public final String level;
	public final double remainingCredits;
	public final String countryCode;
	public final String appVersion;
	
	/**
	 * Transient, so default Java serialization skips it; the copied product fields carry its data.
	 */
	private final transient Transaction transaction;

	public PurchaseEvent(final Transaction transaction) {
		// No language field here, unlike most payloads; the country code is recorded instead.
		this.countryCode = Localization.getInstance().getCountryCode();
		this.appVersion = CommonsConfig.getInstance().getAppVersion();
		this.transaction = transaction;
		// Throws NullPointerException if transaction is null, because its product is read right
		// away.
		this.price = transaction.getProduct().getPrice();
		this.currency = transaction.getProduct().getCurrencyCode();
		this.productName = transaction.getProduct().getTitle();
		this.productId = transaction.getProduct().getIdentifier();
		this.level = Events.getLevelNameForEvents();
		this.remainingCredits = PlayerStatus.getInstance().getAvailableCredits();
	}

}
