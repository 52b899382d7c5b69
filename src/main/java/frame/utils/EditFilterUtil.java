/*
 * Measures text and filters EditText input. Weighted length counts English letters, spaces and
 * digits (as EditTextUtil classes them) as 1 and every other char as 2. getLengthByString measures
 * it, limitToString truncates to it, and LengthFilter uses both to cap typed text. EmojiFilter
 * removes chars outside an allowed range, and SingleLengthFilter trims inserted text until the
 * whole field fits the EditText's pixel width.
 */
package frame.utils;

import android.graphics.Paint;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

public class EditFilterUtil {

    /**
     * Returns the longest prefix whose weighted length is at most length, and returns the input
     * unchanged when length is 0 or less. For example, "ab中c" with length 3 gives counts a=1, b=2
     * and 中=4 (over 3), so the result is "ab".
     */
    public static String limitToString(String input, int length) {
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        final int inputLength = input.length();
        if (length > 0) {
            int count = 0;
            for (int i = 0; i < inputLength; i++) {
                final char c = input.charAt(i);
                boolean isUseCount = false;
                isUseCount = isUseCount || EditTextUtil.isEnglish(c);
                isUseCount = isUseCount || EditTextUtil.isSpace(c);
                isUseCount = isUseCount || EditTextUtil.isNumber(c);
                if (isUseCount) {
                    count++;
                } else {
                    count += 2;
                }

                if (count > length) {
                    return input.substring(0, i);
                }

            }
        }

        return input;
    }


    public static class EmojiFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuffer buffer = new StringBuffer();
            for (int i = start; i < end; i++) {
                // Checks one UTF-16 unit at a time, so a character outside the basic plane arrives
                // as two surrogate halves.
                char codePoint = source.charAt(i);
                if (!getIsEmoji(codePoint)) {// 如果不是Emoji表情
                    buffer.append(codePoint);
                } else {
                    // A rejected char also skips the one after it, so a high surrogate takes its
                    // low half with it and a supplementary character such as most emoji is removed
                    // whole.
                    i++;
                }
            }
            // Spans are copied only when nothing was removed. Otherwise the plain buffer is
            // returned and any styling on the inserted text is lost.
            if (source instanceof Spanned && buffer.length() == end - start) {
                SpannableString sp = new SpannableString(buffer);
                TextUtils.copySpansFrom((Spanned) source, start, end, null, sp, 0);
                return sp;
            } else {
                return buffer;
            }

        }

        public boolean getIsEmoji(char codePoint) {
            // True for any char not in the allowed set (0x0, tab, LF, CR, 0x20–0xD7FF,
            // 0xE000–0xFFFD). Because a char never exceeds 0xFFFF, the rejected chars are the
            // surrogate halves 0xD800–0xDFFF, 0xFFFE, 0xFFFF and the control chars below 0x20
            // other than tab, LF and CR.
            return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                    || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
        }
    }

    /**
     * 删除所有换行符
     */
    public static String deleteWarpChar(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        int length = text.length();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            boolean isWarp = EditTextUtil.isWarp(c);
            if (!isWarp) {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Weighted length of the whole string, for example "a中 1" gives 1+2+1+1 = 5. Null or empty
     * text gives 0.
     */
    public static int getLengthByString(String content) {
        int length = 0;
        if (TextUtils.isEmpty(content)) {
            return 0;
        }
        for (int i = 0; i < content.length(); i++) {
            final char c = content.charAt(i);
            boolean isUseCount = false;
            isUseCount = isUseCount || EditTextUtil.isEnglish(c);
            isUseCount = isUseCount || EditTextUtil.isSpace(c);
            isUseCount = isUseCount || EditTextUtil.isNumber(c);
            if (isUseCount) {
                length++;
            } else {
                length += 2;
            }
        }

        return length;
    }

    static public class LengthFilter implements InputFilter {
        public interface OnLengthOverListener {
            void onOverListener(boolean over);
        }


        /**
         * Limit in weighted units, not chars.
         */
        private final int mMax;

        private OnLengthOverListener onLengthOverListener;

        public LengthFilter(int max) {
            mMax = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Room left is mMax minus the weighted length of the text outside the replaced range,
            // using the same 1-or-2 weights as getLengthByString.
            int keep = mMax - (getLengthByString(dest.toString()) - getLengthByString(dest.subSequence(dstart, dend).toString()));
            // No room is left, so the whole insertion is dropped. The listener is told over only
            // when something was typed, and a deletion (empty source) reports false.
            if (keep <= 0) {
                if (onLengthOverListener != null) {
                    onLengthOverListener.onOverListener(source.toString().length() > 0);
                }
                return "";
            } else if (keep >= getLengthByString(source.subSequence(start, end).toString())) {
                return null; // keep original
            } else {
                String origin = source.toString();
                // Truncates from the start of the source to keep + start weighted units. For
                // example, with mMax 10 and dest "abcdefgh" (weight 8), keep is 2, so typing "中文"
                // at start 0 becomes "中" and the listener gets true.
                String result = limitToString(origin, keep + start);
                if (onLengthOverListener != null) {
                    onLengthOverListener.onOverListener(!result.equals(origin));
                }
                return result;
            }
        }

        public void setOnLengthOverListener(OnLengthOverListener listener) {
            onLengthOverListener = listener;
        }
    }


    static public class SingleLengthFilter implements InputFilter {
        private final EditText mEditText;

        public SingleLengthFilter(EditText editText) {
            mEditText = editText;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Log.d("TextLengthFilter", "filter: source = " + source + " start = " + start + " end = " + end + " dest = " + dest + " dstart = " + dstart + " dend = " + dend);

            // Before layout the width is 0, so the input passes unchanged.
            int width = mEditText.getWidth();
            if (width <= 0) {
                return null;
            }
            String dstr = dest.toString();

            // Rebuilds the text as it would read after the edit, the text before dstart plus the
            // new source plus the text after dend.
            String prefix = dstr.substring(0, dstart);
            String subfix;
            // When dend is at the end of dest there is no trailing text.
            if (dend >= 0 && dend <= dstr.length() - 1) {
                subfix = dstr.substring(dend);
            } else {
                subfix = "";
            }

            String sstr = source.toString();
            String temp = prefix + sstr + subfix;
            Paint pTextPaint = mEditText.getPaint();
            // Measured with the EditText's own paint and compared with the view's full width.
            float allWidth = pTextPaint.measureText(temp);
            // Each pass removes one char, or one surrogate pair, from the end of the inserted text
            // and measures again, returning the first version that fits.
            while (allWidth > width) {
                int indexreduce = sstr.length() - 1;
                // A trailing low surrogate is removed together with the high surrogate before it.
                if (Character.isLowSurrogate(sstr.charAt(indexreduce))) {
                    //如果末尾字符是一个代理对的低半部，那么删除它意味着还要多删除一个
                    indexreduce--;
                }
                // If removing would empty the inserted text, the whole insertion is rejected.
                if (indexreduce <= 0) {
                    return "";
                }
                sstr = sstr.substring(0, indexreduce);
                temp = prefix + sstr + subfix;
                allWidth = pTextPaint.measureText(temp);
                if (allWidth <= width) {
                    return sstr;
                }
            }
            if (allWidth > width) {
                return "";
            }
            // The edited text already fits, so the source is kept as typed.
            return null;
        }
    }
}
