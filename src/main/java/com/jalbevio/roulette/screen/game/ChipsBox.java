/*
 * Builds a black-backed row of chip buttons, one for each Chip whose amount is a whole number, and
 * tracks which one is selected. The constructor fills selectableChips in enum order and then
 * selects C25. setSelectedChip stores the chip and updates the highlight on each button.
 */
package com.jalbevio.roulette.screen.game;

import com.jalbevio.commons.scene.Table;
import com.jalbevio.roulette.game.Chip;

public class ChipsBox extends Table {

    private Chip selectedChip;
    /**
     * This holds exactly five entries, so the number of Chip values with whole amounts must be
     * five for every slot to be filled without going past the end.
     */
    private final SelectableChip[] selectableChips = new SelectableChip[5];

    public ChipsBox() {

        // Background
        setBackground("label-background-black");
        defaults().expand();

        // Only chips with whole amounts are selectable
        int index = 0;
        for (int i = 0; i < Chip.values().length; i++) {

            // A fractional chip decrements index, and the shared increment below brings it back,
            // so that chip takes no slot. If the first chip were fractional, index would go to -1
            // and then 0, and the next whole chip would land in slot 0.
            if (Chip.values()[i].getAmount() % 1.0f != 0.0f) {
                index--;
            } else {
                SelectableChip selectableChip = new SelectableChip(this, Chip.values()[i]);
                this.add(selectableChip);
                selectableChips[index] = selectableChip;
            }
            index++;
        }

        setSelectedChip(Chip.C25);
    }

    @Override
    public void layout() {

        for (SelectableChip selectableChip : selectableChips) {

            // Each chip is first given 18% of the width. If that makes it taller than 95% of the
            // box, it is re-sized by height instead.
            selectableChip.setSizeX(0.18f, -1.0f);
            if (selectableChip.getHeight() > getHeight() * 0.95f) {
                selectableChip.setSizeX(-1.0f, 0.95f);
            }
        }

        super.layout();
    }

    public void setSelectedChip(Chip chip) {
        selectedChip = chip;

        for (SelectableChip selectableChip : selectableChips) {
            // Chip is compared by identity, so exactly one button is marked selected when the chip
            // is among them, and none otherwise.
            selectableChip.setSelected(selectableChip.getChip() == chip);
        }
    }

    public Chip getSelectedChip() {
        return selectedChip;
    }
}
