package com.pelnotor.xh_handwriting.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;

public class ArcUtils
{
  /** 虚线颜色 */
  public static int      sDashLineColor = Color.parseColor("#32b48c");

  public static final float      DEF_SWEEP_ANGLE = 10f;
  // 圆弧的四个边界
  public static       RectF sArcBounds       = new RectF();
  private static Path sDashPath = new Path();

  /**
   * 通过起始点和绝对坐标系的结束点，返回相对于起始点的角度结果
   * @param startX 起始点的 x 坐标值
   * @param startY 起始点的 y 坐标值
   * @param endX 结束点的 x 坐标值
   * @param endY 结束点的 y 坐标值
   * @return 相对于起始点的角度结果
   */
  public static float getArcDegree(float startX, float startY, float endX, float endY)
  {
    // 通过坐标，计算出结束点相对起始点的偏移
    float endXOffset = endX - startX;
    float endYOffset = endY - startY;
    // Angles follow screen coordinates, where y grows downward, so a point straight above the
    // start gives -90 degrees and one straight below gives 90.
    return getArcDegree(endXOffset, endYOffset);
  }

  /**
   * 通过相对坐标系的点，求出对应的角度，这个角度为 -180 到 180 范围，如（0, -5），角度为 -90度
   * @param endXOffset 相对中心点的 x 轴偏移值
   * @param endYOffset 相对中心点的 y 轴偏移值
   * @return 角度值，角度为-180～+180
   */
  public static float getArcDegree(float endXOffset, float endYOffset)
  {
    // 通过 x，y 坐标通过反正切，求出相对角度
    double atan = Math.atan2(endYOffset, endXOffset);
    // Math.atan2 returns radians in -π to π, so the result lies in -180 to 180. For example, an
    // offset of (0, -5) gives -π/2, which is -90 degrees, and (0, 0) gives 0.
    return (float) Math.toDegrees(atan);
  }

  /**
   * 绘制曲线路径
   * @param canvas
   * @param path
   * @param paint
   * @param pathColor
   */
  public static void drawArcPath(Canvas canvas, Path path, Paint paint, int pathColor)
  {
    // The caller's paint is shared, so its color is saved and restored after the draw and only
    // this path uses pathColor.
    int selectedPathPaintColor = paint.getColor();
    paint.setColor(pathColor);
    canvas.drawPath(path, paint);
    paint.setColor(selectedPathPaintColor);
  }

  /**
   * 绘制中心点
   * @param canvas
   * @param centerX
   * @param centerY
   * @param paint
   */
  public static void drawArcCenter(Canvas canvas, float centerX, float centerY, Paint paint)
  {
    // The style is switched to FILL_AND_STROKE for a solid 2px dot, then restored so the caller's
    // paint keeps its original style.
    Paint.Style style = paint.getStyle();
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
    canvas.drawCircle(centerX, centerY, 2f, paint);
    paint.setStyle(style);
  }

  public static void drawArcRadiusDashLine(Canvas canvas, float startX, float startY, float stopX, float stopY, PathEffect pathEffect, Paint paint)
  {
    // This uses the shared sDashLineColor, so changing that static field recolors every radius
    // dash line.
    drawDashLine(canvas, startX, startY, stopX, stopY, pathEffect, paint, sDashLineColor);
  }

  public static void drawDashLine(Canvas canvas, float startX, float startY, float stopX, float stopY, PathEffect pathEffect, Paint paint, int dashLineColor)
  {
    // sDashPath is one static path reused by every call, so this is not safe to call from more
    // than one thread at once.
    sDashPath.reset();
    sDashPath.moveTo(startX, startY);
    sDashPath.lineTo(stopX, stopY);
    // The path effect and color are saved before the dash settings and restored after the draw, so
    // the caller's paint is left unchanged.
    PathEffect oldPathEffect = paint.getPathEffect();
    int color = paint.getColor();
    paint.setPathEffect(pathEffect);
    paint.setColor(dashLineColor);
    canvas.drawPath(sDashPath, paint);
    paint.setPathEffect(oldPathEffect);
    paint.setColor(color);
  }
}
