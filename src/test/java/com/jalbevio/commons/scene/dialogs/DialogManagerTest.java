/*
 * Drives the dialog layer through a started GameHost, using taps and frame steps. Dialogs live on
 * DialogManager's own stage and are reused per class through getDialog. Shown dialogs stack,
 * hideDialog closes the top one, and while any dialog is shown that stage takes the touches. A
 * confirm dialog hands itself to its button listener, or hides when that button has none.
 * AppNotification shows queued popups one at a time in the same popup actor.
 */
package com.jalbevio.commons.scene.dialogs;

import static com.jalbevio.roulette.host.GameHost.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Queue;
import com.jalbevio.commons.screens.Navigation;
import com.jalbevio.roulette.host.GameHost;
import com.jalbevio.roulette.scene.GameNotificationPopup;
import com.jalbevio.roulette.scene.dialogs.NoMoreCoinsDialog;
import com.jalbevio.roulette.scene.dialogs.SettingsDialog;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {

    @Test
    public void settingsButtonOpensTheDialogAndItsCloseButtonHidesIt() {
        GameHost host = GameHost.start();
        SettingsDialog settings = DialogManager.getInstance().getDialog(SettingsDialog.class);

        // field reads the navigation bar's private settingsButton reflectively.
        host.tap(field(Navigation.getInstance().getNavigationBar(), "settingsButton"));
        // Twenty frames let the show animation finish before isShown is checked.
        host.frames(20);
        assertTrue(settings.isShown());
        assertSame(DialogManager.getInstance().getStage(), settings.getStage());

        host.tap(settings.close);
        host.frames(20);
        assertFalse(settings.isShown());
        // A hidden dialog is removed from the stage, so getStage returns null.
        assertNull(settings.getStage());
    }

    @Test
    public void shownDialogsStackAndKeepTouchesFromTheScreen() {
        GameHost host = GameHost.start();
        DialogManager manager = DialogManager.getInstance();
        Stage stage = manager.getStage();
        manager.showDialog(SettingsDialog.class);
        manager.showDialog(NoMoreCoinsDialog.class);
        host.frames(20);
        // touchDown returns true only if an actor on the dialog stage handled it. The matching
        // touchUp releases the pointer before the next check.
        assertTrue(stage.touchDown(1, 1, 0, 0));
        stage.touchUp(1, 1, 0, 0);

        // Closes the most recently shown dialog; the one beneath stays shown.
        manager.hideDialog();
        host.frames(20);
        assertFalse(manager.getDialog(NoMoreCoinsDialog.class).isShown());
        assertTrue(manager.getDialog(SettingsDialog.class).isShown());

        manager.hideDialog();
        host.frames(20);
        assertNull(manager.getDialog(SettingsDialog.class).getStage());
        // With no dialog left, nothing on the dialog stage takes the touch.
        assertFalse(stage.touchDown(1, 1, 0, 0));
        stage.touchUp(1, 1, 0, 0);
    }

    @Test
    public void confirmGivesTheDialogToItsListenerOrHidesWithoutOne() {
        GameHost host = GameHost.start();
        Dialog[] answered = {null};
        // The listener writes into a one-element array because a lambda can only capture
        // effectively final locals.
        DialogManager.getInstance().showConfirm("Title", "Message", "No", "Yes", null, dialog -> answered[0] = dialog);
        host.frames(20);
        ConfirmDialog confirm = null;
        for (Actor actor : DialogManager.getInstance().getStage().getActors()) {
            if (actor instanceof ConfirmDialog) {
                confirm = (ConfirmDialog) actor;
            }
        }
        // "Yes", passed fourth, labels the right button.
        assertEquals("Yes", confirm.rightButton.getLabel().getText().toString());

        host.tap(confirm.rightButton);
        // The right button's listener runs during the tap, receives the dialog and leaves it
        // shown; the left button has a null listener, so it hides the dialog.
        assertSame(confirm, answered[0]);
        assertTrue(confirm.isShown());

        host.tap(confirm.leftButton);
        host.frames(20);
        assertFalse(confirm.isShown());
    }

    @Test
    public void notificationsShowOneAfterAnother() {
        GameHost host = GameHost.start();
        GameNotificationPopup popup = null;
        for (Actor actor : DialogManager.getInstance().getStage().getActors()) {
            if (actor instanceof GameNotificationPopup) {
                popup = (GameNotificationPopup) actor;
            }
        }

        // earlier tests' notifications: the queued ones dropped, the one on show ended
        GameHost.<Queue<?>>field(AppNotification.getInstance(), "queue").clear();
        // Polls for up to 1200 frames until the private showing flag is false.
        assertTrue(host.runUntil(() -> !GameHost.<Boolean>field(AppNotification.getInstance(), "showing"), 1200));
        AppNotification.getInstance().show(AppNotification.NotificationType.Info, "first", null, 0.5f);
        AppNotification.getInstance().show(AppNotification.NotificationType.Warning, "second", null, 0.5f);
        host.frames(10);
        // After 10 frames the first notification has its text in the popup, while the second is
        // still queued.
        assertEquals("first", GameHost.<com.jalbevio.commons.scene.Label>field(popup, "label").getText().toString());
        // in 0.5 s, shown 0.5 s, out 0.5 s
        host.frames(100);
        // After 100 more frames the first popup has gone through its in, shown and out phases, and
        // the same label carries the second text.
        assertEquals("second", GameHost.<com.jalbevio.commons.scene.Label>field(popup, "label").getText().toString());
    }
}
