package com.jalbevio.commons.util;

public final class TimeFormatUtils {
    private TimeFormatUtils() {
    }

    /**
     * @return The time as "M:SS", or "H:MM:SS" from one hour on.
     */
    public static String formatTime(long millis) {
        return formatTime(millis, millis >= 3600000L ? 3 : 2);
    }

    /**
     * @param fields 3 for hours, minutes and seconds, 2 for minutes and seconds (the minutes then
     *               count the hours too), 1 for seconds alone.
     * @return The time with the given number of fields, e.g. "1:05:09" for fields 3.
     */
    public static String formatTime(long millis, int fields) {
        long seconds = Math.max(0, millis) / 1000;
        if (fields >= 3) {
            return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        } else if (fields == 2) {
            return String.format("%d:%02d", seconds / 60, seconds % 60);
        }
        return String.valueOf(seconds);
    }
}
