/*
 * Puts one centred Label, built from the TextButtonStyle's font and colour, in the Button's table;
 * each draw picks the colour for the current state, writes it into the label's style and then lets
 * Button draw.
 */
package com.jalbevio.commons.scene;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.utils.Align;
import com.jalbevio.commons.graphics.AppSkin;

/**
 * A button with a centred text line 45% of the button's height (at most 80% of its width), in
 * the style's font color for its state.
 */
public class TextButton extends Button {

	private final Label label;

	public TextButton() {
		this(null, "default");
	}

	public TextButton(CharSequence text, String styleName) {
		this(text, AppSkin.getInstance().get(styleName, TextButtonStyle.class));
	}

	/**
	 * The style must be a TextButtonStyle at run time, or the cast throws.
	 */
	public TextButton(String text, ButtonStyle style) {
		this((CharSequence) text, (TextButtonStyle) style);
	}

	private TextButton(CharSequence text, TextButtonStyle style) {
		super(style);
		label = new Label(text, new Label.LabelStyle(style.font, style.fontColor));
		label.setAlignment(Align.center);
		// The sizes are Values read from this button at each layout, so the label follows later
		// resizes.
		add(label).width(Value.percentWidth(0.8f, this)).height(Value.percentHeight(0.45f, this)).expand();
	}

	public void setText(CharSequence text) {
		label.setText(text);
	}

	public Label getLabel() {
		return label;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		TextButtonStyle style = (TextButtonStyle) getStyle();
		Color fontColor = style.fontColor;
		// Disabled beats pressed and pressed beats checked, and a null colour falls through to the
		// next test: a checked button held down with no downFontColor shows checkedFontColor.
		if (isDisabled() && style.disabledFontColor != null)
			fontColor = style.disabledFontColor;
		else if (isPressed() && style.downFontColor != null)
			fontColor = style.downFontColor;
		else if (isChecked() && style.checkedFontColor != null)
			fontColor = style.checkedFontColor;
		label.getStyle().fontColor = fontColor;
		super.draw(batch, parentAlpha);
	}

	public static class TextButtonStyle extends com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle {
	}
}
