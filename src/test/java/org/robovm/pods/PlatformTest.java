/*
 * Runs on the plain JUnit runner, without Robolectric, so Platform reports Headless. It checks
 * which class serves a type, that a type with no implementation gives null, and that UI work runs
 * at once.
 */
package org.robovm.pods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalbevio.roulette.ads.HeadlessIncentivizedActionService;
import com.jalbevio.roulette.ads.IncentivizedActionService;

import org.junit.Test;

/**
 * Off Android (a plain JVM) the Headless classes are chosen.
 */
public class PlatformTest {
    @Test
    public void headlessClassesAreChosenOffAndroid() throws Exception {
        assertEquals(PlatformType.Headless, Platform.getType());
        assertTrue(Platform.getPlatform().getInstance(IncentivizedActionService.class) instanceof HeadlessIncentivizedActionService);
        // "Internal" is dropped, and ItemSharing is served by an ItemSharer.
        assertEquals("HeadlessInterstitialAd", instanceName("org.robovm.pods.ads.InterstitialAdInternal"));
        assertEquals("HeadlessItemSharer", instanceName("org.robovm.pods.mobile.ItemSharing"));
    }

    @Test
    public void missingImplementationGivesNullAndUiWorkRunsAtOnce() {
        // Runnable has no Headless implementation, so getInstance gives null rather than throwing.
        assertNull(Platform.getPlatform().getInstance(Runnable.class));
        boolean[] ran = {false};
        Platform.getPlatform().runOnUIThread(() -> ran[0] = true);
        // Off Android there is no queue: the runnable has already run when runOnUIThread returns.
        assertTrue(ran[0]);
    }

    /**
     * Gives the simple name of the class that serves the named type; if no class serves it, the
     * call throws NullPointerException.
     */
    private static String instanceName(String type) throws ClassNotFoundException {
        return Platform.getPlatform().getInstance(Class.forName(type)).getClass().getSimpleName();
    }
}
