package com.jalbevio.roulette.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Payouts by BetType on the European (0-36) and the American wheel (37 is "00").
 */
public class BetTest {
    private static float pay(BetType type, float stake, int winningNr, int... nrs) {
        Bet bet = new Bet();
        bet.setBetType(type, nrs);
        bet.addChips(Chip.getChips(stake));
        return bet.getWinAmount(winningNr);
    }

    @Test
    public void insideBetsPayStakeTimesChance() {
        assertEquals(180f, pay(BetType.FULL, 5, 17, 17), 0);
        assertEquals(0f, pay(BetType.FULL, 5, 18, 17), 0);
        assertEquals(36f, pay(BetType.SPLIT, 2, 21, 20, 21), 0);
        assertEquals(45f, pay(BetType.CORNER, 5, 5, 1, 2, 4, 5), 0);
        assertEquals(30f, pay(BetType.SIX_LINE, 5, 9, 7, 12), 0);
        assertEquals(0f, pay(BetType.SIX_LINE, 5, 13, 7, 12), 0);
        assertEquals(36f, pay(BetType.STREET, 3, 8, 7, 9, 8), 0);
        // The boards' zero streets, 0-00-2 and 0-2-3, hold just their three numbers.
        for (int[] street : new int[][] { { 0, 2, 37 }, { 0, 2, 3 } }) {
            assertEquals(0f, pay(BetType.STREET, 3, 1, street), 0);
            for (int nr : street) {
                assertEquals(36f, pay(BetType.STREET, 3, nr, street), 0);
            }
        }
    }

    @Test
    public void outsideBetsAndSelectors() {
        assertEquals(10f, pay(BetType.RED, 5, 1), 0);
        assertEquals(0f, pay(BetType.BLACK, 5, 1), 0);
        assertEquals(10f, pay(BetType.EVEN, 5, 36), 0);
        assertEquals(10f, pay(BetType.ODD, 5, 35), 0);
        assertEquals(10f, pay(BetType.HALF, 5, 19, 2), 0);
        assertEquals(0f, pay(BetType.HALF, 5, 19, 1), 0);
        assertEquals(15f, pay(BetType.THIRD, 5, 13, 2), 0);
        assertEquals(15f, pay(BetType.COLUMN, 5, 34, 1), 0);
        assertEquals(15f, pay(BetType.COLUMN, 5, 36, 3), 0);
        assertEquals(0f, pay(BetType.COLUMN, 5, 36, 2), 0);
    }

    @Test
    public void zeroAndDoubleZero() {
        // Even-money bets give half the stake back on 0 and 00; other bets lose.
        assertEquals(2.5f, pay(BetType.RED, 5, 0), 0);
        assertEquals(2.5f, pay(BetType.EVEN, 5, 37), 0);
        assertEquals(0f, pay(BetType.THIRD, 5, 0, 1), 0);
        assertEquals(180f, pay(BetType.GREEN, 5, 37), 0);
        assertEquals(180f, pay(BetType.GREEN, 5, 0), 0);
        // 00 is in the American first five but not in the first four.
        assertEquals(35f, pay(BetType.FIRST_FIVE, 5, 37), 0);
        assertEquals(0f, pay(BetType.FIRST_FOUR, 5, 37), 0);
        assertEquals(45f, pay(BetType.FIRST_FOUR, 5, 0), 0);
    }

    @Test
    public void callBets() {
        // 26 is in both the zero game and the large series.
        assertEquals(20f, pay(BetType.ZERO_GAME, 5, 26), 0);
        assertEquals(20f, pay(BetType.LARGE_SERIES, 5, 26), 0);
        assertEquals(0f, pay(BetType.SMALL_SERIES, 5, 26), 0);
        assertEquals(20f, pay(BetType.ORPHANS, 5, 17), 0);
    }
}
