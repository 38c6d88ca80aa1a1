/*
 * Groups a minus button and a plus button into one control, laid out as two halves that meet at
 * the group's centre. Callers attach their own listeners through the getters.
 */
package com.jalbevio.roulette.scene;

import com.jalbevio.commons.scene.BaseWidgetGroup;
import com.jalbevio.commons.scene.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.utils.Align;

public class PlusMinusButton extends BaseWidgetGroup {

    ImageButton minusButton;
    ImageButton plusButton;

    public PlusMinusButton() {
        addActor(minusButton = new ImageButton("minus-icon", "gray-button-left"));
        addActor(plusButton = new ImageButton("plus-icon", "gray-button-right"));
    }

    @Override
    public void layout() {
        super.layout();

        // Each button is 55% wide and 130% high. Minus ends and plus starts at the centre, so each
        // one overhangs the group by 5% on its outer side.
        minusButton.setSizeRelative(0.55F, 1.3F, this);
        minusButton.setPositionRelative(0.5F, 0.5F, Align.right, this);
        // Both buttons get the same bottom and left padding: 10% of that button's own height and
        // 10% of its own width.
        minusButton.padBottom(Value.percentHeight(0.1F));
        minusButton.padLeft(Value.percentWidth(0.1F));

        plusButton.setSizeRelative(0.55F, 1.3F, this);
        plusButton.setPositionRelative(0.5F, 0.5F, Align.left, this);
        plusButton.padBottom(Value.percentHeight(0.1F));
        plusButton.padLeft(Value.percentWidth(0.1F));
    }

    public ImageButton getMinusButton() {
        return minusButton;
    }

    public ImageButton getPlusButton() {
        return plusButton;
    }

    /**
     * Sets both halves to the same state.
     */
    public void setDisabled(boolean disabled) {
        minusButton.setDisabled(disabled);
        plusButton.setDisabled(disabled);
    }
}
