package com.jalbevio.commons;

import com.jalbevio.commons.storage.Storage;
import com.jalbevio.commons.storage.StorageManager;

/**
 * Stored data of the install: when the game was first started and whether an account was
 * registered.
 */
public class CommonsData extends Storage<CommonsData> {
    private static CommonsData instance;

    private long gameInstallTime;
    private boolean registered;

    private CommonsData() {
    }

    public static CommonsData getInstance() {
        if (instance == null) {
            instance = StorageManager.getInstance().get(CommonsData.class);
        }
        return instance;
    }

    /**
     * Records the install time on the first start.
     */
    public static void install() {
        CommonsData data = getInstance();
        if (data.gameInstallTime == 0) {
            data.gameInstallTime = System.currentTimeMillis();
            data.storeNow();
        }
    }

    public long getGameInstallTime() {
        return gameInstallTime;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered() {
        registered = true;
        store();
    }
}
