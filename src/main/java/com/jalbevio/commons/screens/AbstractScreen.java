package com.jalbevio.commons.screens;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.jalbevio.commons.graphics.AppBatch;
import com.jalbevio.commons.graphics.Assets;
import com.jalbevio.commons.localization.Language;
import com.jalbevio.commons.scene.BaseWidgetGroup;

/**
 * A screen with its own stage in screen pixels. ScreenManager creates it, calls setupStage() once
 * the skin is loaded and drives the will/did hooks around every screen change.
 */
public abstract class AbstractScreen extends InputAdapter implements Screen {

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
        BaseWidgetGroup.localizeChildren(stage.getRoot(), language);
        for (Label label : labels) {
            label.invalidateHierarchy();
        }
    }
}
