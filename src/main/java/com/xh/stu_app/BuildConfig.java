package com.xh.stu_app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fen.afmstu";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1187;
  public static final String VERSION_NAME = "v1.27.3.20230301";
}
