package com.jalbevio.commons.util;

import com.badlogic.gdx.utils.Timer;

public final class TimerUtils {
    /**
     * Each method wraps the Runnable in a new Timer.Task, so the returned handle is that wrapper, not
     * the task itself.
     */
    public static Timer.Task post(final Runnable task) {
        return Timer.post(new Timer.Task() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    public static Timer.Task schedule(final Runnable task, float delaySeconds) {
        return Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                task.run();
            }
        }, delaySeconds);
    }

    public static Timer.Task schedule(final Runnable task, float delaySeconds, float intervalSeconds) {
        return Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                task.run();
            }
        }, delaySeconds, intervalSeconds);
    }

    /**
     * Same wrapping as post; delay, interval and repetitions are passed to Timer.schedule unchanged.
     */
    public static Timer.Task schedule(final Runnable task, float delaySeconds, float intervalSeconds, int repetitions) {
        return Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                task.run();
            }
        }, delaySeconds, intervalSeconds, repetitions);
    }
}
