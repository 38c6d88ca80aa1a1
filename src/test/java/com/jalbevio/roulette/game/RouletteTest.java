/*
 * Checks bet steps, their wrap-around, level-based max bets, per-type limits and stacked bets on
 * AbstractGame and Roulette. `gameWithMax` fixes the max bet, so step and clamp results do not
 * depend on the player's level.
 */
package com.jalbevio.roulette.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Bet steps and limits. The level's max bet is given here instead of read from PlayerStatus.
 */
public class RouletteTest {
    /**
     * Anonymous subclass that overrides only getMaxBet; every other rule comes from AbstractGame.
     */
    private static AbstractGame gameWithMax(float maxBet) {
        return new AbstractGame() {
            @Override
            public float getMaxBet() {
                return maxBet;
            }
        };
    }

    @Test
    public void betStepsWrapAtTheLimits() {
        // The level-1 max is 5, as maxBetByLevel asserts. Step 6 gives 5, next wraps to 1, next
        // gives 2, and two steps back go 2 → 1 → wraps to 5.
        AbstractGame game = gameWithMax(AbstractGame.getMaxBetForLevel(1));
        game.setBetStep(6);
        assertEquals(5f, game.getBet(), 0);
        game.nextBetStep();
        assertEquals(1f, game.getBet(), 0);
        game.nextBetStep();
        assertEquals(2f, game.getBet(), 0);
        game.previousBetStep();
        game.previousBetStep();
        assertEquals(5f, game.getBet(), 0);
    }

    @Test
    public void betStepsAboveTheTableRaiseOrWrap() {
        // With a max of 3910, updateBetStep picks the step for 1500 and next gives 2000. After
        // setMaxBet, next has no step left under the max, so it wraps to 1.
        AbstractGame game = gameWithMax(3910);
        game.setBet(1500);
        game.updateBetStep();
        game.nextBetStep();
        assertEquals(2000f, game.getBet(), 0);
        game.setMaxBet();
        game.nextBetStep();
        assertEquals(1f, game.getBet(), 0);
    }

    @Test
    public void stepsBeyondTheTableAndCategoryDefault() {
        // Steps past the table's end still grow (24 → 1000, 29 → 5000, 30 → 10000), and a negative
        // step gives 0.
        assertEquals(1000f, AbstractGame.getBetForBetStep(24), 0);
        assertEquals(5000f, AbstractGame.getBetForBetStep(29), 0);
        assertEquals(10000f, AbstractGame.getBetForBetStep(30), 0);
        assertEquals(0f, AbstractGame.getBetForBetStep(-1), 0);

        // The category default is half the max in both cases: 70 → 35 and 100000 → 50000.
        AbstractGame game = gameWithMax(70);
        game.setCategory(RouletteCategory.EUROPEAN);
        assertEquals(35f, game.getBet(), 0);
        game = gameWithMax(100000);
        game.setCategory(RouletteCategory.EUROPEAN);
        assertEquals(50000f, game.getBet(), 0);
        // setBet clamps to the max above and to 1 below: 200000 → 100000 and 0.5 → 1.
        game.setBet(200000);
        assertEquals(100000f, game.getBet(), 0);
        game.setBet(0.5f);
        assertEquals(1f, game.getBet(), 0);
    }

    @Test
    public void maxBetByLevel() {
        // Level 24 gives 70 and level 25 jumps to 160. Roulette's own static gives 150 at level 1.
        assertEquals(5f, AbstractGame.getMaxBetForLevel(1), 0);
        assertEquals(70f, AbstractGame.getMaxBetForLevel(24), 0.01f);
        assertEquals(160f, AbstractGame.getMaxBetForLevel(25), 0.01f);
        assertEquals(100000f, AbstractGame.getMaxBetForLevel(500), 0);
        assertEquals(150f, Roulette.getMaxBetForLevel(1), 0);
    }

    @Test
    public void rouletteLimitsAndBetsOnBothWheels() {
        // Roulette with a fixed max of 3000. It starts on the 38-number wheel, where 37 is "00".
        Roulette roulette = new Roulette() {
            @Override
            public float getMaxBet() {
                return 3000f;
            }
        };
        assertEquals(38, roulette.getRouletteNrs().length);
        assertEquals(5f, roulette.getMinimumBet(BetType.RED), 0);
        assertEquals(1f, roulette.getMinimumBet(BetType.FULL), 0);
        assertEquals(500f, roulette.getMaximumBet(BetType.FIRST_FIVE), 0);
        assertEquals(1500f, roulette.getMaximumBet(BetType.RED), 0);

        // The same spot adds to one bet; the total is capped at the max bet.
        roulette.bet(Chip.C25, BetType.FULL, 17);
        Bet bet = roulette.bet(Chip.C5, BetType.FULL, 17);
        roulette.bet(Chip.C100, BetType.RED);
        // A 25 chip and a 5 chip on the same FULL 17 make one 30 bet, and 100 on RED brings the
        // total to 130.
        assertEquals(30f, bet.getChipAmount(), 0);
        assertEquals(130f, roulette.getBet(), 0);
        // On 17, 30 × 36 = 1080 and the red bet gets nothing. On 37 (00), the FULL bet loses and
        // RED returns half of 100, which is 50.
        assertEquals(1080f, roulette.getWinAmount(17), 0);
        assertEquals(50f, roulette.getWinAmount(37), 0);
        // 5000 more on BLACK stops where the table total reaches 3000.
        roulette.bet(Chip.getChips(5000), BetType.BLACK);
        assertEquals(3000f, roulette.getBet(), 0);

        roulette.clearBets();
        // Switching to European after clearBets leaves 37 numbers and no bets.
        roulette.setCategory(RouletteCategory.EUROPEAN);
        assertEquals(37, roulette.getRouletteNrs().length);
        assertEquals(0f, roulette.getBet(), 0);
        assertEquals(0f, roulette.getWinAmount(17), 0);
    }
}
