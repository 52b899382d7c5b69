/*
 * Checks whether a string consists only of digits.
 */
package frame.utils;

/**
 * Text checks.
 */
public class StringUtil {

    /**
     * True for a non-empty text of digits only.
     */
    public static boolean isNumeric(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Character.isDigit accepts any Unicode digit, not just 0-9; signs and dots fail.
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
