/*
 * A chip stack actor that keeps a bet's value, rebuilds its chip images from that value, and
 * animates merging, winning and halving. The `chips` list and `amount` are the model.
 * `updateChips` turns them into stacked `Image` children plus a value badge that fades out.
 * `removeChips` must clear the old images before each rebuild. Finished piles fade out, remove
 * themselves and go back to `pool`, and `reset` readies them for reuse.
 */
package com.jalbevio.roulette.game;

import com.jalbevio.commons.audio.AudioManager;
import com.jalbevio.commons.scene.Image;
import com.jalbevio.commons.scene.Label;
import com.jalbevio.commons.scene.Table;
import com.jalbevio.commons.scene.actions.Actions;
import com.jalbevio.roulette.audio.GameAudioTrack;
import com.jalbevio.roulette.util.NumberFormatUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class ChipPile extends Table {

    private float amount;
    private float chipSize;
    private final Array<Chip> chips = new Array<>();
    /**
     * Protected so a subclass can swap in a pool of its own type; `win` also obtains its winnings
     * pile from this pool.
     */
    protected Pool<? extends ChipPile> pool = Pools.get(ChipPile.class);

    /**
     * Scratch vector; `moveTo` copies its coordinates at call time, so reusing it later is
     * harmless.
     */
    private Vector2 temp = new Vector2();

    private final Table tblAmount;
    private final Label lblAmount;


    public ChipPile() {
        tblAmount = new Table();
        tblAmount.setBackground("chippile-indicator");
        tblAmount.pad(0);

        lblAmount = new Label();
        lblAmount.setAlignment(Align.center);
        tblAmount.add(lblAmount);

        addActor(tblAmount);
    }

    public void setup(float chipSize) {
        this.chipSize = chipSize;

        this.setSize(chipSize, chipSize);
        setTouchable(Touchable.disabled);

        // The badge is sized from screen height rather than `chipSize`, so it stays readable at
        // any chip size.
        tblAmount.setSize(Gdx.graphics.getHeight() * 0.1f, Gdx.graphics.getHeight() * 0.1f);
        // The badge sits centred under the stack, a little more than its own height below the
        // bottom.
        tblAmount.setPosition((chipSize - tblAmount.getWidth()) / 2, -tblAmount.getHeight() * 1.1f);

        lblAmount.setSize(tblAmount.getWidth() * 0.9f, tblAmount.getHeight() * 0.35f);
        lblAmount.setText("");
    }

    public void setup(ChipPile toCopy) {
        setup(toCopy.chipSize);
        setPosition(toCopy.getX(), toCopy.getY());
        chips.addAll(toCopy.chips);
        amount = toCopy.amount;
        // The copied chips are drawn without `removeChips`, so this expects a pile with no chip
        // images yet.
        updateChips();
    }

    @Override
    public void reset() {
        removeAllChips();
        // Piles fade to zero before being freed, so opacity is restored here for the next use from
        // the pool.
        getColor().a = 1;
    }

    public void addChip(Chip chip) {
        chips.add(chip);

        amount += chip.getAmount();

        removeChips();
        updateChips();
    }

    public void addChips(Array<Chip> chips) {
        this.chips.addAll(chips);

        amount += Chip.getAmount(chips);

        removeChips();
        updateChips();
    }

    public void addChipPile(ChipPile pile) {
        chips.addAll(pile.chips);

        amount += Chip.getAmount(pile.chips);

        // Gets this pile's origin in stage coordinates as the target for moving the other pile.
        localToStageCoordinates(temp.set(0, 0));

        // The amount changes at once, but the chips are redrawn only when the moving pile arrives,
        // after 0.2 seconds.
        pile.addAction(Actions.sequence(
                Actions.moveTo(temp.x, temp.y, 0.2f),
                Actions.run(this::update),
                Actions.removeActor(),
                Actions.freePool(pool)
        ));
    }

    final void update() {
        removeChips();
        updateChips();
    }

    private void updateChips() {
        lblAmount.setText((int) amount);

        final Chip[] chipValues = Chip.values();
        int[] chipNr = new int[chipValues.length];

        // Counts chips per denomination, indexed by `Chip` ordinal.
        for(Chip chip : chips)
            chipNr[chip.ordinal()]++;

        // Merges lower chips into higher ones from the second-highest denomination down. Each `i`
        // merges into the next denomination up, except index 0, which skips to index 2. Three
        // passes let merges cascade upward. Example: if a chip worth 5 merged into one worth 25,
        // seven 5s would become one 25 and two 5s.
        for (int r = 0; r < 3; r++) {
            for (int i = chipValues.length - 2; i >= 0; i--) {
                int ii = i + 1;
                if (i == 0)
                    ii = i + 2;

                int totalHigh = (int) (chipNr[i] * chipValues[i].getAmount() / chipValues[ii].getAmount());
                if (totalHigh > 0) {
                    chipNr[ii] += totalHigh;
                    chipNr[i] -= chipValues[ii].getAmount() / chipValues[i].getAmount() * totalHigh;
                }
            }
        }

        chips.clear();
        // Stacks from the highest denomination down, so the most valuable chips sit at the bottom,
        // each 15% of `chipSize` above the last.
        for (int i = chipNr.length - 1, a = 0; i >= 0; i--)
            for (int r = 0; r < chipNr[i]; r++) {
                chips.add(chipValues[i]);

                final Image chip = Pools.obtain(Image.class);
                chip.reset();
                chip.setDrawable("chip-perspective-" + NumberFormatUtils.formatNumber(chipValues[i].getAmount(), 0, -1, '-'));
                chip.setSize(chipSize, chipSize);
                chip.setY(a * chipSize * 0.15f);
                addActor(chip);

                a++;
            }

        // Widens the badge to fit the text plus padding and centres it again.
        tblAmount.setWidth(lblAmount.getTextBounds().x + Gdx.graphics.getHeight() * 0.1f);
        tblAmount.setX((chipSize - tblAmount.getWidth()) / 2);

        tblAmount.setAlpha(1f);
        tblAmount.clearActions();
        // The badge shows at full opacity, then fades out after one second.
        tblAmount.addAction(Actions.delay(1, Actions.fadeOut(1, Interpolation.sineOut)));
        tblAmount.toFront();
    }

    public void win(float winDelay, float winMultiplier, boolean doubleWin) {
        // `yOffs` starts the winnings pile just above the current stack.
        float yOffs = chipSize + chipSize * chips.size * 0.12f;
        final ChipPile pile = pool.obtain();
        pile.reset();
        pile.setup(chipSize);
        // The child pile holds only the profit. Example: 10 at a multiplier of 3 gives 20.
        pile.amount = amount * (winMultiplier - 1);
        pile.chips.addAll(Chip.getChips(pile.amount));
        pile.updateChips();

        pile.setColor(1f, 1f, 1f, 0f);
        pile.setPosition(0, yOffs);

        pile.clearActions();
        pile.addAction(Actions.delay(winDelay, Actions.sequence(
                Actions.parallel(
                        Actions.fadeIn(0.5f),
                        Actions.moveBy(0, -yOffs * 0.75f, 0.5f)
                ),
                Actions.run(() -> {
                    AudioManager.getInstance().playSound(GameAudioTrack.RouletteWin);

                    // This pile becomes the full payout, 30 in that example, and is rebuilt from
                    // the new amount.
                    amount *= winMultiplier;
                    removeChips();
                    chips.clear();
                    chips.addAll(Chip.getChips(amount));
                    updateChips();
                    // With `doubleWin` set, this pile stays on screen; otherwise it fades and
                    // frees itself 1.5 seconds later.
                    if(!doubleWin) {
                        clearActions();
                        addAction(Actions.delay(1.5f, Actions.sequence(
                                Actions.fadeOut(0.2f),
                                Actions.removeActor(),
                                Actions.freePool(pool)
                        )));
                    }
                }),
                Actions.fadeOut(0.2f),
                Actions.removeActor(),
                Actions.freePool(pool)
        )));
        addActor(pile);
        pile.toFront();

        toFront();
    }

    public void half() {
        float yOffs = chipSize + chipSize * chips.size * 0.12f;
        // The old images fly up and remove themselves, so there is no `removeChips` here, and the
        // new stack is built alongside them.
        for(Actor act : getChildren())
            if(act instanceof Image) {
                act.clearActions();
                act.addAction(Actions.sequence(
                        Actions.parallel(
                                Actions.fadeOut(0.5f),
                                Actions.moveBy(0, yOffs, 0.5f)
                        ),
                        Actions.removeActor(),
                        Actions.freePool()
                ));
            }

        // Example: 30 becomes 15, and the chips are rebuilt from that value.
        amount /= 2f;
        chips.clear();
        chips.addAll(Chip.getChips(amount));
        updateChips();
        clearActions();
        addAction(Actions.delay(1.5f, Actions.sequence(
                Actions.fadeOut(0.2f),
                Actions.removeActor(),
                Actions.freePool(pool)
        )));
    }

    public void removeAllChips() {
        removeChips();

        chips.clear();

        amount = 0;
    }

    private void removeChips() {
        // Iterates over a copy because `remove` changes the children list. Only `Image` children
        // are chip images, so the badge table stays.
        for (Actor a : getChildren().toArray())
            if (a instanceof Image) {
                a.remove();
                Pools.free(a);
            }
    }

    public Array<Chip> getChips() {
        // Returns the live list, so changes made by a caller affect this pile.
        return chips;
    }

    public float getBetAmount() {
        return amount;
    }

    @Override
    public String toString() {
        return String.valueOf(amount);
    }
}
