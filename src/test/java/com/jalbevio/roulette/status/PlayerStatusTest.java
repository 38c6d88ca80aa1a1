/*
 * Checks PlayerStatus's experience-to-level table, the credits paid for each level-up, and that a
 * level-up reward is paid only once on the game's shared status. The first two tests call static
 * methods only. The third starts a GameHost to get the PlayerStatus instance and puts its
 * experience and credits back afterwards.
 */
package com.jalbevio.roulette.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalbevio.roulette.host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerStatusTest {
    @Test
    public void levelsFollowTheExperienceTable() {
        assertEquals(1, PlayerStatus.getLevel(0));
        // A level is reached only above its threshold: 300 XP is still level 1 and 301 is level 2,
        // matching getExperienceForLevel(2) = 300.
        assertEquals(1, PlayerStatus.getLevel(300));
        assertEquals(2, PlayerStatus.getLevel(301));
        assertEquals(150, PlayerStatus.getLevel(12_961_050));
        // Past the table every 200000 XP is one level.
        assertEquals(151, PlayerStatus.getLevel(13_000_000));
        // Level 151 starts above 12,961,050, so level 152 starts above 13,161,050 and level 153
        // above 13,361,050; 13,161,051 is one point past the level-152 threshold.
        assertEquals(152, PlayerStatus.getLevel(13_161_051));
        assertEquals(300, PlayerStatus.getExperienceForLevel(2));
        assertEquals(13_361_050, PlayerStatus.getExperienceForLevel(153));
        assertEquals(500, PlayerStatus.getExperienceForProgress(2, 0.5f));
    }

    @Test
    public void levelUpCreditsByLevel() {
        assertEquals(280, PlayerStatus.getCreditsForLevelUp(2));
        assertEquals(2400, PlayerStatus.getCreditsForLevelUp(10));
        assertEquals(106920, PlayerStatus.getCreditsForLevelUp(150));
    }

    @Test
    public void levelUpRewardIsPaidOnce() {
        GameHost.start();
        PlayerStatus status = PlayerStatus.getInstance();
        // Paying out any level the started game left pending means only the level-up made below is
        // counted.
        status.rewardNewLevel();
        long experience = status.getExperience();
        double credits = status.getAvailableCredits();
        try {
            // 300 XP is exactly the level-2 threshold, so no new level is unlocked yet; one more
            // point crosses it.
            status.setExperience(300);
            assertFalse(status.isNewLevelUnlocked());
            status.addExperience(1);
            assertEquals(2, status.getLevel());
            assertTrue(status.isNewLevelUnlocked());
            status.rewardNewLevel();
            // The second call pays nothing, so credits rise by 280, the level-2 amount, just once.
            status.rewardNewLevel();
            assertFalse(status.isNewLevelUnlocked());
            assertEquals(credits + 280, status.getAvailableCredits(), 0);
            // A failed spend changes nothing.
            assertFalse(status.useCredits(credits + 281));
            assertEquals(credits + 280, status.getAvailableCredits(), 0);
        } finally {
            // The instance is shared across tests, so its experience and credits go back to their
            // starting values even when an assert fails.
            status.setExperience(experience);
            status.setCredits(credits);
        }
    }
}
