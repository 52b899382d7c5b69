/*
 * Holds shared paints for dashed edges, stroke paths, erasing and bitmaps, set up once in the
 * static block. Most getters reconfigure and return the same shared instance, so a paint returned
 * earlier changes with the next call. The methods are synchronized on the class. getNewPathPaint
 * is the only getter that returns a copy, which later calls do not touch.
 */
package com.pelnotor.xh_handwriting.utils;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.xh.xhcore.common.util.DensityUtil;

public class PaintUtils
{
  /**
   * Every shared paint smooths edges, dithers colors and filters scaled bitmaps.
   */
  private static volatile Paint            sEdgePaint    = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint
                                                                              .FILTER_BITMAP_FLAG);
  private static volatile Paint            sPathPaint    = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint
                                                                              .FILTER_BITMAP_FLAG);
  private static volatile Paint            sRubberPaint  = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint
                                                                              .FILTER_BITMAP_FLAG);
  private static volatile Paint            sBitmapPaint  = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint
                                                                              .FILTER_BITMAP_FLAG);
  private static volatile PorterDuffXfermode sXFerMode    = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
  /**
   * The dash pattern alternates 4 px drawn and 8 px gap, starting 1 px into the pattern.
   */
  private static volatile DashPathEffect   sAreaPathEffect = new DashPathEffect(new float[]{4, 8, 4, 8}, 1);
  private static          float            sDefStrokeWidth;

  static
  {
    // 2 dp in pixels is the default width for the edge paint, the path paint and the setPathPaint
    // overloads that take no width.
    sDefStrokeWidth = DensityUtil.dp2px(2f);

    // 边界虚线框
    sEdgePaint.setStrokeWidth(sDefStrokeWidth);
    sEdgePaint.setStyle(Paint.Style.STROKE);
    sEdgePaint.setPathEffect(sAreaPathEffect);

    sPathPaint.setStyle(Paint.Style.STROKE);
    sPathPaint.setStrokeWidth(sDefStrokeWidth);
    // 画笔转角为圆弧形（默认为：尖锐型）
    sPathPaint.setStrokeJoin(Paint.Join.ROUND);
    // 画笔笔触为圆形（默认为：平整型）
    sPathPaint.setStrokeCap(Paint.Cap.ROUND);

    // The erase paint needs no color, because getRubberPaint adds the CLEAR transfer mode, which
    // only cares about the covered area.
    sRubberPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    sRubberPaint.setStrokeJoin(Paint.Join.ROUND);
    sRubberPaint.setStrokeCap(Paint.Cap.ROUND);
  }

  /** 设置虚线边框颜色，并返回边框画笔 */
  public static synchronized Paint updateDashPaint(int color)
  {
    // This recolors the single edge paint, so a caller keeping the returned object sees the color
    // of whoever called last.
    sEdgePaint.setColor(color);
    return sEdgePaint;
  }

  /** 选中区域边框（默认灰色） */
  public static synchronized Paint getAreaEdgePaint()
  {
    return updateDashPaint(Color.GRAY);
  }

  public static synchronized Paint getNewPathPaint()
  {
    // The copy takes whatever style, color, width and effect the last getPathPaint call left on
    // the shared paint.
    return new Paint(sPathPaint);
  }

  public static synchronized Paint getPathPaint(PathEffect pathEffect, Paint.Style style, int color)
  {
    setPathPaint(sPathPaint, pathEffect, style, color, sDefStrokeWidth);
    return sPathPaint;
  }

  public static synchronized Paint getPathPaint(PathEffect pathEffect, Paint.Style style, int color, float strokeWidth)
  {
    setPathPaint(sPathPaint, pathEffect, style, color, strokeWidth);
    return sPathPaint;
  }

  public static synchronized void setPathPaint(Paint paint, PathEffect pathEffect, Paint.Style style, int color)
  {
    setPathPaint(paint, pathEffect, style, color, sDefStrokeWidth);
  }

  public static synchronized void setPathPaint(Paint paint, PathEffect pathEffect, Paint.Style style, int color, float
    strokeWidth)
  {
    // The check compares object identity, so only a different effect instance is assigned. Passing
    // null removes the current effect.
    if (paint.getPathEffect() != pathEffect)
    {
      paint.setPathEffect(pathEffect);
    }
    paint.setStyle(style);
    paint.setColor(color);
    paint.setStrokeWidth(strokeWidth);
  }

  public static synchronized Paint getRubberPaint(float strokeWidth)
  {
    sRubberPaint.setStrokeWidth(strokeWidth);
    // CLEAR turns every pixel the stroke covers transparent. Removing the path effect keeps the
    // erased stroke solid rather than dashed.
    sRubberPaint.setXfermode(sXFerMode);
    sRubberPaint.setPathEffect(null);
    return sRubberPaint;
  }

  public static synchronized Paint getBitmapPaint()
  {
    return sBitmapPaint;
  }

  public static synchronized void update(Paint paint, Paint.Style style, PathEffect pathEffect)
  {
    if (paint.getPathEffect() != pathEffect)
    {
      paint.setPathEffect(pathEffect);
    }
    // Unlike setPathPaint, this leaves color and width as they were.
    paint.setStyle(style);
  }
}
