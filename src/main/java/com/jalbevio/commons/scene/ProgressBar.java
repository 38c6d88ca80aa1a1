package com.jalbevio.commons.scene;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.jalbevio.commons.graphics.AppSkin;

/**
 * A bar whose fill covers progress (0..1) of the inner width; the style's left/right/top/bottom
 * are the fill's insets as fractions of the bar's size. An animated change moves the shown value
 * towards the target by the animation speed (progress per 1/60 s) through an action, so
 * getActions() tells whether it still runs.
 */
public class ProgressBar extends BaseWidgetGroup {

	private static final float DEFAULT_ANIMATION_SPEED = 0.05f;

	private final ProgressBarStyle style;
	private final ProgressAction progressAction = new ProgressAction();
	private float progress;
	private float shownProgress;
	private float animationSpeed = DEFAULT_ANIMATION_SPEED;

	public ProgressBar(String styleName) {
		this(AppSkin.getInstance().get(styleName, ProgressBarStyle.class));
	}

	public ProgressBar(ProgressBarStyle style) {
		this.style = style;
		setBackground(style.background);
	}

	public void setProgress(float progress) {
		setProgress(progress, false);
	}

	public void setProgress(float progress, boolean animated) {
		this.progress = Math.max(0, Math.min(1, progress));
		if (!animated) {
			removeAction(progressAction);
			shownProgress = this.progress;
		} else if (shownProgress != this.progress && !getActions().contains(progressAction, true)) {
			progressAction.restart();
			addAction(progressAction);
		}
	}

	public float getProgress() {
		return progress;
	}

	public void setProgressAnimationSpeed(float speed) {
		this.animationSpeed = speed;
	}

	@Override
	protected void drawBackground(Batch batch, float parentAlpha, float x, float y) {
		super.drawBackground(batch, parentAlpha, x, y);
		float width = getWidth(), height = getHeight();
		float innerX = x + width * style.left;
		float innerY = y + height * style.bottom;
		float innerWidth = width * (1 - style.left - style.right);
		float innerHeight = height * (1 - style.top - style.bottom);
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		if (style.progress != null && shownProgress > 0)
			style.progress.draw(batch, innerX, innerY, innerWidth * shownProgress, innerHeight);
		if (style.foreground != null)
			style.foreground.draw(batch, x, y, width, height);
	}

	private class ProgressAction extends Action {

		@Override
		public boolean act(float delta) {
			float step = animationSpeed * delta * 60;
			if (Math.abs(progress - shownProgress) <= step)
				shownProgress = progress;
			else
				shownProgress += Math.signum(progress - shownProgress) * step;
			return shownProgress == progress;
		}
	}

	public static class ProgressBarStyle {

		public Drawable background;
		public Drawable progress;
		/** Drawn over the whole bar, after the fill; may be null. */
		public Drawable foreground;
		public float left, right, top, bottom;

		public ProgressBarStyle() {
		}

		public ProgressBarStyle(Drawable background, Drawable progress, Drawable foreground) {
			this.background = background;
			this.progress = progress;
			this.foreground = foreground;
		}
	}
}
