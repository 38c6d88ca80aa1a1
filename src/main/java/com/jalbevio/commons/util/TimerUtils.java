package com.jalbevio.commons.util;

import com.badlogic.gdx.utils.at;

public final class TimerUtils {
    /**
     * Each method wraps the Runnable in a new at.a_2, so the returned handle is that wrapper, not
     * the task itself.
     */
    public static at.a_2 post(final Runnable task) {
        return at.b(new at.a_2() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    public static at.a_2 schedule(final Runnable task, float delaySeconds) {
        return at.b(new at.a_2() {
            @Override
            public void run() {
                task.run();
            }
        }, delaySeconds);
    }

    public static at.a_2 schedule(final Runnable task, float delaySeconds, float intervalSeconds) {
        return at.b(new at.a_2() {
            @Override
            public void run() {
                task.run();
            }
        }, delaySeconds, intervalSeconds);
    }

    /**
     * Same wrapping as post; delay, interval and repetitions are passed to at.b unchanged.
     */
    public static at.a_2 schedule(final Runnable task, float delaySeconds, float intervalSeconds, int repetitions) {
        return at.b(new at.a_2() {
            @Override
            public void run() {
                task.run();
            }
        }, delaySeconds, intervalSeconds, repetitions);
    }
}
