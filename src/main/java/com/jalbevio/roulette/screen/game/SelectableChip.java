/*
 * Shows one betting chip, with its background chosen by the chip's amount and a semi-transparent
 * overlay that marks it as selected. A click plays the selection sound and passes the chip to the
 * owning ChipsBox, and setSelected shows or hides the overlay.
 */
package com.jalbevio.roulette.screen.game;

import com.jalbevio.commons.audio.AudioManager;
import com.jalbevio.commons.scene.BaseWidgetGroup;
import com.jalbevio.commons.scene.Image;
import com.jalbevio.roulette.audio.GameAudioTrack;
import com.jalbevio.roulette.game.Chip;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class SelectableChip extends BaseWidgetGroup {

    private final Chip chip;
    private final Image selection;

    public SelectableChip(final ChipsBox box, final Chip chip) {
        this.chip = chip;

        // The amount is cut to an int for the drawable name, so 25.0 gives chip-front-25.
        setBackground("chip-front-" + (int) chip.getAmount());
        setTouchable(Touchable.enabled);

        selection = new Image("chip-front-selected");
        selection.setAlpha(0.7f);
        selection.setVisible(false);
        // The overlay ignores touches, so clicks land on the chip group and reach its listener.
        selection.setTouchable(Touchable.disabled);
        addActor(selection);

        addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                AudioManager.getInstance().playSound(GameAudioTrack.ChipSelected);
                box.setSelectedChip(chip);
            }

        });
    }

    @Override
    public void layout() {
        super.layout();

        // The overlay is resized after the group's own layout so it always covers the whole chip.
        selection.setSizeX(1, 1);
    }

    public Chip getChip() {
        return chip;
    }

    public void setSelected(boolean selected) {
        selection.setVisible(selected);
    }

}
