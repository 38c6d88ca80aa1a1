/*
 * Changes the radius of a running CircularMoveAction over time, setting both radii to the same
 * value so the path becomes a circle. The factory reads the starting radius from getR1 when the
 * action is built. Each update writes the interpolated radius back through setR, and the circular
 * action uses it the next time it positions the actor.
 */
package com.jalbevio.roulette.screen.game.roulette;

import com.jalbevio.commons.scene.actions.Actions;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class RadiusAction extends TemporalAction {

    private CircularMoveAction circularMovementAction;
    private float targetRadius;
    private float startRadius;

    protected void setRadius(float radius) {
        this.targetRadius = radius;
    }

    protected void setStartRadius(float startRadius) {
        this.startRadius = startRadius;
    }

    protected void setAction(CircularMoveAction circularMovementAction) {
        this.circularMovementAction = circularMovementAction;
    }

    @Override
    protected void update(float percent) {
        // The radius moves from start to target over the run. Example: start 100, target 60,
        // percent 0.5 gives 80; start 60, target 100 gives 80 as well.
        float r = startRadius + (targetRadius - startRadius) * percent;
        circularMovementAction.setR(r, r);
    }

    public static RadiusAction radius(CircularMoveAction circularMovementAction, float targetRadius, float duration) {
        return radius(circularMovementAction, targetRadius, duration, Interpolation.linear);
    }

    public static RadiusAction radius(CircularMoveAction circularMovementAction, float targetRadius, float duration, Interpolation interpolator) {
        RadiusAction radiusAction = Actions.action(RadiusAction.class);
        radiusAction.setAction(circularMovementAction);
        radiusAction.setRadius(targetRadius);
        // The start is captured when this action is built, not when it begins, so a radius changed
        // in between is not picked up.
        radiusAction.setStartRadius(circularMovementAction.getR1());
        radiusAction.setDuration(duration);
        radiusAction.setInterpolation(interpolator);
        return radiusAction;
    }

}
