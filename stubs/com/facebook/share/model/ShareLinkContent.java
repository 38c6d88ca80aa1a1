// Stand-in for the Facebook SDK's ShareLinkContent: a link to share.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {
	private Uri contentUrl;
	private Uri imageUrl;
	private String contentDescription;
	private String contentTitle;

	public Uri getContentUrl() {
		return contentUrl;
	}

	public Uri getImageUrl() {
		return imageUrl;
	}

	public String getContentDescription() {
		return contentDescription;
	}

	public String getContentTitle() {
		return contentTitle;
	}

	public static final class Builder {
		private final ShareLinkContent content = new ShareLinkContent();

		public Builder setContentUrl(Uri contentUrl) {
			content.contentUrl = contentUrl;
			return this;
		}

		public Builder setImageUrl(Uri imageUrl) {
			content.imageUrl = imageUrl;
			return this;
		}

		public Builder setContentDescription(String contentDescription) {
			content.contentDescription = contentDescription;
			return this;
		}

		public Builder setContentTitle(String contentTitle) {
			content.contentTitle = contentTitle;
			return this;
		}

		/**
		 * Hands out the builder's single object, so later setters alter it; the SDK's build makes
		 * a fresh one.
		 */
		public ShareLinkContent build() {
			return content;
		}
	}
}
