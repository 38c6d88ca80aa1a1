/*
 * Checks that EventTracker.with passes each event to every tracker it combines, turning a
 * payload's fields into parameters and properties. On this platform ProbeEventTracker is served by
 * AndroidProbeEventTracker, which records each call in a static list.
 */
package org.robovm.pods.analytics;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {
	static class Payload {
		/**
		 * Static, so it is left out of the parameters.
		 */
		static final String IGNORED = "static";
		/**
		 * The annotation's name replaces the field name as the parameter key.
		 */
		@EventParameterName("Item Name")
		public final String item = "chips";
		public final int count = 3;
		/**
		 * Transient, so it goes to the event properties instead of the parameters.
		 */
		private final transient Object receipt = "r1";
	}

	@Test
	public void fieldsBecomeNamedParametersAndTransientFieldsEventPropertiesForEveryTracker() {
		// The list is static, so it is emptied before use.
		AndroidProbeEventTracker.tracked.clear();
		EventTracker tracker = EventTracker.with(new ProbeEventTracker(), new FlurryEventTracker(), new ProbeEventTracker());

		tracker.trackEvent("Buy", new Payload());
		tracker.trackEvent("line");

		List<Object> buy = Arrays.asList("Buy", Map.of("Item Name", "chips", "count", 3), Map.of("receipt", "r1"));
		List<Object> line = Arrays.asList("line", null, null);
		// Each event reaches both probes before the next event is tracked. The Flurry tracker's
		// calls do not land in this list. An event without a payload gives null for both maps.
		assertEquals(List.of(buy, buy, line, line), AndroidProbeEventTracker.tracked);
	}
}

class ProbeEventTracker extends EventTracker {
}

/** The platform's implementation of ProbeEventTracker: records what it is given. */
class AndroidProbeEventTracker implements EventTracking {
	/**
	 * Static so that the test can read what instances created by the platform recorded.
	 */
	static final List<List<Object>> tracked = new ArrayList<>();

	@Override
	public void trackEvent(String event, Map<String, ?> params, Map<String, ?> eventProps) {
		tracked.add(Arrays.asList(event, params, eventProps));
	}
}
