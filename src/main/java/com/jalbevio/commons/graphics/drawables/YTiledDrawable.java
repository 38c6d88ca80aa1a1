package com.jalbevio.commons.graphics.drawables;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Provides support for drawables that work by tiling textures along the y-axis.
 */
public class YTiledDrawable extends TextureRegionDrawable {

    public YTiledDrawable() {
    }

    public YTiledDrawable(TextureRegion region) {
        super(region);
    }

    public YTiledDrawable(TextureRegionDrawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Batch batch, float x, float y, float width, float height) {
        TextureRegion region = getRegion();
        float regionWidth = width;
        float regionHeight = regionWidth / region.getRegionWidth() * region.getRegionHeight();
        // This is the same scheme vertically. Height 250 with regionHeight 100 stacks two full
        // tiles and leaves a 50-high remainder at the top.
        float rest = height % regionHeight;
        float end = y + height - rest;
        for (; y < end; y += regionHeight) {
            batch.draw(region, x, y, width, regionHeight);
        }
        if (rest > 0) {
            Texture texture = region.getTexture();
            // The remainder uses the part of the span next to getV2(), reaching toward getV() by rest /
            // regionHeight. Rest 50 of 100 covers half of it.
            float v = region.getV2() - (region.getV2() - region.getV()) * (rest / regionHeight);
            float u = region.getU();
            float u2 = region.getU2();
            float v2 = region.getV2();
            batch.draw(texture, x, y, width, rest, u, v2, u2, v);
        }
    }

}
