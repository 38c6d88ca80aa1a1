/*
 * Checks remote config end to end against the Firebase realtime database named in CommonsConfig.
 * publish replaces the remoteConfig node with a REST PUT. AppConfig.refresh takes the published
 * rateReward into the Rate reward. A freshly built ServerConfig reads the value from the stored
 * copy before any fetch. Publishing null removes the node, and the reward falls back to its
 * default of 100.
 */
package com.jalbevio.commons.server.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalbevio.commons.CommonsConfig;
import com.jalbevio.commons.ServerConfig;
import com.jalbevio.commons.storage.StorageManager;
import com.jalbevio.roulette.AppConfig;
import com.jalbevio.roulette.billing.Earnable;
import com.jalbevio.roulette.host.GameHost;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidFirebaseRemoteConfigServiceTest {

    @Test
    public void refreshTakesPublishedValuesCachesThemAndFallsBackToDefaults() throws Exception {
        GameHost host = GameHost.start();
        publish("{\"rateReward\": 150}");
        AppConfig.getInstance().refresh();
        assertEquals(150, AppConfig.getInstance().getReward(Earnable.Rate));

        // a new start reads the cached config before any fetch
        assertTrue(host.runUntil(() -> StorageManager.getInstance().get(AppConfig.class).getReward(Earnable.Rate) == 150, 300));
        // Clearing ServerConfig's static instance makes the next lookup build a new one, which
        // must find the 150 from storage.
        GameHost.setField(ServerConfig.class, "instance", null);
        assertEquals(150, AppConfig.getInstance().getReward(Earnable.Rate));

        publish("null"); // withdrawn: the default again
        AppConfig.getInstance().refresh();
        assertEquals(100, AppConfig.getInstance().getReward(Earnable.Rate));
    }

    /**
     * PUT replaces the whole node with the given JSON; a status other than 200 fails the test.
     */
    private static void publish(String template) throws Exception {
        URL url = new URL(CommonsConfig.getInstance().getFirebaseConfig().databaseUrl + "/remoteConfig.json");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(template.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }
}
