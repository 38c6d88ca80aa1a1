/*
 * Starts the game host and checks that the shared config names the roulette package, game class
 * and server config class. It checks that a server config reward keeps its default value both
 * before and after the cached copy appears in storage, and that texts resolve in English. It also
 * checks that the custom game info is null while its class field is cleared.
 */
package com.jalbevio.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalbevio.commons.localization.Language;
import com.jalbevio.commons.localization.Localization;
import com.jalbevio.commons.storage.StorageManager;
import com.jalbevio.roulette.AppConfig;
import com.jalbevio.roulette.RouletteGame;
import com.jalbevio.roulette.billing.Earnable;
import com.jalbevio.roulette.host.GameHost;
import com.jalbevio.roulette.localization.L;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The running program reads app-config.json, keeps the server config with its defaults in storage,
 * and looks texts up in loc/text.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    @Test
    public void appConfigServerConfigAndTexts() {
        GameHost host = GameHost.start();
        CommonsConfig config = CommonsConfig.getInstance();
        assertEquals("com.jalbevio.roulette", config.getPackageName());
        assertSame(RouletteGame.class, config.getGameClass());
        assertSame(AppConfig.class, config.getServerConfigClass());

        // The Share reward is 25 and the OfferWall reward is 0 even before any refresh has been
        // awaited.
        assertEquals(25, AppConfig.getInstance().getReward(Earnable.Share));
        assertEquals(0, AppConfig.getInstance().getReward(Earnable.OfferWall));
        // After a refresh the config is cached in the encoded storage.
        assertTrue(host.runUntil(() -> StorageManager.getInstance().getPreferences()
                .getString(AppConfig.class.getName(), null) != null, 300));
        // Reading the stored copy back through the storage manager gives the same Share reward of
        // 25, so the cached config survives the round trip.
        assertEquals(25, StorageManager.getInstance().get(AppConfig.class).getReward(Earnable.Share));

        assertEquals(Language.EN, Localization.getInstance().getLanguage());
        assertEquals("OK", L.loc(L.DIALOG_OK));
        assertEquals("Welcome to " + L.loc(L.APP_NAME) + "!", L.loc("game.banner"));
        assertEquals("You get 500 coins", L.loc("dialog.levelup.credits", 500));
        assertEquals("", L.loc("no.such.key"));

        // Without a custom game info class there is no game info.
        String infoClass = GameHost.field(config, "customGameInfoClass");
        // The field is cleared and restored by reflection, and the restore sits in finally, so
        // later tests on the same singleton see the original class even if the assertion fails.
        GameHost.setField(config, "customGameInfoClass", null);
        try {
            assertNull(config.getCustomGameInfo());
        } finally {
            GameHost.setField(config, "customGameInfoClass", infoClass);
        }
    }
}
