// Stand-in for the Facebook SDK's ShareDialog: posts the link to the local user's feed
// (LocalGraph.feed); no host is contacted.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.LocalGraph;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShareDialog extends FacebookDialogBase<ShareLinkContent, Sharer.Result> {
	private static final int DEFAULT_REQUEST_CODE = 0xface;

	public ShareDialog(Activity activity) {
		super(activity, DEFAULT_REQUEST_CODE);
	}

	/**
	 * Always true here; the SDK answers by whether a native or web share dialog can handle the
	 * content type.
	 */
	public static boolean canShow(Class<? extends ShareLinkContent> contentType) {
		return true;
	}

	@Override
	protected Sharer.Result complete(AccessToken token, ShareLinkContent content) {
		String postId = token.getUserId() + "_" + (LocalGraph.feed.size() + 1);
		try {
			JSONObject post = new JSONObject().put("id", postId)
					.put("link", String.valueOf(content.getContentUrl()))
					.put("name", content.getContentTitle())
					.put("description", content.getContentDescription())
					.put("picture", String.valueOf(content.getImageUrl()));
			LocalGraph.feed.add(post);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return new Sharer.Result(postId);
	}
}
