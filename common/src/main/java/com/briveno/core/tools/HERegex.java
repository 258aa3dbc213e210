/*
 * Checks whether text is a whole number within int range.
 */
package com.briveno.core.tools;

/**
 * 文本格式判断
 */
public class HERegex {

    /**
     * 是否为可放入 int 的整数, 例如 "20" "-3"
     */
    public static boolean isInt(String text) {
        if (text == null || !text.matches("[-+]?\\d{1,10}")) {
            return false;
        }
        // Ten digits may still exceed int, as 2147483648 does, so the value is compared as a long.
        long value = Long.parseLong(text);
        return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE;
    }
}
