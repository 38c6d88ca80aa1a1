package com.jalbevio.commons.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Layout helpers shared by all scene widgets. Sizes and positions are fractions of a reference
 * actor (the parent; the screen when there is none), or pixels when their magnitude is above
 * PIXEL_THRESHOLD. A size of -1 follows the other one through getAutoWidth/getAutoHeight; -1 for
 * both takes the whole reference size.
 */
public interface LayoutActor {

	float PIXEL_THRESHOLD = 2f;

	Group getParent();

	Stage getStage();

	float getWidth();

	float getHeight();

	void setSize(float width, float height);

	void setPosition(float x, float y, int alignment);

	Color getColor();

	default void setSizeX(float width, float height) {
		applySize(width, height, widthOf(getParent()), heightOf(getParent()), true);
	}

	default void setSizeRelative(float width, float height, Actor reference) {
		applySize(width, height, widthOf(reference), heightOf(reference), false);
	}

	default void setPositionX(float x, float y, int align) {
		setPosition(resolve(x, widthOf(getParent())), resolve(y, heightOf(getParent())), align);
	}

	default void setPositionRelative(float x, float y, int align, Actor reference) {
		setPosition(x * widthOf(reference), y * heightOf(reference), align);
	}

	default void setAlpha(float alpha) {
		getColor().a = alpha;
	}

	default float getAlpha() {
		return getColor().a;
	}

	/** Width that keeps this widget's aspect at the given height; square by default. */
	default float getAutoWidth(float height) {
		return height;
	}

	default float getAutoHeight(float width) {
		return width;
	}

	private void applySize(float width, float height, float refWidth, float refHeight, boolean pixels) {
		if (width == -1 && height == -1) {
			setSize(refWidth, refHeight);
			return;
		}
		if (width != -1)
			width = pixels ? resolve(width, refWidth) : width * refWidth;
		if (height != -1)
			height = pixels ? resolve(height, refHeight) : height * refHeight;
		if (width == -1)
			width = getAutoWidth(height);
		else if (height == -1)
			height = getAutoHeight(width);
		setSize(width, height);
	}

	static float resolve(float value, float reference) {
		return Math.abs(value) <= PIXEL_THRESHOLD ? value * reference : value;
	}

	/** The stage's width for its root group (which has no size of its own), the screen's for null. */
	static float widthOf(Actor actor) {
		if (actor == null)
			return Gdx.graphics.getWidth();
		Stage stage = actor.getStage();
		return stage != null && stage.getRoot() == actor ? stage.getWidth() : actor.getWidth();
	}

	static float heightOf(Actor actor) {
		if (actor == null)
			return Gdx.graphics.getHeight();
		Stage stage = actor.getStage();
		return stage != null && stage.getRoot() == actor ? stage.getHeight() : actor.getHeight();
	}

	/** Width of drawable at the given height keeping its aspect; height itself without one. */
	static float autoWidth(Drawable drawable, float height) {
		if (drawable == null || drawable.getMinHeight() <= 0)
			return height;
		return height / drawable.getMinHeight() * drawable.getMinWidth();
	}

	static float autoHeight(Drawable drawable, float width) {
		if (drawable == null || drawable.getMinWidth() <= 0)
			return width;
		return width / drawable.getMinWidth() * drawable.getMinHeight();
	}
}
