/*
 * Animates a scene2d drawable by swapping its texture region among the frames array at draw time.
 * Each draw call first runs update, which adds the frame delta to a private clock and picks the
 * region, so the animation advances only while the drawable is being drawn and the clock is per
 * instance.
 */
package com.jalbevio.commons.graphics.drawables;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class FramesDrawable extends TextureRegionDrawable {
	
	public TextureRegion[] frames;
	public float frameDuration;
	
	private float stateTime;
	private int state;
	
	public FramesDrawable() {
	}
	
	/**
	 * Copies the frames array into a new array holding the same region objects, plus
	 * frameDuration; the clock and frame index are not copied, so the copy starts at frame 0.
	 */
	public FramesDrawable(FramesDrawable drawable) {
	    if (drawable.frames != null) {
	        frames = new TextureRegion[drawable.frames.length];
	        System.arraycopy(drawable.frames, 0, frames, 0, drawable.frames.length);
	    }
	    this.frameDuration = drawable.frameDuration;
	}
	
	/**
	 * frames must hold at least one region when non-null. With frameDuration 0 the division yields
	 * NaN or infinity, so the index resets and frame 0 is always shown.
	 */
	private void update()  {
		if (frames != null) {
			stateTime += Gdx.graphics.getDeltaTime();
			// The frame index is stateTime / frameDuration truncated: 0.25 / 0.1 gives frame 2.
			// Past the last frame both values restart at 0, and the overshoot is dropped.
			state = (int) (stateTime / frameDuration);
			if (state >= frames.length) {
				stateTime = 0;
				state = 0;
			}
			setRegion(frames[state]);
		}
	}
	
	@Override
	public void draw(Batch batch, float x, float y, float width, float height) {
		update();
		super.draw(batch, x, y, width, height);
	}
	
	@Override
	public void draw(Batch batch, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
		update();
		super.draw(batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
	}

}
