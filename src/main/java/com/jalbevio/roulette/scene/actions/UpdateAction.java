/*
 * Runs a callback every frame for a set duration and passes it the interpolated completion
 * fraction, so any value can be animated as a scene2d action. The static factories obtain an
 * instance through Actions.action and fill in the listener, duration and interpolation.
 */
package com.jalbevio.roulette.scene.actions;

import com.jalbevio.commons.scene.actions.Actions;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class UpdateAction extends TemporalAction {

    private UpdateListener listener;

    @Override
    protected void update(float percent) {
        // With linear interpolation the fraction runs from 0 to 1. A null listener turns the
        // action into a plain timer.
        if (listener != null) {
            listener.update(percent);
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing the listener stops a reused instance from calling an old callback.
        listener = null;
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    public UpdateListener getListener() {
        return listener;
    }

    public static UpdateAction update(UpdateListener listener, float duration) {
        return update(listener, duration, Interpolation.linear);
    }

    public static UpdateAction update(UpdateListener listener, float duration, Interpolation interpolation) {
        UpdateAction action = Actions.action(UpdateAction.class);
        action.setListener(listener);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }

    public interface UpdateListener {
        void update(float percentDone);
    }
}
