/*
 * Base game activity that reads debug flags from the launch extras. It then either boots the
 * libGDX game class named in CommonsConfig or, when a game already runs in this process, saves any
 * notification id and restarts the whole process. On a normal start it passes a notification id,
 * taken from the intent or from shared preferences, to NotificationManager and installs its own
 * files and audio objects, which onResume puts back into Gdx each time. The remaining lifecycle
 * hooks open and close Flurry sessions and forward results, back presses and destroy to the ad and
 * pod libraries.
 */
package com.jalbevio.commons;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.TaskStackBuilder;

import com.jalbevio.commons.account.AuthenticationData;
import com.jalbevio.commons.events.EventManager;
import com.jalbevio.commons.files.MyAndroidAudio;
import com.jalbevio.commons.files.MyAndroidFiles;
import com.jalbevio.commons.notifications.NotificationManager;
import com.jalbevio.commons.util.Debug;
import com.applovin.sdk.AppLovinSdk;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.GoogleApiAvailability;
import com.heyzap.sdk.ads.HeyzapAds;

import org.robovm.pods.ads.AdNetworkSetup;
import org.robovm.pods.android.AndroidConfig;

/**
 * Android Activity
 */
public abstract class AndroidCommonsLauncher extends AndroidApplication {

    /**
     * Shared preferences key that keeps a notification id across a process restart; written before
     * restartActivity and removed once it is read in onCreate.
     */
    private static final String STARTED_FROM_NOTIFICATION_ID_KEY = "started_from_notif_id";

    /**
     * Kept so onResume can reassign Gdx.files and Gdx.audio; both stay null on the restart path,
     * which ends by killing the process.
     */
    private MyAndroidFiles files;
    private MyAndroidAudio audio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);

        // parse flags
        boolean adsTestMode = false;
        // A flag is on only when its extra is the string "true" in any case; a missing extra gives
        // null, which equalsIgnoreCase treats as false.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if ("true".equalsIgnoreCase(extras.getString("su"))) {
                Debug.setSuperUser(true);
            }
            if ("true".equalsIgnoreCase(extras.getString("debug"))) {
                Debug.setDebugMode(true);
            }
            if ("true".equalsIgnoreCase(extras.getString("test_billing"))) {
                Debug.setTestBilling(true);
            }
            if ("true".equalsIgnoreCase(extras.getString("test_ads"))) {
                AdNetworkSetup.setDebug(true);
                adsTestMode = true;
            }
        }

        // set activity to be the static instance
        AndroidConfig.setLaunchActivity(this);

        // A non-null Gdx.app means a game from an earlier activity is still alive in this process,
        // so the game is not initialized a second time.
        if (Gdx.app != null) { // application was already started

            String id = getIntent().getStringExtra("notification_id");
            if (id != null) {
                setStoredNotificationId(id);
            }

            System.err.println("ACTIVITY IS IN UNUSABLE STATE! RESTART!!!");

            // we have to restart the activity
            restartActivity();

        } else {

            AppLovinSdk.initializeSdk(this);

            // set a new AndroidApplicationConfiguration object
            AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
            config.useImmersiveMode = true;
            config.useAccelerometer = false;
            config.useCompass = false;
            config.useWakelock = true;

            // initialize game
            try {
                initialize(CommonsConfig.getInstance().getGameClass().newInstance(), config);
            } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }

            // init Notifications
            String notificationId = getIntent().getStringExtra("notification_id");
            // An id in the launch intent wins; otherwise an id saved before a restart is delivered
            // once and removed so a later launch does not deliver it again.
            if (notificationId != null) { // from notification
                NotificationManager.getInstance().receivedNotification(notificationId);
            } else {
                notificationId = getStoredNotificationId();
                if (notificationId != null) { // resumed with notification
                    removeStoredNotificationId();
                    NotificationManager.getInstance().receivedNotification(notificationId);
                }
            }

            // use own files implementation
            files = new MyAndroidFiles(getAssets(), getFilesDir().getAbsolutePath());
            // Assigned after initialize, which sets the backend's own Gdx.files and Gdx.audio, so
            // these replacements are the ones that stay.
            Gdx.files = files;

            // use own audio implementation
            audio = new MyAndroidAudio(this, config);
            Gdx.audio = audio;

            if (adsTestMode) {
                // The test screen is not opened here; it is handed to EventManager as a start
                // action.
                EventManager.getInstance().registerStartAction(new Runnable() {
                    public void run() {
                        HeyzapAds.startTestActivity(AndroidCommonsLauncher.this);
                    }
                });
            }
        }
    }

    /**
     * Runs on every resume so the static Gdx fields point at this activity's files and audio
     * objects again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // use own files implementation
        Gdx.files = files;

        // use own audio implementation
        Gdx.audio = audio;

        // google play services
        GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AndroidConfig.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A Flurry session opens on each start and closes in onStop; the user id is sent only when a
     * game exists and an account id is known.
     */
    @Override
    protected void onStart() {
        super.onStart();

        FlurryAgent.onStartSession(this);

        if (Gdx.app != null && AuthenticationData.getInstance().getUserId() != null) {
            FlurryAgent.setUserId(AuthenticationData.getInstance().getUserId());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        FlurryAgent.onEndSession(this);
    }

    @Override
    public void onBackPressed() {
        // let heyzap check if we need to handle it
        if (!HeyzapAds.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // call this after calling super.onDestroy()!
        AndroidConfig.onDestroy();
    }

    /**
     * Schedules a new launch of the same activity class about 100 ms ahead through AlarmManager
     * and then kills this process, so the new launch gets a fresh process in which Gdx.app is
     * null.
     */
    protected void restartActivity() {
        Intent intent = new Intent(this, getClass());
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(getClass()); // add the parent stack of this activity (in this case: the getClass() object is the parent)
        stackBuilder.addNextIntent(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and updates its
        // extras.
        PendingIntent restartPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        // the plan: start the new activity with a short "delay" and kill this process
        AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartPendingIntent);
        // Nothing after this runs, so the alarm must be set first or the app would not come back.
        Process.killProcess(Process.myPid());
    }

    protected String getStoredNotificationId() {
        return getSharedPrefs().getString(STARTED_FROM_NOTIFICATION_ID_KEY, null);
    }

    protected void setStoredNotificationId(String notificationId) {
        SharedPreferences.Editor edit = getSharedPrefs().edit();
        edit.putString(STARTED_FROM_NOTIFICATION_ID_KEY, notificationId);
        // commit writes synchronously, which matters because on the restart path the process is
        // killed right after this call; the removal below can use apply.
        edit.commit();
    }

    protected void removeStoredNotificationId() {
        getSharedPrefs().edit().remove(STARTED_FROM_NOTIFICATION_ID_KEY).apply();
    }

    protected SharedPreferences getSharedPrefs() {
        // The file name is the configured package name plus ".prefs"; a null packageName gives
        // "null.prefs".
        return getSharedPreferences(CommonsConfig.getInstance().getPackageName() + ".prefs", Context.MODE_PRIVATE);
    }
}
