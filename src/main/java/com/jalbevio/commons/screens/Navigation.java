/*
 * Keeps the single navigation bar and, on each screen switch, shows or hides it as the new
 * screen's displaysNavigationBar() asks.
 */
package com.jalbevio.commons.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Holds the navigation bar, which lives on the ScreenManager's stage above every screen.
 */
public class Navigation {

    private static final Navigation instance = new Navigation();

    private NavigationBar navigationBar;

    private Navigation() {
    }

    public static Navigation getInstance() {
        return instance;
    }

    public void setNavigationBar(NavigationBar navigationBar) {
        // A previous bar is detached first, so only one sits on the stage; the bar must be an
        // Actor or the cast throws.
        if (this.navigationBar != null) {
            ((Actor) this.navigationBar).remove();
        }
        this.navigationBar = navigationBar;
        ScreenManager.getInstance().getStage().addActor((Actor) navigationBar);
    }

    public NavigationBar getNavigationBar() {
        return navigationBar;
    }

    void update(AbstractScreen screen) {
        if (navigationBar != null) {
            if (screen.displaysNavigationBar()) {
                navigationBar.show();
            } else {
                navigationBar.hide();
            }
        }
    }
}
