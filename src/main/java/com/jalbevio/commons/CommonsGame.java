/*
 * Base libGDX game that sets up shared services on create and fans each lifecycle callback out to
 * a list of registered managers. create catches the back and menu keys, starts crash reporting,
 * fetches the advertising id, installs common data, starts a remote config refresh and registers
 * the screen, dialog, storage and audio managers; subclasses can add more through registerManager.
 * render, resize, pause, resume and dispose call the base Game first and then each manager in
 * registration order, and dispose also releases the shared skin and batch.
 */
package com.jalbevio.commons;

import com.jalbevio.commons.ads.AdSupport;
import com.jalbevio.commons.audio.AudioManager;
import com.jalbevio.commons.events.CrashReporter;
import com.jalbevio.commons.graphics.AppBatch;
import com.jalbevio.commons.graphics.AppSkin;
import com.jalbevio.commons.scene.dialogs.DialogManager;
import com.jalbevio.commons.screens.ScreenManager;
import com.jalbevio.commons.storage.StorageManager;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Array;

import org.robovm.pods.Util;

public abstract class CommonsGame extends Game {
    /**
     * Upper bound on the frame delta given to the screen and managers: a 0.2 s hitch is passed on
     * as about 0.033 s.
     */
    private static final float UPDATE_INTERVAL = 1f/30f;

    protected Array<Manager> managers;
    protected Color clearColor;

    public CommonsGame() {
        managers = new Array<>();
        clearColor = Color.BLACK;
    }

    @Override
    public void create() {
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setCatchMenuKey(true);
        CrashReporter.registerCrashReporter();

        AdSupport.fetchAdvertisingId();
        CommonsData.install();
        ServerConfig.getInstance().refresh();

        registerManager(ScreenManager.getInstance());
        registerManager(DialogManager.getInstance());
        registerManager(StorageManager.getInstance());
        registerManager(AudioManager.getInstance());
    }

    public void registerManager(Manager manager) {
        // Recreates the list if the field has been set to null, so registration does not fail on a
        // null field.
        if(managers == null) {
            managers = new Array<>();
        }
        managers.add(manager);
    }

    public void setClearColor(Color clearColor) {
        Util.requireNonNull(clearColor, "clearColor");
        this.clearColor = clearColor;
    }

    @Override
    public void render() {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, clearColor.a);

        float delta = Math.min(Gdx.graphics.getDeltaTime(), UPDATE_INTERVAL);
        // Managers render only while a screen is set, and after the screen in each frame.
        if(screen != null) {
            screen.render(delta);

            for (Manager manager : managers) {
                manager.render(delta);
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        for (Manager manager : managers) {
            manager.resize(width, height);
        }
    }

    @Override
    public void pause() {
        super.pause();

        for (Manager manager : managers) {
            manager.pause();
        }
    }

    @Override
    public void resume() {
        super.resume();

        // Each resume starts another config fetch, on top of the follow-up refreshes that
        // ServerConfig schedules itself.
        ServerConfig.getInstance().refresh();

        for (Manager manager : managers) {
            manager.resume();
        }
    }

    @Override
    public void dispose() {
        super.dispose();

        for (Manager manager : managers) {
            manager.dispose();
        }

        // The shared skin and batch are released only after every manager has been disposed.
        AppSkin.getInstance().dispose();
        AppBatch.getInstance().dispose();

        if(Gdx.app.getType() == Application.ApplicationType.Android) {
            CrashReporter.killAndroid();
        }
    }
}
