// Host stand-in: the README's start command. It starts the program under Robolectric through
// GameHost, as a device would, and prints what the screen shows once the roulette table is up.
package com.jalbevio.roulette.host;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalbevio.commons.scene.dialogs.DialogManager;
import com.jalbevio.commons.screens.ScreenManager;
import com.jalbevio.roulette.status.PlayerStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() {
		GameHost.start();
		System.out.println(describe());
	}

	/** The active screen, the visible labels and buttons of every stage, the credits and the level. */
	public static String describe() {
		StringBuilder out = new StringBuilder();
		out.append("screen: ").append(ScreenManager.getInstance().getActiveScreen().getClass().getSimpleName()).append('\n');
		out.append("credits: ").append(PlayerStatus.getInstance().getAvailableCredits())
				.append("  level: ").append(PlayerStatus.getInstance().getLevel()).append('\n');
		list(out, "screen", ScreenManager.getInstance().getActiveScreen().getStage());
		list(out, "top", ScreenManager.getInstance().getStage());
		list(out, "dialogs", DialogManager.getInstance().getStage());
		return out.toString();
	}

	private static void list(StringBuilder out, String name, Stage stage) {
		out.append("[").append(name).append(" stage]\n");
		for (Actor actor : stage.getActors()) {
			list(out, actor, "  ");
		}
	}

	private static void list(StringBuilder out, Actor actor, String indent) {
		if (!actor.isVisible()) {
			return;
		}
		if (actor instanceof Label) {
			out.append(indent).append("label \"").append(((Label) actor).getText()).append("\"\n");
			return;
		}
		if (actor instanceof Button) {
			out.append(indent).append("button ").append(actor.getClass().getSimpleName()).append('\n');
		} else if (actor instanceof Group && ((Group) actor).hasChildren()) {
			out.append(indent).append(actor.getClass().getSimpleName()).append('\n');
		}
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				list(out, child, indent + "  ");
			}
		}
	}
}
