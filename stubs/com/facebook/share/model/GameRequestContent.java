// Stand-in for the Facebook SDK's GameRequestContent: what a game request sends and to whom.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class GameRequestContent {
	public enum ActionType {
		SEND, ASKFOR, TURN
	}

	public enum Filters {
		APP_USERS, APP_NON_USERS
	}

	private ActionType actionType;
	private String data;
	private Filters filters;
	private String message;
	private String objectId;
	private String to;
	private List<String> suggestions;
	private String title;

	public String getTo() {
		return to;
	}

	public List<String> getSuggestions() {
		return suggestions;
	}

	public Filters getFilters() {
		return filters;
	}

	public static final class Builder {
		private final GameRequestContent content = new GameRequestContent();

		public Builder setActionType(ActionType actionType) {
			content.actionType = actionType;
			return this;
		}

		public Builder setData(String data) {
			content.data = data;
			return this;
		}

		public Builder setFilters(Filters filters) {
			content.filters = filters;
			return this;
		}

		public Builder setMessage(String message) {
			content.message = message;
			return this;
		}

		public Builder setObjectId(String objectId) {
			content.objectId = objectId;
			return this;
		}

		public Builder setTo(String to) {
			content.to = to;
			return this;
		}

		public Builder setSuggestions(ArrayList<String> suggestions) {
			content.suggestions = suggestions;
			return this;
		}

		public Builder setTitle(String title) {
			content.title = title;
			return this;
		}

		/**
		 * Returns the builder's one object, so setters called after build change content already
		 * built; the SDK makes a new object on each build.
		 */
		public GameRequestContent build() {
			return content;
		}
	}
}
