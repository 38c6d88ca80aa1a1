package com.jalbevio.commons;

/**
 * A part of the game that CommonsGame runs along with the screen.
 */
public abstract class Manager {
    protected Manager() {
    }

    public void render(float delta) {
    }

    public void resize(int width, int height) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void dispose() {
    }
}
