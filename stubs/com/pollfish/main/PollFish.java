// Stand-in for the Pollfish SDK's PollFish: initWith receives one survey of SURVEY_PRICE at once;
// show opens it, reports it completed with its price and closes it; a new survey comes with the
// next initWith.
package com.pollfish.main;

import android.app.Activity;

import com.pollfish.constants.Position;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishOpenedListener;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;

/**
 * Unlike Pollfish, which fetches a survey from its servers and lets the user answer it, initWith
 * at once offers one survey at the fixed SURVEY_PRICE, never playful, unless the activity or key
 * is null, and show completes it without any input. The custom-mode, indicator and not-eligible
 * settings are ignored, so onUserNotEligible is never called.
 */
public final class PollFish {
    public static final int SURVEY_PRICE = 100;

    private static ParamsBuilder params;
    private static boolean surveyPresent;

    public static final class ParamsBuilder {
        private final String apiKey;
        private PollfishSurveyReceivedListener received;
        private PollfishSurveyNotAvailableListener notAvailable;
        private PollfishSurveyCompletedListener completed;
        private PollfishOpenedListener opened;
        private PollfishClosedListener closed;

        public ParamsBuilder(String apiKey) {
            this.apiKey = apiKey;
        }

        public ParamsBuilder customMode(boolean customMode) {
            return this;
        }

        public ParamsBuilder indicatorPosition(Position position) {
            return this;
        }

        public ParamsBuilder indicatorPadding(int padding) {
            return this;
        }

        public ParamsBuilder pollfishSurveyReceivedListener(PollfishSurveyReceivedListener listener) {
            received = listener;
            return this;
        }

        public ParamsBuilder pollfishSurveyNotAvailableListener(PollfishSurveyNotAvailableListener listener) {
            notAvailable = listener;
            return this;
        }

        public ParamsBuilder pollfishSurveyCompletedListener(PollfishSurveyCompletedListener listener) {
            completed = listener;
            return this;
        }

        public ParamsBuilder pollfishOpenedListener(PollfishOpenedListener listener) {
            opened = listener;
            return this;
        }

        public ParamsBuilder pollfishClosedListener(PollfishClosedListener listener) {
            closed = listener;
            return this;
        }

        public ParamsBuilder pollfishUserNotEligibleListener(PollfishUserNotEligibleListener listener) {
            return this;
        }

        public ParamsBuilder build() {
            return this;
        }
    }

    public static void initWith(Activity activity, ParamsBuilder paramsBuilder) {
        params = paramsBuilder;
        if (activity == null || params.apiKey == null) {
            surveyPresent = false;
            if (params.notAvailable != null) {
                params.notAvailable.onPollfishSurveyNotAvailable();
            }
            return;
        }
        surveyPresent = true;
        if (params.received != null) {
            params.received.onPollfishSurveyReceived(false, SURVEY_PRICE);
        }
    }

    /** The stand-in shows no indicator, so there is nothing to hide. */
    public static void hide() {
    }

    public static void show() {
        if (!surveyPresent) {
            return;
        }
        surveyPresent = false;
        if (params.opened != null) {
            params.opened.onPollfishOpened();
        }
        if (params.completed != null) {
            params.completed.onPollfishSurveyCompleted(false, SURVEY_PRICE);
        }
        if (params.closed != null) {
            params.closed.onPollfishClosed();
        }
    }

    public static boolean isPollfishPresent() {
        return surveyPresent;
    }
}
