/*
 * Single-character tests for input filtering: ASCII letters, ASCII digits, the plain space, and CR
 * or LF.
 */
package frame.utils;

/**
 * Character classes for typed input.
 */
public class EditTextUtil {

    /**
     * ASCII only; accented or other-script letters give false.
     */
    public static boolean isEnglish(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    public static boolean isNumber(char c) {
        return c >= '0' && c <= '9';
    }

    public static boolean isSpace(char c) {
        return c == ' ';
    }

    /**
     * Line break.
     */
    public static boolean isWarp(char c) {
        return c == '\n' || c == '\r';
    }
}
