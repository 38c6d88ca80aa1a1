/*
 * Drives the shop through its dialog and through the store directly, and checks credits, purchase
 * counts, ads, the purchases report and restore behaviour against the shared singletons. Each test
 * starts a game host in start. The `buy` helper opens ShopDialog, taps the product row and then
 * the buy button. The `find`, `texts` and `says` helpers search the dialog stage's visible actors
 * and poll until a localized message appears. InAppBillingService.paymentAccepted chooses whether
 * a purchase is paid. It defaults to declined, tests that need a paid purchase set it, and `end`
 * resets it so the next test starts from a declined payment.
 */
package com.jalbevio.roulette.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Pair;

import com.android.vending.billing.InAppBillingService;
import com.applovin.sdk.AppLovinSdk;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalbevio.commons.CommonsConfig;
import com.jalbevio.commons.account.AuthenticationData;
import com.jalbevio.commons.scene.TextButton;
import com.jalbevio.commons.scene.dialogs.DialogManager;
import com.jalbevio.roulette.account.AccountData;
import com.jalbevio.roulette.ads.AdManager;
import com.jalbevio.roulette.host.GameHost;
import com.jalbevio.roulette.localization.L;
import com.jalbevio.roulette.scene.dialogs.ShopDialog;
import com.jalbevio.roulette.status.PlayerStatus;
import com.jalbevio.roulette.util.NumberFormatUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robovm.pods.billing.Product;
import org.robovm.pods.billing.Store;
import org.robovm.pods.billing.Transaction;
import standin.Servers;

@RunWith(RobolectricTestRunner.class)
public class ShopManagerTest {
	/**
	 * Host that runs frames and taps; every test waits through it.
	 */
	private GameHost host;
	/**
	 * The single ShopDialog held by DialogManager, so its actors can be searched while it is shown
	 * or after it is hidden.
	 */
	private ShopDialog shop;
	/**
	 * Transaction from a direct store purchase, written by the purchase callback and polled by the
	 * tests until it is non-null.
	 */
	private Transaction bought;
	/**
	 * Written by store callbacks. JUnit 4 creates a fresh instance for each test method, so it
	 * starts false in every test.
	 */
	private boolean done;

	@Before
	public void start() {
		host = GameHost.start();
		shop = DialogManager.getInstance().getDialog(ShopDialog.class);
	}

	@After
	public void end() {
		// Static switch: left on, it would make the next test's purchases succeed.
		InAppBillingService.paymentAccepted = false;
		// Hides up to three dialogs, enough for the shop plus the message dialogs a test can leave
		// stacked on it.
		for (int i = 0; i < 3; i++) {
			DialogManager.getInstance().hideDialog();
		}
		// Runs frames so the hides are processed before the next test starts its host.
		host.frames(30);
	}

	private static double credits() {
		return PlayerStatus.getInstance().getAvailableCredits();
	}

	/**
	 * Depth-first walk of the actor tree, adding matches to the caller's list and returning that
	 * same list. Visibility is checked only on the actor being tested, so children of a hidden
	 * group are still searched and can match if they are visible themselves.
	 */
	private static List<Actor> find(Group group, Predicate<Actor> condition, List<Actor> found) {
		for (Actor actor : group.getChildren()) {
			if (actor.isVisible() && condition.test(actor)) {
				found.add(actor);
			}
			if (actor instanceof Group) {
				find((Group) actor, condition, found);
			}
		}
		return found;
	}

	private static List<String> texts() {
		List<String> texts = new ArrayList<>();
		// Searches the whole dialog stage rather than only the shop, so message dialogs shown over
		// it are included.
		for (Actor label : find(DialogManager.getInstance().getStage().getRoot(), a -> a instanceof Label, new ArrayList<>())) {
			texts.add(((Label) label).getText().toString());
		}
		return texts;
	}

	private boolean says(String key) {
		// True once any visible label shows the localized text for the key, false if runUntil's
		// limit of 600 runs out first.
		return host.runUntil(() -> texts().contains(L.loc(key)), 600);
	}

	private void buy(ShopProduct product) {
		DialogManager.getInstance().showDialog(ShopDialog.class);
		host.frames(30);
		// The actor carrying the product as its user object sits inside the tappable row, so its
		// parent is tapped. `get(0)` throws when nothing matches, which fails the test.
		host.tap(find(shop, a -> a.getUserObject() == product, new ArrayList<>()).get(0).getParent());
		// Finds the TextButton whose label equals the L.locU text for "shop.button" and taps it,
		// which starts the purchase.
		host.tap(find(shop, a -> a instanceof TextButton
				&& ((TextButton) a).getLabel().getText().toString().equals(L.locU("shop.button")), new ArrayList<>()).get(0));
	}

	@Test
	public void shopShowsPricesAndEveryPurchaseEndsUnpaid() {
		DialogManager.getInstance().showDialog(ShopDialog.class);
		host.frames(30);
		for (ShopProduct product : ShopProduct.values()) {
			// Price as the shop formats it, via formatNumber(price, 0, 2). For each product, at
			// least one label must show exactly this text.
			String price = NumberFormatUtils.formatNumber(ShopManager.getInstance().getProduct(product).getPrice(), 0, 2);
			// The message argument is the price, so a failure names the price that was missing.
			assertTrue(price, find(shop, a -> a instanceof Label && ((Label) a).getText().toString().equals(price), new ArrayList<>()).size() > 0);
		}
		// Baseline taken after the prices are shown; no declined purchase may move it.
		double before = credits();
		for (ShopProduct product : ShopProduct.values()) {
			// paymentAccepted is false here, so every purchase is declined.
			buy(product);
			// A declined payment must bring the authorization error and close the shop.
			assertTrue(says("shop.purchase.error.authorization.message"));
			assertFalse(shop.isShown());
			// Closes the error message so the next `buy` starts with no dialog on top.
			DialogManager.getInstance().hideDialog();
		}
		assertEquals(before, credits(), 0);

		DialogManager.getInstance().showDialog(ShopDialog.class);
		host.frames(30);
		// The restore control is matched by its simple class name, RestoreSection, and tapped
		// directly.
		host.tap(find(shop, a -> a.getClass().getSimpleName().equals("RestoreSection"), new ArrayList<>()).get(0));
		// With nothing bought, restore still reports success and grants nothing.
		assertTrue(says("shop.restore.success.message"));
		assertEquals(before, credits(), 0);
	}

	@Test
	public void paidPurchaseIsVerifiedRewardedFinishedAndReported() throws Exception {
		// Makes the purchase below succeed.
		InAppBillingService.paymentAccepted = true;
		double before = credits();
		int purchases = AccountData.getInstance().getPurchases();
		// The list is read again after the purchase, so `tracked` is the count before it and
		// `appLovin.size()` later gives the count after it.
		List<Pair<Intent, Map<String, String>>> appLovin = AppLovinSdk.getInstance(null).getTrackedPurchases();
		int tracked = appLovin.size();
		buy(ShopProduct.CreditsL);
		// Credits arrive asynchronously, so the test polls until they rise and then checks the
		// exact amount.
		assertTrue(host.runUntil(() -> credits() > before, 600));
		assertEquals(before + ShopProduct.CreditsL.getCredits(), credits(), 0);
		assertEquals(purchases + 1, AccountData.getInstance().getPurchases());
		// A paid purchase turns ads off.
		assertFalse(AdManager.getInstance().areAdsOn());
		// Finished: nothing is left to restore.
		ShopManager.getInstance().getStore().restoreTransactions((transactions, error) -> done = transactions.isEmpty());
		// Asserted straight after the call, so the restore callback must already have run, with an
		// empty list, by the time restoreTransactions returns.
		assertTrue(done);
		// Reported to the company database.
		assertTrue(host.runUntil(() -> companyPurchases().contains("\"credits_l\""), 600));
		// Reported to AppLovin once, with the purchase screen's result, the price and the currency.
		assertEquals(tracked + 1, appLovin.size());
		// Product as the store reports it, for comparing the reported amount and currency.
		Product product = ShopManager.getInstance().getProduct(ShopProduct.CreditsL);
		assertTrue(appLovin.get(tracked).first.getStringExtra("INAPP_PURCHASE_DATA").contains("\"credits_l\""));
		// The amount is compared as String.valueOf of the price.
		assertEquals(String.valueOf(product.getPrice()), appLovin.get(tracked).second.get("amount"));
		assertEquals(product.getCurrencyCode(), appLovin.get(tracked).second.get("currency"));
	}

	@Test
	public void unfinishedPurchaseIsRestoredAndRewardedOnce() {
		InAppBillingService.paymentAccepted = true;
		// Buys through the store directly, bypassing ShopManager, so the transaction is neither
		// rewarded nor finished.
		ShopManager.getInstance().getStore().purchaseProduct(ShopManager.getInstance().getProduct(ShopProduct.CreditsS), (t, e) -> bought = t);
		assertTrue(host.runUntil(() -> bought != null, 10));
		double before = credits();
		// Two restores issued back to back must still grant the unfinished purchase only once.
		ShopManager.getInstance().restoreTransactions(() -> {
		});
		ShopManager.getInstance().restoreTransactions(() -> {
		});
		assertTrue(host.runUntil(() -> credits() > before, 600));
		// Extra frames give a second grant time to land before the exact total is checked.
		host.frames(60);
		// Exactly one CreditsS amount above the baseline.
		assertEquals(before + ShopProduct.CreditsS.getCredits(), credits(), 0);
	}

	@Test
	public void receiptVerifiedForAnotherUserGivesNothing() {
		InAppBillingService.paymentAccepted = true;
		Store store = ShopManager.getInstance().getStore();
		// Direct store purchase, so the transaction is left unfinished for the restore below.
		store.purchaseProduct(ShopManager.getInstance().getProduct(ShopProduct.CreditsS), (t, e) -> bought = t);
		assertTrue(host.runUntil(() -> bought != null, 10));
		AuthenticationData authentication = AuthenticationData.getInstance();
		String user = authentication.getUserId();
		// Verification runs under a different user id, so the receipt is tied to "another-user".
		authentication.setUserId("another-user");
		store.verifyTransaction(bought, (t, verified, error) -> done = verified);
		assertTrue(host.runUntil(() -> done, 600));
		// Switches back to the real user before restoring, so the restore runs as a user the
		// receipt does not belong to.
		authentication.setUserId(user);

		double before = credits();
		ShopManager.getInstance().restoreTransactions(() -> {
		});
		// The receipt's owner does not match, so the restore shows the fraud message and grants
		// nothing.
		assertTrue(says("shop.purchase.error.fraud.message"));
		assertEquals(before, credits(), 0);
		// Not finished: the store still holds it.
		store.restoreTransactions((transactions, error) -> done = transactions.size() == 1);
		// The store still holds exactly one unfinished transaction, checked synchronously as
		// above.
		assertTrue(done);
		// Finishes it here so later tests do not find a leftover transaction to restore.
		store.finishTransaction(bought);
	}

	private static String companyPurchases() {
		try {
			// Fetches purchases.json under companyDatabaseUrl through Servers.request.
			return Servers.request("GET", CommonsConfig.getInstance().getFirebaseConfig().companyDatabaseUrl + "/purchases.json", null);
		} catch (Exception e) {
			// An empty string on any failure lets runUntil keep polling instead of throwing.
			return "";
		}
	}
}
