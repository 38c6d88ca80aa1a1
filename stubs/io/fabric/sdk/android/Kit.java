// Stand-in for Fabric's Kit: base of the kits handed to Fabric.with.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
	protected Context context;

	protected void onStart(Context context) {
		this.context = context;
	}
}
