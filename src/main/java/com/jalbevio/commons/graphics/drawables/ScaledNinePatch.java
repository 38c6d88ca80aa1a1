package com.jalbevio.commons.graphics.drawables;

import com.badlogic.gdx.graphics.g2d.NinePatch;

/**
 * A nine-patch whose borders and padding are its texture's sizes times a scale, so that it keeps
 * its look on any screen size.
 */
public class ScaledNinePatch extends NinePatch {

    private final float left, right, top, bottom, padLeft, padRight, padTop, padBottom;

    public ScaledNinePatch(NinePatch patch) {
        super(patch);
        left = getLeftWidth();
        right = getRightWidth();
        top = getTopHeight();
        bottom = getBottomHeight();
        padLeft = getPadLeft();
        padRight = getPadRight();
        padTop = getPadTop();
        padBottom = getPadBottom();
    }

    public void setScale(float scale) {
        setLeftWidth(left * scale);
        setRightWidth(right * scale);
        setTopHeight(top * scale);
        setBottomHeight(bottom * scale);
        setPadding(padLeft * scale, padRight * scale, padTop * scale, padBottom * scale);
    }
}
