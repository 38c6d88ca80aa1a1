package com.jalbevio.commons.scene;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.jalbevio.commons.graphics.AppSkin;
import com.jalbevio.commons.localization.Language;
import com.jalbevio.commons.localization.Localizable;

/**
 * A group of freely placed children over an optional background, which is stretched to the
 * bounds, tinted by the group's color and gives the aspect for -1 sizes.
 */
public class BaseWidgetGroup extends WidgetGroup implements LayoutActor, Localizable {

	private Drawable background;

	public void setBackground(String drawableName) {
		setBackground(drawableName == null ? null : AppSkin.getInstance().get(drawableName, Drawable.class));
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public Drawable getBackground() {
		return background;
	}

	/** Returns a pooled or reused group to its start state; subclasses say what that is. */
	public void reset() {
	}

	@Override
	public void onLanguageChanged(Language language) {
		localizeChildren(this, language);
	}

	/** Hands a language change on to the Localizable actors below group, which pass it on. */
	public static void localizeChildren(Group group, Language language) {
		for (Actor child : group.getChildren().toArray()) {
			if (child instanceof Localizable)
				((Localizable) child).onLanguageChanged(language);
			else if (child instanceof Group)
				localizeChildren((Group) child, language);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		validate();
		if (isTransform()) {
			applyTransform(batch, computeTransform());
			drawBackground(batch, parentAlpha, 0, 0);
			drawChildren(batch, parentAlpha);
			resetTransform(batch);
		} else {
			drawBackground(batch, parentAlpha, getX(), getY());
			drawChildren(batch, parentAlpha);
		}
	}

	protected void drawBackground(Batch batch, float parentAlpha, float x, float y) {
		if (background == null)
			return;
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		background.draw(batch, x, y, getWidth(), getHeight());
	}

	@Override
	public float getAutoWidth(float height) {
		return LayoutActor.autoWidth(background, height);
	}

	@Override
	public float getAutoHeight(float width) {
		return LayoutActor.autoHeight(background, width);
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
