/*
 * Plays the roulette table through taps on the board, chips and bottom bar of RouletteGameScreen.
 * State such as the Roulette instance, its bets, the chip piles and the board is read from private
 * fields through GameHost.field. setUp gives every test 100000 credits, the American wheel and no
 * bets. `spin` precomputes every number's payout, checks the stake is taken and the payout
 * credited, and returns the drawn number. `tapBoard` turns grid coordinates into a tap on the
 * board.
 */
package com.jalbevio.roulette.screen.game.roulette;

import static com.jalbevio.roulette.host.GameHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.jalbevio.commons.graphics.Assets;
import com.jalbevio.commons.scene.dialogs.DialogManager;
import com.jalbevio.commons.screens.Navigation;
import com.jalbevio.commons.screens.ScreenManager;
import com.jalbevio.roulette.game.Bet;
import com.jalbevio.roulette.game.BetType;
import com.jalbevio.roulette.game.Chip;
import com.jalbevio.roulette.game.Roulette;
import com.jalbevio.roulette.game.RouletteChipPile;
import com.jalbevio.roulette.game.RouletteType;
import com.jalbevio.roulette.host.GameHost;
import com.jalbevio.roulette.scene.dialogs.LevelUpDialog;
import com.jalbevio.roulette.scene.dialogs.NoMoreCoinsDialog;
import com.jalbevio.roulette.scene.dialogs.SettingsDialog;
import com.jalbevio.roulette.screen.game.MegaWinAnimation;
import com.jalbevio.roulette.screen.game.SelectableChip;
import com.jalbevio.roulette.status.Settings;
import com.jalbevio.roulette.status.PlayerStatus;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Plays the table with a finger: chips, bets on every kind of field, spins, clear, rebet, wheel type, level-up. */
@RunWith(RobolectricTestRunner.class)
public class PlayByTouchTest {
	private GameHost host;
	private RouletteGameScreen screen;
	private Roulette roulette;

	@Before
	public void setUp() {
		host = GameHost.start();
		// Hides whatever dialog the start left open so taps reach the table.
		DialogManager.getInstance().hideDialog();
		host.frames(30);
		screen = ScreenManager.getInstance().getScreen(RouletteGameScreen.class);
		roulette = field(screen, "roulette");
		PlayerStatus.getInstance().setCredits(100000);
		// Forces the American wheel, which the board coordinates below assume, using the same
		// settings path the player would.
		if (roulette.getType() != RouletteType.AMERICAN) {
			switchWheel();
		}
		screen.clearBets();
		host.frames(30);
	}

	@Test
	public void everyBetTypeByTouchWithinItsLimits() {
		chip(Chip.C1);
		// A 1 chip on RED places nothing; RouletteTest shows a minimum of 5 for RED.
		tapBoard(6f, 5.5f);
		assertEquals(0f, roulette.getBet(), 0);
		chip(Chip.C5);
		// {column, row} on the board's grid and the bet it must place (American board)
		Object[][] taps = {
				{6.5f, 2.5f, BetType.FULL, new int[] {17}}, {0.4f, 3.25f, BetType.FULL, new int[] {0}},
				{0.4f, 1.75f, BetType.FULL, new int[] {37}}, {6.5f, 2.1f, BetType.SPLIT, new int[] {17, 18}},
				{6.5f, 4f, BetType.STREET, new int[] {16, 17, 18}},
				{6.1f, 2.1f, BetType.CORNER, new int[] {14, 15, 17, 18}},
				{6.1f, 4f, BetType.SIX_LINE, new int[] {13, 18}}, {13.5f, 1.5f, BetType.COLUMN, new int[] {3}},
				{5.5f, 4.5f, BetType.THIRD, new int[] {2}}, {6f, 5.5f, BetType.RED, null},
				{8f, 5.5f, BetType.BLACK, null}, {4f, 5.5f, BetType.EVEN, null}, {10f, 5.5f, BetType.ODD, null},
				{2f, 5.5f, BetType.HALF, new int[] {1}}, {12f, 5.5f, BetType.HALF, new int[] {2}}};
		// Each tap must place exactly 5 on the listed type and numbers; betOn fails the test if no
		// such bet exists.
		for (Object[] tap : taps) {
			tapBoard((Float) tap[0], (Float) tap[1]);
			assertEquals(5f, betOn((BetType) tap[2], (int[]) tap[3]).getChipAmount(), 0);
		}
		Array<RouletteChipPile> piles = field(screen, "chipPiles");
		// One pile per bet: 15 taps give 15 piles, 75 in total, and the header shows "75".
		assertEquals(taps.length, piles.size);
		assertEquals(5f * taps.length, roulette.getBet(), 0);
		assertEquals(String.valueOf(5 * taps.length), ((Label) bar("header1Value")).getText().toString());

		// a straight bet stops at its maximum
		chip(Chip.C25);
		float max = roulette.getMaximumBet(BetType.FULL);
		// With a 25 chip this taps floor(max / 25) + 1 times, one more than needed to reach the
		// max, so the last tap must be refused.
		for (int i = 0; i <= max / 25; i++) {
			tapBoard(9.5f, 3.5f);
		}
		assertEquals(max, betOn(BetType.FULL, 25).getChipAmount(), 0);

		// too few credits for the next chip
		host.tap(bar("clearBetsButton"));
		// 20 credits cannot cover a 25 chip, so the tap places nothing and opens
		// NoMoreCoinsDialog.
		PlayerStatus.getInstance().setCredits(20);
		chip(Chip.C25);
		tapBoard(6f, 5.5f);
		assertEquals(0f, roulette.getBet(), 0);
		assertNotNull(DialogManager.getInstance().getDialog(NoMoreCoinsDialog.class).getStage());
	}

	@Test
	public void spinPaysClearsAndRebets() {
		// red, black, 0 and 00: one of them wins
		chip(Chip.C25);
		tapBoard(6f, 5.5f);
		tapBoard(8f, 5.5f);
		tapBoard(0.4f, 3.25f);
		tapBoard(0.4f, 1.75f);
		// Four 25 bets, on red, black, 0 and 00, so any number pays one of them.
		assertEquals(100f, roulette.getBet(), 0);
		long experience = PlayerStatus.getInstance().getExperience();

		int nr = spin();
		// Experience grows by the stake, 100.
		assertEquals(experience + 100, PlayerStatus.getInstance().getExperience());
		String shown = nr == 37 ? "00" : String.valueOf(nr);
		assertEquals(shown, GameHost.<Label>field(screen, "lblRouletteNr").getText().toString());
		// the newest number is the last line of its colour's column
		Object display = field(screen, "lastNumbersDisplay");
		// The last-numbers display has one label per colour, and the new number ends its column's
		// text.
		String column = Bet.getColor(nr) == BetType.RED ? "red" : Bet.getColor(nr) == BetType.BLACK ? "black" : "green";
		assertTrue(GameHost.<Label>field(display, column).getText().toString().endsWith("\n" + shown + "\n"));

		// the table re-places the last bets; clear and rebet by the bottom bar
		assertEquals(100f, roulette.getBet(), 0);
		host.tap(bar("clearBetsButton"));
		assertEquals(0f, roulette.getBet(), 0);
		// Waits before rebetting; the check after it expects the rebet to rebuild the same four 25
		// bets, including 25 on 00.
		host.frames(200);
		host.tap(bar("lastBetsButton"));
		assertEquals(100f, roulette.getBet(), 0);
		assertEquals(25f, betOn(BetType.FULL, 37).getChipAmount(), 0);
		// the piles shown again are whole and seen, also those reused from the last round's winner
		for (RouletteChipPile pile : GameHost.<Array<RouletteChipPile>>field(screen, "chipPiles")) {
			assertEquals(25f, pile.getBetAmount(), 0);
			assertEquals(1f, pile.getColor().a, 0);
		}
	}

	@Test
	public void spinWithoutTheCreditsChangesNothing() {
		chip(Chip.C25);
		tapBoard(6f, 5.5f);
		// Credits drop below the 25 already on the table, so SPIN must be refused.
		PlayerStatus.getInstance().setCredits(10);
		long experience = PlayerStatus.getInstance().getExperience();
		Array<Integer> numbers = new Array<>(roulette.getLastNumbers());
		host.tap(bar("playButton"));
		assertNotNull(DialogManager.getInstance().getDialog(NoMoreCoinsDialog.class).getStage());
		assertEquals(10, PlayerStatus.getInstance().getAvailableCredits(), 0);
		assertEquals(experience, PlayerStatus.getInstance().getExperience());
		// No spin happened: credits, experience and the number history are unchanged, and the
		// board still takes taps.
		assertEquals(numbers, roulette.getLastNumbers());
		assertTrue(GameHost.<Table>field(screen, "board").getTouchable() != Touchable.disabled);
	}

	@Test
	public void europeanWheelFromTheSettings() {
		switchWheel();
		assertEquals(RouletteType.EUROPEAN, roulette.getType());
		assertEquals(37, roulette.getRouletteNrs().length);
		assertEquals(0f, roulette.getBet(), 0);
		chip(Chip.C5);
		// European board taps: 0, the first four and the large series; each betOn below fails if
		// its bet is missing.
		tapBoard(0.4f, 2.5f);
		tapBoard(1.1f, 4f);
		tapBoard(3f, 0.5f);
		betOn(BetType.FULL, 0);
		betOn(BetType.FIRST_FOUR, null);
		betOn(BetType.LARGE_SERIES, null);
		int nr = spin();
		// 0 to 36 only, with no 00 on this wheel.
		assertTrue(nr >= 0 && nr <= 36);
		// Switches back so the wheel shows 38 numbers again.
		switchWheel();
		assertEquals(38, roulette.getRouletteNrs().length);
	}

	@Test
	public void levelUpPaysItsCredits() {
		PlayerStatus status = PlayerStatus.getInstance();
		// Ten experience short of the next level; the 25 stake, added as experience, crosses it.
		status.setExperience(PlayerStatus.getExperienceForLevel(status.getLevel() + 1) - 10);
		int level = status.getLevel() + 1;
		chip(Chip.C25);
		tapBoard(6f, 5.5f);
		spin();
		LevelUpDialog dialog = DialogManager.getInstance().getDialog(LevelUpDialog.class);
		assertTrue(host.runUntil(() -> dialog.getStage() != null, 300));
		assertEquals(level, status.getLevel());
		// the collect button shows after the star and the box have grown, with the coins falling
		MegaWinAnimation coins = screen.getMegaWinAnimation();
		// After these frames the coin animation must hold more than one child.
		host.frames(220);
		assertTrue(coins.getChildren().size > 1);
		double credits = status.getAvailableCredits();
		host.tap(field(dialog, "button"));
		// Collecting pays the level's credits on top of the balance before the tap.
		assertEquals(credits + PlayerStatus.getCreditsForLevelUp(level), status.getAvailableCredits(), 0.001);
		// the experience bar shows the new level once collected
		Object progress = field(Navigation.getInstance().getNavigationBar(), "progress");
		assertEquals(String.valueOf(level), GameHost.<Label>field(progress, "level").getText().toString());
		// The dialog leaves and the animation returns to a single child.
		assertTrue(host.runUntil(() -> dialog.getStage() == null && coins.getChildren().size == 1, 600));
	}

	@Test
	public void hidingTheTableFadesTheLevelUpCoinMusic() {
		Music music = Assets.getInstance().get("snd/mega-win-coins.mp3", Music.class);
		// Starts the level-up animation directly, without a spin, so its coin music plays.
		screen.getMegaWinAnimation().startAnimation(MegaWinAnimation.AnimationType.LEVEL_UP);
		host.frames(10);
		assertTrue(music.isPlaying());
		// Hiding the screen must stop the music within 150 frames.
		screen.didHide();
		host.frames(150);
		assertFalse(music.isPlaying());
	}

	@Test
	public void ballMovesOnItsCircle() {
		// the radius grows to a larger target
		CircularMoveAction circle = CircularMoveAction.moveCircle(0, 0, 60, 1, false, 1f, null);
		// One second of a one-second RadiusAction takes the radius from 60 to 100.
		RadiusAction.radius(circle, 100, 1f).act(1f);
		assertEquals(100f, circle.getR1(), 0.001f);

		// a circle that follows a wheel turning without an interpolation: half a turn left in one second
		Actor wheel = new Actor();
		RotateToAction turn = Actions.rotateTo(360, 2f);
		wheel.addAction(turn);
		// After one of two seconds the wheel is at 180°, with half a turn left for one second. The
		// ball starts at (60, 0) on a radius-60 circle; 0.5 s is a quarter turn, which ends at (0,
		// 60).
		wheel.act(1f);
		Actor ball = new Actor();
		ball.setPosition(60, 0);
		ball.addAction(CircularMoveAction.moveCircle(0, 0, 60, 0, false, turn));
		ball.act(0.5f);
		assertEquals(0f, ball.getX(), 0.01f);
		assertEquals(60f, ball.getY(), 0.01f);
	}

	/**
	 * Taps SPIN: the stake is taken and the wheel turns; runs until the table is open again, checks
	 * the payout of every bet against the drawn number and returns it.
	 */
	private int spin() {
		double credits = PlayerStatus.getInstance().getAvailableCredits();
		float bet = roulette.getBet();
		// Every bet's payout for every number 0–37 is summed before the tap, so the drawn number's
		// total is ready whatever the spin does to the bets.
		float[] wins = new float[38];
		for (int nr = 0; nr < 38; nr++) {
			for (Bet placed : GameHost.<Array<Bet>>field(roulette, "bets")) {
				wins[nr] += placed.getWinAmount(nr);
			}
		}
		host.tap(bar("playButton"));
		// The whole stake leaves the balance as soon as SPIN is tapped.
		assertEquals(credits - bet, PlayerStatus.getInstance().getAvailableCredits(), 0.001);
		assertTrue(GameHost.<Actor>field(screen, "imgCylinderInside").hasActions());
		assertTrue(GameHost.<Actor>field(screen, "imgBall").hasActions());
		Table board = field(screen, "board");
		// The board becomes touchable again when the round is over, with a limit of 2000.
		assertTrue(host.runUntil(() -> board.isTouchable(), 2000));
		// The history is expected at its capacity, Roulette.MAX_LAST_NUMBERS, with the newest
		// number last.
		assertEquals(Roulette.MAX_LAST_NUMBERS, roulette.getLastNumbers().size);
		int nr = roulette.getLastNumbers().peek();
		assertEquals(credits - bet + wins[nr], PlayerStatus.getInstance().getAvailableCredits(), 0.001);
		return nr;
	}

	private void switchWheel() {
		// Toggles the wheel type in the settings dialog and closes it. The assertion then ties the
		// stored setting to the game's wheel.
		host.tap(field(Navigation.getInstance().getNavigationBar(), "settingsButton"));
		host.frames(30);
		host.tap(field(DialogManager.getInstance().getDialog(SettingsDialog.class), "rouletteTypeRow"));
		DialogManager.getInstance().hideDialog(SettingsDialog.class);
		host.frames(30);
		assertEquals(Settings.getInstance().isAmericanRoulette(), roulette.getType() == RouletteType.AMERICAN);
	}

	private void chip(Chip chip) {
		// Taps the chip in the box that matches, then checks that it became the selected one.
		for (Actor actor : screen.getBottomBar().getChipsBox().getChildren()) {
			if (((SelectableChip) actor).getChip() == chip) {
				host.tap(actor);
			}
		}
		assertEquals(chip, screen.getBottomBar().getChipsBox().getSelectedChip());
	}

	/** A finger at a point of the board's grid: 14 columns, rows counted down from the top as the board listener reads them. */
	private void tapBoard(float column, float row) {
		Table board = field(screen, "board");
		// The American board has 5 rows and the European 6, so y = (6 − row) / rows of the height.
		// On the American board, row 1 is the top and 5.5 is a tenth of the height up; on the
		// European board, row 0 is the top.
		int rows = roulette.getType() == RouletteType.AMERICAN ? 5 : 6;
		host.tap(board, column / 14 * board.getWidth(), (6 - row) / rows * board.getHeight());
	}

	private Actor bar(String name) {
		// A bottom bar field, read by name.
		return field(screen.getBottomBar(), name);
	}

	/**
	 * Passing null for nrs gives a null array, which is how bets with no numbers are matched.
	 */
	private Bet betOn(BetType type, int... nrs) {
		for (Bet bet : GameHost.<Array<Bet>>field(roulette, "bets")) {
			if (bet.equals(type, nrs)) {
				return bet;
			}
		}
		// Fails the test with the type and numbers of the bet that was expected.
		throw new AssertionError("no bet " + type + java.util.Arrays.toString(nrs));
	}
}
