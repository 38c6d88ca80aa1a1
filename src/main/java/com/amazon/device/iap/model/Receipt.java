/*
 * Holds one purchase receipt as a value: equals and hashCode both cover the same five fields, so
 * two receipts with the same id, SKU, type and dates are interchangeable as keys in sets and maps,
 * and toString prints the JSON form.
 */
package com.amazon.device.iap.model;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class Receipt {
	private static final Date EPOCH_PLUS_ONE = new Date(1);

	private String receiptId;
	private String sku;
	private ProductType itemType;
	private Date purchaseDate;
	private Date endDate;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the usual 31-multiplier hash over the fields equals compares, with a null field
		// counting as 0, so equal receipts always hash alike.
		result = prime * result + ((endDate == null) ? 0 : endDate.hashCode());
		result = prime * result + ((itemType == null) ? 0 : itemType.hashCode());
		result = prime * result + ((purchaseDate == null) ? 0 : purchaseDate.hashCode());
		result = prime * result + ((receiptId == null) ? 0 : receiptId.hashCode());
		result = prime * result + ((sku == null) ? 0 : sku.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact classes rather than using instanceof, so only another Receipt can be
		// equal.
		if (getClass() != obj.getClass())
			return false;
		Receipt other = (Receipt) obj;
		if (endDate == null) {
			if (other.endDate != null)
				return false;
		} else if (!endDate.equals(other.endDate))
			return false;
		// Enum constants are singletons, so an identity check is enough here and also covers null
		// on either side.
		if (itemType != other.itemType)
			return false;
		if (purchaseDate == null) {
			if (other.purchaseDate != null)
				return false;
		} else if (!purchaseDate.equals(other.purchaseDate))
			return false;
		if (receiptId == null) {
			if (other.receiptId != null)
				return false;
		} else if (!receiptId.equals(other.receiptId))
			return false;
		if (sku == null) {
			if (other.sku != null)
				return false;
		} else if (!sku.equals(other.sku))
			return false;
		return true;
	}

	public String getReceiptId() {
		return receiptId;
	}

	public String getSku() {
		return sku;
	}

	public ProductType getProductType() {
		return itemType;
	}

	/**
	 * Fills a new object with the five fields; org.json drops a key whose value is null, so unset
	 * fields are left out instead of written as null.
	 */
	public JSONObject toJSON() {
		final JSONObject object = new JSONObject();

		try {
			object.put("receiptId", receiptId);
			object.put("sku", sku);
			object.put("itemType", itemType);
			object.put("purchaseDate", purchaseDate);
			object.put("endDate", endDate);
		} catch (final JSONException e) {
		}

		return object;
	}

	@Override
	public String toString() {
		String retVal = null;

		try {
			// Indents nested values by four spaces; if formatting throws, the method returns null.
			retVal = toJSON().toString(4);
		} catch (final JSONException ex) {
		}

		return retVal;
	}
}
