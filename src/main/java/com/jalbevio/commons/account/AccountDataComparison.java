package com.jalbevio.commons.account;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Tells AccountManager when a numeric account field counts as changed.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AccountDataComparison {
    ComparisonType value();

    enum ComparisonType {
        /** Changed only when the new value is bigger. */
        BIGGER,
        NOT_EQUAL,
        /** Changed only when the new value is smaller. */
        SMALLER
    }
}
