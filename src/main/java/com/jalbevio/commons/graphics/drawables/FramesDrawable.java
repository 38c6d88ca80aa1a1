package com.jalbevio.commons.graphics.drawables;

import com.badlogic.gdx.g;
import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.graphics.g2d.m;
import com.badlogic.gdx.scenes.scene2d.b.l;

/**
 * Every draw call advances the animation, so drawing one instance twice per frame advances it
 * twice.
 */
public class FramesDrawable extends l {
	
	public m[] frames;
	public float frameDuration;
	
	private float stateTime;
	private int state;
	
	public FramesDrawable() {
	}
	
	/**
	 * The copy gets its own array, holding the same frame objects, and starts at frame 0.
	 */
	public FramesDrawable(FramesDrawable payload) {
	    if (payload.frames != null) {
	        frames = new m[payload.frames.length];
	        System.arraycopy(payload.frames, 0, frames, 0, payload.frames.length);
	    }
	    this.frameDuration = payload.frameDuration;
	}
	
	private void update()  {
		if (frames != null) {
			stateTime += g.graphics.e();
			// The frame index is stateTime / frameDuration truncated: 0.25 / 0.1 gives frame 2.
			// Past the last frame both values restart at 0, and the overshoot is dropped. When
			// frames is not null it must not be empty.
			state = (int) (stateTime / frameDuration);
			if (state >= frames.length) {
				stateTime = 0;
				state = 0;
			}
			setRegion(frames[state]);
		}
	}
	
	@Override
	public void draw(b_2 batch, float x, float y, float width, float height) {
		update();
		super.draw(batch, x, y, width, height);
	}
	
	@Override
	public void draw(b_2 batch, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
		update();
		super.draw(batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
	}

}
