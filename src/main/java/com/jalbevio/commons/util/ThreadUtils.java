package com.jalbevio.commons.util;

import com.badlogic.gdx.Gdx;

public final class ThreadUtils {
    private ThreadUtils() {
    }

    /**
     * Runs the runnable on the render thread, before the next frame; without a libGDX app, at once.
     */
    public static void postRunnable(Runnable runnable) {
        if (Gdx.app != null) {
            Gdx.app.postRunnable(runnable);
        } else {
            runnable.run();
        }
    }
}
