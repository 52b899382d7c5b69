/*
 * Null-safe emptiness checks for lists and arrays, where null counts as empty, plus a lookup that
 * names View.MeasureSpec mode constants.
 */
package com.pelnotor.xh_handwriting.utils;

import android.view.View;

import java.util.List;

public class Utils
{
  public static boolean isListEmpty(List<?> list)
  {
    return list == null || list.size() == 0;
  }

  public static boolean isListNotEmpty(List<?> list)
  {
    return list != null && list.size() > 0;
  }

  public static boolean isArrayEmpty(Object[] array)
  {
    return array == null || array.length == 0;
  }

  public static boolean isArrayNotEmpty(Object[] array)
  {
    return array != null && array.length > 0;
  }

  /** 根据测量模式值，返回 String 常量 */
  public static String getModeStr(int mode)
  {
    // Only a bare mode from MeasureSpec.getMode matches. A full measure spec still carries size
    // bits, so it falls to the empty-string default.
    switch (mode)
    {
      case View.MeasureSpec.EXACTLY:
        return "EXACTLY";
      case View.MeasureSpec.AT_MOST:
        return "AT_MOST";
      case View.MeasureSpec.UNSPECIFIED:
        return "UNSPECIFIED";
      default:
        return "";
    }
  }
}
