/*
 * Preloads a Pollfish survey as soon as the class is loaded and bridges its callbacks to the
 * incentivized-ad listeners. load builds the Pollfish parameters from the first configured key and
 * from the PollfishSetup mode, position and padding. It registers callbacks that set the shared
 * available flag and forward events, then initializes Pollfish and hides it. isReady combines that
 * flag with the library's own presence check, and show only reveals the survey panel. Every
 * callback captures the tag given to load, so the preload reports a null tag.
 */
package org.robovm.pods.ads;

import android.app.Activity;

import com.pollfish.constants.Position;
import com.pollfish.main.PollFish;

import org.robovm.pods.android.AndroidConfig;

final class AndroidIncentivizedAdPollfish {
    /**
     * Set true when a survey is received and false when none is available or the user is not
     * eligible; isReady reads it.
     */
    private static boolean available = false;
    
    // Preload
    static {
        // Runs once when the class is first used, so a survey is requested before any explicit
        // load call.
        load(null);
    }
    
    public static void load(String tag) {
        // Only the first key is used; any further keys are ignored.
        String key = AdNetworkSetup.getKeys(AdNetwork.Pollfish)[0];

        PollFish.ParamsBuilder paramBuilder = new PollFish.ParamsBuilder(key)
            .customMode(PollfishSetup.isCustomMode())
            .indicatorPosition(getPosition())
            .indicatorPadding(PollfishSetup.getPadding())
            .pollfishSurveyReceivedListener((playfulSurvey, surveyPrice) -> {
                available = true;
                if (listener() != null) {
                    listener().onLoad(AdNetwork.Pollfish, tag);
                }
            })
           .pollfishSurveyNotAvailableListener(() -> {
                available = false;
                if (listener() != null) {
                    listener().onLoadError(AdNetwork.Pollfish, tag);
                }
            })
            .pollfishSurveyCompletedListener((playfulSurvey, surveyPrice) -> {
                if (incentiveListener() != null) {
                    // A completed survey is always reported as rewarded, with the survey price as
                    // the amount.
                    incentiveListener().onFinished(AdNetwork.Pollfish, tag, true, surveyPrice);
                }
            })
            .pollfishOpenedListener(() -> {
                if (listener() != null) {
                    listener().onShow(AdNetwork.Pollfish, tag);
                }
            })
            .pollfishClosedListener(() -> {
                if (listener() != null) {
                    listener().onHide(AdNetwork.Pollfish, tag);
                }
            })
           .pollfishUserNotEligibleListener(() -> {
                available = false;
                if (listener() != null) {
                    listener().onLoadError(AdNetwork.Pollfish, tag);
                }
            }).build();

        PollFish.initWith(activity(), paramBuilder);
        // Hides Pollfish right after initialization so nothing appears until show is called.
        PollFish.hide();
    }

    public static boolean isReady(String tag) {
        // The tag is ignored; both the flag and Pollfish's own presence check must hold.
        return available && PollFish.isPollfishPresent();
    }

    public static void show(String tag) {
        PollFish.show();
    }

    protected static Position getPosition() {
        PollfishSetup.Position position = PollfishSetup.getPosition();
        if (position != null) {
            switch (position) {
            case TOP_LEFT:
                return Position.TOP_LEFT;
            case TOP_RIGHT:
                return Position.TOP_RIGHT;
            case BOTTOM_LEFT:
                return Position.BOTTOM_LEFT;
            case BOTTOM_RIGHT:
                return Position.BOTTOM_RIGHT;
            case MIDDLE_LEFT:
                return Position.MIDDLE_LEFT;
            case MIDDLE_RIGHT:
                return Position.MIDDLE_RIGHT;
            }
        }
        // Null, or a value matched by none of the six cases, falls back to MIDDLE_LEFT.
        return Position.MIDDLE_LEFT; 
    }
   
    private static AdListener listener() {
        return IncentivizedAd.getListener();
    }
   
    private static IncentivizedAdResultListener incentiveListener() {
        return IncentivizedAd.getIncentivizedResultListener();
    }
    
    private static Activity activity() {
        return AndroidConfig.getActivity(IncentivizedAd.class);
    }
}
