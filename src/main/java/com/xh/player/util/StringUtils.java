/*
 * String helpers: checks for empty or blank text, and a splitter that passes each piece with its
 * index to a callback instead of building an array.
 */
package com.xh.player.util;

/**
 * 字符串工具
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * Called once per piece of a split string, with the piece's index.
     */
    public interface SplitCall {
        void splitCall(int index, String value);
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * True for null or a string of white space only (including "").
     */
    public static boolean isSpace(String s) {
        if (s == null) {
            return true;
        }
        // Stops at the first non-whitespace character, so only a string with no such character
        // gives true.
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * True for null or a string that is empty after trim().
     */
    public static boolean isTrimEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Splits {@code str} at every {@code mark} and hands each piece, empty ones included, to
     * {@code call} in order: "=a=b" with mark "=" gives (0, ""), (1, "a"), (2, "b"). A null or
     * empty string gives no call.
     */
    public static void splitString(String str, String mark, SplitCall call) {
        if (isEmpty(str)) {
            return;
        }
        int index = 0;
        int start = 0;
        int end;
        while ((end = str.indexOf(mark, start)) != -1) {
            call.splitCall(index++, str.substring(start, end));
            // Moves past the whole mark, so a mark of several characters is never matched inside
            // itself.
            start = end + mark.length();
        }
        // The text after the last mark is always passed on, so "a=" gives (0, "a") and (1, ""),
        // and a string with no mark gives one call with the whole string.
        call.splitCall(index, str.substring(start));
    }
}
