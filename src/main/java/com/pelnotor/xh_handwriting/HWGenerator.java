/*
 * Parses a serialized handwriting string into an HWInfo and replays it onto that HWInfo's
 * HandWritingCanvas. generateHWInfo splits the string into a header and a stroke section. The
 * header is read first because it sets the helper's strokes density and the static pen-size
 * threshold, and it creates the canvas sized from the stored range, which every later drawing call
 * needs. Each '='-separated stroke is then parsed into a PathInfo with its points, bounds and
 * per-path threshold, drawn at once through drawPathInfo (which dispatches on the draw type to
 * shape-specific methods), and appended to the HWInfo's path list. All shapes are built in
 * reusable Path objects, reset before each use, and handed to drawPath.
 */
package com.pelnotor.xh_handwriting;

import android.content.res.Resources;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;

import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.util.DensityUtil;
import com.pelnotor.xh_handwriting.inner.ArcPathInfo;
import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.inner.PointInfo;
import com.pelnotor.xh_handwriting.inner.SplitCallback;
import com.pelnotor.xh_handwriting.inner.StrokeTools;
import com.pelnotor.xh_handwriting.math.MathArithmetic;
import com.pelnotor.xh_handwriting.utils.ArcUtils;
import com.pelnotor.xh_handwriting.utils.ConfigureHelper;
import com.pelnotor.xh_handwriting.utils.HWLogUtils;
import com.pelnotor.xh_handwriting.utils.HandWritingCacheUtils;
import com.pelnotor.xh_handwriting.utils.PaintUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @see HWInfo#setStrokes(String)
 *
 * 工具类,可以直接通过其相应的静态方法将笔迹字符串传入,返回 {@link HWInfo} 类,然后将 {@link HWInfo} 类传入
 * 笔迹绘制组件将其解析绘制即可。
 */
public class HWGenerator {

    private static final String TAG = "HWGenerator";

    /**
     * Static and so shared by every generation: restoreStrokesAttrs overwrites it with a header's
     * threshold, and the value then stays for later strings that carry none. getPaintSizeThreshold
     * falls back to it when a path's own threshold is 0.
     */
    private static float mPaintSizeThreshold = DensityUtil.dp2px(2.0f);

    /**
     * Stroke width used for curve and dash points whose pressure is 0 or below.
     */
    private static float mDefPaintSize = DensityUtil.dp2px(2.0f);

    /**
     * Built lazily on the first dashed stroke by initDashPathEffect, then reused for every dashed
     * line and curve.
     */
    private static DashPathEffect mDashPathEffect;

    /**
     * Keeps the canvas at the full stored height rather than the stroke height.
     */
    public static HWInfo generateHWInfo(String strokes) {
        return generateHWInfo(strokes, false);
    }

    /**
     * A target height of -1 means none, because restoreStrokesRange only honours a target above 0.
     */
    public static HWInfo generateHWInfo(String strokes, boolean isCutStrokeHeight) {
        return generateHWInfo(strokes, -1, isCutStrokeHeight);
    }

    /**
     * Blank or malformed input yields an empty HWInfo with no canvas, paths or strokes string,
     * never null.
     */
    public static HWInfo generateHWInfo(String strokes, int targetHeight, boolean isCutStrokeHeight) {
        HWInfo hwInfo = new HWInfo();

        if (TextUtils.isEmpty(strokes)) {
            return hwInfo;
        }

        // The header ends at the last '@' and the points start after the first '#'. Both must
        // exist with that '@' first; otherwise the empty HWInfo is returned.
        int strokesHeaderIndex = strokes.lastIndexOf("@");
        int strokesPointsIndex = strokes.indexOf("#");

        if (strokesHeaderIndex == -1 || strokesPointsIndex == -1) {
            return hwInfo;
        }

        if (strokesHeaderIndex >= strokesPointsIndex) {
            return hwInfo;
        }

        // Set before the header is parsed, because restoreStrokesRange reads it to choose the
        // canvas height.
        hwInfo.setTargetHeight(targetHeight);

        // If the text between that '@' and the first '#' holds '=', the last header field and the
        // first stroke both sit there, so the split moves to the first '='. For a string shaped
        // R&V@T@D=type#color#points, the last '@' precedes D and the range D=type contains '='.
        // The header becomes R&V@T@D and the strokes start at type.
        String strokesRange = strokes.substring(strokesHeaderIndex + 1, strokesPointsIndex);
        if (strokesRange.contains("=")) {
            strokesHeaderIndex = strokes.indexOf("=");
        }

        // The header must be restored before the points: it creates the canvas each stroke is
        // drawn on, and it sets the helper's strokes density before the stroke coordinates pass
        // through that same helper.
        if (strokesHeaderIndex != -1) {
            restoreStrokesHeader(strokes.substring(0, strokesHeaderIndex), isCutStrokeHeight, hwInfo);
            restoreStrokesPoints(strokes.substring(strokesHeaderIndex + 1), hwInfo);
        }

        // The raw string is stored only when parsing reached this point; the early returns leave
        // it unset.
        hwInfo.setStrokes(strokes);

        return hwInfo;
    }

    /**
     * Header fields are '&'-separated: token 0 is the comma list of sizes and token 1 the
     * '@'-separated attributes. A header without a second token never restores the range, so no
     * canvas is created and no stroke gets drawn.
     */
    private static void restoreStrokesHeader(String header, boolean isCutStrokeHeight, final HWInfo hwInfo) {
        StrokeTools.splitString(header, "&", new SplitCallback() {

            // Holds token 0 until token 1 arrives, because the range may only be applied after the
            // attributes.
            private String mStrokeRange;

            @Override
            public void onSplit(int position, String token) {
                switch (position) {
                    case 0:
                        mStrokeRange = token;
                        break;

                    case 1:
                        restoreStrokesAttrs(token, hwInfo);
                        // Attributes first, so setStrokesDensity has already run when toLocalFloat
                        // converts the range values.
                        restoreStrokesRange(mStrokeRange, isCutStrokeHeight, hwInfo);
                        break;
                }
            }
        });
    }

    /**
     * Attribute fields are '@'-separated: a version that is only logged in debug builds, the raw
     * pen-size threshold, and the strokes density.
     */
    private static void restoreStrokesAttrs(String strokesAttrs, final HWInfo hwInfo) {
        StrokeTools.splitString(strokesAttrs, "@", new SplitCallback() {

            // -1 marks a threshold that is absent or, being also the default passed to toFloat,
            // one that did not parse; in that case the static threshold keeps its previous value.
            float strokesPaintSizeThreshold = -1;

            @Override
            public void onSplit(int position, String token) {
                switch (position) {
                    case 0:
                        if (HandWritingViewHelper.DEBUG) {
                            HWLogUtils.i(TAG, "STROKE_VERSION >>> " + token);
                        }

                        break;

                    case 1:
                        strokesPaintSizeThreshold = HandWritingCacheUtils.toFloat(token, -1.0f);
                        break;

                    case 2:
                        ConfigureHelper helper = hwInfo.getHelper();
                        helper.setStrokesDensity(HandWritingCacheUtils.toFloat(token));

                        // The threshold is converted only at the density token, after
                        // setStrokesDensity, so it goes through the helper with that density in
                        // place. The result replaces the static threshold for all later draws.
                        if (strokesPaintSizeThreshold != -1) {
                            mPaintSizeThreshold = helper.toLocalFloat(strokesPaintSizeThreshold);
                        }

                        break;
                }
            }
        });
    }

    /**
     * Splits the stroke section on '='. Each piece is parsed, drawn straight away and kept, in
     * input order, in the list attached to the HWInfo. The elapsed time is logged only in debug
     * builds.
     */
    private static void restoreStrokesPoints(String strokesPoints, final HWInfo hwInfo) {
        long startTime = System.currentTimeMillis();

        final List<PathInfo> pathInfoList = new ArrayList<>();
        // The list is attached before it is filled, so the HWInfo holds the same list that grows
        // below.
        hwInfo.setPathsList(pathInfoList);

        StrokeTools.splitString(strokesPoints, "=", new SplitCallback() {
            @Override
            public void onSplit(int position, String token) {
                // Tokens of zero or one character produce no PathInfo at all.
                if (token.length() <= 1) {
                    return;
                }

                PathInfo pathInfo = new PathInfo();
                pathInfo.pointsList = new ArrayList<>();

                // Draw type, color, points, bounds and threshold must be filled before drawing,
                // because drawPathInfo reads all of them.
                eventPathInfo(token, pathInfo, hwInfo);

                pathInfo.path = token;

                Paint paint = PaintUtils.getNewPathPaint();

                // The canvas exists only if the header range was valid. Without it the stroke is
                // logged rather than drawn, but it is still kept in the list.
                if (hwInfo.getHandWritingCanvas() != null) {
                    drawPathInfo(hwInfo, pathInfo, paint, 0, 0);
                } else {
                    HWLogUtils.e(TAG, "hwInfo.getHandWritingCanvas() == NULL！");
                }

                pathInfoList.add(pathInfo);
            }
        });

        long endTime = System.currentTimeMillis();

        if (HandWritingViewHelper.DEBUG) {
            HWLogUtils.i(TAG, "restoreStrokesPoints()方法总耗时 : [" + (endTime - startTime) + "ms]");
        }
    }

    /**
     * Expects exactly four comma values: width, height, stroke width and stroke height. Each is
     * converted through toLocalFloat and truncated to int. Any other count is logged and leaves
     * the HWInfo without a canvas.
     */
    private static void restoreStrokesRange(String strokesRange, boolean isCutStrokeHeight, HWInfo hwInfo) {
        if (TextUtils.isEmpty(strokesRange)) {
            HWLogUtils.e(TAG, "strokesRange == NULL！");
            return;
        }

        String[] ranges = strokesRange.split(",");
        if (ranges.length != 4) {
            HWLogUtils.e(TAG, "ranges.length != 4！");
            return;
        }

        ConfigureHelper helper = hwInfo.getHelper();

        int width = (int) helper.toLocalFloat(HandWritingCacheUtils.toFloat(ranges[0]));
        int height = (int) helper.toLocalFloat(HandWritingCacheUtils.toFloat(ranges[1]));
        int strokeWidth = (int) helper.toLocalFloat(HandWritingCacheUtils.toFloat(ranges[2]));
        // The stroke height alone is padded by DEF_OTHER_LENGTH, after conversion.
        int strokeHeight = (int) helper.toLocalFloat(HandWritingCacheUtils.toFloat(ranges[3])) + HandWritingCoreView.DEF_OTHER_LENGTH;

        hwInfo.setWidth(width);
        hwInfo.setHeight(height);
        hwInfo.setStrokeWidth(strokeWidth);
        hwInfo.setStrokeHeight(strokeHeight);

        // A positive target height wins; otherwise isCutStrokeHeight picks the padded stroke
        // height over the full height. With sizes converted to 400, 600, 380 and 300 and no
        // target, cutting gives a 400 by (300 + DEF_OTHER_LENGTH) canvas and not cutting gives 400
        // by 600. The width is never cut.
        int canvasHeight;
        if (hwInfo.getTargetHeight() > 0) {
            canvasHeight = hwInfo.getTargetHeight();
        } else {
            canvasHeight = isCutStrokeHeight ? strokeHeight : height;
        }

        hwInfo.setHandWritingCanvas(new HandWritingCanvas(width, canvasHeight));

        HWLogUtils.d(TAG, "[" + "width=" + width + ", height=" + height + ", strokeWidth=" + strokeWidth + ", strokeHeight=" + strokeHeight + "]");
    }

    /**
     * Stroke fields are '#'-separated: the draw type code, the color, the ';'-separated points,
     * the comma bounds (left, top, right, bottom) and the per-path pen-size threshold. Fields past
     * the fifth are ignored.
     */
    private static void eventPathInfo(String pathStr, final PathInfo pathInfo, final HWInfo hwInfo) {
        final ConfigureHelper helper = hwInfo.getHelper();

        StrokeTools.splitString(pathStr, "#", new SplitCallback() {
            @Override
            public void onSplit(int position, String token) {
                switch (position) {
                    case 0:
                        pathInfo.drawType = HandWritingCacheUtils.cachedToInt(token);
                        break;

                    case 1:
                        pathInfo.color = HandWritingCacheUtils.cachedToInt(token);
                        break;

                    case 2:
                        StrokeTools.splitString(token, ";", new SplitCallback() {
                            @Override
                            public void onSplit(int position, String token) {
                                eventPointInfo(pathInfo, token, hwInfo);
                            }
                        });

                        break;

                    case 3:
                        StrokeTools.splitString(token, ",", new SplitCallback() {
                            @Override
                            public void onSplit(int position, String token) {
                                // Every bound goes through toLocal just like the point
                                // coordinates, so bounds and points share one coordinate space.
                                int strValue = helper.toLocal(HandWritingCacheUtils.toFloat(token));
                                switch (position) {
                                    case 0:
                                        pathInfo.left = strValue;
                                        break;

                                    case 1:
                                        pathInfo.top = strValue;
                                        break;

                                    case 2:
                                        pathInfo.right = strValue;
                                        break;

                                    case 3:
                                        pathInfo.bottom = strValue;
                                        break;
                                }
                            }
                        });

                        break;

                    case 4:
                        // Converted like the header threshold. A path without this field keeps
                        // whatever value PathInfo starts with, and getPaintSizeThreshold uses the
                        // field only when it is not 0.
                        pathInfo.paintSizeThreshold = helper.toLocalFloat(HandWritingCacheUtils.toFloat(token));
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Each point is a comma-separated x, y and pressure. x and y are converted through toLocal,
     * while pressure is taken as stored. The point is added even when fields are missing, keeping
     * its initial values for them.
     */
    private static void eventPointInfo(PathInfo pathInfo, String pointStr, final HWInfo hwInfo) {
        final PointInfo pointInfo = new PointInfo();
        final ConfigureHelper helper = hwInfo.getHelper();

        StrokeTools.splitString(pointStr, ",", new SplitCallback() {
            @Override
            public void onSplit(int position, String token) {
                switch (position) {
                    case 0:
                        pointInfo.x = helper.toLocal(HandWritingCacheUtils.toFloat(token));
                        break;

                    case 1:
                        pointInfo.y = helper.toLocal(HandWritingCacheUtils.toFloat(token));
                        break;

                    case 2:
                        pointInfo.pressure = HandWritingCacheUtils.cachedToFloat(token);
                        break;

                    default:
                        break;
                }
            }
        });

        pathInfo.pointsList.add(pointInfo);
    }

    /**
     * 绘制不同类型的笔迹。
     *
     * @param hwInfo 描述笔迹数据及上下文，用于实际绘制操作。
     * @param pathInfo 包含路径信息，如绘制类型，笔触宽度等。
     * @param paint 画笔对象，用于路径绘制。
     * @param offsetX 路径的水平偏移。
     * @param offsetY 路径的垂直偏移。
     */
    private static void drawPathInfo(HWInfo hwInfo, PathInfo pathInfo, Paint paint, float offsetX, float offsetY) {
        // Unknown codes fall to default and draw nothing. Paired types share one method, which
        // then branches on the exact code, for example solid versus dashed.
        DrawType drawType = DrawType.toDrawType(pathInfo.drawType);
        switch (drawType) {
            case DASH:
            case CURVE:
                drawCurveOrDash(hwInfo, pathInfo, paint, offsetX, offsetY);
                break;
            case LINE:
            case DASHLINE:
                drawLine(hwInfo, pathInfo, paint, offsetX, offsetY);
                break;
            case ARROW:
                drawAL(hwInfo, pathInfo, paint, offsetX, offsetY);
                break;
            case TRIANGLE:
            case TRAPEZIUM:
                drawTriangleOrTrapezium(hwInfo, pathInfo, paint, offsetX, offsetY);
                break;
            case RECTANGLE:
                drawRectangle(hwInfo, pathInfo, paint, offsetX, offsetY);
                break;
            case CIRCLE:
            case OVAL:
                drawOval(hwInfo, pathInfo, paint, offsetX, offsetY);
                break;
            case CIRCLE_INCLUSIVE_CENTER:
                drawCircleInclusiveCenter(hwInfo, pathInfo, paint, offsetX, offsetY);
                break;
            case COORDINATE:
                drawCoordinate(hwInfo, pathInfo, paint, offsetX, offsetY);
                break;
            case NUMBER_AXIS:
                drawNumberAxis(hwInfo, pathInfo, paint, offsetX, offsetY);
                break;
            case ARC:
            case ARC2:
                drawArc(hwInfo, pathInfo, paint, offsetX, offsetY);
                break;
            default:
                break;
        }
    }

    /**
     * 该方法绘制一个基于给定路径信息的简单弧线。它可以绘制具有指定颜色的平滑弧线。
     *
     * @param hwInfo 包含绘制环境或上下文的对象。
     * @param pathInfo 包含要绘制的弧线路径信息的对象，如点、形状等。
     * @param paint 用于在上下文中绘制弧线的绘图对象，定义样式、颜色等内容。
     * @param offsetX 路径图形水平方向的偏移量，将影响所有路径的 X 坐标。
     * @param offsetY 路径图形垂直方向的偏移量，将影响所有路径的 Y 坐标。
     */
    private static void drawArc(HWInfo hwInfo, PathInfo pathInfo, Paint paint, float offsetX, float offsetY) {
        ArcPathInfo arcPathInfo = obtainSimpleArcPath(pathInfo, offsetX, offsetY);
        if (arcPathInfo == null) {
            HWLogUtils.e(TAG, "无效弧形笔迹信息!!!");
            return;
        }
        // The dash effect is passed as null, so an arc is always drawn solid.
        PaintUtils.setPathPaint(paint, null, Paint.Style.STROKE, pathInfo.color);
        drawArc(hwInfo, paint, arcPathInfo);
    }

    private static void drawArc(HWInfo hwInfo, Paint paint, ArcPathInfo arcPathInfo) {
        // The geometry path is reset here, so only this arc is drawn.
        Path geometryPath = initGeometryPath(hwInfo);
        geometryPath.addArc(arcPathInfo.rectF, arcPathInfo.startAngle, arcPathInfo.sweepAngle);
        drawPath(hwInfo.getHandWritingCanvas(), paint, geometryPath);
    }

    /**
     * 从给定的 `PathInfo` 对象中获取基于提供的偏移量的简单弧路径。
     * 该方法根据给定的点和距离修改计算原始的弧路径，以相应地移动路径。
     *
     * @param pathInfo 包含路径和点信息的对象。经过检查以验证是否包含 4 个点。
     * @param offsetX 所有点的 X 坐标要应用的偏移量。
     * @param offsetY 所有点的 Y 坐标要应用的偏移量。
     * @return 包含计算的弧路径信息的 `ArcPathInfo` 对象，如果 `pathInfo` 无效，则为 `null`。
     */
    private static ArcPathInfo obtainSimpleArcPath(
            PathInfo pathInfo, float offsetX, float offsetY
    ) {
        // Stays null unless there are exactly four points. Point 1 is the centre, point 2 the arc
        // start, point 3 is only stored as the end, and point 4 gives the stop direction.
        ArcPathInfo arcPathInfo = null;
        if (pathInfo.pointsList != null && pathInfo.pointsList.size() == 4) {
            PointInfo point1 = pathInfo.pointsList.get(0);
            PointInfo point2 = pathInfo.pointsList.get(1);
            PointInfo point3 = pathInfo.pointsList.get(2);
            PointInfo point4 = pathInfo.pointsList.get(3);
            int startX = (int)(point1.x + offsetX);
            int startY = (int)(point1.y + offsetY);
            int arcStartX = (int)(point2.x + offsetX);
            int arcStartY = (int)(point2.y + offsetY);
            int endX = (int)(point3.x + offsetX);
            int endY = (int)(point3.y + offsetY);
            int arcStopX = (int)(point4.x + offsetX);
            int arcStopY = (int)(point4.y + offsetY);
            // The radius and the start angle both come from the vector from centre to start. For
            // example, a centre at (100,100) and a start at (150,100) give dx 50, dy 0, radius 50
            // and the bounding RectF (50,50,150,150).
            int dx = arcStartX - startX;
            int dy = arcStartY - startY;
            float startAngle = ArcUtils.getArcDegree(dx, dy);
            // The sweep is the stop angle minus the start angle, moved into (0, 360]. A start of
            // 90 and a stop of 30 give -60, which is swept as 300. Equal angles give a full 360
            // circle rather than nothing.
            float dAngle = ArcUtils.getArcDegree(startX, startY, arcStopX, arcStopY) - startAngle;
            if (dAngle <= 0) dAngle += 360.0f;
            // Computed from the truncated int coordinates and truncated again, so the radius is a
            // whole number.
            int radius = (int)Math.sqrt(dx * dx + dy * dy);
            arcPathInfo = new ArcPathInfo();
            arcPathInfo.startX = startX;
            arcPathInfo.startY = startY;
            arcPathInfo.endX = endX;
            arcPathInfo.endY = endY;
            arcPathInfo.arcStartX = arcStartX;
            arcPathInfo.arcStartY = arcStartY;
            arcPathInfo.arcStopX = arcStopX;
            arcPathInfo.arcStopY = arcStopY;
            arcPathInfo.startAngle = startAngle;
            arcPathInfo.sweepAngle = dAngle;
            arcPathInfo.rectF = new RectF(startX - radius, startY - radius, startX + radius, startY + radius);
            arcPathInfo.drawType = pathInfo.drawType;
            arcPathInfo.color = pathInfo.color;
            arcPathInfo.path = pathInfo.path;
            arcPathInfo.pointsList = pathInfo.pointsList;
            // The bounds are shifted by the same offsets as the points.
            arcPathInfo.left = (int)(pathInfo.left + offsetX);
            arcPathInfo.top = (int)(pathInfo.top + offsetY);
            arcPathInfo.right = (int)(pathInfo.right + offsetX);
            arcPathInfo.bottom = (int)(pathInfo.bottom + offsetY);
        }
        return arcPathInfo;
    }

    /**
     * 绘制一个带刻度的数轴。
     *
     * @param hwInfo 包含手写信息并管理绘制逻辑。
     * @param pathInfo 包含三个点的路径信息，第三个点为中心点，
     *        用于绘制数轴。
     * @param paint 用于渲染路径的 Paint 对象。
     * @param offsetX 坐标的水平偏移量。
     * @param offsetY 坐标的垂直偏移量。
     */
    private static void drawNumberAxis(HWInfo hwInfo, PathInfo pathInfo, Paint paint, float offsetX, float offsetY) {
        // Exactly three points are required, but only the third, the centre, is read. The axis
        // extent comes from the path's left and right bounds, drawn at the centre's height.
        if (pathInfo.pointsList != null && pathInfo.pointsList.size() == 3) {
            PaintUtils.setPathPaint(paint, null, Paint.Style.FILL_AND_STROKE, pathInfo.color);
            Path geometryPath = initGeometryPath(hwInfo);
            PointInfo point3 = pathInfo.pointsList.get(2);
            int left = (int)(pathInfo.left + offsetX);
            int right = (int)(pathInfo.right + offsetX);
            int numberX = (int)(point3.x + offsetX);
            int numberY = (int)(point3.y + offsetY);
            obtainNumberAxisPath(geometryPath
                    , left, right, numberX, numberY
                    , HandWritingCoreView.AXIS_ARROW_HEIGHT
                    , HandWritingCoreView.AXIS_OTHER_LENGTH
                    , hwInfo.getAxisUnit());
            drawPath(hwInfo.getHandWritingCanvas(), paint, geometryPath);
        }
    }

    /**
     * The path is reset first. It then holds the arrowed axis from left to right, a circle of
     * radius otherLength at the centre, and ticks of height otherLength rising above the axis.
     * Tick counts use integer division, so a partial unit gets no tick: right minus numberX of 230
     * with axisUnit 50 gives 4 ticks, at +50 through +200. An axisUnit of 0 throws
     * ArithmeticException.
     */
    public static void obtainNumberAxisPath(
            Path geometryPath
            , int left        // 左边点 x
            , int right       // 右边点 x
            , int numberX     // 中心点 x
            , int numberY     // 中心点 y
            , float arrowHeight // 箭头头部高
            , float otherLength  // 其他位置长度参数
            , int axisUnit       // 轴单位
    ) {
        geometryPath.reset();
        // Because geometryPath is not null, obtainALPath appends to it instead of allocating a new
        // path.
        obtainALPath(geometryPath, left, numberY, right, numberY, arrowHeight, otherLength);
        geometryPath.addCircle(numberX, numberY, otherLength, Path.Direction.CCW);
        int rightCount = (right - numberX) / axisUnit;
        int leftCount = (numberX - left) / axisUnit;
        for (int index = 0; index < rightCount; index++) {
            float rightNumberX = numberX + (index + 1) * axisUnit;
            geometryPath.moveTo(rightNumberX, numberY - otherLength);
            geometryPath.lineTo(rightNumberX, numberY);
        }
        for (int index = 0; index < leftCount; index++) {
            float leftNumberX = numberX - (index + 1) * axisUnit;
            geometryPath.moveTo(leftNumberX, numberY - otherLength);
            geometryPath.lineTo(leftNumberX, numberY);
        }
    }

    /**
     * 绘制一个坐标系统，包括 x 轴，y 轴，并标记刻度。
     *
     * @param hwInfo 保留特定于绘图环境或上下文的信息。
     * @param pathInfo 包含描述坐标以绘制的路径信息。
     * @param paint 用于在上下文中绘制坐标的 Paint 对象。
     * @param offsetX 坐标绘制的水平偏移量。
     * @param offsetY 坐标绘制的垂直偏移量。
     */
    private static void drawCoordinate(HWInfo hwInfo, PathInfo pathInfo, Paint paint, float offsetX, float offsetY) {
        List<PointInfo> pointsList = pathInfo.pointsList;
        // Five points are required, but only the fifth, the centre, is read; the axes span the
        // path bounds.
        if (pointsList != null && pointsList.size() == 5) {
            PaintUtils.setPathPaint(paint, null, Paint.Style.FILL_AND_STROKE, pathInfo.color);
            Path geometryPath = initGeometryPath(hwInfo);
            PointInfo point5 = pointsList.get(4);
            int leftNumberAxis = (int)(pathInfo.left + offsetX);
            int topNumberAxis = (int)(pathInfo.top + offsetY);
            int rightNumberAxis = (int)(pathInfo.right + offsetX);
            int bottomNumberAxis = (int)(pathInfo.bottom + offsetY);
            int numberX = (int)(point5.x + offsetX);
            int numberY = (int)(point5.y + offsetY);
            obtainCoordinatePath(geometryPath, leftNumberAxis, topNumberAxis, rightNumberAxis, bottomNumberAxis, numberX, numberY, HandWritingCoreView.AXIS_ARROW_HEIGHT, HandWritingCoreView.AXIS_OTHER_LENGTH, hwInfo.getAxisUnit());
            drawPath(hwInfo.getHandWritingCanvas(), paint, geometryPath);
        }
    }

    /**
     * Both axes are built into geometryPath: numberAxisPath is the same object that obtainALPath
     * returns, so every later add lands in it. The horizontal arrow points right. The vertical one
     * is drawn from bottom to top, so its head sits at the top edge.
     */
    public static void obtainCoordinatePath(
            Path geometryPath
            , int leftNumberAxis        // 左边点 x
            , int topNumberAxis         // 上边点 y
            , int rightNumberAxis       // 右边点 x
            , int bottomNumberAxis      // 下边点 y
            , int numberX               // 中心点 x
            , int numberY               // 中心点 y
            , float arrowHeight          // 箭头头部高
            , float otherLength          // 其他位置长度参数
            , int axisUnit               // 轴单位
    ) {
        geometryPath.reset();
        Path numberAxisPath = obtainALPath(geometryPath, leftNumberAxis, numberY, rightNumberAxis, numberY, arrowHeight, otherLength);
        numberAxisPath = obtainALPath(numberAxisPath, numberX, bottomNumberAxis, numberX, topNumberAxis, arrowHeight, otherLength);
        numberAxisPath.addCircle(numberX, numberY, otherLength, Path.Direction.CCW);

        // Tick counts per side use integer division of that side's distance from the centre, as in
        // obtainNumberAxisPath; a zero axisUnit throws ArithmeticException.
        int rightCount = (rightNumberAxis - numberX) / axisUnit;
        int upCount = (numberY - topNumberAxis) / axisUnit;
        int downCount = (bottomNumberAxis - numberY) / axisUnit;
        int leftCount = (numberX - leftNumberAxis) / axisUnit;
        for (int index = 0; index < rightCount; index++) {
            float rightNumberX = numberX + (index + 1) * axisUnit;
            numberAxisPath.moveTo(rightNumberX, numberY - otherLength);
            numberAxisPath.lineTo(rightNumberX, numberY);
        }
        for (int index = 0; index < leftCount; index++) {
            float leftNumberX = numberX - (index + 1) * axisUnit;
            numberAxisPath.moveTo(leftNumberX, numberY - otherLength);
            numberAxisPath.lineTo(leftNumberX, numberY);
        }

        // Vertical-axis ticks extend otherLength to the right of the axis, while horizontal-axis
        // ticks rise above it.
        for (int index = 0; index < upCount; index++) {
            float upNumberY = numberY - (index + 1) * axisUnit;
            numberAxisPath.moveTo(numberX + otherLength, upNumberY);
            numberAxisPath.lineTo(numberX, upNumberY);
        }
        for (int index = 0; index < downCount; index++) {
            float downNumberY = numberY + (index + 1) * axisUnit;
            numberAxisPath.moveTo(numberX + otherLength, downNumberY);
            numberAxisPath.lineTo(numberX, downNumberY);
        }
    }

    /**
     * 绘制一个包含圆心点的圆。
     *
     * @param hwInfo 包含绘制所需的绘图上下文和其他信息。
     * @param pathInfo 包含绘制数据的数据。
     * @param paint 用于渲染图形的画笔。
     * @param offsetX 圆圈绘制的水平偏移量。
     * @param offsetY 圆圈绘制的垂直偏移量。
     */
    private static void drawCircleInclusiveCenter(HWInfo hwInfo, PathInfo pathInfo, Paint paint, float offsetX, float offsetY) {
        // The bounds define the outline, which is an ellipse when they are not square. A radius-1
        // circle marks the centre of those bounds.
        PaintUtils.setPathPaint(paint, null, Paint.Style.STROKE, pathInfo.color);
        Path geometryPath = initGeometryPath(hwInfo);
        float left = pathInfo.left + offsetX;
        float top = pathInfo.top + offsetY;
        float right = pathInfo.right + offsetX;
        float bottom = pathInfo.bottom + offsetY;
        geometryPath.addOval(new RectF(left, top, right, bottom), Path.Direction.CW);
        geometryPath.addCircle((left + right) / 2, (top + bottom) / 2, 1, Path.Direction.CW);
        drawPath(hwInfo.getHandWritingCanvas(), paint, geometryPath);
    }

    /**
     * 在给定矩形边界内绘制椭圆（椭圆）。
     *
     * @param hwInfo 阅读和修改 HW 数据的对象。
     * @param pathInfo 椭圆定界矩形的路径信息。
     * @param paint 用于绘制椭圆的画笔。
     * @param offsetX 绘制结果的水平偏移量。
     * @param offsetY 绘制结果的垂直偏移量。
     */
    private static void drawOval(HWInfo hwInfo, PathInfo pathInfo, Paint paint, float offsetX, float offsetY) {
        // CIRCLE and OVAL both land here, and only the bounds decide whether the shape is round;
        // no points are read.
        PaintUtils.setPathPaint(paint, null, Paint.Style.STROKE, pathInfo.color);
        Path geometryPath = initGeometryPath(hwInfo);
        float left = pathInfo.left + offsetX;
        float top = pathInfo.top + offsetY;
        float right = pathInfo.right + offsetX;
        float bottom = pathInfo.bottom + offsetY;
        geometryPath.addOval(new RectF(left, top, right, bottom), Path.Direction.CW);
        drawPath(hwInfo.getHandWritingCanvas(), paint, geometryPath);
    }

    /**
     * 绘制指定边界为给定边界内左边、右边、上边和下边的矩形。
     *
     * @param hwInfo 包含绘制环境和信息的 HWInfo 对象。
     * @param pathInfo 包含要绘制的矩形的边界的 PathInfo 对象。
     * @param paint 用于渲染矩形的画笔。
     * @param offsetX 矩形偏离原始位置的 X 坐标的偏移量。
     * @param offsetY 矩形从原始位置偏离的 Y 坐标的偏移量。
     */
    private static void drawRectangle(HWInfo hwInfo, PathInfo pathInfo, Paint paint, float offsetX, float offsetY) {
        PaintUtils.setPathPaint(paint, null, Paint.Style.STROKE, pathInfo.color);
        Path geometryPath = initGeometryPath(hwInfo);
        float left = pathInfo.left + offsetX;
        float top = pathInfo.top + offsetY;
        float right = pathInfo.right + offsetX;
        float bottom = pathInfo.bottom + offsetY;
        geometryPath.addRect(new RectF(left, top, right, bottom), Path.Direction.CW);
        drawPath(hwInfo.getHandWritingCanvas(), paint, geometryPath);
    }

    /**
     * 绘制一个三角形或梯形，使用所提供的尺寸和偏移量。
     *
     * @param hwInfo 包含绘制环境和上下文的对象。
     * @param pathInfo 包含路径信息的对象，包括点列表。
     * @param paint 用于绘制图形的画笔。
     * @param offsetX 绘图基点的水平偏移量。
     * @param offsetY 绘图基点的垂直偏移量。
     */
    private static void drawTriangleOrTrapezium(HWInfo hwInfo, PathInfo pathInfo, Paint paint, float offsetX, float offsetY) {
        // Any non-empty point list is accepted, so the shape is whatever polygon the points
        // describe. The first point starts it, each later point is joined by a line, and close()
        // adds the edge back to the first. A single point yields only a moveTo.
        List<PointInfo> pointsList = pathInfo.pointsList;
        if (pointsList != null && pointsList.size() != 0) {
            PaintUtils.setPathPaint(paint, null, Paint.Style.STROKE, pathInfo.color);
            Path geometryPath = initGeometryPath(hwInfo);
            int size = pointsList.size();
            // 依次连接各顶点.
            for (int index = 0; index < size; index++) {
                PointInfo pointInfo = pointsList.get(index);
                float x = pointInfo.x + offsetX;
                float y = pointInfo.y + offsetY;
                if (index == 0) {
                    geometryPath.moveTo(x, y);
                    continue;
                }
                geometryPath.lineTo(x, y);
            }
            // 闭合图形.
            geometryPath.close();
            drawPath(hwInfo.getHandWritingCanvas(), paint, geometryPath);
        }
    }

    /**
     * 绘制两点之间的箭头线。
     *
     * @param hwInfo 包含绘图上下文和路径设置等绘图设置的对象。
     * @param pathInfo 包含路径数据和起止两点的对象。
     * @param paint 用于在图形上绘制箭头线的画笔。
     * @param offsetX 箭头线的水平偏移量。
     * @param offsetY 箭头线的垂直偏移量。
     */
    private static void drawAL(HWInfo hwInfo, PathInfo pathInfo, Paint paint, float offsetX, float offsetY) {
        List<PointInfo> pointsList = pathInfo.pointsList;
        // Exactly two points are required. FILL_AND_STROKE fills the closed arrowhead triangle,
        // and the width comes from updateDefPaintSize.
        if (pointsList != null && pointsList.size() == 2) {
            PaintUtils.setPathPaint(
                    paint, null, Paint.Style.FILL_AND_STROKE, pathInfo.color
                    , updateDefPaintSize(getPaintSizeThreshold(pathInfo)));
            PointInfo pointInfoStart = pointsList.get(0);
            PointInfo pointInfoStop = pointsList.get(1);
            drawAL(
                    hwInfo, paint
                    , pointInfoStart.x + offsetX, pointInfoStart.y + offsetY
                    , pointInfoStop.x + offsetX, pointInfoStop.y + offsetY
            );
        }
    }

    /**
     * 在 HandWritingCanvas 中绘制带箭头的线的路径。
     *
     * @param hwInfo 包含画布的 HWInfo 对象。
     * @param paint 绘制箭头线所使用的 Paint 对象。
     * @param startX 起点的 X 坐标。
     * @param startY 起点的 Y 坐标。
     * @param stopX 终点的 X 坐标。
     * @param stopY 终点的 Y 坐标。
     */
    private static void drawAL(HWInfo hwInfo, Paint paint, float startX, float startY, float stopX, float stopY) {
        // Passing null makes obtainALPath allocate a fresh Path, so the arrow uses neither of the
        // HWInfo's paths.
        Path alPath = obtainALPath(null, startX, startY, stopX, stopY, HandWritingCoreView.DEF_ARROW_HEIGHT, HandWritingCoreView.DEF_OTHER_LENGTH);
        drawPath(hwInfo.getHandWritingCanvas(), paint, alPath);
    }

    /**
     * angle is the half-angle of the arrowhead and arrLength the length of each head side, derived
     * from the head height arrowHeight and the half-width otherLength. With arrowHeight 4 and
     * otherLength 3, angle is atan(0.75), about 36.87 degrees, and arrLength is 5.
     */
    private static Path obtainALPath(Path path, float startX, float startY, float stopX, float stopY, float arrowHeight, float otherLength) {
        double angle = Math.atan(otherLength / arrowHeight);
        double arrLength = Math.sqrt(otherLength * otherLength + arrowHeight * arrowHeight);
        float dx = stopX - startX, dy = stopY - startY;
        // MathArithmetic.rotateVec is applied to the line direction with +angle and with -angle,
        // each scaled by arrLength. Stepping back from the tip by each result gives the two base
        // corners of the head, truncated to int.
        double[] vecX = MathArithmetic.rotateVec(dx, dy, angle, true, arrLength);
        double[] vecY = MathArithmetic.rotateVec(dx, dy, -angle, true, arrLength);
        // 箭头两点。
        int arrowX1 = (int)(stopX - vecX[0]), arrowY1 = (int)(stopY - vecX[1]);
        int arrowX2 = (int)(stopX - vecY[0]), arrowY2 = (int)(stopY - vecY[1]);
        // A path that is passed in is appended to, not reset; this is how the axis builders stack
        // several arrows in one path.
        Path alPath = path == null ? new Path() : path;
        // When all four corner coordinates are 0, the path is returned without a head or a line.
        if (arrowX1 == 0 && arrowY1 == 0 && arrowX2 == 0 && arrowY2 == 0) {
            return alPath;
        }
        // 绘制箭头.
        alPath.moveTo(stopX, stopY);
        alPath.lineTo(arrowX1, arrowY1);
        alPath.lineTo(arrowX2, arrowY2);
        alPath.close();
        // 绘制线条.
        alPath.moveTo(startX, startY);
        // The shaft is added as a separate subpath from start to tip, after the head has been
        // closed.
        alPath.lineTo(stopX, stopY);
        return alPath;
    }

    /**
     * 使用指定的画笔和偏移绘制两点之间的线条或虚线。
     *
     * @param hwInfo 包含绘制环境信息的 HWInfo 对象。
     * @param pathInfo 包含要绘制的线条数据的 PathInfo 对象。
     * @param paint 指定绘制路线外观的 Paint 对象。
     * @param offsetX 每个点的 X 坐标的偏移量。
     * @param offsetY 每个点的 Y 坐标的偏移量。
     */
    private static void drawLine(HWInfo hwInfo, PathInfo pathInfo, Paint paint, float offsetX, float offsetY) {
        List<PointInfo> pointsList = pathInfo.pointsList;
        // Exactly two points are required. LINE draws solid, DASHLINE uses the shared dash effect,
        // and any other code returns without drawing.
        if (pointsList != null && pointsList.size() == 2) {
            DashPathEffect dashPathEffect;
            // 线型.
            if (isDefDrawType(pathInfo.drawType, DrawType.LINE)) {
                dashPathEffect = null;
            // 虚线.
            } else if (isDefDrawType(pathInfo.drawType, DrawType.DASHLINE)) {
                dashPathEffect = initDashPathEffect();
            } else {
                return;
            }

            PaintUtils.setPathPaint(
                    paint, dashPathEffect, Paint.Style.STROKE, pathInfo.color
                    , updateDefPaintSize(getPaintSizeThreshold(pathInfo)));
            PointInfo pointInfoStart = pointsList.get(0);
            PointInfo pointInfoStop = pointsList.get(1);
            drawLine(
                    hwInfo, paint
                    , pointInfoStart.x + offsetX, pointInfoStart.y + offsetY
                    , pointInfoStop.x + offsetX, pointInfoStop.y + offsetY
            );
        }
    }

    /**
     * Width for lines and arrows: MIN_PEN_SIZE plus half the threshold, passed to keepDecimalPoint
     * with 2. A threshold of 4 gives MIN_PEN_SIZE + 2.
     */
    private static float updateDefPaintSize(float paintSize) {
        return HandWritingCacheUtils.keepDecimalPoint(HandWritingCoreView.MIN_PEN_SIZE + paintSize * 0.5f, 2);
    }

    /**
     * 在 HandWritingCanvas 上绘制两点之间的线。
     *
     * @param hwInfo 包含画布和路径的 HWInfo 对象。
     * @param paint 用于绘制线的 Paint 对象。
     * @param startX 线起点的 X 坐标。
     * @param startY 线起点的 Y 坐标。
     * @param stopX 线终点的 X 坐标。
     * @param stopY 线终点的 Y 坐标。
     */
    private static void drawLine(HWInfo hwInfo, Paint paint, float startX, float startY, float stopX, float stopY) {
        // Uses the HWInfo's plain path rather than the geometry path, and resets it here.
        Path geometryPath = initPath(hwInfo);
        geometryPath.moveTo(startX, startY);
        geometryPath.lineTo(stopX, stopY);
        drawPath(hwInfo.getHandWritingCanvas(), paint, geometryPath);
    }

    /**
     * Returns false for a null DrawType; otherwise compares the stored code.
     */
    private static boolean isDefDrawType(int currentDrawType, DrawType defDrawType) {
        return defDrawType != null && defDrawType.getCode() == currentDrawType;
    }

    /**
     * 基于提供的点信息绘制曲线或虚线。
     *
     * @param hwInfo 包含绘图上下文和设置的对象。
     * @param pathInfo 每个点包含坐标数据的对象。
     * @param offsetX 应用于绘图的 X 坐标偏移量。
     * @param offsetY 应用于绘图的 Y 坐标偏移量。
     */
    private static void drawCurveOrDash(HWInfo hwInfo, PathInfo pathInfo, Paint paint, float offsetX, float offsetY) {
        // Only CURVE and DASH are drawn, both with STROKE; the stroke width is then set per point
        // from its pressure.
        DashPathEffect dashPathEffect;
        // 曲线.
        if (isDefDrawType(pathInfo.drawType, DrawType.CURVE)) {
            dashPathEffect = null;
        // 虚线.
        } else if (isDefDrawType(pathInfo.drawType, DrawType.DASH)) {
            dashPathEffect = initDashPathEffect();
        } else {
            return;
        }

        PaintUtils.setPathPaint(paint, dashPathEffect, Paint.Style.STROKE, pathInfo.color);
        float paintSizeThreshold = getPaintSizeThreshold(pathInfo);
        List<PointInfo> pointsList = pathInfo.pointsList;
        int size = pointsList.size();
        // x and y hold the previous point and llx, lly the one before it; -1 means there is no
        // earlier point yet.
        int x = -1, y = -1;
        int llx = -1, lly = -1;
        for (int index = 0; index < size; index++) {
            PointInfo point = pointsList.get(index);
            int pointx = (int) (point.x + offsetX);
            int pointy = (int) (point.y + offsetY);
            // The width is set before the segment ending at this point is drawn, so each segment
            // takes its end point's pressure. The first point's width is overwritten before any
            // use.
            initCurveOrDashPaintSize(paint, paintSizeThreshold, point.pressure);
            if (index == 0) {
                x = pointx;
                y = pointy;
                continue;
            }
            // The last point draws its segment and skips the shift, since no later segment needs
            // it; fewer than two points draw nothing. Three points P0, P1 and P2 give a first
            // piece from P0 to the midpoint of P0P1, then a piece from that midpoint, bent by P1,
            // to the midpoint of P1P2.
            if (index == size - 1) {
                drawCurveOrDash(hwInfo, paint, llx, lly, x, y, pointx, pointy);
                continue;
            } else {
                drawCurveOrDash(hwInfo, paint, llx, lly, x, y, pointx, pointy);
            }
            // Shifts the window forward by one point.
            lly = y;
            llx = x;
            y = pointy;
            x = pointx;
        }
    }

    /**
     * 根据指定的压力设置曲线或虚线的画笔宽度。
     *
     * @param paint 其笔划宽度必须修改的画笔对象。
     * @param paintSizeThreshold 绘画中使用的基本笔划宽度。
     * @param pressure 确定基本笔划宽度调整的值。
     *        如果压力不大于 0，则使用默认笔划大小。否则，笔触尺寸
     *        为最小宽度加上笔划宽度阈值乘以压力。
     */
    private static void initCurveOrDashPaintSize(Paint paint, float paintSizeThreshold, float pressure) {
        // With a threshold of 4 and a pressure of 0.5 the width is MIN_PEN_SIZE + 2; any pressure
        // of 0 gives mDefPaintSize whatever the threshold.
        paint.setStrokeWidth(pressure <= 0.0f ? mDefPaintSize : (HandWritingCoreView.MIN_PEN_SIZE + paintSizeThreshold * pressure));
    }

    /**
     * 获取基于指定 PathInfo 对象的笔画尺寸阈值。
     * 如果 pathInfo 定义了非 0 的 paintSizeThreshold，则使用它，
     * 否则，使用默认值 (mPaintSizeThreshold)。
     *
     * @param pathInfo 包含画笔尺寸阈值信息的 PathInfo 对象。
     * @return 笔画尺寸阈值。
     */
    private static float getPaintSizeThreshold(PathInfo pathInfo) {
        float paintSizeThreshold;
        if (pathInfo.paintSizeThreshold != 0) {
            paintSizeThreshold = pathInfo.paintSizeThreshold;
        } else {
            paintSizeThreshold = mPaintSizeThreshold;
        }
        return paintSizeThreshold;
    }

    private static DashPathEffect initDashPathEffect() {
        // Built once and cached in the static field. Resources come from the application context
        // when it is set, else from the system resources. The intervals alternate the hw_dp_5 and
        // hw_dp_15 pixel sizes as on and off lengths, with phase 1.
        if (mDashPathEffect == null) {
            Resources resources = XhBaseApplication.mContext != null ? XhBaseApplication.mContext.getResources() : Resources.getSystem();
            // 构建虚线效果.
            mDashPathEffect = new DashPathEffect(new float[]{
                    resources.getDimensionPixelSize(R.dimen.hw_dp_5), resources.getDimensionPixelSize(R.dimen.hw_dp_15),
                    resources.getDimensionPixelSize(R.dimen.hw_dp_5), resources.getDimensionPixelSize(R.dimen.hw_dp_15)
            }, 1);
        }
        return mDashPathEffect;
    }

    /**
     * 绘制一段曲线或虚线。
     *
     * @param hwInfo 包含画布和路径的 HWInfo 对象。
     * @param paint 指定线外观的 Paint 对象。
     * @param x 上上个点的 x 坐标，-1 表示不存在。
     * @param y 上上个点的 y 坐标，-1 表示不存在。
     * @param lastx 上一个点的 x 坐标。
     * @param lasty 上一个点的 y 坐标。
     * @param nextX 当前点的 x 坐标。
     * @param nextY 当前点的 y 坐标。
     */
    private static void drawCurveOrDash(HWInfo hwInfo, Paint paint, int x, int y, int lastx, int lasty, int nextX, int nextY) {
        // Each call draws one quadratic piece from a freshly reset path, so every piece is a
        // separate draw with its own width. The >> 1 and >> 2 shifts halve and quarter, rounding
        // down. For example, last (10,10) and next (21,10) with no earlier point give a control at
        // ((30+21)>>2, 10) = (12,10) and an end at (15,10).
        Path geometryPath = initPath(hwInfo);
        // With no point before the previous one, the piece starts at the previous point, with its
        // control a quarter of the way towards the next point.
        if (x == -1 || y == -1) {
            geometryPath.moveTo(lastx, lasty);
            geometryPath.quadTo((lastx * 3 + nextX) >> 2, (lasty * 3 + nextY) >> 2, (lastx + nextX) >> 1, (lasty + nextY) >> 1);
        } else {
            // Otherwise the piece starts at the midpoint where the last piece ended and bends
            // through the previous point, so consecutive pieces join at midpoints.
            geometryPath.moveTo((x + lastx) >> 1, (y + lasty) >> 1);
            geometryPath.quadTo(lastx, lasty, (lastx + nextX) >> 1, (lasty + nextY) >> 1);
        }
        drawPath(hwInfo.getHandWritingCanvas(), paint, geometryPath);
    }

    private static Path initGeometryPath(HWInfo hwInfo) {
        return initPath(hwInfo.getGeometryPath());
    }

    private static Path initPath(HWInfo hwInfo) {
        return initPath(hwInfo.getPath());
    }

    /**
     * Clears the HWInfo's path so each shape starts empty. A null path is replaced by a new Path,
     * which is not stored back into the HWInfo.
     */
    private static Path initPath(Path path) {
        if (path == null) {
            path = new Path();
        } else {
            path.reset();
        }
        return path;
    }

    /**
     * Without a canvas the shape is dropped with a warning.
     */
    private static void drawPath(HandWritingCanvas handWritingCanvas, Paint paint, Path geometryPath) {
        if (handWritingCanvas != null) {
            handWritingCanvas.drawPath(geometryPath, paint);
        } else {
            HWLogUtils.w(TAG, "HandWritingCanvas == NULL");
        }
    }
}
