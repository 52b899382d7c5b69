/*
 * Callback for recording and course packaging. Subclasses must handle packaging start, progress
 * and completion and record progress; handling packaging failure is optional.
 */
package com.xh.microrecord.lisener;

import com.xh.microrecord.audio.IRecordCallBack;

/**
 * 微课录制与打包回调
 */
public abstract class MicroRecordListener implements IRecordCallBack {

  public abstract void onPackageCourseStart();

  public abstract void onPackageCourseComplete(String filePath, String coverFilePath, long duration);

  public abstract void onPackageCourseProgress(int progress);

  /**
   * 打包失败: nothing was saved. Does nothing unless overridden.
   */
  public void onPackageCourseFailed() {
  }

  @Override
  public abstract void onRecordProgress(long progress);

}
