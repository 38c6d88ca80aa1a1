/*
 * Keeps one queue of pending notifications and feeds them to the registered popup one at a time.
 * The showing flag stays set while the popup holds one, and the popup's done callback clears it
 * and pulls the next, so notifications appear in the order they were requested.
 */
package com.jalbevio.commons.scene.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Queue;
import com.jalbevio.commons.graphics.AppSkin;

/**
 * Shows short notifications one after another in the popup, above screens and dialogs.
 */
public class AppNotification {

    private static final AppNotification instance = new AppNotification();

    private final Queue<NotificationData> queue = new Queue<>();
    private AppNotificationPopup popup;
    private boolean showing;

    private AppNotification() {
    }

    public static AppNotification getInstance() {
        return instance;
    }

    public void setPopup(AppNotificationPopup popup) {
        this.popup = popup;
        // The popup is cast to Actor and added to the dialog stage, so it draws over open dialogs;
        // a notification queued before this call waits for the next show().
        DialogManager.getInstance().getStage().addActor((Actor) popup);
    }

    /**
     * The style of each type is the skin's NotificationStyle named after it in lower case
     * ("info", "warning", "credits").
     */
    public void show(NotificationType type, String text, Runnable clickAction, float duration) {
        NotificationData data = new NotificationData();
        data.text = text;
        data.style = AppSkin.getInstance().get(type.name().toLowerCase(), NotificationStyle.class);
        data.clickAction = clickAction;
        data.duration = duration;
        queue.addLast(data);
        showNext();
    }

    private void showNext() {
        if (!showing && popup != null && queue.notEmpty()) {
            showing = true;
            // Removing before show keeps a re-entrant showNext from taking the same item; the
            // callback then recurses to drain the queue.
            popup.show(queue.removeFirst(), () -> {
                showing = false;
                showNext();
            });
        }
    }

    public enum NotificationType {
        Info, Warning, Credits
    }

    public static class NotificationStyle {
        public Drawable iconDrawable;
        public Color frontColor = Color.WHITE;
    }

    public static class NotificationData {
        public String text;
        public NotificationStyle style;
        public Runnable clickAction;
        public float duration;
    }
}
