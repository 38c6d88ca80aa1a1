/*
 * Boots the game. create registers the screens, shows the splash screen, sets up the store and
 * ads, and starts sign-in. When the splash screen reports completion, it calls start. start loads
 * the skin, navigation bar, screen stages, notification popup, dialogs and localization, moving
 * the splash progress from 0.92 to 1.0 along the way, and then fades to the roulette screen.
 */
package com.jalbevio.roulette;

import com.jalbevio.commons.CommonsGame;
import com.jalbevio.commons.account.AccountManager;
import com.jalbevio.commons.graphics.AppSkin;
import com.jalbevio.commons.localization.Localization;
import com.jalbevio.commons.scene.dialogs.AppNotification;
import com.jalbevio.commons.scene.dialogs.DialogManager;
import com.jalbevio.commons.screens.Navigation;
import com.jalbevio.commons.screens.ScreenManager;
import com.jalbevio.commons.screens.Transition;
import com.jalbevio.roulette.ads.AdManager;
import com.jalbevio.roulette.billing.ShopManager;
import com.jalbevio.roulette.scene.AppNavigationBar;
import com.jalbevio.roulette.scene.GameNotificationPopup;
import com.jalbevio.roulette.scene.dialogs.IncentiveDialog;
import com.jalbevio.roulette.scene.dialogs.LevelUpDialog;
import com.jalbevio.roulette.scene.dialogs.NoMoreCoinsDialog;
import com.jalbevio.roulette.scene.dialogs.SettingsDialog;
import com.jalbevio.roulette.scene.dialogs.ShopDialog;
import com.jalbevio.roulette.screen.SplashScreen;
import com.jalbevio.roulette.screen.game.roulette.RouletteGameScreen;
import com.badlogic.gdx.Gdx;

public class RouletteGame extends CommonsGame {
    @Override
    public void create() {
        // Base setup runs first, before any manager here is used.
        super.create();

        // Setup screen manager
        ScreenManager.getInstance().setScreenHandler(this);
        // Registration comes before the splash screen is fetched and activated below by its class.
        ScreenManager.getInstance().registerScreens(SplashScreen.class, RouletteGameScreen.class);

        // Set up splash screen
        SplashScreen splashScreen = ScreenManager.getInstance().getScreen(SplashScreen.class);
        // Defers the rest of setup to start, which runs only when the splash screen invokes this
        // handler.
        splashScreen.setCompletionHandler(new Runnable() {
            @Override
            public void run() {
                start();
            }
        });
        ScreenManager.getInstance().setActiveScreen(SplashScreen.class);

        // Setup store
        ShopManager.getInstance().setupStore();

        // Setup ad manager
        AdManager.getInstance().setup();
        registerManager(AdManager.getInstance());

        // Sign in
        AccountManager.getInstance().authenticate();

    }

    /**
     * Each step is followed by a fixed progress value, so the bar reads 0.92 after the skin and
     * 1.0 only once localization is set up.
     */
    final void start() {
        SplashScreen splashScreen = ScreenManager.getInstance().getScreen(SplashScreen.class);

        // Setup app skin
        AppSkin.getInstance().setup(Gdx.files.internal("img/skin.xml"));
        splashScreen.setProgress(0.92f, false);

        // Set up navigation bar
        Navigation.getInstance().setNavigationBar(new AppNavigationBar());
        splashScreen.setProgress(0.93f, false);

        // Setup screen stages
        ScreenManager.getInstance().setupStages();
        splashScreen.setProgress(0.96f, false);

        // Setup app notification
        AppNotification.getInstance().setPopup(new GameNotificationPopup());
        splashScreen.setProgress(0.97f, false);

        // Register dialogs
        DialogManager.getInstance().registerDialogs(LevelUpDialog.class,
                NoMoreCoinsDialog.class, SettingsDialog.class,
                ShopDialog.class, IncentiveDialog.class);
        splashScreen.setProgress(0.98f, false);

        // Setup localization
        Localization.getInstance().setup(Gdx.files.internal("loc/text"));
        // Progress reaches 1.0 just before the switch, so the bar is full when the fade to the
        // roulette screen starts.
        splashScreen.setProgress(1.0f, false);

        // Start game
        ScreenManager.getInstance().changeScreen(RouletteGameScreen.class, Transition.fade);
    }
}
