/*
 * Converts serialized stroke text into StrokeInfo and rescales it. getStrokeInfo splits a record
 * into a header and a body. The header is read through restoreStrokesHeader into range and
 * attribute fields, and strokesToStrokeInfoList applies this to an array. updateStrokeInfo writes
 * a StrokeInfo's body into a StringBuilder supplied by the caller, with coordinates multiplied by
 * an offset, going down through updatePathInfo and updatePointInfo. All parsing goes through
 * splitString, which passes each piece and its zero-based index to a SplitCallback.
 */
package com.pelnotor.xh_handwriting.inner;

import android.text.TextUtils;

import com.pelnotor.xh_handwriting.utils.HandWritingCacheUtils;
import com.pelnotor.xh_handwriting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class StrokeTools {

    /**
     * Empty pieces are reported too. Splitting "a,,b" on "," gives "a", "" and "b"; "a," gives "a"
     * and ""; "" gives a single "". The loop ends once pos sits exactly one separator length past
     * the end, which happens after the piece that runs to strLen.
     */
    public static void splitString(String str, String sep, SplitCallback callback) {
        int pos = 0;
        int sepLen = sep.length();
        int strLen = str.length();
        int splitIndex = 0;
        do {
            int tmpPos = str.indexOf(sep, pos);
            if (tmpPos == -1) {
                tmpPos = strLen;
            }
            String substring = str.substring(pos, tmpPos);

            if (callback != null) {
                callback.onSplit(splitIndex, substring);
            }
            pos = tmpPos + sepLen;
            splitIndex++;
        } while (pos != strLen + sepLen);
    }

    public static String wrapStrokes(int toLeft, int toTop, int toRight, int toBottom, String strokes, float paintSizeThreshold, float strokeDensity, String strokeVersion) {
        return toLeft + ","
                + toTop + ","
                + toRight + ","
                + toBottom + "&"
                + strokes + "@"
                + paintSizeThreshold + "@"
                + strokeDensity + strokeVersion
                ;
    }

    /**
     * Returns null when Utils.isArrayEmpty reports the array empty. Entries that getStrokeInfo
     * rejects are skipped, so the list can be empty but never holds null.
     */
    public static List<StrokeInfo> strokesToStrokeInfoList(String[] strokesArray) {
        if (Utils.isArrayEmpty(strokesArray)) {
            return null;
        }

        List<StrokeInfo> list = new ArrayList<>(strokesArray.length);
        for (int i = 0; i < strokesArray.length; i++) {
            String strStrokes = strokesArray[i];
            StrokeInfo strokeInfo = getStrokeInfo(strStrokes);
            if (strokeInfo == null) {
                continue;
            }
            list.add(strokeInfo);
        }
        return list;
    }

    public static StrokeInfo getStrokeInfo(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        int pos = str.lastIndexOf("@");
        int strokesInfoCount = str.indexOf("#");
        if (pos != -1 && strokesInfoCount != -1 && pos < strokesInfoCount) {
            String substring = str.substring(pos + 1, strokesInfoCount);
            if (substring.contains("=")) {
                pos = str.indexOf("=");
            }
            if (pos == -1) {
                return null;
            }
            StrokeInfo strokeInfo = new StrokeInfo();

            restoreStrokesHeader(strokeInfo, str.substring(0, pos));

            strokeInfo.strokes = str.substring(pos + 1);
            return strokeInfo;
        }

        return null;
    }

    private static void restoreStrokesHeader(StrokeInfo strokeInfo, String sub) {
        splitString(sub, "&", new SplitCallback() {
            @Override
            public void onSplit(int index, String str) {
                switch (index) {
                    case 0:
                        restoreStrokesRange(strokeInfo, str);
                        break;
                    case 1:
                        restoreStrokesAttrs(strokeInfo, str);
                        break;
                }
            }
        });
    }

    private static void restoreStrokesRange(StrokeInfo strokeInfo, String substring) {
        if (TextUtils.isEmpty(substring)) {
            return;
        }
        // All fields stay 0 unless there are exactly four values. height takes the larger of the
        // second and fourth values, and casts truncate. "800,600,780,550" gives width 800, height
        // 600, strokeWidth 780 and strokeHeight 550.
        String[] strings = substring.split(",");
        if (strings.length != 4) {
            return;
        }
        float left = HandWritingCacheUtils.toFloat(strings[0]);
        float top = HandWritingCacheUtils.toFloat(strings[1]);
        float right = HandWritingCacheUtils.toFloat(strings[2]);
        float bottom = HandWritingCacheUtils.toFloat(strings[3]);

        float newHeight = bottom;
        if (newHeight <= top) {
            newHeight = top;
        }
        strokeInfo.width = (int) left;
        strokeInfo.height = (int) newHeight;
        strokeInfo.strokeWidth = (int) right;
        strokeInfo.strokeHeight = (int) bottom;
    }

    private static void restoreStrokesAttrs(StrokeInfo strokeInfo, String substring) {
        splitString(substring, "@", new SplitCallback() {
            @Override
            public void onSplit(int index, String str) {
                switch (index) {
                    case 0:
                        strokeInfo.strokeVersion = str;
                        break;
                    case 1:
                        // A missing or unreadable threshold falls back to -1, and density falls
                        // back to 1 below.
                        strokeInfo.paintSizeThreshold = HandWritingCacheUtils.toFloat(str, -1);
                        break;
                    case 2:
                        strokeInfo.strokeDensity = HandWritingCacheUtils.toFloat(str, 1);
                        break;
                }
            }
        });
    }

    public static void updateStrokeInfo(final StringBuilder sb, final StrokeInfo strokeInfo, final float offset) {
        if (TextUtils.isEmpty(strokeInfo.strokes)) {
            return;
        }
        StrokeTools.splitString(strokeInfo.strokes, "=", new SplitCallback() {
            @Override
            public void onSplit(int index, String backStr) {
                int length = backStr.length();
                // Pieces of one character or less are dropped, such as the empty piece before a
                // leading "=".
                if (length <= 1) {
                    return;
                }
                sb.append("=");
                StrokeTools.updatePathInfo(sb, backStr, offset);

                // A trailing "#" means updatePathInfo found no fifth field, so the record-wide
                // threshold, scaled by offset, is written as this path's threshold.
                if (sb.lastIndexOf("#") == sb.length() - 1) {
                    sb.append(HandWritingCacheUtils.keepDecimalPoint(strokeInfo.paintSizeThreshold * offset, 2));
                }
            }
        });
    }

    /**
     * Fields 0 and 1 are copied as integers without scaling. With offset 2,
     * "1#2#10,20,0.5#0,0,5,5#1.2" becomes "1#2#20,40,0.5#0,0,10,10#" followed by 2.4 kept to two
     * decimals.
     */
    public static void updatePathInfo(final StringBuilder sb, String backStr, final float offset) {
        StrokeTools.splitString(backStr, "#", new SplitCallback() {
            @Override
            public void onSplit(int index, String str) {
                if (index == 0) {
                    sb.append(HandWritingCacheUtils.cachedToInt(str));
                } else if (index == 1) {
                    sb.append("#").append(HandWritingCacheUtils.cachedToInt(str));
                } else if (index == 2) {
                    sb.append("#");
                    StrokeTools.splitString(str, ";", new SplitCallback() {
                        @Override
                        public void onSplit(int index, String str) {
                            StrokeTools.updatePointInfo(sb, str, offset);
                            sb.append(";");
                        }
                    });
                } else if (index == 3) {
                    // Depends on field 2 having run first: the ";" it left last is overwritten by
                    // the "#" that opens the bounds.
                    sb.replace(sb.length() - 1, sb.length(), "#");

                    StrokeTools.splitString(str, ",", new SplitCallback() {
                        @Override
                        public void onSplit(int index, String str) {
                            // Math.round rounds halves up, so 3 × 1.5 = 4.5 becomes 5. Pieces
                            // after the fourth are dropped.
                            int toInt = Math.round(HandWritingCacheUtils.toFloat(str) * offset);
                            switch (index) {
                                case 0:
                                case 1:
                                case 2:
                                    sb.append(toInt).append(",");
                                    break;
                                case 3:
                                    sb.append(toInt);
                                    break;
                            }
                        }
                    });
                    sb.append("#");
                } else if (index == 4) {
                    sb.append(HandWritingCacheUtils.keepDecimalPoint(HandWritingCacheUtils.toFloat(str) * offset, 2));
                }
            }
        });
    }

    /**
     * Only x and y are scaled and rounded. Pressure passes through cachedToFloat without scaling,
     * and pieces after the third are dropped. With offset 1.5, "10,20,0.5" gives "15,30,0.5".
     */
    public static void updatePointInfo(final StringBuilder sb, String backStr, final float offset) {
        StrokeTools.splitString(backStr, ",", new SplitCallback() {
            @Override
            public void onSplit(int index, String str) {
                if (index == 0 || index == 1) {
                    int cachedToInt = Math.round(HandWritingCacheUtils.toFloat(str) * offset);
                    sb.append(cachedToInt).append(",");
                } else if (index == 2) {
                    sb.append(HandWritingCacheUtils.cachedToFloat(str));
                }
            }
        });
    }
}
