/*
 * Runs the Firebase account manager against the databases reached through Servers. Each test sets
 * up an install through install, which sets the registered flag and the credentials,
 * authenticates, and waits until a new token exists and authentication has ended. The tests cover
 * saving credits and experience and restoring them on a fresh install, sending only the values
 * whose comparison rule reports a change, retrying when a generated mail is taken, registering
 * again after bad credentials, and a Facebook user signing in with Facebook again.
 */
package com.jalbevio.commons.account.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jalbevio.commons.CommonsConfig;
import com.jalbevio.commons.CommonsData;
import com.jalbevio.commons.account.AccountManager;
import com.jalbevio.commons.account.AuthenticationData;
import com.jalbevio.commons.facebook.FacebookManager;
import com.jalbevio.commons.facebook.FacebookSettings;
import com.jalbevio.commons.util.StringUtils;
import com.jalbevio.roulette.host.GameHost;
import com.jalbevio.roulette.status.PlayerStatus;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Servers;

@RunWith(RobolectricTestRunner.class)
public class FirebaseAccountManagerTest {
    private GameHost host;
    private AuthenticationData auth;
    private PlayerStatus status;

    @Before
    public void start() throws Exception {
        host = GameHost.start();
        if (FacebookManager.getInstance().isLoggedIn()) {
            FacebookManager.getInstance().logout(); // an earlier test's Facebook login signs in without the mail
        }
        auth = AuthenticationData.getInstance();
        status = PlayerStatus.getInstance();
        // signed in, and the start's save of the push token done before the servers are emptied
        assertTrue(host.runUntil(() -> !(boolean) GameHost.<Boolean>field(AccountManager.getInstance(), "authenticating")
                && FirebaseInstanceId.getInstance().getToken().equals(lastSaved("notificationToken")), 600));
        Servers.reset();
    }

    @Test
    public void savesCreditsAndLevelAndAFreshInstallOnTheDeviceGetsThemBack() throws Exception {
        install(false, null, null);
        String firstUser = auth.getUserId();
        status.setCredits(123456);
        status.setExperience(300_000);
        int level = status.getLevel();
        AccountManager.getInstance().saveData(true);
        assertTrue(host.runUntil(() -> serverValue(firstUser, "credits") == 123456, 600));
        assertEquals(300_000, serverValue(firstUser, "experience"), 0);
        assertTrue(serverValue(firstUser, "updatedAt") > 0);

        status.setCredits(2500);
        status.setExperience(0);
        // Credits and experience are lowered before the install, so matching values afterward can
        // only come from the first user's saved data. The wait that follows expects the first
        // user's node to be gone.
        install(false, null, null); // a new user, found by the device's advertising id
        assertEquals(123456, status.getAvailableCredits(), 0);
        assertEquals(level, status.getLevel());
        assertNotEquals(firstUser, auth.getUserId());
        assertTrue(host.runUntil(() -> server("users/" + firstUser).isJsonNull(), 600));
    }

    @Test
    public void onlyChangesTheComparisonRulesCountAreSaved() throws Exception {
        install(false, null, null);
        status.setCredits(1000);
        status.setExperience(50_000);
        AccountManager.getInstance().saveData(true);
        String user = auth.getUserId();
        // Waiting for lastSavedData confirms that the first save finished, so the next save is
        // compared against it.
        assertTrue(host.runUntil(() -> GameHost.field(AccountManager.getInstance(), "lastSavedData") != null, 600));

        status.setCredits(2000); // NOT_EQUAL: sent
        status.setExperience(20_000); // BIGGER: a smaller value is not sent
        AccountManager.getInstance().saveData(true);
        assertTrue(host.runUntil(() -> serverValue(user, "credits") == 2000, 600));
        // Experience stays at 50,000 on the server because the new value, 20,000, is smaller than
        // the last saved one.
        assertEquals(50_000, serverValue(user, "experience"), 0);
    }

    @Test
    public void mailInUseRetriesWithAnotherMail() throws Exception {
        // Seeding with 7 both before building the taken address and before install makes the
        // install generate that same address first, so its first registration runs into the
        // existing account.
        MathUtils.random.setSeed(7);
        String taken = StringUtils.generateRandomString("1234567890abcdef", 16) + "@users.example";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(taken, "secret");
        MathUtils.random.setSeed(7);
        install(true, null, null); // 17007 on the first mail

        assertNotEquals(taken, auth.getEmail());
        assertEquals(auth.getEmail(), FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals(auth.getUserId(), FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    @Test
    public void invalidCredentialsRegisterAgain() throws Exception {
        install(true, "gone@users.example", "gone"); // 17004 on login

        assertNotEquals("gone@users.example", auth.getEmail());
        assertEquals(auth.getUserId(), FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    @Test
    public void facebookUserLoggedOutOfFacebookSignsInWithFacebookAgain() throws Exception {
        FacebookSettings.getInstance().setRegistered();
        FacebookSettings.getInstance().setUseFacebook(true);
        install(true, null, "gone"); // the login asks Facebook, which grants all

        assertNull(auth.getEmail()); // no mail account registered on the way
        String user = auth.getUserId();
        // Signing in with the Facebook credential yields the same uid, so the user the install
        // ended with is the Facebook one.
        FirebaseAuth.getInstance().signInWithCredential(FacebookAuthProvider.getCredential(
                FacebookManager.getInstance().getUserProfile().getAccessToken()));
        assertEquals(user, FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    /**
     * The state of an install that was registered before or not, then signs in.
     */
    private void install(boolean registered, String email, String userId) throws Exception {
        GameHost.setField(CommonsData.getInstance(), "registered", registered);
        // Resetting lastSavedData drops what an earlier install saved, so the waits and
        // comparisons afterward reflect only this install.
        GameHost.setField(AccountManager.getInstance(), "lastSavedData", null);
        auth.setEmail(email);
        auth.setPassword("wrong");
        auth.setUserId(userId);
        auth.setUserToken(null);

        AccountManager.getInstance().authenticate();
        // The wait needs both a token and authenticating to be false, so the checks after install
        // run only once the manager is idle.
        assertTrue(host.runUntil(() -> auth.getUserToken() != null
                && !(boolean) GameHost.<Boolean>field(AccountManager.getInstance(), "authenticating"), 600));
        // Every install must end with a different user id than the one it was given, including
        // when that id was null.
        assertFalse(auth.getUserId().equals(userId));
    }

    private static Object lastSaved(String name) {
        Object data = GameHost.field(AccountManager.getInstance(), "lastSavedData");
        return data == null ? null : GameHost.field(data, name);
    }

    private static double serverValue(String user, String key) {
        JsonElement value = server("users/" + user + "/" + key);
        // A missing value maps to -1, so a wait comparing against a positive number keeps polling
        // until the value is written.
        return value.isJsonNull() ? -1 : value.getAsDouble();
    }

    /**
     * Builds the REST URL under the configured databaseUrl with a .json suffix and parses the GET
     * body. I/O errors are rethrown unchecked so the method can be called inside the lambdas
     * passed to runUntil.
     */
    static JsonElement server(String path) {
        String url = CommonsConfig.getInstance().getFirebaseConfig().databaseUrl + "/" + path + ".json";
        try {
            return JsonParser.parseString(Servers.request("GET", url, null));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
