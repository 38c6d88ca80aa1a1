/*
 * Holds the app's tuning values, each with a field default: a daily video limit, a resume ad pause
 * time, reward amounts keyed by Earnable, the survey type and a Tapjoy engagement id. getInstance
 * reaches it through the shared ServerConfig instance. onRefresh only logs whether an engagement
 * id is present.
 */
package com.jalbevio.roulette;

import com.jalbevio.commons.ServerConfig;
import com.jalbevio.roulette.billing.Earnable;
import com.jalbevio.roulette.scene.dialogs.IncentiveDialog;

public class AppConfig extends ServerConfig {
    private int maxVideoWatchesPerDay = 10;
    private float resumeAdPauseTime = 60.0f;
    private int rateReward = 100;
    private int shareReward = 25;
    private int inviteReward = 3;
    private int likeFanpageReward = 100;
    private int connectReward = 100;
    private int videoReward = 3;
    private int surveyReward = 500;

    private IncentiveDialog.SurveyType surveyType = IncentiveDialog.SurveyType.Pollfish;
    /**
     * Null by default; onRefresh reports whether it has been set.
     */
    private String tapjoyEngagementId = null;

    private AppConfig() {
    }

    /**
     * The cast succeeds only if the shared ServerConfig instance is an AppConfig; otherwise it
     * throws ClassCastException.
     */
    public static AppConfig getInstance() {
        return (AppConfig)ServerConfig.getInstance();
    }

    public int getMaxVideoWatchesPerDay() {
        return maxVideoWatchesPerDay;
    }

    public float getResumeAdPauseTime() {
        return resumeAdPauseTime;
    }

    /**
     * Maps each Earnable to its reward field; null or any constant without a case gives 0, and
     * with the defaults Video gives 3.
     */
    public int getReward(final Earnable earnable) {
        int reward = 0;
        if(earnable != null) {
            switch(earnable) {
                case FacebookConnect:
                    reward = connectReward;
                    break;
                case Invite:
                    reward = inviteReward;
                    break;
                case Fanpage:
                    reward = likeFanpageReward;
                    break;
                case Rate:
                    reward = rateReward;
                    break;
                case Share:
                    reward = shareReward;
                    break;
                case Video:
                    reward = videoReward;
                    break;
                case Survey:
                    reward = surveyReward;
                    break;
            }
        }
        return reward;
    }

    @Override
    protected <T extends ServerConfig> void onRefresh(T from) {
        if(tapjoyEngagementId != null) {
            System.out.println("Tapjoy Engagement ID found: " + tapjoyEngagementId);
        }
        else {
            System.out.println("Tapjoy Engagement ID not found!");
        }
    }

    public IncentiveDialog.SurveyType getSurveyType() {
        return surveyType;
    }

    public String getTapjoyEngagementId() {
        return tapjoyEngagementId;
    }
}
