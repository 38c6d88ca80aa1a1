// Stand-in for the Facebook SDK's FacebookRequestError: why a Graph request failed.
package com.facebook;

public final class FacebookRequestError {
	public enum Category {
		LOGIN_RECOVERABLE, OTHER, TRANSIENT
	}

	private final Category category;
	private final String errorType;
	private final String errorMessage;

	FacebookRequestError(Category category, String errorType, String errorMessage) {
		this.category = category;
		this.errorType = errorType;
		this.errorMessage = errorMessage;
	}

	public Category getCategory() {
		return category;
	}

	public String getErrorType() {
		return errorType;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * A new plain FacebookException each call; the SDK keeps one FacebookServiceException.
	 */
	public FacebookException getException() {
		return new FacebookException(errorMessage);
	}
}
