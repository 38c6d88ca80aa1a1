package com.jalbevio.roulette.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.jalbevio.commons.scene.dialogs.DialogManager;
import com.jalbevio.roulette.host.GameHost;
import com.jalbevio.roulette.scene.dialogs.SettingsDialog;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
	@Test
	public void helpRowOfTheSettingsOpensTheMailAppWithAMailToSupport() throws Exception {
		GameHost host = GameHost.start();
		DialogManager.getInstance().showDialog(SettingsDialog.class);
		host.frames(60);
		Field row = SettingsDialog.class.getDeclaredField("helpRow");
		row.setAccessible(true);
		// the row's click, as a tap gives it (after other test classes a host tap does not reach it)
		Actor help = (Actor) row.get(DialogManager.getInstance().getDialog(SettingsDialog.class));
		for (EventListener listener : help.getListeners()) {
			((ClickListener) listener).clicked(new InputEvent(), 0, 0);
		}
		host.frames(2);

		Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("support@mail.example", mail.getData().getSchemeSpecificPart());
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Roulette "));
		DialogManager.getInstance().hideDialog(SettingsDialog.class);
		host.frames(30);
	}
}
