package com.jalbevio.roulette.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Utility class for various number formatting purposes
 */
@SuppressWarnings({"ALL", "WeakerAccess"})
public final class NumberFormatUtils {

    // FORMATTER and SYM are shared by every call; each call resets grouping, separators and
    // fraction digits, so no setting carries over between calls.
    private static final DecimalFormat FORMATTER = (DecimalFormat) NumberFormat.getInstance(Locale.getDefault());
    private static final DecimalFormatSymbols SYM = FORMATTER.getDecimalFormatSymbols();

    // The defaults are read once, at class load, from the default locale, before any call changes
    // SYM.
    private static final char DEFAULT_DECIMAL_SEPERATOR = SYM.getDecimalSeparator();
    private static final char DEFAULT_GROUPING_SEPERATOR = SYM.getGroupingSeparator();

    /**
     * Converts a given number to a human readable, possibly rounded String
     *
     * @return the formatted number, padded with '0'
     */
    public static String formatNumber(double number, int minIntDigits) {
        return formatNumber(number, minIntDigits, -1, DEFAULT_DECIMAL_SEPERATOR, DEFAULT_GROUPING_SEPERATOR);
    }

    /**
     * Converts a given number to a human readable, possibly rounded String
     *
     * @return the formatted number, padded with '0'
     */
    public static String formatNumber(double number, int minIntDigits, int maxFractionDigits) {
        return formatNumber(number, minIntDigits, maxFractionDigits, DEFAULT_DECIMAL_SEPERATOR, DEFAULT_GROUPING_SEPERATOR);
    }

    /**
     * Converts a given number to a human readable, possibly rounded String
     *
     * @return the formatted number, padded with '0'
     */
    public static String formatNumber(double number, int minIntDigits, int maxFractionDigits, char decimalSeparator) {
        return formatNumber(number, minIntDigits, maxFractionDigits, decimalSeparator, DEFAULT_GROUPING_SEPERATOR);
    }

    /**
     * Converts a given number to a human readable, possibly rounded String
     *
     * @return the formatted number, padded with '0'
     */
    public static String formatNumber(double number, int minIntDigits, int maxFractionDigits, char decimalSeparator, char groupingSeparator) {
        if (maxFractionDigits >= 0) {
            // BigDecimal of a double keeps its exact binary value, so 2.675 rounds to 2.67, not
            // 2.68, at two digits.
            final BigDecimal bd = new BigDecimal(number);
            final BigDecimal rounded = maxFractionDigits >= 0 ? bd.setScale(maxFractionDigits, BigDecimal.ROUND_HALF_UP) : bd;

            number = rounded.doubleValue();
        }

        // A grouping separator of 0 turns grouping off.
        if (groupingSeparator == 0) {
            FORMATTER.setGroupingUsed(false);
        } else {
            FORMATTER.setGroupingUsed(true);
            SYM.setGroupingSeparator(groupingSeparator);
        }

        SYM.setDecimalSeparator(decimalSeparator);
        FORMATTER.setDecimalFormatSymbols(SYM);

        // A non-negative maxFractionDigits fixes the fraction digits exactly, so 3 with 2 digits
        // shows two zero decimals.
        if (maxFractionDigits >= 0) {
            FORMATTER.setMinimumFractionDigits(maxFractionDigits);
            FORMATTER.setMaximumFractionDigits(maxFractionDigits);
        } else {
            FORMATTER.setMinimumFractionDigits(0);
            FORMATTER.setMaximumFractionDigits(Integer.MAX_VALUE);
        }

        // The length passed is minIntDigits plus fraction digits plus one, e.g. 2 and 2 give 5;
        // with -1 no fraction digits are counted.
        return StringUtils.leftPad(FORMATTER.format(number), minIntDigits + (maxFractionDigits == -1 ? 0 : maxFractionDigits) + 1, '0');
    }

    /**
     * Format credits to a human readable format
     */
    public static String formatCredits(double number) {
        // Whole amounts show no decimals; others get exactly two, so 12.5 shows as 12.50.
        if (number % 1 == 0) {
            return formatNumber(number, 0, 0);
        } else {
            return formatNumber(number, 0, 2);
        }
    }

    /**
     * Format a filesize to a human readable format with a unit
     */
    public static String formatFileSize(long sizeBytes) {
        // Zero and negative sizes return "0" with no unit, before log10 is taken.
        if (sizeBytes <= 0) {
            return "0";
        }

        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // Factor is the power of 1024 at or below the size: 1536 bytes gives 1, 3145728 gives 2.
        final int factor = (int) (Math.log10(sizeBytes) / Math.log10(1024));
        return formatNumber(sizeBytes / Math.pow(1024, factor), 1, 1, DEFAULT_DECIMAL_SEPERATOR) + " " + units[factor];
    }

}
