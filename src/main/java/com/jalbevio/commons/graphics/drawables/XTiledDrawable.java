package com.jalbevio.commons.graphics.drawables;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.graphics.g2d.m;
import com.badlogic.gdx.scenes.scene2d.b.l;

/**
 * Provides support for drawables that work by tiling textures along the x-axis.
 */
public class XTiledDrawable extends l {

    public XTiledDrawable() {
    }

    public XTiledDrawable(m region) {
        super(region);
    }

    public XTiledDrawable(l drawable) {
        super(drawable);
    }

    @Override
    public void draw(b_2 batch, float x, float y, float width, float height) {
        m region = getRegion();
        float regionHeight = height;
        float regionWidth = regionHeight / region.s() * region.r();
        // Whole tiles cover width minus rest. For example, width 250 with regionWidth 100 draws
        // tiles at x and x+100 and leaves rest 50.
        float rest = width % regionWidth;
        float end = x + width - rest;
        for (; x < end; x += regionWidth) {
            batch.draw(region, x, y, regionWidth, regionHeight);
        }
        if (rest > 0) {
            Texture texture = region.k();
            float v = region.l();
            // The partial tile starts where the loop stopped, since x has been advanced. It takes
            // that fraction of the l()..n() span, so rest 50 of 100 gives the midpoint.
            float u2 = v + (region.n() - v) * (rest / regionWidth);
            float v2 = region.m();
            batch.draw(texture, x, y, rest, regionHeight, v, region.o(), u2, v2);
        }
    }

}
