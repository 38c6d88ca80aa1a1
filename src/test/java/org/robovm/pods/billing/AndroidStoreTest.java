/*
 * Runs purchases and restores against the Android Store served by Platform, with
 * InAppBillingService.paymentAccepted deciding whether a payment goes through. buy() and restore()
 * store the callback's results in fields that the tests then check. buy() waits for its callback,
 * while the tests read restored right after restoreTransactions returns. The @After step turns
 * payment acceptance off again, since the flag is static and would carry into later tests.
 */
package org.robovm.pods.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.vending.billing.InAppBillingService;
import com.jalbevio.roulette.host.GameHost;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robovm.pods.Platform;

@RunWith(RobolectricTestRunner.class)
public class AndroidStoreTest {
	private GameHost host;
	private final Store store = Platform.getPlatform().getInstance(Store.class);
	/**
	 * One consumable product, created afresh for each test.
	 */
	private final Product product = new Product("test_pack", ProductType.CONSUMABLE, 0.99, "USD");
	private Transaction transaction;
	private List<Transaction> restored;
	private BillingError error;

	private void buy() {
		// Both fields are cleared so that the wait below ends only on this purchase's callback,
		// not on the previous one's.
		transaction = null;
		error = null;
		store.purchaseProduct(product, (t, e) -> {
			transaction = t;
			error = e;
		});
		assertTrue(host.runUntil(() -> transaction != null || error != null, 10));
	}

	private void restore() {
		store.restoreTransactions((t, e) -> restored = t);
	}

	@Before
	public void start() {
		host = GameHost.start();
	}

	@After
	public void unpaid() {
		InAppBillingService.paymentAccepted = false;
	}

	@Test
	public void unpaidPurchaseFailsAndLeavesNothingToRestore() {
		store.addProduct(product);
		buy();
		// With payment not accepted, the purchase gives an error and no transaction.
		assertNull(transaction);
		assertEquals(BillingError.ErrorType.PAYMENT_FAILED, error.getErrorType());
		restore();
		assertTrue(restored.isEmpty());
	}

	@Test
	public void paidPurchaseIsOwnedUntilFinished() throws Exception {
		store.addProduct(product);
		InAppBillingService.paymentAccepted = true;
		buy();
		assertTrue(transaction instanceof AndroidTransaction);
		// The receipt is JSON whose orderId, purchaseToken and purchaseTime give the transaction's
		// identifier, token and date.
		JSONObject receipt = new JSONObject(transaction.getReceipt());
		assertEquals(receipt.getString("orderId"), transaction.getIdentifier());
		assertEquals(receipt.getString("purchaseToken"), transaction.getToken());
		assertEquals(receipt.getLong("purchaseTime"), transaction.getDate().getTime());
		assertNotNull(transaction.getSignature());
		Transaction first = transaction;

		// A second purchase of an unfinished consumable is refused; restoring returns the first.
		buy();
		assertEquals(BillingError.ErrorType.PAYMENT_FAILED, error.getErrorType());
		restore();
		assertEquals(1, restored.size());
		// The restored transaction matches the first by token and product.
		assertEquals(first.getToken(), restored.get(0).getToken());
		assertEquals(product, restored.get(0).getProduct());

		// Finishing the consumable transaction leaves nothing owned, so the next restore is empty.
		store.finishTransaction(first);
		restore();
		assertTrue(restored.isEmpty());
	}
}
