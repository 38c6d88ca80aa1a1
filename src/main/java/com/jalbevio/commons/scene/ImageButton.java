/*
 * Shows an image inside a button, choosing the image from the button's state on every draw. The
 * constructor adds an Image with fit scaling that grows to fill the button's cell, and draw()
 * picks the style's drawable for disabled, pressed, checked or up before the button draws.
 */
package com.jalbevio.commons.scene;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.jalbevio.commons.graphics.AppSkin;

/**
 * A button showing an image that fills it (less its padding) keeping the image's aspect; the
 * style's image for the button's state.
 */
public class ImageButton extends Button {

	private final Image image;

	public ImageButton(String imageName, String styleName) {
		// The skin style is copied so that setting its imageUp does not change the shared style
		// used by other buttons.
		this(withImage(AppSkin.getInstance().get(styleName, ImageButtonStyle.class), imageName));
	}

	public ImageButton(ButtonStyle style) {
		super(style);
		image = new Image();
		// Fit keeps the image's aspect inside the space the button leaves after its padding.
		image.scaling = Scaling.fit;
		add(image).grow();
	}

	private static ImageButtonStyle withImage(ImageButtonStyle style, String imageName) {
		ImageButtonStyle copy = new ImageButtonStyle(style);
		copy.imageUp = AppSkin.getInstance().get(imageName, Drawable.class);
		return copy;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (getStyle() instanceof ImageButtonStyle) {
			ImageButtonStyle style = (ImageButtonStyle) getStyle();
			Drawable drawable = null;
			// Disabled wins over pressed, and pressed wins over checked.
			if (isDisabled())
				drawable = style.imageDisabled;
			else if (isPressed())
				drawable = style.imageDown;
			else if (isChecked())
				drawable = style.imageChecked;
			// Any state without an image falls back to imageUp, and repeated calls with the same
			// drawable cost nothing.
			image.setDrawable(drawable != null ? drawable : style.imageUp);
		}
		super.draw(batch, parentAlpha);
	}

	public static class ImageButtonStyle extends com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle {

		public ImageButtonStyle() {
		}

		public ImageButtonStyle(ImageButtonStyle style) {
			super(style);
		}
	}
}
