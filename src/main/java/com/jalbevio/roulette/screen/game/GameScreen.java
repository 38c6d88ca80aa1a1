/*
 * Extends BackgroundScreen into an abstract game screen. It adds the subclass's bottom bar and a
 * MegaWinAnimation overlay, keeps the bar sitting on top of the ad banner, and provides static
 * helpers for the vertical space left for game content. willShow resets the bar and raises the
 * animation. didHide resets the animation. Any touch stops a running mega win animation before the
 * touch is passed on.
 */
package com.jalbevio.roulette.screen.game;

import com.jalbevio.roulette.ads.AdManager;
import com.jalbevio.roulette.game.GameType;
import com.jalbevio.roulette.scene.AppNavigationBar;
import com.jalbevio.roulette.screen.BackgroundScreen;
import com.badlogic.gdx.Gdx;

public abstract class GameScreen extends BackgroundScreen {

    private BottomBar bottomBar;
    private MegaWinAnimation megaWinAnimation;

    public abstract GameType getGameType();

    protected abstract BottomBar setupBottomBar();

    @Override
    public void setupStage() {
        super.setupStage();

        // This is added after super.setupStage, so the bar is above the background. The banner
        // strip is still raised over it by BackgroundScreen.layout.
        stage.addActor(bottomBar = setupBottomBar());

        stage.addActor(megaWinAnimation = new MegaWinAnimation());
    }

    /**
     * The result subtracts the bottom bar, the navigation bar and the current banner height from
     * the screen height.
     */
    public static float getHeightWithoutUI() {
        // If Gdx.graphics.getHeight() is 1280, the bottom bar term is 0.16 * 1280 * 0.98, about 200.7.
        return Gdx.graphics.getHeight() - getBottomBarHeight() - AppNavigationBar.HEIGHT() - AdManager.getInstance().getBannerHeight();
    }

    public static float getBottomBarHeight() {
        return BottomBar.HEIGHT() * 0.98f;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void willShow() {
        super.willShow();

        bottomBar.reset();

        // The overlay is raised again on each show, so it draws above actors added after it.
        megaWinAnimation.toFront();
    }

    @Override
    public void didHide() {
        super.didHide();

        megaWinAnimation.reset();
    }

    @Override
    public void layout(int width, int height) {
        super.layout(width, height);

        // Y is set to the banner height, so the bar rests directly on top of the banner strip.
        bottomBar.setY(AdManager.getInstance().getBannerHeight());
    }

    public <T extends BottomBar> T getBottomBar() {
        // This is an unchecked cast. If the caller picks the wrong subclass for T, the error
        // appears where the result is assigned.
        return (T) bottomBar;
    }

    public MegaWinAnimation getMegaWinAnimation() {
        return megaWinAnimation;
    }

    /*
    Overrides
     */

    @Override
    public boolean hasBannerAd() {
        return true;
    }

    @Override
    protected void onBannerHeightChanged(float height) {
        super.onBannerHeightChanged(height);

        // BannerSection's constructor can call this during super.setupStage, before bottomBar is
        // assigned, so the null check is needed.
        if (bottomBar != null) {
            bottomBar.setY(height);
        }
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {

        // Stop any running mega win animation
        megaWinAnimation.stopAnimation();

        // The touch is still passed to the base handler after the animation stops.
        return super.touchDown(x, y, pointer, button);
    }
}
