// Stand-in for the Facebook SDK's GraphRequest: answers the Graph paths the app uses ("me",
// "me/permissions", "me/friends") from the local user's data in LocalGraph; no host is contacted.
package com.facebook;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	private final AccessToken accessToken;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private Callback callback;

	public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod) {
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.parameters = parameters != null ? parameters : new Bundle();
		this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/** Answers at once on the calling thread. */
	public void executeAsync() {
		// The SDK runs this in the background, returns a GraphRequestAsyncTask and calls back on
		// the main thread.
		GraphResponse response = execute();
		if (callback != null) {
			callback.onCompleted(response);
		}
	}

	GraphResponse execute() {
		AccessToken current = AccessToken.getCurrentAccessToken();
		// The SDK sends whatever token it is given; here only a token whose string equals the
		// current token's passes, so any token that is not current fails.
		if (accessToken == null || current == null || !current.getToken().equals(accessToken.getToken())) {
			return error(FacebookRequestError.Category.LOGIN_RECOVERABLE, "OAuthException", "An active access token must be used.");
		}
		// Graph also takes POST and DELETE; this stub refuses them.
		if (httpMethod != HttpMethod.GET) {
			return error(FacebookRequestError.Category.OTHER, "OAuthException", "Unsupported " + httpMethod + " request: " + graphPath);
		}
		try {
			switch (graphPath) {
				case "me":
					return new GraphResponse(fields(LocalGraph.user), null);
				case "me/permissions": {
					JSONArray data = new JSONArray();
					for (String permission : accessToken.getPermissions()) {
						data.put(new JSONObject().put("permission", permission).put("status", "granted"));
					}
					return new GraphResponse(new JSONObject().put("data", data), null);
				}
				case "me/friends": {
					if (!accessToken.getPermissions().contains("user_friends")) {
						return error(FacebookRequestError.Category.OTHER, "OAuthException", "user_friends permission required");
					}
					JSONArray data = new JSONArray();
					for (JSONObject friend : LocalGraph.friends) {
						data.put(fields(friend));
					}
					JSONObject summary = new JSONObject().put("total_count", LocalGraph.friends.size());
					return new GraphResponse(new JSONObject().put("data", data).put("summary", summary), null);
				}
				default:
					return error(FacebookRequestError.Category.OTHER, "GraphMethodException", "Unknown path: " + graphPath);
			}
		} catch (JSONException e) {
			return error(FacebookRequestError.Category.OTHER, "JSONException", e.getMessage());
		}
	}

	/** The node's id and the fields named in the "fields" parameter that the node has. */
	private JSONObject fields(JSONObject node) throws JSONException {
		JSONObject result = new JSONObject().put("id", node.opt("id"));
		String fields = parameters.getString("fields");
		if (fields != null) {
			for (String field : fields.split(",")) {
				Object value = node.opt(field.trim());
				if (value != null) {
					result.put(field.trim(), value);
				}
			}
		}
		return result;
	}

	private static GraphResponse error(FacebookRequestError.Category category, String type, String message) {
		return new GraphResponse(null, new FacebookRequestError(category, type, message));
	}
}
