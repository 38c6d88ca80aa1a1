/*
 * Shows a loading screen. On show it picks the bundled splash image closest to the screen's pixel
 * size, loads it and a small atlas synchronously, builds a progress bar from the atlas, and then
 * queues the remaining assets listed in assets.xml. Each render frame advances the asset manager
 * by one step and eases the bar toward 90% of the real progress. When loading completes, the
 * completion handler runs exactly once. pause and resume stop and restart the loading steps, and
 * didHide unloads the splash image and atlas.
 */
package com.jalbevio.roulette.screen;

import com.jalbevio.commons.graphics.drawables.ScaledNinePatch;
import com.jalbevio.commons.graphics.drawables.ScaledNinePatchDrawable;
import com.jalbevio.commons.scene.Image;
import com.jalbevio.commons.scene.ProgressBar;
import com.jalbevio.commons.screens.AbstractScreen;
import com.jalbevio.commons.util.SizeUtils;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

public class SplashScreen extends AbstractScreen {

    private static final String TEXTURE_ATLAS_PATH = "img/splash.atlas";

    private ProgressBar progressBar;
    private Image background;
    private String splashBgFilename;
    private Drawable standardBackgroundDrawable;
    private Drawable emptyBackgroundDrawable;
    /**
     * Orientation is captured once, at construction. If layout later finds that the device has
     * rotated, it swaps the splash image for the plain fill drawable, because the splash was
     * chosen for the original shape.
     */
    private boolean isLandscapeBg = SizeUtils.isLandscape();
    private float percent;
    private boolean finished;
    /**
     * A no-op default lets render call completion.run() even if setCompletionHandler was never
     * called.
     */
    private Runnable completion = () -> {};
    /**
     * Set by pause and cleared by resume; while it is true, render still eases the bar but does
     * not call assets.update().
     */
    private boolean paused;

    @Override
    public void setupStage() {
    }

    @Override
    public void show() {

        super.show();

        //***** Background image *****//

        // Init
        TextureLoader.TextureParameter textureParameters = new TextureLoader.TextureParameter();
        textureParameters.minFilter = Texture.TextureFilter.Linear;
        textureParameters.magFilter = Texture.TextureFilter.Linear;

        // Figuring out which splash screen to load
        int screenWidth = Gdx.graphics.getWidth();
        int screenHeight = Gdx.graphics.getHeight();
        // The loop keeps the allowed size with the smallest sum of width and height differences.
        // Because the comparison is strict, the earlier entry wins a tie. For a 720x1280 Android
        // screen: 640x1136 is skipped, 750x1334 scores 30+54=84, 768x1024 scores 48+256=304, and
        // 1242x2208 scores far more, so 750x1334 is chosen. The _320x480 starting value is kept
        // even on Android if no flagged size is closer.
        SplashSize bestSplashSize = SplashSize._320x480;

        for (SplashSize splash : SplashSize.values()) {
            // On Android only entries built with the android flag are candidates; on every other
            // platform all entries are.
            if (Gdx.app.getType() != Application.ApplicationType.Android || splash.android) {
                if (Math.abs(bestSplashSize.width - screenWidth) +
                        Math.abs(bestSplashSize.height - screenHeight) >
                        Math.abs(splash.width - screenWidth) +
                                Math.abs(splash.height - screenHeight)) {

                    bestSplashSize = splash;
                }
            }
        }

        // Loading the texture
        splashBgFilename = "img/splash/" + bestSplashSize.getFilename();
        // finishLoading blocks until the texture is ready, so assets.get on the next line can
        // return it immediately.
        assets.load(splashBgFilename, Texture.class, textureParameters);
        assets.finishLoading();

        background = new Image(assets.get(splashBgFilename, Texture.class));
        standardBackgroundDrawable = background.getDrawable();

        // On Android the image is sized with 1.0 for both axes. Elsewhere it is first sized with
        // -1 for the width and 1.0 for the height. If the result is narrower than the screen, it
        // is re-sized with 1.0 for the width and -1 for the height, and its origin is centred.
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            background.setSizeX(1.0f, 1.0f);

        } else {
            background.setSizeX(-1.0f, 1.0f);
            if (background.getWidth() < screenWidth) {
                background.setSizeX(1.0f, -1.0f);
                background.setOrigin(Align.center);
            }
        }

        background.setPositionX(0.5f, 0.5f, Align.center);
        stage.addActor(background);


        //***** Main content *****//

        // Loading the texture atlas
        assets.load(TEXTURE_ATLAS_PATH, TextureAtlas.class);
        assets.finishLoading();

        // Styles
        TextureAtlas atlas = assets.get(TEXTURE_ATLAS_PATH, TextureAtlas.class);
        ScaledNinePatch bgPatch = new ScaledNinePatch(atlas.createPatch("fill"));
        // The fill patch is scaled so its texture height maps to 1% of the screen height. For a
        // 1000 px screen and a 20 px texture, the scale is 10/20 = 0.5.
        bgPatch.setScale(Gdx.graphics.getHeight() * 0.01f / bgPatch.getTexture().getHeight());
        emptyBackgroundDrawable = new ScaledNinePatchDrawable(bgPatch);
        ScaledNinePatch backPatch = new ScaledNinePatch(atlas.createPatch("splash-progressbar"));
        ScaledNinePatch progressPatch = new ScaledNinePatch(atlas.createPatch("splash-progressbar-progress"));
        ProgressBar.ProgressBarStyle sliderStyle = new ProgressBar.ProgressBarStyle(new ScaledNinePatchDrawable(backPatch), new ScaledNinePatchDrawable(progressPatch), null);
        sliderStyle.right = 0.15f;
        sliderStyle.left = 0.15f;
        sliderStyle.bottom = 0.15f;
        sliderStyle.top = 0.15f;

        // Progress bar
        progressBar = new ProgressBar(sliderStyle);
        progressBar.setSizeX(0.40f, 0.035f);
        progressBar.setPositionX(0.5f, 0.17f, Align.center);

        addActor(progressBar);


        //***** Remaining assets *****//

        assets.load(Gdx.files.internal("assets.xml"));
    }

    /**
     * layout can run before show has created the actors, which is why both are null-checked.
     */
    @Override
    public void layout(int width, int height) {

        super.layout(width, height);

        if (background != null) {

            if (Gdx.app.getType() == Application.ApplicationType.Android) {
                background.setSizeX(1.0f, 1.0f);

            } else {
                background.setSizeX(-1.0f, 1.0f);
                if (background.getWidth() < width) {
                    background.setSizeX(1.0f, -1.0f);
                    background.setOrigin(Align.center);
                }
            }
            background.setPositionX(0.5f, 0.5f, Align.center);
            background.setDrawable(isLandscapeBg == SizeUtils.isLandscape() ?
                    standardBackgroundDrawable : emptyBackgroundDrawable);
        }

        if (progressBar != null) {
            progressBar.setSizeX(0.40f, 0.025f);
            progressBar.setPositionX(0.5f, 0.17f, Align.center);
        }
    }

    public void setCompletionHandler(Runnable runnable) {
        this.completion = runnable;
    }

    @Override
    public void render(float delta) {

        super.render(delta);

        if (!finished) {

            // Each frame, percent moves halfway toward 90% of the real progress. With percent 0.2
            // and progress 0.6, the target is 0.54 and percent becomes 0.37. This keeps the bar
            // below 90% while loading.
            percent = Interpolation.linear.apply(percent, assets.getProgress() * 0.9f, 0.5f);
            setProgress(percent, true);

            // The finished flag makes the completion branch run once and stops any further update
            // calls. On completion the bar jumps to exactly 0.9 without animation before the
            // handler runs.
            if (!paused && assets.update()) { // Load some, will return true if done loading
                finished = true;

                setProgress(0.9f, false);
                completion.run();
            }
        }
    }

    @Override
    public void pause() {
        paused = true;
        super.pause();
    }

    @Override
    public void resume() {
        paused = false;
        super.resume();
    }

    public void setProgress(float percent, boolean animated) {
        progressBar.setProgress(percent, animated);
    }

    @Override
    public boolean displaysNavigationBar() {
        return false;
    }

    @Override
    public void didHide() {

        super.didHide();
        unloadResources();
    }

    /*
    Private methods
     */

    private void unloadResources() {

        // splashBgFilename is set in show, so this assumes show ran before the screen was hidden.
        assets.unload(splashBgFilename);
        assets.unload(TEXTURE_ATLAS_PATH);
    }

    /*
    Inner classes
     */

    public enum SplashSize {
        /**
         * Entries given the third argument true are the only candidates on Android; the others
         * keep android as false.
         */
        _320x480(320, 480),
        _640x960(640, 960),
        _640x1136(640, 1136),
        _750x1334(750, 1334, true),
        _768x1024(768, 1024, true),
        _1024x768(1024, 768, true),
        _1536x2048(1536, 2048),
        _2048x1536(2048, 1536),
        _1242x2208(1242, 2208, true),
        _2208x1242(2208, 1242, true);

        public int width;
        public int height;
        public boolean android;

        SplashSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        SplashSize(int width, int height, boolean android) {
            this.width = width;
            this.height = height;
            this.android = android;
        }

        public boolean isLandscape() {
            return width > height;
        }

        public String getFilename() {
            // For example, _750x1334 gives "Default-750x1334.png", which show prefixes with
            // img/splash/.
            return String.format("Default-%dx%d.png", width, height);
        }
    }
}
