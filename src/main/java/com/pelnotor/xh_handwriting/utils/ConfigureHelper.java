/*
 * Converts coordinates between the local view and the stroke service by dividing or multiplying by
 * one scale factor. The factor is the positive override from setStrokesScaleOffset, or otherwise
 * the local density divided by the stroke density. Both densities treat zero as unset and fall
 * back lazily, so the setters can be called at any time before a conversion.
 */
package com.pelnotor.xh_handwriting.utils;

import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

/** 控制坐标转笔顺坐标的辅助类 */

public class ConfigureHelper
{
  private float mDensity;
  private float mStrokesDensity;
  private float mStrokesScaleOffset;

  /** 本地设备的密度 */
  public float getDensity()
  {
    // Zero means unset, so the first read fetches the adaptation ratio and caches it. After
    // setDensity(0), the next read fetches it again.
    if (0f == mDensity)
    {
      mDensity = TextViewAdaptationUtil.getAdaptationRadio();
    }
    return mDensity;
  }

  public void setDensity(float density)
  {
    mDensity = density;
  }

  /** 笔顺服务的密度，未设置时与本地相同 */
  public float getStrokesDensity()
  {
    // With no stroke density set, this returns the local density, so the derived factor is 1 and
    // coordinates pass through unchanged.
    if (0f == mStrokesDensity)
    {
      return getDensity();
    }
    return mStrokesDensity;
  }

  public void setStrokesDensity(float density)
  {
    mStrokesDensity = density;
  }

  public float getStrokesScaleOffset()
  {
    return mStrokesScaleOffset;
  }

  public void setStrokesScaleOffset(float strokesScaleOffset)
  {
    mStrokesScaleOffset = strokesScaleOffset;
  }

  public int toStroke(float local)
  {
    float strokeScaleOffset = getStrokeScaleOffset();
    // Example: local density 2 and stroke density 1.5 give a factor of 1.333, so toStroke(100)
    // rounds 75.0 to 75.
    int stroke = Math.round(local / strokeScaleOffset);
    if (HandWritingViewHelper.DEBUG)
    {
      HWLogUtils.i("localParam = [" + local + "]; strokeScaleOffset = [" + strokeScaleOffset + "]]; strokeParam = [" + stroke + "]");
    }
    return stroke;
  }

  /** 本地坐标转 stroke 坐标，精度两位 */
  public float toStrokeFloat(float local)
  {
    float strokeScaleOffset = getStrokeScaleOffset();
    // Scaling by 100, rounding, then dividing by 100F keeps two decimals. With the factor 1.333,
    // an input of 1 gives 0.75.
    return Math.round(local / strokeScaleOffset * 100) / 100F;
  }

  /** stroke 转本地坐标，精度两位 */
  public float toLocalFloat(float stroke)
  {
    float strokeScaleOffset = getStrokeScaleOffset();
    return Math.round(stroke * strokeScaleOffset * 100) / 100F;
  }

  public int toLocal(float stroke)
  {
    float strokeScaleOffset = getStrokeScaleOffset();
    int local = Math.round(stroke * strokeScaleOffset);
    if (HandWritingViewHelper.DEBUG)
    {
      HWLogUtils.i("strokeParam = [" + stroke + "]; strokeScaleOffset = [" + strokeScaleOffset + "]]; local = [" + local + "]");
    }
    return local;
  }

  private float getStrokeScaleOffset()
  {
    // 优先指定的偏移值
    float strokeScaleOffset = mStrokesScaleOffset;
    // Only a positive override is used; zero or a negative value falls through to the density
    // ratio.
    if (strokeScaleOffset > 0)
    {
      return strokeScaleOffset;
    }
    else
    {
      // 计算
      return getDensity() / getStrokesDensity();
    }
  }
}
