/*
 * Drives the game's social features through the settings dialog, the level-up dialog and
 * SocialManager, with LocalGraph supplying the user, friends and feed that the code reads and
 * writes. Each test starts a GameHost with Facebook logged out and advances frames so that taps
 * and callbacks take effect. Where a result arrives later, the test polls it with runUntil.
 * Private UI members are reached by reflection through GameHost.field and setField. The @After
 * step closes both dialogs used here so that a later test does not find them open.
 */
package com.jalbevio.roulette.social;

import static com.jalbevio.roulette.host.GameHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.facebook.LocalGraph;
import com.jalbevio.commons.account.AbstractAccountData;
import com.jalbevio.commons.facebook.FacebookManager;
import com.jalbevio.commons.facebook.FacebookSettings;
import com.jalbevio.commons.facebook.FacebookUserProfile;
import com.jalbevio.commons.scene.TextButton;
import com.jalbevio.commons.scene.dialogs.DialogManager;
import com.jalbevio.roulette.billing.Earnable;
import com.jalbevio.roulette.host.GameHost;
import com.jalbevio.roulette.localization.L;
import com.jalbevio.roulette.scene.dialogs.LevelUpDialog;
import com.jalbevio.roulette.scene.dialogs.SettingsDialog;
import com.jalbevio.roulette.status.PlayerStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robovm.pods.mobile.ShareResult;
import org.robovm.pods.mobile.SocialNetwork;

@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
	private GameHost host;

	@Before
	public void start() {
		host = GameHost.start();
		// Logging out first means each test starts from "Log in": the first tap in the Facebook
		// test logs in, and the level-up share has to log in by itself.
		if (FacebookManager.getInstance().isLoggedIn()) {
			FacebookManager.getInstance().logout();
		}
		host.frames(5);
	}

	@After
	public void hideDialogs() {
		DialogManager.getInstance().hideDialog(SettingsDialog.class);
		DialogManager.getInstance().hideDialog(LevelUpDialog.class);
		// Thirty frames let the hiding take effect before the next test runs.
		host.frames(30);
	}

	@Test
	public void facebookRowLogsInStoresProfileAndFriendsLinksTheAccountAndLogsOut() throws Exception {
		// Two friends, one with the app installed and one without; the asserts below show that
		// both come back, in this order.
		LocalGraph.friends.clear();
		LocalGraph.friends.add(new JSONObject().put("id", "201").put("name", "Ann Lee").put("installed", true));
		LocalGraph.friends.add(new JSONObject().put("id", "202").put("name", "Bob Roe").put("installed", false));
		Actor row = settingsRow("facebookRow");
		TextButton button = field(row, "button");
		// Clearing the stored friends means the wait further down passes only once login has
		// fetched a fresh list, not on a list left from an earlier run.
		FacebookSettings.getInstance().setFriends(null);

		host.tap(row);
		// The label turns to "Log out" only after login completes, so the test waits for it, with
		// a limit of 60.
		assertTrue(host.runUntil(() -> "Log out".contentEquals(button.getLabel().getText()), 60));
		FacebookUserProfile profile = FacebookSettings.getInstance().getUserProfile();
		assertEquals(LocalGraph.user.getString("id"), profile.getId());
		assertEquals("Local", profile.getShortName());
		assertTrue(FacebookSettings.getInstance().isUsingFacebook());
		// Login also links the account data to the same Facebook id.
		assertEquals(profile.getId(), AbstractAccountData.getInstance().getFacebookId());
		assertTrue(host.runUntil(() -> FacebookSettings.getInstance().getFriends() != null, 60));
		assertEquals(2, FacebookSettings.getInstance().getFriends().size());
		// Index 1 is Bob Roe, who does not have the app installed, so friends without the app are
		// kept too.
		assertEquals("Bob Roe", FacebookSettings.getInstance().getFriends().get(1).getName());

		// The second tap logs out at once: the label and state are checked without waiting.
		host.tap(row);
		assertEquals("Log in", button.getLabel().getText().toString());
		assertFalse(FacebookManager.getInstance().isLoggedIn());
		assertFalse(FacebookSettings.getInstance().isUsingFacebook());
	}

	@Test
	public void levelUpShareLogsInAndPostsTheLevelToTheFeed() throws Exception {
		// Counting the feed first lets the new post be found at that index, even if earlier tests
		// left posts behind.
		int posts = LocalGraph.feed.size();
		DialogManager.getInstance().showDialog(LevelUpDialog.class);
		host.frames(60);
		LevelUpDialog dialog = DialogManager.getInstance().getDialog(LevelUpDialog.class);
		// the star image lies over the button's centre, so the button is pressed as a click presses it
		GameHost.<Button>field(dialog, "button").toggle();
		host.frames(2);

		assertTrue(host.runUntil(() -> LocalGraph.feed.size() == posts + 1, 60));
		assertEquals(L.loc("facebook.share.levelup.title"), LocalGraph.feed.get(posts).getString("name"));
		assertEquals("http://studio.example/roulette", LocalGraph.feed.get(posts).getString("link"));
		// start() logged out, so being logged in here shows that the share logged in on its own.
		assertTrue(FacebookManager.getInstance().isLoggedIn());
	}

	@Test
	public void incentiveSharePaysTheShareRewardOnlyOncePerWaitTime() throws Exception {
		// A recorded facebook share time of 0 lets the first share fall outside the wait time.
		GameHost.setField(PlayerStatus.getInstance().getRewardStatus().getShareTimes(), "facebook", 0L);
		double before = PlayerStatus.getInstance().getAvailableCredits();
		List<ShareResult> results = new ArrayList<>();

		SocialManager.getInstance().share(SocialNetwork.Facebook, "title", "text", true, results::add);
		assertTrue(host.runUntil(() -> results.size() == 1, 60));
		// This share follows the first at once, so it falls inside the wait time.
		SocialManager.getInstance().share(SocialNetwork.Facebook, "title", "text", true, results::add);
		assertTrue(host.runUntil(() -> results.size() == 2, 60));

		assertEquals(ShareResult.Done, results.get(0));
		assertEquals(ShareResult.Cancelled, results.get(1));
		// A delta of 0 demands an exact match: one reward in total, from the first share only.
		assertEquals(before + Earnable.Share.getReward(), PlayerStatus.getInstance().getAvailableCredits(), 0);
	}

	@Test
	public void smsShareWithoutAMessagingAppFails() {
		// checkActivities(true) makes Robolectric throw on an intent that no activity can handle;
		// no messaging app is installed, so the share reports Failed.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		List<ShareResult> results = new ArrayList<>();
		SocialManager.getInstance().share(SocialNetwork.SMS, "title", "text", false, results::add);
		assertTrue(host.runUntil(() -> results.size() == 1, 60));
		assertEquals(ShareResult.Failed, results.get(0));
	}

	private Actor settingsRow(String name) throws Exception {
		DialogManager.getInstance().showDialog(SettingsDialog.class);
		host.frames(60);
		return field(DialogManager.getInstance().getDialog(SettingsDialog.class), name);
	}
}
