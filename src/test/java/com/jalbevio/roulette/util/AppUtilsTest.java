package com.jalbevio.roulette.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalbevio.commons.scene.dialogs.DialogManager;
import com.jalbevio.roulette.billing.Earnable;
import com.jalbevio.roulette.host.GameHost;
import com.jalbevio.roulette.scene.dialogs.SettingsDialog;
import com.jalbevio.roulette.status.PlayerStatus;

import java.lang.reflect.Method;
import java.text.DecimalFormatSymbols;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
	@Test
	public void helpRowOfTheSettingsOpensTheMailAppWithAMailToSupport() throws Exception {
		GameHost host = GameHost.start();
		Intent mail = tapSettingsRow(host, "helpRow");
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("support@mail.example", mail.getData().getSchemeSpecificPart());
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Roulette "));
		DialogManager.getInstance().hideDialog(SettingsDialog.class);
		host.frames(30);
	}

	@Test
	public void rateRowOfTheSettingsOpensTheStorePageAndPaysTheRateRewardOnceBackInTheGame() throws Exception {
		GameHost host = GameHost.start();
		// not rated yet (a returning player's registration in an earlier test counts every free reward as earned)
		GameHost.setField(PlayerStatus.getInstance().getRewardStatus(), "remainingRateAppShows", 3);
		double credits = PlayerStatus.getInstance().getAvailableCredits();
		Intent store = tapSettingsRow(host, "rateRow");
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + host.activity.getPackageName(), store.getDataString());
		assertEquals(credits, PlayerStatus.getInstance().getAvailableCredits(), 0);

		comeBack(host);
		assertEquals(credits + Earnable.Rate.getReward(), PlayerStatus.getInstance().getAvailableCredits(), 0);

		// rated once: the store page opens again, and no more credits come
		assertEquals(Intent.ACTION_VIEW, tapSettingsRow(host, "rateRow").getAction());
		comeBack(host);
		assertEquals(credits + Earnable.Rate.getReward(), PlayerStatus.getInstance().getAvailableCredits(), 0);
		DialogManager.getInstance().hideDialog(SettingsDialog.class);
		host.frames(30);
	}

	@Test
	public void fileSizeShowsOneDecimalAndItsUnit() {
		char point = new DecimalFormatSymbols().getDecimalSeparator();
		// as the chip piles name their images, with another separator
		NumberFormatUtils.formatNumber(2.5, 0, -1, '-');
		assertEquals("1" + point + "5 KB", NumberFormatUtils.formatFileSize(1536));
		assertEquals("3" + point + "0 MB", NumberFormatUtils.formatFileSize(3145728));
	}

	/** Taps a row of the settings dialog and gives the last intent that the game's activity started. */
	private static Intent tapSettingsRow(GameHost host, String name) throws Exception {
		DialogManager.getInstance().showDialog(SettingsDialog.class);
		host.frames(60);
		host.tap(GameHost.<Actor>field(DialogManager.getInstance().getDialog(SettingsDialog.class), name));
		host.frames(2);

		// Robolectric gives each test a new instrumentation
		List<Intent> intents = GameHost.field(Shadow.extract(GameHost.field(host.activity, "mInstrumentation")), "startedActivities");
		return intents.get(intents.size() - 1);
	}

	/** The player comes back from the store: Android resumes the game's activity. */
	private static void comeBack(GameHost host) throws Exception {
		Method onResume = AndroidApplication.class.getDeclaredMethod("onResume");
		onResume.setAccessible(true);
		onResume.invoke(host.activity);
		host.frames(2);
	}
}
