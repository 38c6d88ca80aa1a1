package com.jalbevio.roulette.game;

import java.util.Locale;

public enum GameType {
    Slots,
    BlackJack,
    VideoPoker,
    Roulette;

    @Override
    public String toString() {
        // Uses `Locale.ENGLISH` so lowercasing gives the same text on any device, for example
        // "blackjack".
        return name().toLowerCase(Locale.ENGLISH);
    }
}
