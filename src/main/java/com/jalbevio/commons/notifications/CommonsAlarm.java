/*
 * Receives the alarm broadcast and posts a status-bar notification carrying the title and message
 * extras; subclasses supply the activity to open and the small icon. Tapping the notification
 * opens that activity on top of its parent back stack, passes the id as notification_id, and
 * dismisses the notification. With no launcher class, nothing is shown and an error is logged.
 */
package com.jalbevio.commons.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.jalbevio.commons.util.Debug;

public abstract class CommonsAlarm extends BroadcastReceiver {
	
	private static final String TAG = CommonsAlarm.class.getSimpleName();
	
	public abstract Class<?> getLauncherClass();
	public abstract int getIcon();
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	Bundle bundle = intent.getExtras();
    	
    	// The intent must carry an id extra, as scheduleNotification sets, since its hash is used
    	// below as both a request code and a notification id.
    	String notificationId = bundle.getString("id");
    	String title = bundle.getString("title");
    	String message = bundle.getString("message");
    	
    	Class<?> launcherClass = getLauncherClass();
    	if (launcherClass != null) {
	    	Intent i = new Intent(context, launcherClass);
	    	i.putExtra("notification_id", notificationId);
	
	    	TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
	    	// addParentStack adds the parent activities declared for launcherClass, so pressing
	    	// Back from it leads to them rather than out of the app.
	    	stackBuilder.addParentStack(launcherClass);
				stackBuilder.addNextIntent(i);
	    	// The hash of the id is the request code, so each id keeps its own PendingIntent carrying
	    	// its notification_id.
	    	PendingIntent pending = stackBuilder.getPendingIntent(notificationId.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT);
	    	
	    	Notification n = new NotificationCompat.Builder(context)
	    	        .setContentTitle(title)
	    	        .setContentText(message)
	    	        .setSmallIcon(getIcon())
	    	        .setAutoCancel(true)
							.setPriority(Notification.PRIORITY_HIGH)
	    	        .setContentIntent(pending).build();
	    	
			Debug.log(TAG, "Notification triggered! ID: " + notificationId);
	    	
	    	android.app.NotificationManager nm = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    	// The hash of the id is the notification id, so the same id replaces the notification
	    	// already shown.
	    	nm.notify(notificationId.hashCode(), n);
    	} else {
    		Debug.err(TAG, "No launch activity found! Will not show notification!");
    	}
    }

}
