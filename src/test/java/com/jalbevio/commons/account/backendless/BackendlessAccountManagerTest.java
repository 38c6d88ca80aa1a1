/*
 * Checks that an unknown username and an empty username each make the Backendless account manager
 * register a fresh user. After each attempt a token appears, and both the user id and the username
 * differ from the ones set before.
 */
package com.jalbevio.commons.account.backendless;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.jalbevio.commons.account.AuthenticationData;
import com.jalbevio.roulette.host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackendlessAccountManagerTest {

    @Test
    public void invalidOrEmptyLoginRegistersANewUser() {
        GameHost host = GameHost.start();
        AuthenticationData auth = AuthenticationData.getInstance();
        BackendlessAccountManager manager = new BackendlessAccountManager();

        for (String username : new String[]{"nobody", ""}) { // 3003, 3006
            auth.setUserId("old");
            auth.setUsername(username);
            auth.setPassword("wrong");
            // Clearing the token lets the wait below tell a finished authentication apart from a
            // token left over from the previous pass of the loop.
            auth.setUserToken(null);
            manager.authenticate();

            assertTrue(host.runUntil(() -> auth.getUserToken() != null, 600));
            assertNotEquals("old", auth.getUserId());
            assertNotEquals(username, auth.getUsername());
        }
    }
}
