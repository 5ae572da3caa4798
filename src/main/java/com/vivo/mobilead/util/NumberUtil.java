/*
 * Trims before parsing; null, empty, overflowing or non-numeric text all give 0.
 */
package com.vivo.mobilead.util;

/**
 * Number parsing that gives 0 for text that is no number.
 */
public class NumberUtil {
    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
