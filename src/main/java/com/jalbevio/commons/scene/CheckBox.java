package com.jalbevio.commons.scene;

import com.jalbevio.commons.graphics.AppSkin;

/**
 * A toggle: the style's up drawable shows it off, its checked drawable on.
 */
public class CheckBox extends Button {

	public CheckBox() {
		this("default");
	}

	public CheckBox(String styleName) {
		super(AppSkin.getInstance().get(styleName, CheckBoxStyle.class));
	}

	public static class CheckBoxStyle extends ButtonStyle {
	}
}
