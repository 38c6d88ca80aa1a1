/*
 * Builds a mail through chained setters and hands it to the Android mail app as a mailto send
 * intent. On any other platform it only logs the mail. show reads the fields as they stand when it
 * is called, so the setters must run before it.
 */
package org.robovm.pods.mobile;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import org.robovm.pods.Log;
import org.robovm.pods.Platform;
import org.robovm.pods.PlatformType;
import org.robovm.pods.android.AndroidConfig;

/**
 * Opens the device's mail app with a prepared mail.
 */
public class MailComposer {

    private String to;
    private String subject;
    private String message;

    public MailComposer setTo(String to) {
        this.to = to;
        return this;
    }

    public MailComposer setSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public MailComposer setMessage(String message) {
        this.message = message;
        return this;
    }

    public void show() {
        if (Platform.getType() != PlatformType.Android) {
            Log.log("Mail to " + to + ": " + subject + "\n" + message);
            return;
        }
        // The recipient goes both into the mailto address and into the EMAIL extra. Fields that
        // were never set are passed as null.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        Activity activity = AndroidConfig.getLaunchActivity();
        // The activity start is posted to the UI thread. A device without a mail app only logs an
        // error, so the caller never learns that no mail was shown.
        Platform.getPlatform().runOnUIThread(() -> {
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.err("No mail app: " + e.getMessage());
            }
        });
    }
}
