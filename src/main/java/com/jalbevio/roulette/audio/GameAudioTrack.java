/*
 * Lists the game's voice lines, sound effects and background music. Each constant carries the
 * string key and playback volume that the AudioTrack interface exposes through getKey and
 * getVolume.
 */
package com.jalbevio.roulette.audio;

import com.jalbevio.commons.audio.AudioTrack;

public enum GameAudioTrack implements AudioTrack {
    Welcome("voice-welcome"),

    BonusCollect("bonus-collect"),
    BonusWheelStart("bonus-wheel-start"),
    BonusWheelNeedle("bonus-wheel-needle"),
    BonusWheelWin("bonus-wheel-win"),
    BonusWheelBackgroundMusic("bonus-wheel-background-music"),

    FacebookGiftReceived("gift-received"),
    FacebookGiftSend("gift-send"),

    LevelUp("level-up"),

    MegaWinTune("mega-win"),
    MegaWinCoins("mega-win-coins"),


    CardDeal("card-deal"),
    CardFlip("card-flip"),
    CardSlide("card-slide"),

    ChipPlaced("chip-placed"),
    ChipSlide("chip-slide"),
    ChipSelected("chip-selected"),

    RouletteBackground("roulette-background-music"),
    RouletteSpinning("roulette-spinning"),
    RouletteWin("roulette-win"),

    VideoPokerBackground("videopoker-background-music"),
    VideoPokerTurn("videopoker-turn"),
    VideoPokerHold("videopoker-hold"),
    VideoPokerUnhold("videopoker-unhold"),
    VideoPokerWin("videopoker-win");

    private String key;
    /**
     * Defaults to 1.0. Only the two-argument constructor changes it, and every constant here uses
     * the one-argument form, so every track returns 1.0.
     */
    private float volume = 1.0f;

    GameAudioTrack(String key) {
        this.key = key;
    }

    GameAudioTrack(String key, float volume) {
        this.key = key;
        this.volume = volume;
    }

    @Override
    public String getKey() {
        return this.key;
    }

    @Override
    public float getVolume() {
        return volume;
    }
}
