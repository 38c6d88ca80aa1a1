/*
 * Table overlay image that marks a bet spot. It uses a zero-specific drawable for FULL bets on 0
 * or 37 and a plain fill elsewhere. Its color starts with alpha 0, so it is invisible until
 * animated. Each animation method clears running actions first, so a new fade replaces any earlier
 * one.
 */
package com.jalbevio.roulette.game;

import com.jalbevio.commons.scene.Image;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class BetMarker extends Image {

	private static final float HIGHLIGHT_ALPHA = 0.4f;

	private final BetType type;
	private final int nr;

	public BetMarker(final BetType type, final int nr) {
		if (type == BetType.FULL && (nr == 0 || nr == 37))
			setDrawable("roulette-zero-marker");
		else
			setDrawable("fill");
		setColor(0.996f, 0.941f, 0.552f, 0);
		this.type = type;
		this.nr = nr;
	}

	public BetType getType() {
		return type;
	}

	public int getNr() {
		return nr;
	}

	public void highlight() {
		clearActions();
		addAction(Actions.sequence(Actions.alpha(HIGHLIGHT_ALPHA, 0.2f),
				Actions.fadeOut(0.7f, Interpolation.exp5In)));
	}

	/**
	 * Blinks three times at 0.6 seconds per cycle, 1.8 seconds in all, then runs the callback.
	 */
	public void startHighlightSequence(final Runnable callback) {
		clearActions();
		addAction(Actions.sequence(Actions.repeat(3, Actions.sequence(Actions.alpha(HIGHLIGHT_ALPHA, 0.1f),
				Actions.delay(0.2f), Actions.fadeOut(0.1f), Actions.delay(0.2f))), Actions.run(callback)));
	}

	public void show() {
		clearActions();
		addAction(Actions.alpha(HIGHLIGHT_ALPHA, 0.2f));
	}

	public void hide() {
		clearActions();
		addAction(Actions.fadeOut(0.2f));
	}

}
