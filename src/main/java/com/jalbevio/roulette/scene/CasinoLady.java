package com.jalbevio.roulette.scene;

import com.jalbevio.commons.graphics.Assets;
import com.jalbevio.commons.scene.BaseWidget;
import com.badlogic.gdx.g;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.j;
import com.badlogic.gdx.scenes.scene2d.b.d_2;
import com.badlogic.gdx.scenes.scene2d.f;
import com.badlogic.gdx.scenes.scene2d.i;
import com.d.a.b_2;
import com.d.a.c_2;
import com.d.a.k;
import com.d.a.l;
import com.d.a.m;
import com.d.a.n;

public class CasinoLady extends BaseWidget {

    private static final float WIDTH = 1003.06F;
    private static final float HEIGHT = 2001.53F;

    private final n renderer = new n();
    private final j polygonBatch = new j();
    private final k lady;
    private final b_2 ladyState;

    public CasinoLady(float width) {
        // Height keeps the 1003.06 by 2001.53 proportion of the artwork, so a width of 500 gives a
        // height of about 997.7.
        this.setSize(width, width / WIDTH * HEIGHT);
        m ladyJson = new m(new SpinePrefixedAttachmentLoader("lady_", Assets.getInstance().get("img/common.atlas", TextureAtlas.class)));
        // The factor is 85% of the width ratio, so a width of 500 gives about 0.424.
        ladyJson.a(width / WIDTH * 0.85F);
        l ladyData = ladyJson.a(g.files.internal("img/lady-animation.json"));
        lady = new k(ladyData);
        c_2 ladyStateData = new c_2(ladyData);
        // Pairs are ordered, so each direction is listed on its own, and Relax to Hand_show has no
        // entry.
        ladyStateData.a("Greeting", "Hand_show", 0.2F);
        ladyStateData.a("Hand_show", "Greeting", 0.2F);
        ladyStateData.a("Hand_show", "Relax", 0.2F);
        ladyStateData.a("Relax", "Greeting", 0.2F);
        ladyState = new b_2(ladyStateData);

        setTouchable(i.enabled);
        addListener(new d_2() {
            @Override
            public void clicked(f event, float x, float y) {
                // A click restarts the sequence only when index 0 has an entry and that entry's
                // check passes. Otherwise the click is ignored.
                b_2.b_3 current = ladyState.b(0);
                if (current != null && current.a()) {
                    ladyState.a(0, "Greeting", false);
                    ladyState.a(0, "Hand_show", false, 0F);
                    ladyState.a(0, "Relax", true, 0.0F);
                }
            }
        });
    }

    public void play() {
        ladyState.a();
        ladyState.a(0, "Greeting", false, 0F);
        ladyState.a(0, "Hand_show", false, 0F);
        ladyState.a(0, "Relax", true, 0.0F);
        ladyState.a(0.001F); // advance by a tiny step before applying to the skeleton
        ladyState.a(lady);
    }

    @Override
    public void layout() {
        // The point passed is the widget's horizontal centre on its bottom edge.
        lady.a(getX() + getWidth() / 2F, getY());
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.b_2 batch, float parentAlpha) {
        ladyState.a(g.graphics.e());
        ladyState.a(lady);
        lady.b();

        //draw skeleton
        lady.e().a(1, 1, 1, parentAlpha);
        // The incoming batch is ended so its pending draws land before the second batch draws. It
        // is begun again afterwards so the caller gets it back open.
        batch.end();
        // Copying the transform makes the second batch draw under the same parent transform.
        polygonBatch.setTransformMatrix(batch.getTransformMatrix());
        polygonBatch.begin();
        renderer.a(polygonBatch, lady);
        polygonBatch.end();
        batch.begin();
    }
}
