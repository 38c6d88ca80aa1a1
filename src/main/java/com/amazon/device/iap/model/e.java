package com.amazon.device.iap.model;

import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * Response holding the receipts of a request.
 * </p>
 */
public final class e {

	private RequestId requestId;
	private a_2 requestStatus;
	private UserData userData;
	private List<f> receipts;
	private boolean hasMore;

	public RequestId a() {
		return requestId;
	}

	public UserData b() {
		return userData;
	}

	public a_2 c() {
		return requestStatus;
	}

	public List<f> d() {
		return receipts;
	}

	public boolean e() {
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
	public enum a_2 {
		SUCCESSFUL,

		FAILED,

		NOT_SUPPORTED
	}
}
