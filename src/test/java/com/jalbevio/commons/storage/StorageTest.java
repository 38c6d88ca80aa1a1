/*
 * Checks persistence across a simulated restart. restart builds a second StorageManager through
 * its non-public constructor. reopened makes Gdx.app hand out the SharedPreferences the running
 * program already holds, so the new manager reads the same store. Other tests check that the
 * fixed-key Coder is deterministic and round-trips, that the preferences use a coder with their
 * own key, and that SecurePreferences.transfer renames only keys under the old name. Each test
 * puts back the values it changed, since all tests share one host.
 */
package com.jalbevio.commons.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.jalbevio.commons.CommonsConfig;
import com.jalbevio.commons.account.AuthenticationData;
import com.jalbevio.roulette.host.GameHost;
import com.jalbevio.roulette.status.PlayerStatus;
import com.jalbevio.roulette.status.Settings;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The running program stores its state encoded; a restarted StorageManager (new preferences, new
 * coder) reads it back.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    @Test
    public void stateIsStillThereAfterARestart() throws Exception {
        GameHost host = GameHost.start();
        PlayerStatus status = PlayerStatus.getInstance();
        Settings settings = Settings.getInstance();
        AuthenticationData auth = AuthenticationData.getInstance();
        // The original values are captured so that the finally block can restore them even if an
        // assertion fails.
        double credits = status.getAvailableCredits();
        int watches = status.getRewardStatus().getTodaysVideoWatches();
        boolean american = settings.isAmericanRoulette();
        String token = auth.getUserToken();
        try {
            status.setCredits(credits + 1234);
            status.getRewardStatus().setTodaysVideoWatches(watches + 2);
            settings.setUseAmericanRoulette(!american);
            auth.setUserToken("token-after-restart");
            // Background stores are flushed by the StorageManager on a later frame.
            assertTrue(host.runUntil(() -> restart().get(Settings.class).isAmericanRoulette() != american
                    && restart().get(PlayerStatus.class).getRewardStatus().getTodaysVideoWatches() == watches + 2, 600));

            StorageManager restarted = restart();
            // Credits and the token are not polled; they are read once the polled values show the
            // stores have been flushed.
            assertEquals(credits + 1234, restarted.get(PlayerStatus.class).getAvailableCredits(), 0);
            assertEquals("token-after-restart", restarted.get(AuthenticationData.class).getUserToken());

            // Neither keys nor values are stored as plain text, and the coder's key has its own slot.
            Preferences raw = StorageManager.getInstance().getPreferences().getPreferences();
            // get() returns every entry, so its string covers both keys and values.
            String stored = raw.get().toString();
            assertFalse(stored.contains("token-after-restart"));
            assertFalse(stored.contains(AuthenticationData.class.getName()));
            // The coder key is expected under this one fixed entry name.
            assertTrue(raw.contains("c2tza3Nrc2tza3Nrc2s="));
        } finally {
            status.setCredits(credits);
            status.getRewardStatus().setTodaysVideoWatches(watches);
            settings.setUseAmericanRoulette(american);
            auth.setUserToken(token);
        }
    }

    @Test
    public void coderIsDeterministicAndUsesTheStoredKey() {
        GameHost host = GameHost.start();
        Coder coder = new Coder();
        // Encoding the same input twice must give the same text, and decoding must give back the
        // original.
        String code = coder.encodeString("accountId");
        assertEquals(code, coder.encodeString("accountId"));
        assertNotEquals("accountId", code);
        assertEquals("accountId", coder.decodeString(code));

        // This is the file name the program's preferences use, so SecurePreferences opened under
        // it through reopened reads the running store.
        String name = CommonsConfig.getInstance().getPackageName() + ".prefs";
        StorageManager.getInstance().getPreferences().putString("coder-test", "value", false);
        StorageManager.getInstance().flush();
        // The flush lands on a later frame, so two frames pass before the file is reopened.
        host.frames(2);
        assertEquals("value", reopened(() -> new SecurePreferences(name)).getString("coder-test", null, false));
        // The preferences' coder has its own key: the fixed key reads none of its entries.
        for (Object key : StorageManager.getInstance().getPreferences().getPreferences().get().keySet()) {
            assertNotEquals("coder-test", coder.decodeString((String) key));
        }
        // Removes the test entry so later tests do not see it.
        StorageManager.getInstance().getPreferences().remove("coder-test", false);
    }

    @Test
    public void transferMovesOnlyTheKeysUnderTheOldName() {
        GameHost.start();
        SecurePreferences preferences = StorageManager.getInstance().getPreferences();
        // Both keys start with "w23old", but only the one followed by an underscore is moved.
        // w23old_a becomes w23new_a, while w23oldb stays as it is.
        preferences.putString("w23old_a", "1", false);
        preferences.putString("w23oldb", "2", false);
        // Writes the entries before transfer runs.
        preferences.doFlush();
        preferences.transfer("w23old", "w23new");
        assertEquals("1", preferences.getString("w23new_a", null, false));
        assertEquals("2", preferences.getString("w23oldb", null, false));
        assertFalse(preferences.contains("w23old_a", false));
        preferences.remove("w23new_a", false);
        preferences.remove("w23oldb", false);
    }

    /**
     * Opens the private no-arg constructor reflectively, so a new manager is built beside the
     * shared instance. Reflection errors are rethrown unchecked to fit the Supplier.
     */
    private static StorageManager restart() {
        return reopened(() -> {
            try {
                Constructor<StorageManager> constructor = StorageManager.class.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * Opens the stored preferences anew, as a restarted app does. Robolectric gives each test a new
     * context, while the running program keeps the preferences it opened first: those are reopened.
     */
    private static <T> T reopened(Supplier<T> open) {
        Application app = Gdx.app;
        // sharedPrefs is the private field holding the running program's store.
        SharedPreferences stored = GameHost.field(StorageManager.getInstance().getPreferences().getPreferences(), "sharedPrefs");
        // Only getPreferences is redirected, returning a new AndroidPreferences over the shared
        // store whatever name is asked for. Every other call is forwarded to the real Application.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
                (proxy, method, args) -> method.getName().equals("getPreferences") ? new AndroidPreferences(stored) : method.invoke(app, args));
        try {
            return open.get();
        } finally {
            // The real Application is restored even if opening throws.
            Gdx.app = app;
        }
    }
}
