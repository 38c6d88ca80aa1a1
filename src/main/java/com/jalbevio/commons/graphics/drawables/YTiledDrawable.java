package com.jalbevio.commons.graphics.drawables;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.graphics.g2d.m;
import com.badlogic.gdx.scenes.scene2d.b.l;

/**
 * Provides support for drawables that work by tiling textures along the y-axis.
 */
public class YTiledDrawable extends l {

    public YTiledDrawable() {
    }

    public YTiledDrawable(m region) {
        super(region);
    }

    public YTiledDrawable(l drawable) {
        super(drawable);
    }

    @Override
    public void draw(b_2 batch, float x, float y, float width, float height) {
        m region = getRegion();
        float regionWidth = width;
        float regionHeight = regionWidth / region.r() * region.s();
        // This is the same scheme vertically. Height 250 with regionHeight 100 stacks two full
        // tiles and leaves a 50-high remainder at the top.
        float rest = height % regionHeight;
        float end = y + height - rest;
        for (; y < end; y += regionHeight) {
            batch.draw(region, x, y, width, regionHeight);
        }
        if (rest > 0) {
            Texture texture = region.k();
            // The remainder uses the part of the span next to o(), reaching toward m() by rest /
            // regionHeight. Rest 50 of 100 covers half of it.
            float v = region.o() - (region.o() - region.m()) * (rest / regionHeight);
            float u = region.l();
            float u2 = region.n();
            float v2 = region.o();
            batch.draw(texture, x, y, width, rest, u, v2, u2, v);
        }
    }

}
