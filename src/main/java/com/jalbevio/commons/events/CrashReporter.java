/*
 * Writes exception reports as CrashInfo objects under "crashes" on the company Firebase instance,
 * keyed through getTimestampKey with the user's id. Once registerCrashReporter has run, uncaught
 * exceptions from any thread reach handleUncaughtException, which sends a report and then ends the
 * process. On Android it first kills the process through reflection.
 */
package com.jalbevio.commons.events;

import com.jalbevio.commons.server.firebase.FirebaseService;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reports uncaught and manually logged exceptions to the server.
 */
public final class CrashReporter {
    /**
     * Registers the default uncaught exception handler.
     */
    public static void registerCrashReporter() {
        // Replaces any earlier default handler for all threads.
        Thread.setDefaultUncaughtExceptionHandler(CrashReporter::handleUncaughtException);
    }

    /**
     * Reports manually caught exceptions.
     * @param retry write again with a completion callback if the first write fails
     */
    public static void logException(Throwable e, boolean retry) {
        sendException(e, retry);
    }

    public static void handleUncaughtException (Thread t, Throwable e) {
        e.printStackTrace();
        // Uses the retry path, because the process ends right after this call.
        sendException(e, true);

        // kill
        if (Gdx.app.getType() == Application.ApplicationType.Android)
            killAndroid();
        // Runs on every platform; on Android it follows the reflective process kill.
        System.exit(0);
    }

    private static void sendException(Throwable e, boolean retry) {
        CrashInfo crashInfo = new CrashInfo(e);
        String crashPath = String.format("crashes/%s", FirebaseService.getTimestampKey(crashInfo.user.id));
        // With retry, the first write has no completion callback, and only its boolean result
        // decides whether a second write with a callback is made.
        if (retry) {
            if (!FirebaseService.getCompanyInstance().setValue(crashPath, crashInfo, "createdAt", null))
                // try again with a completion callback
                FirebaseService.getCompanyInstance().setValue(crashPath, crashInfo, "createdAt", CrashReporter::ignoreException, null);
        } else
            // result is ignored
            FirebaseService.getCompanyInstance().setValue(crashPath, crashInfo, "createdAt", CrashReporter::ignoreException, null);
    }

    static void ignoreException (Throwable e) {
    }

    public static void killAndroid () {
        try {
            // android.os.Process is looked up by name, so this class has no compile-time
            // dependency on Android; lookup or invoke failures are printed and the method returns.
            Class processClass = Class.forName("android.os.Process");
            Method killProcess = processClass.getDeclaredMethod("killProcess", int.class);
            Method myPid = processClass.getDeclaredMethod("myPid");
            killProcess.invoke(null, myPid.invoke(null));
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
