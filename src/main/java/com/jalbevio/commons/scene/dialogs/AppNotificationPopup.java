package com.jalbevio.commons.scene.dialogs;

/**
 * Shows one notification and runs doneCallback when it is gone. Implementations are actors.
 */
public interface AppNotificationPopup {

    void show(AppNotification.NotificationData data, Runnable doneCallback);
}
