package com.jalbevio.commons.scene;

import com.badlogic.gdx.scenes.scene2d.ui.Widget;

/**
 * A plain widget with the layout helpers. Its preferred size is the size it was given, so a table
 * cell keeps the size set by setSizeX. It is laid out again after it moves or is resized, at the
 * latest when it next acts, since subclasses may draw without validating first.
 */
public class BaseWidget extends Widget implements LayoutActor {

	@Override
	protected void positionChanged() {
		invalidate();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		validate();
	}

	@Override
	public float getPrefWidth() {
		return getWidth();
	}

	@Override
	public float getPrefHeight() {
		return getHeight();
	}
}
