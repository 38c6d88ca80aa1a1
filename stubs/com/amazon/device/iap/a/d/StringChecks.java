// Stand-in for the Amazon In-App Purchasing SDK's internal string check.
package com.amazon.device.iap.a.d;

public final class StringChecks {
    private StringChecks() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
