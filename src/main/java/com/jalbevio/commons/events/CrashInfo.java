package com.jalbevio.commons.events;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * A crash report: the exception with app and user info.
 */
public final class CrashInfo {
    public final AppInfo app;
    public final UserInfo user;
    public final String exception;
    public final String message;
    public final String stackTrace;

    /**
     * The throwable must not be null, as getClass would throw; app and user info are read fresh
     * for each report.
     */
    public CrashInfo(Throwable throwable) {
        this.app = new AppInfo();
        this.user = new UserInfo();
        this.exception = throwable.getClass().getName();
        // May be null, since Throwable.getMessage returns null when no message was given.
        this.message = throwable.getMessage();
        this.stackTrace = ExceptionUtils.getStackTrace(throwable);
    }
}
