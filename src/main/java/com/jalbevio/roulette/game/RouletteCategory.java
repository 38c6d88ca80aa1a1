/*
 * Roulette variants, each with its wheel type and event id. Both unlock at level 0 and share the
 * display name, so only the id tells them apart.
 */
package com.jalbevio.roulette.game;

public enum RouletteCategory implements GameCategory {

    EUROPEAN("european_roulette", RouletteType.EUROPEAN, 0),
    AMERICAN("american_roulette", RouletteType.AMERICAN, 0);

    private String id;
    private RouletteType type;
    private int unlockLevel;

    RouletteCategory(String id, RouletteType type, int unlockLevel) {
        this.id = id;
        this.type = type;
        this.unlockLevel = unlockLevel;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return "Roulette";
    }

    public RouletteType getType() {
        return type;
    }

    @Override
    public int getUnlockLevel() {
        return unlockLevel;
    }

    @Override
    public GameType getGameType() {
        return GameType.Roulette;
    }
}
