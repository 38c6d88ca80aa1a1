/*
 * Extends the libGDX button with a click sound and sizing that follows the layout helpers. A
 * ClickListener added in the constructor plays the sound unless the sound was turned off or the
 * button is disabled. Auto sizes take the aspect of the style's up drawable, or its checked
 * drawable when up is null.
 */
package com.jalbevio.commons.scene;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.jalbevio.commons.audio.AudioManager;
import com.jalbevio.commons.audio.AudioTrack;
import com.jalbevio.commons.graphics.AppSkin;

/**
 * A libGDX button with the layout helpers and a click sound (AudioTrack.DEFAULT_CLICK_AUDIO_TRACK)
 * while enabled. Its style comes from AppSkin by name.
 */
public class Button extends com.badlogic.gdx.scenes.scene2d.ui.Button implements LayoutActor {

	/**
	 * The volume passed to AudioManager.playSound for every click.
	 */
	private static final float CLICK_VOLUME = 0.2f;

	private boolean clickSoundEnabled = true;

	public Button(String styleName) {
		this(AppSkin.getInstance().get(styleName, ButtonStyle.class));
	}

	public Button(ButtonStyle style) {
		super(style);
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (clickSoundEnabled && !isDisabled())
					AudioManager.getInstance().playSound(AudioTrack.DEFAULT_CLICK_AUDIO_TRACK, CLICK_VOLUME);
			}
		});
	}

	public void setClickSoundEnabled(boolean clickSoundEnabled) {
		this.clickSoundEnabled = clickSoundEnabled;
	}

	private Drawable styleDrawable() {
		// When both are null, autoWidth and autoHeight fall back to a square size.
		return getStyle().up != null ? getStyle().up : getStyle().checked;
	}

	@Override
	public float getAutoWidth(float height) {
		return LayoutActor.autoWidth(styleDrawable(), height);
	}

	@Override
	public float getAutoHeight(float width) {
		return LayoutActor.autoHeight(styleDrawable(), width);
	}

	@Override
	public float getPrefWidth() {
		// A width set through setSizeX wins; at zero, for example before any size is given, the
		// style's own preferred width is used.
		return getWidth() > 0 ? getWidth() : super.getPrefWidth();
	}

	@Override
	public float getPrefHeight() {
		return getHeight() > 0 ? getHeight() : super.getPrefHeight();
	}

	@Override
	public float getMinWidth() {
		// The minimum equals the set size, so a table cell cannot shrink the button below it.
		return getWidth() > 0 ? getWidth() : super.getMinWidth();
	}

	@Override
	public float getMinHeight() {
		return getHeight() > 0 ? getHeight() : super.getMinHeight();
	}
}
