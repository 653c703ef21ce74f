package com.wangjing.utilslibrary;

/**
 * Stand-in for StringUtils of the wangjing utils library, which can't be had from Maven Central:
 * the two checks the app calls.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }
}
