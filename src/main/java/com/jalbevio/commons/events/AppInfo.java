/*
 * Snapshot of the app's name, version, package and platform, read from CommonsConfig and Platform
 * when constructed, so later changes don't alter an existing instance.
 */
package com.jalbevio.commons.events;

import com.jalbevio.commons.CommonsConfig;

import org.robovm.pods.Platform;
import org.robovm.pods.PlatformType;

/**
 * The app a report comes from.
 */
public final class AppInfo {
    public final String name;
    public final String version;
    public final String packageName;
    public final PlatformType platform;

    public AppInfo() {
        CommonsConfig config = CommonsConfig.getInstance();
        this.name = config.getAppName();
        this.version = config.getAppVersion();
        this.packageName = config.getPackageName();
        this.platform = Platform.getType();
    }
}
