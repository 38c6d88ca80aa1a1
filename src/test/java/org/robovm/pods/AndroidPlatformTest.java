/*
 * Checks how Platform and AndroidConfig behave under Robolectric: which class serves a service
 * type, how UI work is queued, and how the launch activity and activity results are passed on. The
 * first test queues work and runs it by idling the main looper. The second test swaps the launch
 * activity and restores it in a finally block, so the game's own activity is back in place for
 * later tests.
 */
package org.robovm.pods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jalbevio.roulette.ads.AndroidIncentivizedActionService;
import com.jalbevio.roulette.ads.IncentivizedActionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robovm.pods.android.ActivityConfigurable;
import org.robovm.pods.android.ActivityLifecycleListener;
import org.robovm.pods.android.AndroidConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Under Robolectric the platform is Android: the Android classes run, UI work goes to the main
 * thread, and AndroidConfig hands on the activity and its results.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidPlatformTest {
    @Test
    public void androidClassesAreChosenAndUiWorkRunsOnTheMainLooper() {
        assertEquals(PlatformType.Android, Platform.getType());
        assertTrue(Platform.getPlatform().getInstance(IncentivizedActionService.class) instanceof AndroidIncentivizedActionService);

        boolean[] ran = {false};
        Platform.getPlatform().runOnUIThread(() -> ran[0] = true);
        // The runnable is only queued: it does not run until the main looper is idled.
        assertFalse(ran[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);
    }

    @Test
    public void activityAndResultsReachTheComponents() {
        // get() returns the activities without driving their lifecycle; they serve here only as
        // two distinct objects.
        Activity first = Robolectric.buildActivity(Activity.class).get();
        Activity second = Robolectric.buildActivity(Activity.class).get();
        // The current launch activity is saved so that the finally block can put it back.
        Activity running = AndroidConfig.getLaunchActivity();
        List<Activity> given = new ArrayList<>();
        try {
            AndroidConfig.setLaunchActivity(first);
            // getActivity gives the current launch activity and keeps the configurable; the cast
            // gives the method reference its target type.
            assertSame(first, AndroidConfig.getActivity((ActivityConfigurable) given::add));
            AndroidConfig.setLaunchActivity(second);
            // The configurable hears only of later launch activities: given holds second but not
            // first, which getActivity returned directly.
            assertEquals(List.of(second), given);
        } finally {
            AndroidConfig.setLaunchActivity(running);
        }

        int[] result = new int[1];
        AndroidConfig.registerActivityLifecycleListener(new ActivityLifecycleListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                result[0] = requestCode;
            }

            @Override
            public void onDestroy() {
            }
        });
        // A result passed to AndroidConfig reaches the registered listener with request code 7
        // unchanged.
        AndroidConfig.onActivityResult(7, Activity.RESULT_OK, null);
        assertEquals(7, result[0]);
    }
}
