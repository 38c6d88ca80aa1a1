package com.jalbevio.commons.screens;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.jalbevio.commons.graphics.AppBatch;
import com.jalbevio.commons.graphics.Assets;
import com.jalbevio.commons.localization.Language;
import com.jalbevio.commons.localization.Localizable;

/**
 * A screen with its own stage in screen pixels. ScreenManager creates it, calls setupStage() once
 * the skin is loaded and drives the will/did hooks around every screen change.
 */
public abstract class AbstractScreen implements Screen, InputProcessor {

    protected final Stage stage;
    protected final Assets assets;
    /**
     * Labels that sit deeper in the tree; they are measured again after a language change, as
     * their fonts are regenerated then.
     */
    private final Array<Label> labels = new Array<>();

    public AbstractScreen() {
        assets = Assets.getInstance();
        stage = new Stage(new ScreenViewport(), AppBatch.getInstance());
    }

    public abstract void setupStage();

    public void addActor(Actor actor) {
        stage.addActor(actor);
    }

    public void addLabel(Label label) {
        labels.add(label);
    }

    public Stage getStage() {
        return stage;
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void render(float delta) {
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
        layout(width, height);
    }

    public void layout(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    public void willShow() {
    }

    public void didShow() {
    }

    public void willHide() {
    }

    public void didHide() {
    }

    public boolean displaysNavigationBar() {
        return true;
    }

    public boolean hasBannerAd() {
        return false;
    }

    void onLanguageChanged(Language language) {
        notifyLocalizables(stage.getRoot(), language);
        for (Label label : labels) {
            label.invalidateHierarchy();
        }
    }

    /**
     * Tells every Localizable actor below the group; a Localizable passes it on to its own
     * children.
     */
    static void notifyLocalizables(Group group, Language language) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof Localizable) {
                ((Localizable) actor).onLanguageChanged(language);
            } else if (actor instanceof Group) {
                notifyLocalizables((Group) actor, language);
            }
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
