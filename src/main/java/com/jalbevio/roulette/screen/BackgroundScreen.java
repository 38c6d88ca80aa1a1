/*
 * Builds a screen base that places a full-screen background image behind everything and, when
 * hasBannerAd() returns true, adds a black strip along the bottom sized to the current ad banner
 * height. setupStage creates both actors. willShow and layout re-run the strip's sizing so its
 * height follows the banner. The strip reports real height changes back through
 * onBannerHeightChanged for subclasses to react to. Tapping the strip opens the shop dialog, and
 * its localized label shows only while ads are on.
 */
package com.jalbevio.roulette.screen;

import com.jalbevio.commons.localization.Language;
import com.jalbevio.commons.localization.Localizable;
import com.jalbevio.commons.scene.BaseWidgetGroup;
import com.jalbevio.commons.scene.Image;
import com.jalbevio.commons.scene.Label;
import com.jalbevio.commons.scene.dialogs.DialogManager;
import com.jalbevio.commons.screens.AbstractScreen;
import com.jalbevio.roulette.ads.AdManager;
import com.jalbevio.roulette.localization.L;
import com.jalbevio.roulette.scene.dialogs.ShopDialog;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import org.robovm.pods.Callback1;

public abstract class BackgroundScreen extends AbstractScreen {

    protected Image background;
    protected BaseWidgetGroup bannerSection;

    public BackgroundScreen() {
    }

    @Override
    public void setupStage() {

        setupBackground();
        // hasBannerAd can be overridden; when it returns false, bannerSection stays null, and the
        // null checks in willShow and layout skip all banner handling.
        if (hasBannerAd()) {
            setupBannerSection();
        }
    }

    private void setupBackground() {

        background = new Image("background");
        addActor(background);
    }

    private void setupBannerSection() {

        bannerSection = new BannerSection(this);
        addActor(bannerSection);

        addLabel(((BannerSection)bannerSection).label);
    }

    @Override
    public void willShow() {

        super.willShow();

        // The banner height is read again from AdManager here, so a change made while this screen
        // was hidden is applied before it appears.
        if (bannerSection != null) {
            ((BannerSection) bannerSection).changeSize();
        }
    }

    @Override
    public void layout(int width, int height) {

        super.layout(width, height);

        // The background is resized and then re-centred on every layout call, so it follows the
        // new window size.
        background.setSizeX(1.0f, 1.0f);
        background.setPositionX(0.5f, 0.5f, Align.center);

        if (bannerSection != null) {

            ((BannerSection) bannerSection).changeSize();
            bannerSection.setPositionX(0.5f, 0.0f, Align.bottom);
            // Subclasses add their own actors after super.setupStage (GameScreen adds its bottom
            // bar this way), so the strip is raised again on each layout to stay on top.
            bannerSection.toFront();
        }
    }

    public void disableBackground() {
        background.setVisible(false);
    }

    /*
    Protected methods
     */

    protected void onBannerHeightChanged(float height) {
    }

    @Override
    public boolean hasBannerAd() {
        return true;
    }

    /*
    Inner classes
     */

    private static class BannerSection extends BaseWidgetGroup implements Localizable {

        /**
         * Back-reference used only to call onBannerHeightChanged on the owning screen.
         */
        private BackgroundScreen screen;
        private Label label;

        public BannerSection(BackgroundScreen screen) {
            this.screen = screen;

            setBackground("fill");
            setColor(Color.BLACK);

            label = new Label(Align.center);
            addActor(label);

            //Initialization
            changeSize();

            // A click anywhere on the strip, not just on the label, opens ShopDialog through
            // DialogManager.
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    DialogManager.getInstance().showDialog(ShopDialog.class);
                }
            });
            // AdManager pushes later banner height updates through this callback into
            // changeSize(float).
            AdManager.getInstance().registerBannerHeightChangeListener(new Callback1<Float>() {
                @Override
                public void invoke(Float height) {
                    changeSize(height);
                }
            });
        }

        public void changeSize() {

            changeSize(AdManager.getInstance().getBannerHeight());
        }

        /**
         * When ads are off, the height is forced to zero and the label is hidden. For example, a
         * reported banner height of 100 becomes 0 and the strip collapses. The width is reset to
         * the full screen width on every call. The subclass hook fires only when the height
         * actually differs within MathUtils.isEqual tolerance, so repeated layout passes do not
         * notify it again. The first call, from the constructor, runs before the screen's subclass
         * fields are set up.
         */
        final void changeSize(float height) {

            if (!AdManager.getInstance().areAdsOn()) {
                height = 0.0f;
            }

            setWidth(Gdx.graphics.getWidth());
            if (!MathUtils.isEqual(getHeight(), height)) {
                setHeight(height);
                screen.onBannerHeightChanged(height);
            }

            // The label is re-sized and re-centred even when the height is unchanged, because the
            // width may have changed.
            label.setSizeX(0.85f, 0.3f);
            label.setPositionX(0.5f, 0.5f, Align.center);

            label.setVisible(AdManager.getInstance().areAdsOn());
        }

        @Override
        public void onLanguageChanged(Language language) {
            label.setText(L.loc("game.banner"));
        }
    }
}
