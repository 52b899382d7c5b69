/*
 * Converts strokes between a text string and a list of PathInfo for a view of a fixed size. The
 * format is a header "width,height,strokeWidth,strokeHeight&version@threshold@density=" followed
 * by strokes joined with '='. Inside a stroke, '#' separates drawType, color, penSize, points and
 * bounds, and points are separated by ';'. restoreCanvas parses a string into mLivePathsList, and
 * getStrokes writes that list back out. A ConfigureHelper, built with the scale offset, maps
 * parsed coordinates and pen sizes through toLocal.
 */
package com.pelnotor.xh_handwriting;

import android.util.Log;

import com.xh.player.util.StringUtils;
import com.xh.xhcore.common.util.XHLog;
import com.pelnotor.xh_handwriting.utils.ConfigureHelper;
import com.pelnotor.xh_handwriting.utils.HandWritingCacheUtils;

import java.util.ArrayList;
import java.util.List;

public class PdfHandWritingViewProcessor {

    private static final String TAG = "PdfHandWritingView";
    private static final String STROKES_API_MARK = "&";
    private static final String STROKES_PAINT_THRESHOLD_MARK = "@";
    private static final String STROKES_ARROWS_MARK = "=";
    private static final String STROKES_TAB_SPACE = "#";
    private static final String STROKES_GROUP_MARK = ";";
    private static final String STROKE_VERSION = "1.0";
    /**
     * Largest stroke extent read from the header. restoreStrokesRange only lets these grow, and
     * wrapStrokes writes them back out.
     */
    private int mStrokeWidth;
    private int mStrokeHeight;
    /**
     * Replaced as a whole on each successful restoreCanvas and read by getStrokes.
     */
    private List<PathInfo> mLivePathsList = new ArrayList<>();
    /**
     * 区间：左,上,右,下
     */
    private String[] ranges = new String[5];
    private int mWidth;
    private ConfigureHelper helper;
    private int mHeight;
    /**
     * 笔锋还原的阈值
     */
    private float mPaintSizeThreshold;

    /**
     * The view size is written unchanged into the header of every getStrokes result.
     */
    public PdfHandWritingViewProcessor(int viewWidth, int viewHeight, float strokesScaleOffset) {
        this.mWidth = viewWidth;
        this.mHeight = viewHeight;
        helper = new ConfigureHelper();
        helper.setStrokesScaleOffset(strokesScaleOffset);
    }

    /**
     * 恢复画布
     */
    public void restoreCanvas(String str) {
        // A string with no '&' has no header, so nothing is parsed and the current strokes stay as
        // they are.
        int flagStartApI = str.indexOf(STROKES_API_MARK);
        if (flagStartApI == -1) {
            if (HandWritingViewHelper.DEBUG) Log.e(TAG, "invalid Stroke >>> str.indexOf(&) == -1");
            return;
        }
        restoreStrokesRange(str.substring(0, flagStartApI));
        str = str.substring(flagStartApI + 1);
        int flagStartPaintThreshold = str.indexOf(STROKES_PAINT_THRESHOLD_MARK);
        if (flagStartPaintThreshold == -1) {
            if (HandWritingViewHelper.DEBUG) Log.e(TAG, "invalid Stroke >>> str.indexOf(@) == -1");
            return;
        }
        String version = str.substring(0, flagStartPaintThreshold);
        // Versions "1.0" and "1.1" are both accepted, but getStrokes always writes STROKE_VERSION
        // ("1.0").
        if ("1.0".equals(version) || "1.1".equals(version)) {
            str = str.substring(flagStartPaintThreshold + 1);
        } else {
            if (HandWritingViewHelper.DEBUG) Log.e(TAG, "invalid Stroke! STROKE_VERSION == " + version);
            return;
        }
        //临时保存画笔阈值，解析结束后还原
        float tempPaintSizeThreshold = mPaintSizeThreshold;
        // The threshold section is optional. If no second '@' is found, the text after the version
        // goes straight to the density step.
        int flagStartDensity = str.indexOf(STROKES_PAINT_THRESHOLD_MARK);
        if (flagStartDensity != -1) {
            mPaintSizeThreshold = HandWritingCacheUtils.toFloat(str.substring(0, flagStartDensity));
            str = str.substring(flagStartDensity + 1);
        }
        try {
            // If there is no '=', indexOf returns -1 and substring(0, -1) throws. The catch then
            // leaves str unchanged, so the whole remainder is parsed as strokes and the density is
            // not updated.
            int flagStartArrowsMark = str.indexOf(STROKES_ARROWS_MARK);
            helper.setStrokesDensity(Float.parseFloat(str.substring(0, flagStartArrowsMark)));
            str = str.substring(str.indexOf(STROKES_ARROWS_MARK) + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mLivePathsList = strokesToList(str);
        //恢复笔锋值
        mPaintSizeThreshold = tempPaintSizeThreshold;
    }


    /**
     * Pieces of one character or less are skipped, and strokes that end up with no points are
     * dropped. For example, "=1#0#2#" yields an empty list.
     */
    private List<PathInfo> strokesToList(String str) {
        List<PathInfo> sourceList = new ArrayList<>();
        System.currentTimeMillis();
        StringUtils.splitString(str, STROKES_ARROWS_MARK, (index, values) -> {
            PathInfo pathInfo = new PathInfo();
            if ((values.length() <= 1)) return;
            pathInfo.pointsList = new ArrayList<>();
            eventStrokes(values, pathInfo);
            if (!pathInfo.pointsList.isEmpty()) {
                sourceList.add(pathInfo);
            }
        });
        return sourceList;
    }

    /**
     * Fields are handled by their position after splitting on '#'. A stroke with fewer than five
     * fields keeps the defaults for the missing ones; for example, without field 4 its bounds stay
     * 0.
     */
    private void eventStrokes(String strokes, final PathInfo pathInfo) {
        StringUtils.splitString(strokes, STROKES_TAB_SPACE, (index, value) -> {
            switch (index) {
                case 0: {
                    pathInfo.drawType = HandWritingCacheUtils.cachedToInt(value);
                    break;
                }
                case 1: {
                    pathInfo.color = HandWritingCacheUtils.cachedToInt(value);
                    break;
                }
                case 2: {
                    //画笔
                    pathInfo.penSize = helper.toLocal(HandWritingCacheUtils.cachedToFloat(value));
                    break;
                }
                case 3: {
                    StringUtils.splitString(value, STROKES_GROUP_MARK, (pointIndex, point) -> {
                        // Each point is written with a trailing ';', so the last piece is empty
                        // and is skipped here.
                        if (point.isEmpty()) {
                            return;
                        }
                        obtainPointInfo(pathInfo, point);
                    });
                    break;
                }
                case 4: {
                    //区间
                    StringUtils.splitString(value, ",", new StringUtils.SplitCall() {
                        @Override
                        public void splitCall(int index, String rangeValue) {
                            // ranges is shared by every stroke in the parse. A bounds field with
                            // fewer than four values therefore reuses the previous stroke's
                            // remaining entries.
                            if (index < ranges.length) {
                                ranges[index] = rangeValue;
                            } else {
                                if (HandWritingViewHelper.DEBUG)
                                    XHLog.e(TAG, "笔迹损坏，大概是丢失了down事件吧");
                            }
                        }
                    });
                    pathInfo.left = helper.toLocal(HandWritingCacheUtils.toInt(ranges[0]));
                    pathInfo.top = helper.toLocal(HandWritingCacheUtils.toInt(ranges[1]));
                    pathInfo.right = helper.toLocal(HandWritingCacheUtils.toInt(ranges[2]));
                    pathInfo.bottom = helper.toLocal(HandWritingCacheUtils.toInt(ranges[3]));
                    break;
                }
                default:
                    break;
            }

        });
    }

    /**
     * A new point is added even if some of its fields are missing, in which case they keep their
     * defaults. x and y go through toLocal, but pressure is stored as parsed.
     */
    private void obtainPointInfo(PathInfo pathInfo, String point) {
        PointInfo pointInfo = new PointInfo();
        StringUtils.splitString(point, ",", (index, value) -> {
            switch (index) {
                case 0: {
                    pointInfo.x = helper.toLocal(HandWritingCacheUtils.toInt(value));
                    break;
                }
                case 1: {
                    pointInfo.y = helper.toLocal(HandWritingCacheUtils.toInt(value));
                    break;
                }
                case 2: {
                    pointInfo.pressure = HandWritingCacheUtils.cachedToFloat(value);
                    break;
                }
                default: {
                    break;
                }
            }
        });
        pathInfo.pointsList.add(pointInfo);
    }

    /**
     * Reads from the right. For "800,600,300,200", 200 is compared by max with mStrokeHeight and
     * 300 with mStrokeWidth, and the first two values are ignored.
     */
    private void restoreStrokesRange(String str) {
        int flagRA = str.lastIndexOf(",");
        if (flagRA != -1) {
            mStrokeHeight = helper.toLocal(Math.max(mStrokeHeight, HandWritingCacheUtils.toInt(str.substring(flagRA + 1))));
            str = str.substring(0, flagRA);
            flagRA = str.lastIndexOf(",");
            if (HandWritingViewHelper.DEBUG) XHLog.i(TAG, "mStrokeHeight = [" + mStrokeHeight + "]");
        }
        if (flagRA != -1) {
            mStrokeWidth = helper.toLocal(Math.max(mStrokeWidth, HandWritingCacheUtils.toInt(str.substring(flagRA + 1))));
            if (HandWritingViewHelper.DEBUG) XHLog.i(TAG, "mStrokeWidth = [" + mStrokeWidth + "]");
        }
    }

    /**
     * An empty list gives "" with no header, which restoreCanvas treats as invalid.
     */
    public String getStrokes() {
        if (mLivePathsList.isEmpty()) return "";
        StringBuilder stringBuilder = new StringBuilder();
        // Every stroke begins with '='. The substring(1) below drops the first one, because
        // wrapStrokes already ends the header with '='.
        for (PathInfo pathInfo : mLivePathsList) {
            // =1#-16777216#2.0#
            stringBuilder.append(STROKES_ARROWS_MARK).append(pathInfo.drawType).append(STROKES_TAB_SPACE)
                    .append(pathInfo.color).append(STROKES_TAB_SPACE)
                    .append(toStroke(pathInfo.penSize)).append(STROKES_TAB_SPACE);
            // Coordinates are truncated to int by toStroke, while pressure is written as a float.
            // For example, x 10.0, y 500.0 and pressure 1.0 produce "10,500,1.0;".
            for (PointInfo pointInfo : pathInfo.pointsList) {
                //10,500,1.0;20,40,1.0;等
                stringBuilder.append(toStroke(pointInfo.x)).append(',').append(toStroke(pointInfo.y)).append(',')
                        .append(pointInfo.pressure).append(STROKES_GROUP_MARK);
            }
            // 区间：左,上,右,下
            stringBuilder.append(STROKES_TAB_SPACE).append(toStroke(pathInfo.left)).append(',')
                    .append(toStroke(pathInfo.top)).append(',').append(toStroke(pathInfo.right)).append(',')
                    .append(toStroke(pathInfo.bottom));
        }
        // For one stroke the result might be "1#-16777216#2#10,500,1.0;#0,0,100,100".
        String temp = stringBuilder.toString().substring(1);
        return wrapStrokes(temp);
    }

    /**
     * The layout here is exactly what restoreCanvas looks for: '&' after the four sizes, then
     * "version@threshold@density=".
     */
    private String wrapStrokes(String str) {
        return new StringBuilder()
                //宽高
                .append(toStroke(mWidth)).append(",").append(toStroke(mHeight))
                //画笔范围
                .append(",").append(toStroke(mStrokeWidth)).append(",").append(toStroke(mStrokeHeight))
                .append(STROKES_API_MARK)
                //版本号
                .append(STROKE_VERSION).append(STROKES_PAINT_THRESHOLD_MARK)
                //笔锋阈值
                .append(mPaintSizeThreshold).append(STROKES_PAINT_THRESHOLD_MARK)
                //当前画笔密度
                .append(helper.getStrokesDensity()).append(STROKES_ARROWS_MARK)
                .append(str)
                .toString();
    }

    /**
     * 原始值=》压缩值
     */
    private int toStroke(float f) {
        // The cast truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2, and a pen size of
        // 2.5 is saved as 2.
        return (int) (f);
    }
}
