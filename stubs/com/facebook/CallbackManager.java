// Stand-in for the Facebook SDK's CallbackManager. The stand-in's login and dialogs answer their
// callbacks directly instead of through an activity result, so no result is ever claimed here.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return (requestCode, resultCode, data) -> false;
		}
	}
}
