/*
 * Looks up the device advertising identifier once on a background thread and keeps it in a static
 * field for later reads. On iOS and Android the platform classes are reached by reflection, so
 * this code compiles without those libraries, and on desktop a fixed placeholder string is stored.
 * Callers start the lookup with fetchAdvertisingId and then read getAdvertisingId, which stays
 * null until the thread has finished.
 */
package com.jalbevio.commons.ads;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.robovm.pods.Log;

public final class AdSupport {

	/**
	 * Volatile so that the value written by the fetch thread is visible to callers reading from
	 * other threads.
	 */
	private static volatile String advertisingId;
	
	/**
	 * Returns null before the fetch completes, when the user has limited ad tracking, on platforms
	 * other than iOS, Android and desktop, or after a reflection failure.
	 */
	public static String getAdvertisingId() {
		return advertisingId;
	}
	
	public static void fetchAdvertisingId() {
		Thread thread = new Thread(() -> {
			// Platform APIs are accessed via reflection
			try {		
				if (Gdx.app.getType() == Application.ApplicationType.iOS) {
					Class<?> appleManager = Class.forName("org.robovm.apple.adsupport.ASIdentifierManager");
					Method appleSharedMethod = appleManager.getDeclaredMethod("getSharedManager");
					Method appleLimitedMethod = appleManager.getDeclaredMethod("isAdvertisingTrackingEnabled");
					Method idMethod = appleManager.getDeclaredMethod("getAdvertisingIdentifier");
					Class<?> uuid = Class.forName("org.robovm.apple.foundation.NSUUID");
					Method stringIdMethod = uuid.getDeclaredMethod("asString");

					Object sharedManager = appleSharedMethod.invoke(null);
					// The identifier is read only when tracking is enabled; otherwise the field
					// keeps its previous value.
					if ((boolean) appleLimitedMethod.invoke(sharedManager)) {
						Object appleId = idMethod.invoke(sharedManager);
						advertisingId = (String) stringIdMethod.invoke(appleId);
						if (advertisingId != null) {
							Log.log("Fetched advertising id: " + advertisingId);
						} else {
							Log.err("Failed to fetch advertising id!");
						}
					}
				} else if (Gdx.app.getType() == Application.ApplicationType.Android) {
					Class<?> adIdClient = Class.forName("com.heyzap.internal.AdvertisingIdClient");
					Method getInfoMethod = adIdClient.getDeclaredMethod("getAdvertisingIdInfo", Class.forName("android.content.Context"));
					Class<?> adInfo = Class.forName("com.heyzap.internal.AdvertisingIdClient$AdInfo");
					Method androidLimitedMethod = adInfo.getDeclaredMethod("isLimitAdTrackingEnabled");
					Method androidIdMethod = adInfo.getDeclaredMethod("getId");
					
					Class<?> androidConfig = Class.forName("org.robovm.pods.android.AndroidConfig");
					Method getActivityMethod = androidConfig.getDeclaredMethod("getLaunchActivity");
					
					// The lookup needs an Android Context, and the launch activity is passed as
					// that Context.
					Object info = getInfoMethod.invoke(null, getActivityMethod.invoke(null));
					// Android reports the inverse flag, so here the identifier is read only when
					// limiting is off.
					if (!(boolean) androidLimitedMethod.invoke(info)) {
						advertisingId = (String) androidIdMethod.invoke(info);
						if (advertisingId != null) {
							Log.log("Fetched advertising id: " + advertisingId);
						} else {
							Log.err("Failed to fetch advertising id!");
						}
					}
				} else if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
					advertisingId = "DESKTOP_CLIENT";
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoClassDefFoundError e) {
				e.printStackTrace();
			}
		});
		thread.start();
	}
}
