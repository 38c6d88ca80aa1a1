package com.jalbevio.roulette.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalbevio.commons.screens.ScreenManager;
import com.jalbevio.roulette.host.GameHost;
import com.jalbevio.roulette.status.PlayerStatus;
import com.jalbevio.roulette.status.RewardBonus;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BonusCollectTest {
	@Test
	public void bonusIsCollectedFromTheBarOnlyOnceItsTimerHasRunOut() throws ReflectiveOperationException {
		GameHost host = GameHost.start();
		AppNavigationBar bar = null;
		for (Actor actor : ScreenManager.getInstance().getStage().getActors()) {
			if (actor instanceof AppNavigationBar) {
				bar = (AppNavigationBar) actor;
			}
		}
		Actor button = (Actor) field(AppNavigationBar.class, "bonusButton").get(bar);
		RewardBonus bonus = PlayerStatus.getInstance().getRewardStatus().getBonus();
		Field lastCollect = field(RewardBonus.class, "lastBonusCollect");

		// One minute still to wait.
		lastCollect.setLong(bonus, System.currentTimeMillis() - RewardBonus.COLLECT_BONUS_MIN_TIME + 60_000);
		host.frames(40);
		double before = PlayerStatus.getInstance().getAvailableCredits();
		host.tap(button);
		assertEquals(before, PlayerStatus.getInstance().getAvailableCredits(), 0);

		lastCollect.setLong(bonus, System.currentTimeMillis() - RewardBonus.COLLECT_BONUS_MIN_TIME);
		host.frames(40);
		host.tap(button);
		assertTrue(PlayerStatus.getInstance().getAvailableCredits() > before);
		assertTrue(bonus.getRemainingBonusTime() > 0);
	}

	private static Field field(Class<?> type, String name) throws NoSuchFieldException {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
