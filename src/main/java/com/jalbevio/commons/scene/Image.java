/*
 * Draws one drawable inside the actor's bounds. layout() computes the drawn rectangle from the
 * scaling and align into imageX, imageY, imageWidth and imageHeight, and draw() validates first so
 * that rectangle is current. Preferred and auto sizes come from the set size or the drawable's
 * minimum size.
 */
package com.jalbevio.commons.scene;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TransformDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.jalbevio.commons.graphics.AppSkin;

/**
 * Draws a drawable inside its bounds, placed by scaling and align (stretched to the bounds by
 * default). Drawable names come from AppSkin. Images are pooled, so reset() leaves a clean one.
 */
public class Image extends BaseWidget {

	protected Drawable drawable;
	/**
	 * Stretch fills the bounds and ignores the drawable's aspect.
	 */
	protected Scaling scaling = Scaling.stretch;
	protected int align = Align.center;
	/**
	 * Offset and size of the drawn rectangle relative to the actor, set by layout().
	 */
	protected float imageX, imageY, imageWidth, imageHeight;

	public Image() {
	}

	public Image(String drawableName) {
		setDrawable(drawableName);
	}

	public Image(Texture texture) {
		setDrawable(new TextureRegionDrawable(new TextureRegion(texture)));
	}

	public void setDrawable(String drawableName) {
		setDrawable(AppSkin.getInstance().get(drawableName, Drawable.class));
	}

	public void setDrawable(Drawable drawable) {
		// Returning early for the same drawable avoids invalidating the hierarchy every frame,
		// because ImageButton.draw sets the drawable on every frame.
		if (this.drawable == drawable)
			return;
		this.drawable = drawable;
		invalidateHierarchy();
	}

	public Drawable getDrawable() {
		return drawable;
	}

	@Override
	public void layout() {
		if (drawable == null)
			return;
		float width = getWidth();
		float height = getHeight();
		// With Scaling.fit, a 100x50 drawable in 200x200 bounds becomes 200x100; align center then
		// gives imageX 0 and imageY 50.
		Vector2 size = scaling.apply(drawable.getMinWidth(), drawable.getMinHeight(), width, height);
		imageWidth = size.x;
		imageHeight = size.y;

		if ((align & Align.left) != 0)
			imageX = 0;
		else if ((align & Align.right) != 0)
			imageX = width - imageWidth;
		else
			imageX = (width - imageWidth) / 2;

		if ((align & Align.top) != 0)
			imageY = height - imageHeight;
		else if ((align & Align.bottom) != 0)
			imageY = 0;
		else
			imageY = (height - imageHeight) / 2;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (drawable == null)
			return;
		validate();
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		float x = getX(), y = getY(), scaleX = getScaleX(), scaleY = getScaleY(), rotation = getRotation();
		// The transform path is used only when the actor is scaled or rotated and the drawable
		// supports it; the origin is shifted by the image offset so the image turns about the
		// actor's own origin. Otherwise rotation is not applied.
		if (drawable instanceof TransformDrawable && (scaleX != 1 || scaleY != 1 || rotation != 0)) {
			((TransformDrawable) drawable).draw(batch, x + imageX, y + imageY, getOriginX() - imageX,
					getOriginY() - imageY, imageWidth, imageHeight, scaleX, scaleY, rotation);
		} else {
			// Without a transform, scale is applied by multiplying the drawn size, anchored at the
			// rectangle's lower-left corner.
			drawable.draw(batch, x + imageX, y + imageY, imageWidth * scaleX, imageHeight * scaleY);
		}
	}

	public void reset() {
		// Scaling, align and bounds are kept as they were.
		drawable = null;
		clearActions();
		setColor(Color.WHITE);
	}

	@Override
	public float getAutoWidth(float height) {
		return LayoutActor.autoWidth(drawable, height);
	}

	@Override
	public float getAutoHeight(float width) {
		return LayoutActor.autoHeight(drawable, width);
	}

	@Override
	public float getPrefWidth() {
		// A positive set width wins; without a width, the drawable's natural minimum width is
		// used, and with no drawable the result is 0.
		return getWidth() > 0 || drawable == null ? getWidth() : drawable.getMinWidth();
	}

	@Override
	public float getPrefHeight() {
		return getHeight() > 0 || drawable == null ? getHeight() : drawable.getMinHeight();
	}
}
