/*
 * Writes coupons into the company database over HTTP and redeems them through the text input
 * dialog that the coupon manager opens. It checks that a credits coupon pays out once and is then
 * deleted, while a coupon carrying another bundle id is refused and kept.
 */
package com.jalbevio.commons.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.jalbevio.commons.CommonsConfig;
import com.jalbevio.roulette.host.GameHost;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import standin.Servers;

@RunWith(RobolectricTestRunner.class)
public class CouponManagerTest {
	private GameHost host;
	private Coupon coupon;
	private boolean done;

	@Before
	public void start() {
		host = GameHost.start();
	}

	/** Redeems with the code typed into the text input that the call opens. */
	private void redeem(String code) {
		// done is reset first so that a previous redeem cannot end this wait. The callback stores
		// its coupon, which is null when the coupon is refused.
		done = false;
		CouponManager.getInstance().redeemCoupon(c -> {
			coupon = c;
			done = true;
		});
		// Two frames let the input dialog appear before the latest alert dialog is fetched.
		host.frames(2);
		AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(input).getView()).setText(code);
		input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(host.runUntil(() -> done, 600));
	}

	private static String company(String method, String path, String json) throws IOException {
		return Servers.request(method, CommonsConfig.getInstance().getFirebaseConfig().companyDatabaseUrl + "/" + path + ".json", json);
	}

	@Test
	public void couponIsRedeemedOnceAndDeleted() throws IOException {
		company("PUT", "coupons/WELCOME", "{\"type\":\"credits\",\"amount\":500}");
		redeem("WELCOME");
		assertEquals(500, coupon.getNewAmount());
		// A GET on a deleted path returns the body null, hence the trim and the string comparison.
		assertEquals("null", company("GET", "coupons/WELCOME", null).trim());
		redeem("WELCOME");
		assertNull(coupon);
	}

	@Test
	public void couponOfAnotherAppIsRefusedAndKept() throws IOException {
		company("PUT", "coupons/OTHER", "{\"type\":\"credits\",\"amount\":500,\"bundleId\":\"com.example.other\"}");
		redeem("OTHER");
		assertNull(coupon);
		assertTrue(company("GET", "coupons/OTHER", null).contains("500"));
	}
}
