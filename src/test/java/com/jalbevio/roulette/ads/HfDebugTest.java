package com.jalbevio.roulette.ads;

import com.jalbevio.roulette.host.GameHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HfDebugTest {
	@Test
	public void debug() throws Exception {
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.out.println("HFDBG uncaught in " + t); e.printStackTrace(System.out); });
		GameHost host = null;
		for (int i = 0; i < 5 && host == null; i++) {
			try { host = GameHost.start(); } catch (Throwable t) { System.out.println("HFDBG start failed " + t); }
		}
		java.lang.reflect.Field f = AdManager.class.getDeclaredField("banner"); f.setAccessible(true);
		java.lang.reflect.Field l = com.jalbevio.commons.screens.ScreenManager.class.getDeclaredField("transitionListeners"); l.setAccessible(true);
		System.out.println("HFDBG banner=" + f.get(AdManager.getInstance()) + " adsOn=" + AdManager.getInstance().areAdsOn()
			+ " setup=" + org.robovm.pods.ads.AdNetworkSetup.isSetup(org.robovm.pods.ads.AdNetwork.Heyzap)
			+ " view=" + com.heyzap.sdk.ads.BannerAd.getCurrentBannerAdView()
			+ " listeners=" + l.get(com.jalbevio.commons.screens.ScreenManager.getInstance())
			+ " active=" + com.jalbevio.commons.screens.ScreenManager.getInstance().getActiveScreen());
	}
}
