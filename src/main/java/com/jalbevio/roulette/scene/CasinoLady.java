/*
 * Shows an animated Spine character, sized from a given width, that plays a fixed greeting
 * sequence. The constructor loads the skeleton and the crossfade mixes. play() restarts the
 * sequence from scratch, and a click restarts it only once the current track entry has completed.
 * Each draw advances the animation by the frame delta, so the character only moves while it is
 * being drawn. The skeleton is rendered through its own polygon batch, between ending and
 * restarting the stage's batch.
 */
package com.jalbevio.roulette.scene;

import com.jalbevio.commons.graphics.Assets;
import com.jalbevio.commons.scene.BaseWidget;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;

public class CasinoLady extends BaseWidget {

    private static final float WIDTH = 1003.06F;
    private static final float HEIGHT = 2001.53F;

    private final SkeletonRenderer renderer = new SkeletonRenderer();
    private final PolygonSpriteBatch polygonBatch = new PolygonSpriteBatch();
    private final Skeleton lady;
    private final AnimationState ladyState;

    public CasinoLady(float width) {
        // Keeps the art's aspect ratio: a width of 500 gives a height of about 997.7.
        this.setSize(width, width / WIDTH * HEIGHT);
        SkeletonJson ladyJson = new SkeletonJson(new SpinePrefixedAttachmentLoader("lady_", Assets.getInstance().get("img/common.atlas", TextureAtlas.class)));
        // The skeleton scale uses the same width ratio reduced to 85%, so a width of 500 gives a
        // scale of about 0.424.
        ladyJson.setScale(width / WIDTH * 0.85F);
        SkeletonData ladyData = ladyJson.readSkeletonData(Gdx.files.internal("img/lady-animation.json"));
        lady = new Skeleton(ladyData);
        AnimationStateData ladyStateData = new AnimationStateData(ladyData);
        // The mixes cover each transition in the sequence, plus a click restart from Relax back to
        // Greeting, so each one crossfades over 0.2 s instead of snapping.
        ladyStateData.setMix("Greeting", "Hand_show", 0.2F);
        ladyStateData.setMix("Hand_show", "Greeting", 0.2F);
        ladyStateData.setMix("Hand_show", "Relax", 0.2F);
        ladyStateData.setMix("Relax", "Greeting", 0.2F);
        ladyState = new AnimationState(ladyStateData);

        setTouchable(Touchable.enabled);
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                AnimationState.TrackEntry current = ladyState.getCurrent(0);
                // A null entry means nothing is queued on track 0. The completion check stops a
                // click from restarting the sequence while the current entry is still running.
                if (current != null && current.isComplete()) {
                    ladyState.setAnimation(0, "Greeting", false);
                    ladyState.addAnimation(0, "Hand_show", false, 0F);
                    ladyState.addAnimation(0, "Relax", true, 0.0F);
                }
            }
        });
    }

    public void play() {
        ladyState.clearTracks();
        // On a cleared track the first queued animation starts at once, and the two after it
        // follow when each previous one ends.
        ladyState.addAnimation(0, "Greeting", false, 0F);
        ladyState.addAnimation(0, "Hand_show", false, 0F);
        ladyState.addAnimation(0, "Relax", true, 0.0F);
        ladyState.update(0.001F); // advance by a tiny step before applying to the skeleton
        ladyState.apply(lady);
    }

    @Override
    public void layout() {
        // The skeleton's origin sits at the widget's bottom centre.
        lady.setPosition(getX() + getWidth() / 2F, getY());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        ladyState.update(Gdx.graphics.getDeltaTime());
        ladyState.apply(lady);
        lady.updateWorldTransform();

        //draw skeleton
        lady.getColor().set(1, 1, 1, parentAlpha);
        // The stage batch is ended so it flushes before the polygon batch draws, then it is begun
        // again so later actors can keep using it.
        batch.end();
        // Copying the transform and projection makes the second batch draw under the same parent
        // transform and camera.
        polygonBatch.setTransformMatrix(batch.getTransformMatrix());
        polygonBatch.setProjectionMatrix(batch.getProjectionMatrix());
        polygonBatch.begin();
        renderer.draw(polygonBatch, lady);
        polygonBatch.end();
        batch.begin();
    }
}
