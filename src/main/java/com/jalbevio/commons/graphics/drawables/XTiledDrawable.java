package com.jalbevio.commons.graphics.drawables;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Provides support for drawables that work by tiling textures along the x-axis.
 */
public class XTiledDrawable extends TextureRegionDrawable {

    public XTiledDrawable() {
    }

    public XTiledDrawable(TextureRegion region) {
        super(region);
    }

    public XTiledDrawable(TextureRegionDrawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Batch batch, float x, float y, float width, float height) {
        TextureRegion region = getRegion();
        float regionHeight = height;
        float regionWidth = regionHeight / region.getRegionHeight() * region.getRegionWidth();
        // Whole tiles cover width minus rest. For example, width 250 with regionWidth 100 draws
        // tiles at x and x+100 and leaves rest 50.
        float rest = width % regionWidth;
        float end = x + width - rest;
        for (; x < end; x += regionWidth) {
            batch.draw(region, x, y, regionWidth, regionHeight);
        }
        if (rest > 0) {
            Texture texture = region.getTexture();
            float u = region.getU();
            // The partial tile starts where the loop stopped, since x has been advanced. It takes
            // that fraction of the getU()..getU2() span, so rest 50 of 100 gives the midpoint.
            float u2 = u + (region.getU2() - u) * (rest / regionWidth);
            float v2 = region.getV();
            batch.draw(texture, x, y, rest, regionHeight, u, region.getV2(), u2, v2);
        }
    }

}
