/*
 * Moves an actor along a circle or ellipse around a fixed center, optionally turning it to face
 * along the path. begin fixes the starting angle from the actor's position. When another temporal
 * action is attached, begin also takes over that action's remaining duration and, for a rotation,
 * its number of turns. update then maps progress to an angle and places the actor. RadiusAction
 * changes the radii of a running instance through setR, and the static factories build configured
 * instances.
 */
package com.jalbevio.roulette.screen.game.roulette;

import com.jalbevio.commons.scene.actions.Actions;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class CircularMoveAction extends TemporalAction {

    /**
     * Number of full turns over the run, stored negated, so a positive value passed to
     * setDirection makes the angle decrease.
     */
    private float direction;
    private float r1, r2;
    private Vector2 startPosition;
    private boolean toRotate;
    /**
     * -1 marks the angle as not yet chosen, so begin derives it from where the actor stands.
     */
    private float startAngle = -1f;
    private TemporalAction adaptTimeAction;
    private float adaptPercent;

    @Override
    public void reset() {
        // Restores the -1 sentinel and clears the attached action, so a reused instance derives
        // its angle and duration afresh in begin.
        super.reset();
        startPosition = null;
        r1 = 0f;
        r2 = 0f;
        startAngle = -1f;
        direction = 0f;
        toRotate = false;
        adaptTimeAction = null;
        adaptPercent = 0f;
    }

    protected void setPosition(float x, float y) {
        // The stored point is the center of the path, not the actor's start; update places the
        // actor relative to it.
        startPosition = new Vector2(x, y);
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    protected void setDirection(float direction) {
        this.direction = -direction;
    }

    protected void setRotate(boolean toRotate) {
        this.toRotate = toRotate;
    }

    protected void setAdaptTimeAction(TemporalAction adaptTimeAction) {
        this.adaptTimeAction = adaptTimeAction;
    }

    @Override
    protected void begin() {
        if (startAngle == -1f) {
            startAngle = (float) Math.toRadians(new Vector2(actor.getX(), actor.getY()).sub(startPosition).angleDeg());
        }
        if (adaptTimeAction != null) {
            // Runs for whatever time the attached action has left, so both end together; this
            // replaces any duration set earlier, including the factory's.
            setDuration(adaptTimeAction.getDuration() - adaptTimeAction.getTime());
            // Records the interpolated progress already reached, so update() can rescale the
            // remaining part to 0..1. Without an interpolation update() keeps its own percent.
            if (adaptTimeAction.getInterpolation() != null) {
                adaptPercent = adaptTimeAction.getInterpolation().apply(adaptTimeAction.getTime() / adaptTimeAction.getDuration());
            }
            if (adaptTimeAction instanceof RotateToAction) {
                float targetRotation = ((RotateToAction) adaptTimeAction).getRotation();
                float currentRotation = adaptTimeAction.getActor().getRotation();
                // Example: target 360, current 0 gives -1; setDirection negates it to 1, one full turn.
                float distance = -(targetRotation - currentRotation) / 360f;
                setDirection(distance);
            }
        }
    }

    @Override
    protected void update(float percent) {
        if (adaptTimeAction != null && adaptTimeAction.getInterpolation() != null) {
            float adaptedPercent = adaptTimeAction.getInterpolation().apply(adaptTimeAction.getTime() / adaptTimeAction.getDuration());
            // Example: adaptPercent 0.25, adaptedPercent 0.625 gives percent 0.5.
            percent = (adaptedPercent - adaptPercent) / (1f - adaptPercent);
        }
        // Example: direction 1 is stored as -1, so at percent 0.25 the angle is startAngle minus
        // pi/2, a quarter turn.
        float angle = (float) (2 * Math.PI * (direction * percent)) + startAngle;
        // r1 scales the horizontal offset and r2 the vertical one, so unequal radii trace an
        // ellipse.
        actor.setPosition(startPosition.x + r1 * (float) Math.cos(angle), startPosition.y + r2 * (float) Math.sin(angle));
        if (toRotate) {
            // Subtracting 90 degrees turns the rotation from the radial direction to the tangent
            // of the path.
            actor.setRotation((float) Math.toDegrees(angle) - 90f);
        }
    }

    public void setR(float r1, float r2) {
        this.r1 = r1;
        this.r2 = r2;
    }

    public float getR1() {
        return r1;
    }

    public float getR2() {
        return r2;
    }

    public static CircularMoveAction moveCircle(float x, float y, float r, float direction, boolean toRotate, TemporalAction adaptTimeAction) {
        CircularMoveAction action = Actions.action(CircularMoveAction.class);
        action.setR(r, r);
        action.setPosition(x, y);
        // begin overwrites this duration with the remaining time of adaptTimeAction whenever that
        // action is not null.
        action.setDuration(10000f);
        action.setAdaptTimeAction(adaptTimeAction);
        action.setDirection(direction);
        action.setRotate(toRotate);
        return action;
    }

    public static CircularMoveAction moveCircle(float x, float y, float r, float direction, boolean toRotate, float duration, Interpolation interpolator) {
        return moveEllipse(x, y, r, r, direction, toRotate, duration, interpolator);
    }

    public static CircularMoveAction moveEllipse(float x, float y, float r1, float r2, float direction, boolean toRotate, float duration, Interpolation interpolator) {
        CircularMoveAction action = Actions.action(CircularMoveAction.class);
        action.setR(r1, r2);
        // Makes begin derive the angle from where the actor stands when the action starts.
        action.setStartAngle(-1f);
        action.setDuration(duration);
        action.setPosition(x, y);
        action.setDirection(direction);
        action.setRotate(toRotate);
        action.setInterpolation(interpolator);
        return action;
    }

}
