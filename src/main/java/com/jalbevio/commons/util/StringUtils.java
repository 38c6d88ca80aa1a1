/*
 * Builds a string of the requested length by picking each character at random from
 * validCharacters.
 */
package com.jalbevio.commons.util;

import com.badlogic.gdx.math.MathUtils;

public final class StringUtils {

    public static String generateRandomString(String validCharacters, int length) {
        int size = validCharacters.length();
        char[] res = new char[length];

        for (int i = 0; i < length; ++i) {
            // random(size - 1) is inclusive, so the index runs from 0 to size-1.
            res[i] = validCharacters.charAt(MathUtils.random(size - 1));
        }
        return new String(res);
    }
}
