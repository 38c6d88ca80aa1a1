/*
 * Creates every registered screen once by reflection and hands the active one to the libGDX Game
 * through switchTo, which also rebuilds the shared input multiplexer. changeScreen only records
 * fromScreen and toScreen; render then drives a two-phase fade through updateTransition until the
 * new screen is fully opaque. Both fields are non-null only while a fade runs, which is how
 * changeScreen refuses to start a second one.
 */
package com.jalbevio.commons.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.jalbevio.commons.Manager;
import com.jalbevio.commons.graphics.AppBatch;
import com.jalbevio.commons.localization.Language;
import com.jalbevio.commons.localization.Localizable;
import com.jalbevio.commons.scene.BaseWidgetGroup;
import com.jalbevio.commons.scene.dialogs.DialogManager;

/**
 * Owns the screens and switches between them. The active screen is rendered by the game itself;
 * this manager draws the stage that persists across screens (navigation bar, overlays) and runs
 * the transitions.
 */
public class ScreenManager extends Manager implements Localizable {

    /**
     * Length of each half of a fade: the old screen fades out, then the new one fades in.
     */
    static final float FADE_DURATION = 0.3f;

    private static final ScreenManager instance = new ScreenManager();

    private Game game;
    private final ObjectMap<Class<? extends AbstractScreen>, AbstractScreen> screens = new ObjectMap<>();
    private final Array<TransitionListener> transitionListeners = new Array<>();
    private final InputMultiplexer input = new InputMultiplexer();
    private AbstractScreen activeScreen;
    private Stage stage;

    /**
     * Set by changeScreen and cleared when the fade-in ends; transitionTime counts seconds from
     * the start across both phases.
     */
    private AbstractScreen fromScreen, toScreen;
    private Transition transition;
    private float transitionTime;

    private ScreenManager() {
    }

    public static ScreenManager getInstance() {
        return instance;
    }

    public void setScreenHandler(Game game) {
        // Must be set before the first switch, since switchTo calls game.setScreen.
        this.game = game;
    }

    @SafeVarargs
    public final void registerScreens(Class<? extends AbstractScreen>... screenClasses) {
        for (Class<? extends AbstractScreen> screenClass : screenClasses) {
            try {
                // Each screen class needs a public no-argument constructor; its stage stays empty
                // until setupStages().
                screens.put(screenClass, ClassReflection.newInstance(screenClass));
            } catch (ReflectionException e) {
                throw new RuntimeException("Could not create screen " + screenClass.getName(), e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends AbstractScreen> T getScreen(Class<T> screenClass) {
        return (T) screens.get(screenClass);
    }

    public AbstractScreen getActiveScreen() {
        return activeScreen;
    }

    public void setupStages() {
        for (AbstractScreen screen : screens.values()) {
            screen.setupStage();
            // laid out once before it is shown: willShow may measure the stage's actors
            screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
    }

    /**
     * Switches at once, without a transition.
     */
    public void setActiveScreen(Class<? extends AbstractScreen> screenClass) {
        AbstractScreen from = activeScreen;
        AbstractScreen to = getScreen(screenClass);
        if (from != null) {
            from.willHide();
        }
        // Hooks run in the order willHide, willShow, switch, didHide, didShow; with no earlier
        // screen only the new screen's hooks run.
        to.willShow();
        switchTo(to);
        if (from != null) {
            from.didHide();
        }
        to.didShow();
    }

    /**
     * The old screen fades to the clear colour, then the new one fades in; the hooks run around
     * it and the transition listeners hear of its start and its end.
     */
    public void changeScreen(Class<? extends AbstractScreen> screenClass, Transition transition) {
        AbstractScreen to = getScreen(screenClass);
        // Ignored when the target is already active or a fade is running, so a request made during
        // a fade is dropped, not queued.
        if (to == activeScreen || toScreen != null) {
            return;
        }
        fromScreen = activeScreen;
        toScreen = to;
        this.transition = transition;
        transitionTime = 0;
        fromScreen.willHide();
        toScreen.willShow();
        // Listeners hear progress 0 at the start and 1 at the end, with no values in between.
        notifyTransitionListeners(0, false);
    }

    private void switchTo(AbstractScreen screen) {
        activeScreen = screen;
        game.setScreen(screen);
        Navigation.getInstance().update(screen);
        // Rebuilt on every switch in this order: the dialog stage first, so an open dialog can
        // swallow touches, then this stage, the screen as an InputAdapter and the screen's own
        // stage.
        input.clear();
        input.addProcessor(DialogManager.getInstance().getStage());
        input.addProcessor(getStage());
        input.addProcessor(screen);
        input.addProcessor(screen.getStage());
        Gdx.input.setInputProcessor(input);
    }

    private void updateTransition(float delta) {
        transitionTime += delta;
        if (activeScreen == fromScreen) {
            // First phase: alpha falls from 1 to 0 over 0.3 s, so at 0.15 s the old screen is at
            // 0.5.
            float alpha = 1 - transitionTime / FADE_DURATION;
            fromScreen.getStage().getRoot().getColor().a = Math.max(alpha, 0);
            if (alpha <= 0) {
                switchTo(toScreen);
                // The old root goes back to alpha 1 so that screen looks normal when next shown,
                // and the new one starts invisible.
                fromScreen.getStage().getRoot().getColor().a = 1;
                toScreen.getStage().getRoot().getColor().a = 0;
                fromScreen.didHide();
            }
        } else {
            // Second phase on the same clock: at 0.45 s alpha is (0.45 - 0.3) / 0.3 = 0.5, and it
            // reaches 1 at 0.6 s.
            float alpha = (transitionTime - FADE_DURATION) / FADE_DURATION;
            toScreen.getStage().getRoot().getColor().a = Math.min(alpha, 1);
            if (alpha >= 1) {
                AbstractScreen to = toScreen;
                // Listeners are told before the fields are cleared, so they still get both
                // screens.
                notifyTransitionListeners(1, true);
                fromScreen = toScreen = null;
                transition = null;
                // didShow runs after the state is cleared, so it may start another changeScreen.
                to.didShow();
            }
        }
    }

    private void notifyTransitionListeners(float progress, boolean finished) {
        for (TransitionListener listener : transitionListeners) {
            listener.onTransition(fromScreen, toScreen, transition, progress, finished);
        }
    }

    public void registerTransitionListener(TransitionListener listener) {
        transitionListeners.add(listener);
    }

    /**
     * The stage drawn above every screen, for the navigation bar and app-wide overlays.
     */
    public Stage getStage() {
        if (stage == null) {
            stage = new Stage(new ScreenViewport(), AppBatch.getInstance());
        }
        return stage;
    }

    @Override
    public void render(float delta) {
        if (toScreen != null) {
            // The fade advances before this stage acts and draws; the active screen itself is
            // rendered by the Game.
            updateTransition(delta);
        }
        getStage().act(delta);
        getStage().draw();
    }

    @Override
    public void resize(int width, int height) {
        getStage().getViewport().update(width, height, true);
    }

    @Override
    public void dispose() {
        for (AbstractScreen screen : screens.values()) {
            screen.dispose();
        }
        if (stage != null) {
            stage.dispose();
        }
    }

    @Override
    public void onLanguageChanged(Language language) {
        for (AbstractScreen screen : screens.values()) {
            screen.onLanguageChanged(language);
        }
        // Every registered screen is reached, shown or not, then the shared stage, which holds the
        // navigation bar.
        BaseWidgetGroup.localizeChildren(getStage().getRoot(), language);
    }

    public interface TransitionListener {

        void onTransition(AbstractScreen from, AbstractScreen to, Transition transition, float progress, boolean finished);
    }
}
