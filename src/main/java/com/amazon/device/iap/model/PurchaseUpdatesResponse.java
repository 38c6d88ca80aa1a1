package com.amazon.device.iap.model;

import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * Response holding the receipts of a request.
 * </p>
 */
public final class PurchaseUpdatesResponse {

	private RequestId requestId;
	private RequestStatus requestStatus;
	private UserData userData;
	private List<Receipt> receipts;
	private boolean hasMore;

	public RequestId getRequestId() {
		return requestId;
	}

	public UserData getUserData() {
		return userData;
	}

	public RequestStatus getRequestStatus() {
		return requestStatus;
	}

	public List<Receipt> getReceipts() {
		return receipts;
	}

	public boolean hasMore() {
		return hasMore;
	}

	/**
	 * <p>
	 * Gets a string representation for this instance.
	 * </p>
	 *
	 * @return A string representation for this object.
	 */
	@Override
	public String toString() {
		String receiptsString = receipts != null ? Arrays.toString(receipts.toArray()) : "null";

		return String.format("(%s, requestId: \"%s\", requestStatus: \"%s\", userData: \"%s\", receipts: %s, hasMore: \"%b\")",
				super.toString(), requestId, requestStatus, userData, receiptsString, hasMore);
	}

	/**
	 * Status of the request.
	 */
	public enum RequestStatus {
		SUCCESSFUL,

		FAILED,

		NOT_SUPPORTED
	}
}
