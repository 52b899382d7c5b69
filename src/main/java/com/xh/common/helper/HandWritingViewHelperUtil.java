/*
 * Works on handwriting stroke strings made of a size header, then "&", then a value (mergeStrokes
 * writes 1.0), then "@", then a leading field and "="-separated stroke records. getWidthAndHeight
 * reads the header and getPaths rescales the coordinates after the last "@". mergeStrokes uses
 * both to place several strings on one shared canvas, and replaceWidthAndHeight rewrites only the
 * first two header numbers.
 */
package com.xh.common.helper;

import android.text.TextUtils;

import com.pelnotor.xh_handwriting.utils.HandWritingCacheUtils;

import java.util.HashMap;
import java.util.Map;

public class HandWritingViewHelperUtil {

    /**
     * 合并描边字符串
     * @param strokesString String[]
     * @return String
     */
    public static String mergeStrokes(String[] strokesString) {
        if (strokesString == null) {
            return null;
        }

        // The first pass finds the largest canvas and stroke sizes across all inputs. Each
        // variable receives the opposite-named header field, so width ends up holding the maximum
        // height and height the maximum width.
        int width = 0;
        int height = 0;
        int max_w = 0;
        int max_h = 0;
        // Inputs whose header cannot be parsed add nothing here and are also skipped in the second
        // pass.
        for (String strokes : strokesString) {
            Map<String, Integer> map = getWidthAndHeight(strokes);
            if (map != null) {
                width = Math.max(width, map.get("height"));
                height = Math.max(height, map.get("width"));
                if (map.containsKey("stroke_width") && map.containsKey("stroke_height")) {
                    max_w = Math.max(max_w, map.get("stroke_width"));
                    max_h = Math.max(max_h, map.get("stroke_height"));
                }
            }
        }

        StringBuilder newStrokesBuilder = null;
        for (String strokes : strokesString) {
            Map<String, Integer> map = getWidthAndHeight(strokes);
            if (map != null) {
                // rateHeight is the maximum height divided by this input's height, and rateWidth
                // is the maximum width divided by this input's width.
                float rateHeight = width * 1f / map.get("height");
                float rateWidth = height * 1f / map.get("width");
                // The smaller ratio keeps the aspect ratio. For example, with a shared maximum of
                // 200x200 and an input of 100x200, the rate is min(200/200, 200/100) = 1, so the
                // input is kept unchanged by getPaths.
                float rate = rateHeight < rateWidth ? rateHeight : rateWidth;
                String paths = getPaths(strokes, rate);
                if (paths != null) {
                    if (newStrokesBuilder == null) {
                        newStrokesBuilder = new StringBuilder(paths);
                    } else {
                        // Stroke groups from different inputs are joined with "=", the same
                        // separator used between records inside one input.
                        newStrokesBuilder.append("=").append(paths);
                    }
                }
            }
        }

        // Returns null when no input produced any paths, including an empty array.
        if (newStrokesBuilder == null) {
            return null;
        }

        // Writes the header as maxWidth,maxHeight,maxStrokeWidth,maxStrokeHeight, then "&1.0@",
        // then the merged paths. The stroke sizes stay 0 if no input carried a four-field header.
        return height + "," + width + "," + max_w + "," + max_h + "&" + 1.0f + "@" + newStrokesBuilder.toString();
    }

    /**
     * 获取Path点集
     * @param strokes String
     * @param rate float
     * @return String
     */
    public static String getPaths(String strokes, float rate) {
        final String StrokesInfoSplitChar = "=";
        if (TextUtils.isEmpty(strokes)) {
            return null;
        }

        // Only the text after the last "@" is rescaled. A string without "@" returns null.
        int index = strokes.lastIndexOf("@");
        if (index != -1) {
            String strokesInfo = strokes.substring(index + 1);
            // A rate of exactly 1 returns the text untouched, so no rounding is applied.
            if (1f == rate) {
                return strokesInfo;
            }
            // Element 0 is kept as the leading field, and it is also visited by the loop. It is
            // dropped there if it has fewer than four "#" parts.
            String[] strokesInfoArray = strokesInfo.split(StrokesInfoSplitChar);
            StringBuilder newStrokesBuilder = new StringBuilder();
            for (String strokesInfoTemp : strokesInfoArray) {
                String[] strokesInfoArrayTemp = strokesInfoTemp.split("#");
                // A record needs at least four "#" fields. Shorter records are dropped, and any
                // fields after the fourth are not copied.
                if (strokesInfoArrayTemp.length < 4) {
                    continue;
                }

                // Each rebuilt record begins with "=" and copies its first two fields as they are.
                newStrokesBuilder.append(StrokesInfoSplitChar)
                        .append(strokesInfoArrayTemp[0]).append("#")
                        .append(strokesInfoArrayTemp[1]).append("#");
                // Field three is a ";"-separated list of "x,y" points with an optional third
                // value. Only x and y are scaled; for example, "10,20,5" at rate 0.5 becomes
                // "5,10,5".
                String[] pointsInfo = strokesInfoArrayTemp[2].split(";");
                int length = pointsInfo.length;
                for (String point : pointsInfo) {
                    length--;
                    String[] pointInfo = point.split(",");
                    newStrokesBuilder.append(Math.round(HandWritingCacheUtils.toInt(pointInfo[0]) * rate))
                            .append(",")
                            .append(Math.round(HandWritingCacheUtils.toInt(pointInfo[1]) * rate));
                    if (pointInfo.length > 2) {
                        newStrokesBuilder.append(",").append(pointInfo[2]);
                    }
                    // The countdown adds ";" between points but not after the last one.
                    if (length != 0) {
                        newStrokesBuilder.append(";");
                    }
                }
                newStrokesBuilder.append("#");
                // Field four holds four comma-separated numbers, and all four are scaled and
                // rounded. Records whose fourth field has fewer than four numbers will throw here.
                String[] newPosStrokes = strokesInfoArrayTemp[3].split(",");
                newStrokesBuilder.append(Math.round(HandWritingCacheUtils.toInt(newPosStrokes[0]) * rate))
                        .append(",")
                        .append(Math.round(HandWritingCacheUtils.toInt(newPosStrokes[1]) * rate))
                        .append(",")
                        .append(Math.round(HandWritingCacheUtils.toInt(newPosStrokes[2]) * rate))
                        .append(",")
                        .append(Math.round(HandWritingCacheUtils.toInt(newPosStrokes[3]) * rate));
            }
            // The result is the leading field followed by the rebuilt records, each prefixed with
            // "=".
            String rgbColor = strokesInfoArray[0];
            return rgbColor + newStrokesBuilder.toString();
        }

        return null;
    }

    /**
     * 获取描边字符串的大小
     * @param strokes String
     * @return Map<String, Integer>
     */
    public static Map<String, Integer> getWidthAndHeight(String strokes) {
        // Reads the comma-separated numbers before the first "&". Two fields give width and
        // height, four also give stroke_width and stroke_height, and any other count, a missing
        // "&" or an empty string returns null.
        if (TextUtils.isEmpty(strokes)) {
            return null;
        }

        int index = strokes.indexOf("&");
        Map<String, Integer> map = null;
        if (index != -1) {
            String[] sizes = strokes.substring(0, index).split(",");
            if (sizes.length == 2 || sizes.length == 4) {
                map = new HashMap<>();
                // Multiplying by 1f and rounding only converts the parsed value back to an
                // Integer.
                map.put("width", Math.round(HandWritingCacheUtils.toInt(sizes[0]) * 1f));
                map.put("height", Math.round(HandWritingCacheUtils.toInt(sizes[1]) * 1f));
                if (sizes.length == 4) {
                    map.put("stroke_width", Math.round(HandWritingCacheUtils.toInt(sizes[2]) * 1f));
                    map.put("stroke_height", Math.round(HandWritingCacheUtils.toInt(sizes[3]) * 1f));
                }
            }
        }

        return map;
    }

    /**
     * 替换描边字符串的大小
     * @param strokes String
     * @param width int
     * @param height int
     * @return String
     */
    public static String replaceWidthAndHeight(String strokes, int width, int height) {
        // The input is returned unchanged when empty, when it has no "&", or when its header has
        // neither two nor four fields.
        if (TextUtils.isEmpty(strokes)) {
            return strokes;
        }

        int index = strokes.indexOf("&");
        if (index != -1) {
            String sizesStr = strokes.substring(0, index);
            // This substring includes the "&", so appending it after the new header restores the
            // original separator.
            String strokesInfo = strokes.substring(index);

            String[] sizes = sizesStr.split(",");
            if (sizes.length == 2 || sizes.length == 4) {
                StringBuilder sizeBuilder = new StringBuilder();
                sizeBuilder.append(width).append(",").append(height);

                if (sizes.length == 4) {
                    // In a four-field header, the existing stroke sizes are carried over
                    // unchanged.
                    sizeBuilder.append(",").append(sizes[2]).append(",").append(sizes[3]);
                }

                strokes = sizeBuilder.append(strokesInfo).toString();
            }
        }

        return strokes;
    }
}
