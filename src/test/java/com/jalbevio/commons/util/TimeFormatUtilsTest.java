/*
 * formatTime turns milliseconds into clock text: m:ss under an hour and h:mm:ss from an hour on. A
 * field count forces three fields (0:40:00) or two, where hours fold into minutes: 1 h 5 min 9 s
 * gives 65:09. Negative input shows 0:00.
 */
package com.jalbevio.commons.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeFormatUtilsTest {
    @Test
    public void bonusTimerShowsMinutesAndSecondsUnderAnHour() {
        assertEquals("20:00", TimeFormatUtils.formatTime(20 * 60 * 1000L));
        // 59,999 ms is truncated to 59 s, not rounded up to 1:00.
        assertEquals("0:59", TimeFormatUtils.formatTime(59_999L));
        assertEquals("1:05:09", TimeFormatUtils.formatTime((3600 + 5 * 60 + 9) * 1000L));
    }

    @Test
    public void fieldCountIsKeptAndNegativeTimeIsZero() {
        assertEquals("0:40:00", TimeFormatUtils.formatTime(40 * 60 * 1000L, 3));
        assertEquals("65:09", TimeFormatUtils.formatTime((3600 + 5 * 60 + 9) * 1000L, 2));
        assertEquals("0:00", TimeFormatUtils.formatTime(-5000L));
    }
}
