/*
 * Small string helpers.
 */
package com.telnetro.utils;

public class StringUtils {

    /**
     * Upper-cases the first character only, e.g. "december 2026" gives "December 2026".
     */
    public static String ucFirst(String string) {
        // null and empty strings come back unchanged instead of failing in substring.
        if (string == null || string.length() == 0) {
            return string;
        }

        return string.substring(0, 1).toUpperCase() + string.substring(1);
    }
}
