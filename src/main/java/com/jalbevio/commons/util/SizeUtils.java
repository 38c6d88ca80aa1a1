/*
 * Reads the orientation from the current graphics width and height; equal sides count as portrait.
 */
package com.jalbevio.commons.util;

import com.badlogic.gdx.Gdx;

public final class SizeUtils {
    private SizeUtils() {
    }

    public static boolean isLandscape() {
        return Gdx.graphics.getWidth() > Gdx.graphics.getHeight();
    }
}
