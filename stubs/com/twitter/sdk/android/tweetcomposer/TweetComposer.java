// Stand-in for the Twitter kit's TweetComposer: the Builder makes the web intent that composes a
// tweet with the text and link (opened by the activity the app starts; nothing is sent here).
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

public class TweetComposer {
	public static class Builder {
		private String text;
		private URL url;

		public Builder(Context context) {
		}

		public Builder text(String text) {
			this.text = text;
			return this;
		}

		public Builder url(URL url) {
			this.url = url;
			return this;
		}

		public Intent createIntent() {
			Uri.Builder uri = Uri.parse("https://twitter.com/intent/tweet").buildUpon();
			if (text != null) {
				uri.appendQueryParameter("text", text);
			}
			if (url != null) {
				uri.appendQueryParameter("url", url.toString());
			}
			return new Intent(Intent.ACTION_VIEW, uri.build());
		}
	}
}
