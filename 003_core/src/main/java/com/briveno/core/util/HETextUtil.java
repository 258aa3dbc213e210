/*
 * True only for a null or zero-length string; whitespace counts as non-empty.
 */
package com.briveno.core.util;

public class HETextUtil {

    public static boolean isEmpty(String s){
        return s == null || s.isEmpty();
    }
}
