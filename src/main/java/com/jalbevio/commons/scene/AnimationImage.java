/*
 * Image that plays a list of texture-region animations one after another. act advances the state
 * time while running, and draw uses that time to pick the key frame. At the end of the current
 * animation, draw loops it, or moves to the next one with didEnd and didStart, or on the last one
 * signals didFinish once and stops after the reset delay. layout sizes and aligns the drawn area
 * from the first frame of the current animation. With an empty list, it draws as a plain Image.
 */
package com.jalbevio.commons.scene;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class AnimationImage extends Image {
	
	public interface AnimationListener {
		
		public void didStart(Animation<TextureRegion> animation);
		public void didEnd(Animation<TextureRegion> animation);
		public void didFinish();
		
	}
	
	/**
	 * Index into animations of the one being played; an index at or past the end means there is no
	 * current animation.
	 */
	private int animationCounter;
	private final Array<Animation<TextureRegion>> animations;
	
	private TextureRegion region;
	/**
	 * Seconds into the current animation; advanced only by act while running, and reset to 0 on
	 * loop, on moving to the next animation, and on stop.
	 */
	private float stateTime;
	private boolean running;
	private int state;
	/**
	 * Set once the last animation has run to its end, so didFinish fires only once before stop
	 * clears it.
	 */
	private boolean completed;
	/**
	 * Extra seconds the finished last animation is held before stop; with 0, stop runs in the same
	 * draw that detects the end.
	 */
	private float resetDelay;
	
	private AnimationListener listener;
	
	public AnimationImage() {
		animations = new Array<Animation<TextureRegion>>();
	}
	
	public AnimationImage(Animation<TextureRegion> animation) {
		animations = new Array<Animation<TextureRegion>>();
		this.animations.add(animation);
	}
	
	public AnimationImage(Array<Animation<TextureRegion>> animations) {
		this.animations = new Array<Animation<TextureRegion>>();
		this.animations.addAll(animations);
	}
	
	public AnimationImage(Animation<TextureRegion>... animations) {
		this.animations = new Array<Animation<TextureRegion>>();
		this.animations.addAll(animations);
	}
	
	public void play() {
		play(0);
	}
	
	/**
	 * Starts from the animation at index. An index at or past the end leaves no current animation, so
	 * nothing is drawn and didStart gets null.
	 */
	public void play(int index) {
		running = true;
		stateTime = 0;
		state = 0;
		completed = false;
		animationCounter = index;
		layout();
		
		if (listener != null)
			listener.didStart(getCurrentAnimation());
	}
	
	public void pause() {
		this.running = false;
	}
	
	public void resume() {
		this.running = true;
	}
	
	public void stop() {
		running = false;
		stateTime = 0;
		state = 0;
		completed = false;
		animationCounter = 0;
	}
	
	public boolean isFinished() {
		// Also true before play and after stop, since stateTime and state are both 0 then; always
		// false with no animations.
		return animations.size != 0 && (completed || stateTime == 0 && state == 0);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (animations.size == 0) {
			super.draw(batch, parentAlpha);
			return;
		}
		
		final float x = getX();
		final float y = getY();
		final float rotation = getRotation();
		final float scaleX = getScaleX();
		final float scaleY = getScaleY();
		
		Animation<TextureRegion> animation = getCurrentAnimation();
		if (animation != null) {
			float duration = animation.getAnimationDuration();
			if (stateTime >= duration) {
				// Check if we already are at the end of the current animation.
				// If so then check if we need to either start the animation from the beginning again
				// or if we should move on to the next animation etc..
				if (animation.getPlayMode() == Animation.PlayMode.LOOP) {
					stateTime = 0;
					state = 0;
				} else if (animationCounter < animations.size - 1) {
					// Before we go to the next animation, let's give a signal.
					if (listener != null)
						listener.didEnd(getCurrentAnimation());
					animationCounter += 1;
					stateTime = 0;
					state = 0;
					animation = getCurrentAnimation();
					layout();
					
					// And of course, also signal if we start a new animation..
					if (listener != null)
						listener.didStart(animation);
				} else {
					// Signal the finish only once, then stop after the reset delay.
					if (!completed && listener != null)
						listener.didFinish();
					completed = true;
					
					// With duration 1 and resetDelay 0.5, didFinish fires on the first draw at or
					// past 1 second, and stop runs once stateTime reaches 1.5. stop clears
					// running, so the first frame of the first animation is drawn from then on.
					if (stateTime >= duration + resetDelay) {
						stop();
					}
				}
			}
			
			// The frame index comes from stateTime, using the animation's own play mode.
			state = animation.getKeyFrameIndex(stateTime);
			region = animation.getKeyFrames()[state];
			
			batch.setColor(getColor());
			if (scaleX == 1 && scaleY == 1 && rotation == 0) {
				batch.draw(region, x + imageX, y + imageY, imageWidth, imageHeight);
			} else {
				// Rotation and scale are applied about the actor origin, expressed relative to the
				// image offset.
				batch.draw(region, x + imageX, y + imageY, getOriginX() - imageX, getOriginY() - imageY, imageWidth, imageHeight, scaleX, scaleY, rotation);
			}
		}
	}
	
	public void setStateTime(float stateTime) {
		this.stateTime = stateTime;
	}
	
	public float getStateTime() {
		return stateTime;
	}
	
	/**
	 * Pausing leaves stateTime frozen, so the same frame keeps being drawn.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		if (running)
			stateTime += delta;
	}
	
	/**
	 * With Scaling.fit, a 64x32 first frame in a 128x128 actor gives a 128x64 image; centred, that
	 * sets imageX to 0 and imageY to 32.
	 */
	@Override
	public void layout() {
		Animation<TextureRegion> animation = getCurrentAnimation();
		
		float regionWidth, regionHeight;
		if (animation != null && animation.getKeyFrames().length > 0 ) {
			regionWidth = animation.getKeyFrame(0f).getRegionWidth();
			regionHeight = animation.getKeyFrame(0f).getRegionHeight();
		} else {
			regionWidth = drawable.getMinWidth();
			regionHeight = drawable.getMinHeight();
		}
		
		float width = getWidth();
		float height = getHeight();
		Vector2 size = scaling.apply(regionWidth, regionHeight, width, height);
		imageWidth = size.x;
		imageHeight = size.y;

		if ((align & Align.left) != 0)
			imageX = 0;
		else if ((align & Align.right) != 0)
			imageX = (width - imageWidth);
		else
			imageX = (width - imageWidth) / 2;

		if ((align & Align.top) != 0)
			imageY = height - imageHeight;
		else if ((align & Align.bottom) != 0)
			imageY = 0;
		else
			imageY = (height - imageHeight) / 2;
	}
	
	public boolean isAnimation() {
		return animations.size > 0;
	}
	
	private Animation<TextureRegion> getCurrentAnimation() {
		if (animations.size <= animationCounter)
			return null;
		return animations.get(animationCounter);
	}
	
	public Animation<TextureRegion> getAnimation() {
		return getCurrentAnimation();
	}
	
	/**
	 * Replaces the whole list with one animation but leaves stateTime and running as they are;
	 * null leaves the list empty, so draw falls back to Image.
	 */
	public void setAnimation(Animation<TextureRegion> animation) {
		animationCounter = 0;
		animations.clear();
		
		if (animation != null) {
			animations.add(animation);
			layout();
		}
	}
	
	public void setAnimations(Animation<TextureRegion>... animations) {
		animationCounter = 0;
		this.animations.clear();
		
		if (animations != null && animations.length > 0) {
			this.animations.addAll(animations);
			layout();
		}
	}
	
	public void setAnimations(Array<Animation<TextureRegion>> animations) {
		animationCounter = 0;
		this.animations.clear();
		
		if (animations != null && animations.size > 0) {
			this.animations.addAll(animations);
			layout();
		}
	}
	
	public float getDuration() {
		return (getCurrentAnimation() != null ? getCurrentAnimation().getAnimationDuration() : 0);
	}
	
	public boolean isAnimating() {
		return running;
	}
	
	public void setResetDelay(float delay) {
		this.resetDelay = delay;
	}
	
	public void setListener(AnimationListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Clears all animations and playback state and sets resetDelay to 0; the listener stays set.
	 */
	@Override
	public void reset() {
		super.reset();
		
		animations.clear();
		stop();
		resetDelay = 0;
	}
	
	/**
	 * Keeps the first frame's aspect ratio, so a 64x32 frame at height 16 gives width 32. With
	 * neither a frame nor a drawable, it returns the height unchanged.
	 */
	@Override
	public float getAutoWidth(float height) {
		float width = height;
		
		Animation<TextureRegion> animation = getCurrentAnimation();
		if (animation != null && animation.getKeyFrames().length > 0 ) {
			TextureRegion r = animation.getKeyFrame(0f);
			width = height / r.getRegionHeight() * r.getRegionWidth();
		} else if (drawable != null) {
			width = height / drawable.getMinHeight() * drawable.getMinWidth();
		}
		
		return width;
	}
	
	/**
	 * Same rule with the width given: a 64x32 frame at width 32 gives height 16.
	 */
	@Override
	public float getAutoHeight(float width) {
		float height = width;
		
		Animation<TextureRegion> animation = getCurrentAnimation();
		if (animation != null && animation.getKeyFrames().length > 0 ) {
			TextureRegion r = animation.getKeyFrame(0f);
			height = width / r.getRegionWidth() * r.getRegionHeight();
		} else if (drawable != null) {
			height = width / drawable.getMinWidth() * drawable.getMinHeight();
		}
		
		return height;
	}
	
}
