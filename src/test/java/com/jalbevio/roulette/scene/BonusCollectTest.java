/*
 * Checks the bonus button on the navigation bar: a tap while the timer still runs changes nothing,
 * and a tap once it has expired pays credits and starts a new wait. The timer is set through the
 * bonus's "lastBonusCollect" field, and frames run after each change so the bar picks up the new
 * state before it is tapped.
 */
package com.jalbevio.roulette.scene;

import static com.jalbevio.roulette.host.GameHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalbevio.commons.screens.Navigation;
import com.jalbevio.roulette.host.GameHost;
import com.jalbevio.roulette.status.PlayerStatus;
import com.jalbevio.roulette.status.RewardBonus;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BonusCollectTest {
	@Test
	public void bonusIsCollectedFromTheBarOnlyOnceItsTimerHasRunOut() {
		GameHost host = GameHost.start();
		Actor button = field(Navigation.getInstance().getNavigationBar(), "bonusButton");
		RewardBonus bonus = PlayerStatus.getInstance().getRewardStatus().getBonus();

		// One minute still to wait.
		GameHost.setField(bonus, "lastBonusCollect", System.currentTimeMillis() - RewardBonus.COLLECT_BONUS_MIN_TIME + 60_000);
		// Frames let the bar react to the changed timer before the tap.
		host.frames(40);
		double before = PlayerStatus.getInstance().getAvailableCredits();
		host.tap(button);
		// Credits must be exactly unchanged.
		assertEquals(before, PlayerStatus.getInstance().getAvailableCredits(), 0);

		// Exactly the minimum time has passed, so the bonus is due.
		GameHost.setField(bonus, "lastBonusCollect", System.currentTimeMillis() - RewardBonus.COLLECT_BONUS_MIN_TIME);
		host.frames(40);
		host.tap(button);
		assertTrue(PlayerStatus.getInstance().getAvailableCredits() > before);
		// Collecting starts a new wait.
		assertTrue(bonus.getRemainingBonusTime() > 0);
	}
}
