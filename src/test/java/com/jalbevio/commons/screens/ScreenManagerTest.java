/*
 * Checks screen handling in ScreenManager. After the splash the roulette table is active and fully
 * opaque, the splash atlas has been unloaded and the navigation bar is visible. A fade to a
 * minimal registered screen is stepped through with explicit render deltas. The old screen fades
 * out until halfway, the new one takes over at alpha 0 and fades in, and transition listeners hear
 * of the change once at the start and once at the end. The test then returns to the table so later
 * tests in the same host start there.
 */
package com.jalbevio.commons.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalbevio.commons.graphics.Assets;
import com.jalbevio.roulette.host.GameHost;
import com.jalbevio.roulette.screen.game.roulette.RouletteGameScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenManagerTest {
    /**
     * Static, so the test can read hooks called on the screen instance the manager builds from the
     * registered class.
     */
    static final List<String> hooks = new ArrayList<>();

    /**
     * A screen with an empty stage that shows no navigation bar, so hiding the bar is observable.
     */
    public static class PlainScreen extends AbstractScreen {
        @Override
        public void setupStage() {
        }

        @Override
        public void willShow() {
            hooks.add("willShow");
        }

        @Override
        public void didShow() {
            hooks.add("didShow");
        }

        @Override
        public boolean displaysNavigationBar() {
            return false;
        }
    }

    @Test
    public void splashHandsOverToTheTable() {
        GameHost.start();
        AbstractScreen table = ScreenManager.getInstance().getActiveScreen();
        assertTrue(table instanceof RouletteGameScreen);
        // Alpha 1 on the table's root shows its fade-in has finished.
        assertEquals(1f, table.getStage().getRoot().getColor().a, 0);
        // the splash let go of its own textures when it was hidden
        assertFalse(Assets.getInstance().isLoaded("img/splash.atlas"));
        assertTrue(((Actor) Navigation.getInstance().getNavigationBar()).isVisible());
    }

    @Test
    public void fadeSwitchesHalfwayAndTellsListenersAtStartAndEnd() {
        GameHost.start();
        ScreenManager manager = ScreenManager.getInstance();
        // Registering the class makes it a target for changeScreen.
        manager.registerScreens(PlainScreen.class);
        AbstractScreen table = manager.getActiveScreen();
        List<String> heard = new ArrayList<>();
        manager.registerTransitionListener((from, to, transition, progress, finished) ->
                heard.add(from.getClass().getSimpleName() + ">" + to.getClass().getSimpleName() + " " + transition + " " + finished));
        hooks.clear();
        Actor bar = (Actor) Navigation.getInstance().getNavigationBar();

        try {
            // The finally block returns to the table even if an assertion in fade fails.
            fade(manager, table, heard, bar);
        } finally {
            manager.setActiveScreen(RouletteGameScreen.class);
        }
        // A 0.3 s render lets the switch back finish, and the bar reappears because the table
        // displays it.
        manager.render(0.3f);
        assertSame(table, manager.getActiveScreen());
        assertTrue(bar.isVisible());
    }

    private static void fade(ScreenManager manager, AbstractScreen table, List<String> heard, Actor bar) {
        manager.changeScreen(PlainScreen.class, Transition.fade);
        // At the halfway point the old screen is still active, its root is at alpha 0.5, and
        // willShow has already run on the new screen.
        manager.render(ScreenManager.FADE_DURATION / 2);
        assertSame(table, manager.getActiveScreen());
        assertEquals(0.5f, table.getStage().getRoot().getColor().a, 0.01f);
        assertEquals(Arrays.asList("willShow"), hooks);

        // Just past halfway the new screen becomes active at alpha 0, and the old screen's root is
        // reset to 1.
        manager.render(ScreenManager.FADE_DURATION / 2 + 0.01f);
        AbstractScreen plain = manager.getActiveScreen();
        assertTrue(plain instanceof PlainScreen);
        assertEquals(0f, plain.getStage().getRoot().getColor().a, 0);
        assertEquals(1f, table.getStage().getRoot().getColor().a, 0);

        // The second half fades the new screen in to 1. Only then do didShow and the listener's
        // finished=true call come.
        manager.render(ScreenManager.FADE_DURATION);
        assertEquals(1f, plain.getStage().getRoot().getColor().a, 0);
        assertEquals(Arrays.asList("willShow", "didShow"), hooks);
        assertEquals(Arrays.asList("RouletteGameScreen>PlainScreen fade false", "RouletteGameScreen>PlainScreen fade true"), heard);
        // the plain screen shows no navigation bar (its hide sequence takes a step a frame)
        manager.render(0);
        manager.render(0);
        assertFalse(bar.isVisible());
    }
}
