package com.jalbevio.commons.graphics;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * The batch every stage draws with. Made on first use, on the render thread.
 */
public class AppBatch extends SpriteBatch {

    private static AppBatch instance;

    private AppBatch() {
    }

    public static AppBatch getInstance() {
        if (instance == null) {
            instance = new AppBatch();
        }
        return instance;
    }

    @Override
    public void dispose() {
        super.dispose();
        instance = null;
    }
}
