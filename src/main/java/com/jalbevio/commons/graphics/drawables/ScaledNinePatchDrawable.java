package com.jalbevio.commons.graphics.drawables;

import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

/**
 * Draws a {@link ScaledNinePatch}; its minimum size and padding are the patch's scaled ones.
 */
public class ScaledNinePatchDrawable extends NinePatchDrawable {

    public ScaledNinePatchDrawable(ScaledNinePatch patch) {
        super(patch);
    }
}
