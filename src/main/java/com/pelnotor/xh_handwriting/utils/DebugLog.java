/*
 * Forwards messages to android.util.Log at five levels, but only while the debug flag is on. A
 * null message is logged as an empty string.
 */
package com.pelnotor.xh_handwriting.utils;

import android.util.Log;

import com.pelnotor.xh_handwriting.HandWritingViewHelper;

public class DebugLog
{
  /**
   * Read once when this class is initialized; every level method checks this copy.
   */
  private static boolean DEBUG = HandWritingViewHelper.DEBUG;

  public static void i(String tag, String msg)
  {
    if (DEBUG)
    {
      Log.i(tag, checkNullLog(msg));
    }
  }

  public static void d(String tag, String msg)
  {
    if (DEBUG)
    {
      Log.d(tag, checkNullLog(msg));
    }
  }

  public static void e(String tag, String msg)
  {
    if (DEBUG)
    {
      Log.e(tag, checkNullLog(msg));
    }
  }

  public static void v(String tag, String msg)
  {
    if (DEBUG)
    {
      Log.v(tag, checkNullLog(msg));
    }
  }

  public static void w(String tag, String msg)
  {
    if (DEBUG)
    {
      Log.w(tag, checkNullLog(msg));
    }
  }

  private static String checkNullLog(String msg)
  {
    return null == msg ? "" : msg;
  }
}
