// Stand-in for the Facebook SDK's GameRequestDialog: the local user sends the request to the
// given recipient, else to the suggestions, else to every friend in LocalGraph that the filter
// lets through; no host is contacted.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.LocalGraph;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.GameRequestContent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> {
	private static final int DEFAULT_REQUEST_CODE = 0xfacf;
	private static long lastRequestId = System.currentTimeMillis();

	public GameRequestDialog(Activity activity) {
		super(activity, DEFAULT_REQUEST_CODE);
	}

	@Override
	protected Result complete(AccessToken token, GameRequestContent content) {
		List<String> recipients = new ArrayList<>();
		if (content.getTo() != null) {
			recipients.add(content.getTo());
		} else if (content.getSuggestions() != null) {
			recipients.addAll(content.getSuggestions());
		} else {
			// Unlike the SDK's dialog, where the user picks friends, every friend that passes the
			// filter gets the request; a friend lacking installed counts as a non-user.
			for (JSONObject friend : LocalGraph.friends) {
				boolean installed = friend.optBoolean("installed", false);
				if (content.getFilters() == null
						|| (content.getFilters() == GameRequestContent.Filters.APP_USERS) == installed) {
					recipients.add(friend.optString("id"));
				}
			}
		}
		return recipients.isEmpty() ? null : new Result(String.valueOf(++lastRequestId), recipients);
	}

	public static final class Result {
		private final String requestId;
		private final List<String> recipients;

		Result(String requestId, List<String> recipients) {
			this.requestId = requestId;
			this.recipients = recipients;
		}

		public String getRequestId() {
			return requestId;
		}

		public List<String> getRequestRecipients() {
			return recipients;
		}
	}
}
