/*
 * Checks the navigation bar and bottom bar sizes against the stage, the chip sizes inside the
 * chips box, and that a language change rewrites the bottom bar's texts. Sizes are compared with a
 * half-pixel tolerance.
 */
package com.jalbevio.roulette.screen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.jalbevio.commons.localization.Language;
import com.jalbevio.commons.localization.Localization;
import com.jalbevio.commons.screens.Navigation;
import com.jalbevio.commons.screens.ScreenManager;
import com.jalbevio.roulette.host.GameHost;
import com.jalbevio.roulette.localization.L;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The table's bars and chips are laid out by the scene widgets as their code says. */
@RunWith(RobolectricTestRunner.class)
public class TableLayoutTest {

	@Test
	public void barsSpanTheStageAndChipsFitTheBox() {
		GameHost.start();
		Actor navigation = (Actor) Navigation.getInstance().getNavigationBar();
		Stage stage = navigation.getStage();
		// The navigation bar spans the stage width and its top edge sits at the stage's top.
		assertEquals(stage.getWidth(), navigation.getWidth(), 0.5f);
		assertEquals(stage.getHeight(), navigation.getY(Align.top), 0.5f);

		GameScreen screen = (GameScreen) ScreenManager.getInstance().getActiveScreen();
		TableGameBottomBar bar = screen.getBottomBar();
		// The bottom bar is BottomBar.HEIGHT() tall and as wide as its stage.
		assertEquals(BottomBar.HEIGHT(), bar.getHeight(), 0.5f);
		assertEquals(bar.getStage().getWidth(), bar.getWidth(), 0.5f);

		ChipsBox box = bar.getChipsBox();
		assertTrue(box.getWidth() > 0);
		for (Actor chip : box.getChildren()) {
			// 18% of the box wide, unless that would make it taller than 95% of the box (the table
			// rounds sizes up to whole pixels).
			assertTrue(chip.getWidth() <= box.getWidth() * 0.18f + 1);
			assertTrue(chip.getHeight() <= box.getHeight() * 0.95f + 1);
			// Each chip lies fully inside the box horizontally.
			assertTrue(chip.getX() >= 0 && chip.getX() + chip.getWidth() <= box.getWidth());
		}
	}

	@Test
	public void languageChangeSetsTheBottomBarTexts() {
		GameHost host = GameHost.start();
		TableGameBottomBar bar = ((GameScreen) ScreenManager.getInstance().getActiveScreen()).getBottomBar();
		// Blanked first, so only a rewrite on the language change can make the assertions pass.
		bar.header1Title.setText("");
		bar.playButton.setText("");

		// Switches away and back, giving the bar two change events, with frames after each for
		// them to be handled.
		Localization.getInstance().setLanguage(Language.DE);
		host.frames(2);
		Localization.getInstance().setLanguage(Language.EN);
		host.frames(2);

		assertEquals(L.locU("game.bottombar.bet"), bar.header1Title.getText().toString());
		assertEquals(L.locU("game.bottombar.play"), bar.playButton.getLabel().getText().toString());
	}
}
