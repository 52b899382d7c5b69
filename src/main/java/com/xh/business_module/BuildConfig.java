package com.xh.business_module;

/**
 * Build constants of the business module (a Gradle build generates this class; the Maven build keeps
 * it as source): the version codes the request headers fall back to when the installed package gives
 * none (student: the app's VERSION_CODE, see com.xh.stu_app.BuildConfig).
 */
public final class BuildConfig {
  public static final Integer app_stu_code = 1187;
  public static final Integer app_tea_code = 1187;
}
