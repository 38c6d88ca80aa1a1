/*
 * Runs roulette rounds: it gathers chips into pooled `Bet`s, draws a winning number, totals the
 * payout over all bets, and pays it out through `PlayerStatus`. The order is `bet` calls, then
 * `play`, then `awardWin`, which pays and clears the bets. It also keeps the last ten numbers,
 * seeded at random when the category changes.
 */
package com.jalbevio.roulette.game;

import com.jalbevio.roulette.events.Events;
import com.jalbevio.roulette.status.PlayerStatus;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class Roulette extends AbstractGame {

    /**
     * Cap on `lastNumbers`; once it is exceeded, the oldest entry is dropped.
     */
    public final static int MAX_LAST_NUMBERS = 10;

    private final static int[] EUROPEAN_ROULETTE_NRS = {
            32, 15, 19,  4, 21,  2, 25, 17, 34,
            6, 27, 13, 36, 11, 30,  8, 23, 10,
            5, 24, 16, 33,  1, 20, 14, 31,  9,
            22, 18, 29,  7, 28, 12, 35,  3, 26,
            0};

    /**
     * Here 37 stands for the 00 pocket, as `play` shows when reporting it.
     */
    private final static int[] AMERICAN_ROULETTE_NRS = {
            27, 10, 25, 29, 12,  8, 19, 31, 18,
             6, 21, 33, 16,  4, 23, 35, 14,  2,
             0, 28,  9, 26, 30, 11,  7, 20, 32,
            17,  5, 22, 34, 15,  3, 24, 36, 13,
             1, 37
    };

    private final Array<Bet> bets = new Array<>();
    private final Pool<Bet> betPool = Pools.get(Bet.class);
    private final Array<Integer> lastNumbers = new Array<>();

    public Roulette() {
        super();
        setCategory(RouletteCategory.AMERICAN);
    }

    public Bet bet(final Chip chip, BetType betType, int... betNrs) {
        return bet(new Array<Chip>() {{
            add(chip);
        }}, betType, betNrs);
    }

    public Bet bet(Array<Chip> chips, BetType betType, int... betNrs) {
        Bet bet = null;

        for (Bet b : bets) {
            // Chips on the same bet type and numbers join the existing `Bet` instead of making a
            // second one.
            if (b.equals(betType, betNrs)) {
                bet = b;
                break;
            }
        }

        if (bet == null) {
            bet = betPool.obtain();
            bet.setBetType(betType, betNrs);
            bets.add(bet);
        }

        bet.addChips(chips);

        // The game's total stake grows by the value of the added chips.
        setBet(getBet() + Chip.getAmount(chips));

        return bet;
    }

    public void clearBets() {
        for (Bet bet : bets)
            betPool.free(bet);
        bets.clear();

        setBet(0f, false);
    }

    public int play() {
        int winNr = -1;

        // Returns -1 without drawing when nothing is staked or the stake can't be paid.
        if (getBet() <= 0 || !useCredits(getBet()))
            return winNr;

        // There is a 78% chance that the first draw stands as drawn.
        boolean win = MathUtils.random() <= 0.78f;

        // Only the array length is used: `winNr` is itself the number, from 0 to length minus 1.
        winNr = MathUtils.random(getRouletteNrs().length - 1);
        float winAmount = getWinAmount(winNr);

        // Otherwise, if the draw pays anything, up to 50 redraws look for a payout no larger than
        // the stake. If none is found, the last draw stands.
        if (!win)
            if (winAmount > 0) {
                for (int i = 50; i > 0; i--) {
                    winNr = MathUtils.random(getRouletteNrs().length - 1);
                    winAmount = getWinAmount(winNr);
                    if (winAmount <= getBet())
                        break;
                }
            }

        lastNumbers.add(winNr);
        setWinAmount(winAmount);

        if (lastNumbers.size > MAX_LAST_NUMBERS)
            lastNumbers.removeIndex(0);

        // Add gained experience
        PlayerStatus.getInstance().addExperience((long) getBet());

        Events.playRoulette(getBet(), getBet() == getMaxBet(), winNr == 37 ? "00" : String.valueOf(winNr), getWinAmount(), getCategory().getId());

        return winNr;
    }

    @Override
    public boolean useCredits(float amount) {
        return PlayerStatus.getInstance().useCredits(amount);
    }

    public void awardWin() {
        double winAmount = getWinAmount();
        if (winAmount > 0)
            PlayerStatus.getInstance().winCredits(winAmount);

        // Clearing bets returns each `Bet` to its pool and resets the stake.
        clearBets();
    }

    protected float getWinAmount(int rouletteNr) {
        float win = 0f;
        for(Bet bet : bets)
            win += bet.getWinAmount(rouletteNr);

        return win;
    }

    public float getMinimumBet(BetType betType) {
        // Bet types whose `getChance` is below 4 need at least 5; all others need at least 1.
        return betType.getChance() < 4 ? 5 : 1;
    }

    public float getMaximumBet(BetType betType) {
        // Rounds `getMaxBet` divided by `getChance` up to a multiple of 100. Example: 3000 with
        // chance 2 gives 1500, and with chance 36 gives 100.
        return (int)((getMaxBet()/betType.getChance() + 99f)/100f) * 100;
    }

    @Override
    public float getMaxBet() {
        return super.getMaxBet() * 30f;
    }

    public static float getMaxBetForLevel(int level) {
        return AbstractGame.getMaxBetForLevel(level) * 30;
    }

    public Array<Integer> getLastNumbers() {
        return lastNumbers;
    }

    public int[] getRouletteNrs() {
        return getType() == RouletteType.EUROPEAN ? EUROPEAN_ROULETTE_NRS : AMERICAN_ROULETTE_NRS;
    }

    @Override
    public void setCategory(GameCategory category) {
        super.setCategory(category);

        setBet(0, false);
        lastNumbers.clear();
        // The seeded history uses 0 to 37 for American wheels, where 37 is 00, and 0 to 36 for
        // European.
        int nrs = category == RouletteCategory.AMERICAN ? 38 : 37;
        for(int i = 0; i < MAX_LAST_NUMBERS; i++)
            lastNumbers.add(MathUtils.random(nrs - 1));
    }

    public RouletteType getType() {
        // This cast fails if the category is not a `RouletteCategory`.
        return ((RouletteCategory)getCategory()).getType();
    }

    @Override
    public String toString() {
        return "roulette";
    }
}
