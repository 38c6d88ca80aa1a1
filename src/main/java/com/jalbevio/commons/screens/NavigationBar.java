/*
 * Calls a navigation bar offers: showing or hiding itself and its back button.
 */
package com.jalbevio.commons.screens;

public interface NavigationBar {

    void show();

    void hide();

    void showBackButton();

    void hideBackButton();
}
