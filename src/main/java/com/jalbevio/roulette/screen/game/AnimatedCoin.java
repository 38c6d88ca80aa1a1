/*
 * Builds a looping coin sprite that falls under simple gravity and returns itself to its
 * MegaWinAnimation emitter once it drops fully below the bottom edge. applyForce sets its
 * velocity, and act applies gravity and movement each frame.
 */
package com.jalbevio.roulette.screen.game;

import com.jalbevio.commons.graphics.AppSkin;
import com.jalbevio.commons.scene.AnimationImage;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AnimatedCoin extends AnimationImage {

    /**
     * vy drops by 2.5 per second until it passes -2.5. After that, the fall speed stays near 2.5
     * screen heights per second.
     */
    private final static float GRAVITY = 2.5f;
    private final MegaWinAnimation emitter;

    private float vx;
    private float vy;

    public AnimatedCoin(MegaWinAnimation emitter) {
        super(setupAnimation());
        this.emitter = emitter;
    }

    private static Animation<TextureRegion> setupAnimation() {

        // Each frame shows for 0.03 s, about 33 frames per second, and the animation loops.
        Animation<TextureRegion> animation = new Animation<TextureRegion>(0.03f, AppSkin.getInstance().getRegions("coin", "%s_%04d").toArray(TextureRegion.class));
        animation.setPlayMode(Animation.PlayMode.LOOP);

        return animation;
    }

    /*
    Overrides
     */

    @Override
    public void reset() {
        // Velocity is cleared, so a reused coin stays still until applyForce is called again.
        vx = 0.0f;
        vy = 0.0f;
    }

    @Override
    public void act(float delta) {

        super.act(delta);

        // Velocities are fractions of the screen size per second. With vx 0.1, a width of 1080 and
        // a delta of 1/60, the coin moves 1.8 px sideways in that frame.
        if (vy > -GRAVITY) {
            vy -= GRAVITY * delta;
        }

        //Physics
        moveBy(Gdx.graphics.getWidth() * vx * delta, Gdx.graphics.getHeight() * vy * delta);

        // Check if needs to be freed
        if (getY() < -getHeight()) {
            // The coin is freed only once its top edge is below y = 0, so it leaves the screen
            // completely before being handed back.
            emitter.free(this);
        }
    }

    /*
    Public methods
     */

    public void applyForce(float vx, float vy) {
        this.vx = vx;
        this.vy = vy;
    }
}
