/*
 * The contract each game category gives: id, name, unlock level and game type.
 */
package com.jalbevio.roulette.game;

public interface GameCategory {

    public String getId();

    public String getName();

    public int getUnlockLevel();

    public GameType getGameType();
}
