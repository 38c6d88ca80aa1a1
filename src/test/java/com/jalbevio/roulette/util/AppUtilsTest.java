package com.jalbevio.roulette.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalbevio.commons.scene.dialogs.DialogManager;
import com.jalbevio.roulette.host.GameHost;
import com.jalbevio.roulette.scene.dialogs.SettingsDialog;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
	@Test
	public void helpRowOfTheSettingsOpensTheMailAppWithAMailToSupport() throws Exception {
		GameHost host = GameHost.start();
		DialogManager.getInstance().showDialog(SettingsDialog.class);
		host.frames(60);
		Field row = SettingsDialog.class.getDeclaredField("helpRow");
		row.setAccessible(true);
		host.tap((Actor) row.get(DialogManager.getInstance().getDialog(SettingsDialog.class)));
		host.frames(2);

		// what the game's activity started (Robolectric gives each test a new instrumentation)
		Field instrumentation = Activity.class.getDeclaredField("mInstrumentation");
		instrumentation.setAccessible(true);
		Field started = ShadowInstrumentation.class.getDeclaredField("startedActivities");
		started.setAccessible(true);
		List<?> intents = (List<?>) started.get(Shadow.extract(instrumentation.get(host.activity)));
		Intent mail = (Intent) intents.get(intents.size() - 1);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("support@mail.example", mail.getData().getSchemeSpecificPart());
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Roulette "));
		DialogManager.getInstance().hideDialog(SettingsDialog.class);
		host.frames(30);
	}
}
