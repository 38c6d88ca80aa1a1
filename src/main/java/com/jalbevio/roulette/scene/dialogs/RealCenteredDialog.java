package com.jalbevio.roulette.scene.dialogs;

import com.jalbevio.commons.scene.dialogs.Dialog;
import com.jalbevio.roulette.ads.AdManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

public abstract class RealCenteredDialog extends Dialog {

	private float dialogHeight;
	private float dialogWidth;

	public RealCenteredDialog(String styleName) {
		super(styleName);
	}
	public RealCenteredDialog() {
		super();
	}
	public RealCenteredDialog(Dialog.DialogStyle style) {
		super(style);
	}

	@Override
	public void layout() {
		super.layout();
		float bannerHeight = AdManager.getInstance().getBannerHeight();
		// The dialog is centered in the space above the banner. For example, with a screen height of 1000 and a
		// banner of 100, y is 100 + 900 * .5 = 550.
		setPositionX(.5f, bannerHeight + (Gdx.graphics.getHeight() - bannerHeight) * .5f, Align.center);
	}

	private void calculateDialogDimensions() {
		Drawable background = getBackground();
		// Sizes are recomputed on every call, so they follow changes in banner height. The
		// background's min height must be nonzero.
		dialogHeight = (Gdx.graphics.getHeight() - AdManager.getInstance().getBannerHeight()) * .95f;
		dialogWidth = dialogHeight / background.getMinHeight() * background.getMinWidth();
		// If matching the height would make the width exceed 90% of getWidth(), the width is capped and
		// the height is scaled by the same ratio. For example, a 400x800 background with room of
		// 900 gives 427.5x855; with getWidth() of 400 this becomes 360x720.
		if (dialogWidth > Gdx.graphics.getWidth() * .9f) {
			dialogWidth = Gdx.graphics.getWidth() * .9f;
			float ratio = dialogWidth / background.getMinWidth();
			dialogHeight = background.getMinHeight() * ratio;
		}
	}
	@Override
	public float getDialogWidth() {
		calculateDialogDimensions();
		return dialogWidth;
	}
	@Override
	public float getDialogHeight() {
		calculateDialogDimensions();
		return dialogHeight;
	}
}
