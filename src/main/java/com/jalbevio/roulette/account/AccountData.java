/*
 * Keeps a stored account record of the player's credits, experience, level, winnings, earnings and
 * survey state. init copies credits and experience from PlayerStatus and registers listeners, so
 * later changes there flow in through updateCredits and updateExperience. updateFromRegistration
 * and updateFromServer merge incoming account data into this record, and updateFromRegistration
 * also pushes the merged credits and experience back into PlayerStatus. Every local change calls
 * store(), and the survey setters also call AccountManager.saveData(true).
 */
package com.jalbevio.roulette.account;

import com.jalbevio.commons.account.AbstractAccountData;
import com.jalbevio.commons.account.AccountDataComparison;
import com.jalbevio.commons.account.AccountManager;
import com.jalbevio.roulette.ads.AdManager;
import com.jalbevio.roulette.scene.dialogs.IncentiveDialog;
import com.jalbevio.roulette.status.PlayerStatus;
import org.robovm.pods.Callback1;

public class AccountData extends AbstractAccountData<AccountData> {

    @AccountDataComparison(AccountDataComparison.ComparisonType.NOT_EQUAL)
    double credits;

    @AccountDataComparison(AccountDataComparison.ComparisonType.BIGGER)
    long earnings;

    @AccountDataComparison(AccountDataComparison.ComparisonType.BIGGER)
    double winnings;

    @AccountDataComparison(AccountDataComparison.ComparisonType.NOT_EQUAL)
    boolean surveyAvailable;

    @AccountDataComparison(AccountDataComparison.ComparisonType.NOT_EQUAL)
    double surveyReward;

    @AccountDataComparison(AccountDataComparison.ComparisonType.NOT_EQUAL)
    IncentiveDialog.SurveyType surveyType;

    @AccountDataComparison(AccountDataComparison.ComparisonType.BIGGER)
    long experience;

    @AccountDataComparison(AccountDataComparison.ComparisonType.BIGGER)
    int level;


    /**
     * Package-private and empty; fields get their values in init or through the merge methods.
     */
    AccountData() {

    }

    /**
     * Casts the shared instance from the base class, so that instance must be an AccountData or a
     * ClassCastException is thrown.
     */
    public static AccountData getInstance() {
        return (AccountData) AbstractAccountData.getInstance();
    }

    @Override
    protected void init() {
        // The base init runs first, before the PlayerStatus values are copied and the listeners
        // are registered.
        super.init();

        PlayerStatus playerStatus = PlayerStatus.getInstance();
        this.credits = playerStatus.getAvailableCredits();
        this.experience = playerStatus.getExperience();
        playerStatus.listenForCreditsAmountChanged(new Callback1<Double>() {
            @Override
            public void invoke(Double value) {
                updateCredits(value);
            }
        });
        playerStatus.listenForExperienceAmountChanged(new Callback1<Long>() {
            @Override
            public void invoke(Long value) {
                updateExperience(value);
            }
        });
    }

    final void updateCredits(double credits) {
        this.credits = credits;
        store();
    }

    final void updateExperience(long experience) {
        this.experience = experience;
        // The level is read from PlayerStatus rather than derived from the experience value here.
        this.level = PlayerStatus.getInstance().getLevel();
        store();
    }

    @Override
    public AccountData newDataForRegistration() {
        AccountData data = super.newDataForRegistration();

        PlayerStatus playerStatus = PlayerStatus.getInstance();

        // A fresh registration record starts from the player's current credits and experience
        // instead of zero.
        data.credits = playerStatus.getAvailableCredits();
        data.experience = playerStatus.getExperience();

        return data;
    }

    @Override
    public void updateFromRegistration(final AccountData regData) {
        // With no registered winnings, each of credits and experience keeps the larger of the
        // local and registered values. For example, local 500 and registered 300 credits keeps
        // 500. With positive winnings, the registered values replace the local ones, and all free
        // credits are marked as earned.
        if (regData.winnings <= 0) {
            this.credits = PlayerStatus.getInstance().getAvailableCredits();
            this.experience = PlayerStatus.getInstance().getExperience();
            if (regData.credits > this.credits) {
                this.credits = regData.credits;
            }
            if (regData.experience > this.experience) {
                this.experience = regData.experience;
            }
        } else {
            this.credits = regData.credits;
            this.experience = regData.experience;
            PlayerStatus.getInstance().getRewardStatus().setAllFreeCreditsEarned();
        }

        // PlayerStatus is updated before the base merge runs, so it holds the merged values.
        PlayerStatus.getInstance().setCredits(this.credits);
        PlayerStatus.getInstance().setExperience(this.experience);

        if (regData.premium) {
            AdManager.getInstance().removeAds();
        }

        super.updateFromRegistration(regData);

    }


    @Override
    public void updateFromServer(final AccountData serverData) {
        // A server seed is adopted only if it is positive and differs from the local one.
        if (serverData.randomSeed > 0 && serverData.randomSeed != this.randomSeed) {
            this.randomSeed = serverData.randomSeed;
        }

        // Experience only moves upward. For example, local 1200 and server 1000 keeps 1200.
        // setExperience runs before getLevel so that the level reflects the new experience.
        if (serverData.experience > this.experience) {
            this.experience = serverData.experience;
            PlayerStatus.getInstance().setExperience(serverData.experience);
            this.level = PlayerStatus.getInstance().getLevel();
        }

        // Winnings and earnings take the server value only when it is larger.
        if (serverData.winnings > winnings) {
            winnings = serverData.winnings;
        }
        if (serverData.earnings > earnings) {
            earnings = serverData.earnings;
        }

        super.updateFromServer(serverData);
    }

    public void addWinnings(double amount) {
        winnings += amount;
        store();
    }

    public void addEarnings(double amount) {
        // earnings is a long, so the compound assignment truncates the sum. For example, 10 + 2.7
        // stores 12.
        earnings += amount;
        store();
    }

    public double getWinnings() {
        return winnings;
    }

    public long getEarnings() {
        return earnings;
    }

    public void setSurveyAvailable(boolean available) {
        surveyAvailable = available;
        store();
        AccountManager.getInstance().saveData(true);
    }

    public void setSurveyInfo(IncentiveDialog.SurveyType surveyType, double surveyReward) {
        this.surveyType = surveyType;
        this.surveyReward = surveyReward;
        // Only the Pollfish type marks a survey as available; any other type leaves
        // surveyAvailable as it was.
        if (surveyType == IncentiveDialog.SurveyType.Pollfish) {
            this.surveyAvailable = true;
        }
        store();

        AccountManager.getInstance().saveData(true);
    }


    public IncentiveDialog.SurveyType getSurveyType() {
        return surveyType;
    }
}
