package com.jalbevio.commons.scene;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.jalbevio.commons.graphics.AppSkin;

/**
 * A label whose font size follows its box: one text line is as tall as the label (or as the line
 * height set, a fraction of the label's height or pixels), and text that does not wrap is made
 * smaller until it fits the width. Wrapped text without a line height shrinks until all its lines
 * fit the height. Styles come from AppSkin, "default" unless named.
 */
public class Label extends com.badlogic.gdx.scenes.scene2d.ui.Label implements LayoutActor {

	private static final String DEFAULT_STYLE = "default";

	private final GlyphLayout measure = new GlyphLayout();
	private final Vector2 textBounds = new Vector2();
	private float lineHeight;
	private boolean strikethrough;

	public Label() {
		this((CharSequence) null);
	}

	public Label(int align) {
		this(null, align, DEFAULT_STYLE);
	}

	public Label(int align, String styleName) {
		this(null, align, styleName);
	}

	public Label(int align, Color color) {
		this(null, align, color);
	}

	public Label(CharSequence text) {
		this(text, DEFAULT_STYLE);
	}

	public Label(CharSequence text, int align) {
		this(text, align, DEFAULT_STYLE);
	}

	public Label(CharSequence text, String styleName) {
		this(text, AppSkin.getInstance().get(styleName, LabelStyle.class));
	}

	public Label(CharSequence text, LabelStyle style) {
		super(text, style);
	}

	public Label(CharSequence text, int align, String styleName) {
		this(text, styleName);
		setAlignment(align);
	}

	public Label(CharSequence text, int align, Color color) {
		this(text, align, color, DEFAULT_STYLE);
	}

	public Label(CharSequence text, int align, Color color, String styleName) {
		this(text, align, styleName);
		setColor(color);
	}

	/** Height of one text line: a fraction of the label's height, or pixels (see LayoutActor). */
	public void setLineHeight(float lineHeight) {
		this.lineHeight = lineHeight;
		invalidate();
	}

	/** Size of the text as drawn (x = width, y = height). */
	public Vector2 getTextBounds() {
		validate();
		return textBounds.set(getGlyphLayout().width, getGlyphLayout().height);
	}

	public void strikethrough() {
		strikethrough = true;
	}

	@Override
	public void layout() {
		fitFont();
		super.layout();
	}

	private void fitFont() {
		// Label draws with the font's data scale set to the font scale, so sizes are measured at
		// scale 1.
		BitmapFont font = getStyle().font;
		float baseX = font.getScaleX(), baseY = font.getScaleY();
		float width = getWidth(), height = getHeight(), fontLine = font.getLineHeight() / baseY;
		if (width <= 0 || height <= 0 || fontLine <= 0)
			return;
		CharSequence text = getText();
		float scale = (lineHeight == 0 ? height : LayoutActor.resolve(lineHeight, height)) / fontLine;
		if (!getWrap()) {
			measure.setText(font, text);
			float textWidth = measure.width / baseX;
			if (textWidth * scale > width)
				scale = width / textWidth;
		} else if (lineHeight == 0) {
			for (int i = 0; i < 8; i++) {
				measure.setText(font, text, 0, text.length(), Color.WHITE, width / scale * baseX, Align.left, true, null);
				int lines = Math.round((measure.height - font.getCapHeight()) / baseY / fontLine) + 1;
				if (lines * fontLine * scale <= height)
					break;
				scale = height / (lines * fontLine);
			}
		}
		if (Math.abs(scale - getFontScaleX()) > 0.0001f || Math.abs(scale - getFontScaleY()) > 0.0001f)
			setFontScale(scale);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (!strikethrough)
			return;
		// A line through the middle of the text, in the text's color.
		Drawable fill = AppSkin.getInstance().get("fill", Drawable.class);
		float textWidth = getGlyphLayout().width;
		float x = getX();
		if ((getLabelAlign() & Align.right) != 0)
			x += getWidth() - textWidth;
		else if ((getLabelAlign() & Align.left) == 0)
			x += (getWidth() - textWidth) / 2;
		float thickness = Math.max(1, getHeight() * 0.08f);
		Color color = getColor();
		Color fontColor = getStyle().fontColor != null ? getStyle().fontColor : Color.WHITE;
		batch.setColor(color.r * fontColor.r, color.g * fontColor.g, color.b * fontColor.b,
				color.a * fontColor.a * parentAlpha);
		fill.draw(batch, x, getY() + (getHeight() - thickness) / 2, textWidth, thickness);
	}

	@Override
	public float getPrefWidth() {
		return getWidth() > 0 ? getWidth() : super.getPrefWidth();
	}

	@Override
	public float getPrefHeight() {
		return getHeight() > 0 ? getHeight() : super.getPrefHeight();
	}
}
