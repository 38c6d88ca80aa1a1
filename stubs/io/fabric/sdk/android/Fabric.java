// Stand-in for Fabric (io.fabric.sdk.android.Fabric): starts the given kits locally; no Fabric host is contacted.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
	public static void with(Context context, Kit... kits) {
		for (Kit kit : kits) {
			kit.onStart(context.getApplicationContext());
		}
	}
}
