/*
 * Wheel variants: European with 37 pockets, American with 38.
 */
package com.jalbevio.roulette.game;

public enum RouletteType {
    EUROPEAN,
    AMERICAN
}
