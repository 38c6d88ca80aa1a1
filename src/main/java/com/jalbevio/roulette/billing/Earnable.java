/*
 * Lists the actions that grant free credits. earn looks up the reward configured in AppConfig for
 * the action, adds it to PlayerStatus and returns the same amount.
 */
package com.jalbevio.roulette.billing;

import com.jalbevio.roulette.AppConfig;
import com.jalbevio.roulette.status.PlayerStatus;

public enum Earnable {
    Rate,
    Share,
    Invite,
    OfferWall,
    Video,
    FacebookConnect,
    Survey,
    Fanpage;


    public int earn() {
        int reward = getReward();
        PlayerStatus.getInstance().addCredits(reward);
        return reward;
    }

    public int getReward() {
        return AppConfig.getInstance().getReward(this);
    }

}
