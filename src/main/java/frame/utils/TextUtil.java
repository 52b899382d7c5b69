/*
 * Null-safe emptiness and content equality for CharSequence.
 */
package frame.utils;

/**
 * Null-safe text checks.
 */
public class TextUtil {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        // Compares text content, so a StringBuilder and a String holding the same text are equal.
        return a.toString().equals(b.toString());
    }
}
