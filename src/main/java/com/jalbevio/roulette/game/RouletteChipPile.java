/*
 * A chip pile tied to one roulette bet position. It stores the bet type and numbers so it can
 * match a bet and test whether a drawn number wins.
 */
package com.jalbevio.roulette.game;

import com.badlogic.gdx.utils.Pools;

import java.util.Arrays;

public class RouletteChipPile extends ChipPile {

    private BetType type;
    private int[] betNrs;

    public RouletteChipPile() {
        super();
        // Switches to a `RouletteChipPile` pool, so freed piles return there and `win` obtains
        // this type.
        pool = Pools.get(RouletteChipPile.class);
    }

    public void setup(float size, BetType betType, final int[] betNrs) {
        super.setup(size);

        this.type = betType;
        this.betNrs = betNrs;
    }

    public void setup(RouletteChipPile toCopy) {
        super.setup(toCopy);

        this.type = toCopy.type;
        // The numbers array is shared with the copied pile, not duplicated.
        this.betNrs = toCopy.betNrs;
    }

    public boolean isWinner(int rouletteNr) {
        return Bet.isWinner(rouletteNr, type, betNrs);
    }

    /**
     * An overload, not `Object.equals`, that compares the bet numbers by content.
     */
    public boolean equals(BetType type, int... betNrs) {
        return this.type == type && Arrays.equals(this.betNrs, betNrs);
    }

    public BetType getBetType() {
        return type;
    }

    public int[] getBetNrs() {
        return betNrs;
    }

}
