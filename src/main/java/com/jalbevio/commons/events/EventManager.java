/*
 * Holds one EventTracker built with EventTracker.with from several trackers and routes every Debug
 * always-log line to the Crashlytics tracker alone. Actions registered before an active screen and
 * localization are ready are queued; runStartActions runs them and then empties the queue.
 */
package com.jalbevio.commons.events;

import com.jalbevio.commons.localization.Localization;
import com.jalbevio.commons.screens.ScreenManager;
import com.jalbevio.commons.util.Debug;
import com.badlogic.gdx.utils.Array;

import org.robovm.pods.Log;
import org.robovm.pods.analytics.CrashlyticsEventTracker;
import org.robovm.pods.analytics.EventTracker;
import org.robovm.pods.analytics.FabricEventTracker;
import org.robovm.pods.analytics.FacebookEventTracker;
import org.robovm.pods.analytics.FirebaseEventTracker;
import org.robovm.pods.analytics.FlurryEventTracker;

/** Event manager, based on pluggable event trackers from RoboVM.
 */
public final class EventManager {
   private EventTracker tracker;
   /**
    * Kept separately so debug log lines go only to Crashlytics and not through the combined
    * tracker.
    */
   private EventTracker crashLogTracker;
   private static final EventManager instance = new EventManager();
   /**
    * Actions waiting for setup; filled by registerStartAction and drained by runStartActions.
    */
   private Array<Runnable> startActions;

   private EventManager () {
       startActions = new Array<>();

       tracker = EventTracker.with(
               new FirebaseEventTracker(),
               new FabricEventTracker(),
               new FlurryEventTracker(),
               new FacebookEventTracker(),
               new AppLovinEventTracker(),
               new AttributionEventTracker(),
               (crashLogTracker = new CrashlyticsEventTracker())
       );

       // Log every debug line also to Crashlytics
       Debug.setCustomAlwaysLogger(new Log.Logger() {
           @Override
           public void log(String message) {
               crashLogTracker.trackEvent(message);
           }

           @Override
           public void err(String message) {
               crashLogTracker.trackEvent(message);
           }
       });
   }

    public static EventManager getInstance() {
        return instance;
    }

    public void logEvent (String eventName) {
        tracker.trackEvent(eventName);
    }

    public void logEvent(String eventName, Object data) {
        tracker.trackEvent(eventName, data);
    }

    /**
     * Helper to make sure it is run AFTER everything is setup
     */
    public void registerStartAction(Runnable runnable) {
        // A null runnable is ignored; with an active screen and localization set up it runs at
        // once, otherwise it waits in startActions.
        if (runnable != null)
            if (ScreenManager.getInstance().getActiveScreen() != null &&
                    Localization.getInstance().isSetup())
                runnable.run();
            else
                startActions.add(runnable);
    }

    /**
     * The queue is cleared only after every action has run.
     */
    public void runStartActions() {
        // Actions run in the order they were registered.
        for (Runnable startAction : startActions)
            startAction.run();
        startActions.clear();
    }
}
