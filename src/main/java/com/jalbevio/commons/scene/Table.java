package com.jalbevio.commons.scene;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.jalbevio.commons.graphics.AppSkin;
import com.jalbevio.commons.localization.Language;
import com.jalbevio.commons.localization.Localizable;

/**
 * A libGDX table with the layout helpers and AppSkin backgrounds. Once sized, its preferred and
 * minimum sizes are that size, so a parent table keeps the size set by setSizeX.
 */
public class Table extends com.badlogic.gdx.scenes.scene2d.ui.Table implements LayoutActor, Localizable {

	@Override
	public void setBackground(String drawableName) {
		setBackground(drawableName == null ? null : AppSkin.getInstance().get(drawableName, Drawable.class));
	}

	@Override
	public void onLanguageChanged(Language language) {
		BaseWidgetGroup.localizeChildren(this, language);
	}

	@Override
	public float getAutoWidth(float height) {
		return LayoutActor.autoWidth(getBackground(), height);
	}

	@Override
	public float getAutoHeight(float width) {
		return LayoutActor.autoHeight(getBackground(), width);
	}

	@Override
	public float getPrefWidth() {
		return getWidth() > 0 ? getWidth() : super.getPrefWidth();
	}

	@Override
	public float getPrefHeight() {
		return getHeight() > 0 ? getHeight() : super.getPrefHeight();
	}

	@Override
	public float getMinWidth() {
		return getWidth() > 0 ? getWidth() : super.getMinWidth();
	}

	@Override
	public float getMinHeight() {
		return getHeight() > 0 ? getHeight() : super.getMinHeight();
	}
}
