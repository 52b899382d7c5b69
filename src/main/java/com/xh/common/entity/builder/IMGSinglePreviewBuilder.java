/*
 * Describes a single-image preview with requestCode 10003: one preview call puts a single string
 * in previewList, and canChoose sets the inherited flag.
 */
package com.xh.common.entity.builder;

import android.util.Log;

import com.xh.image.code.callback.IMGStringAble;

import java.util.ArrayList;

public class IMGSinglePreviewBuilder extends IMGPreviewBuilder {
  private static final long serialVersionUID = -2457870025576142948L;

  private static final String TAG = "IMGSinglePreviewBuilder";

  public static IMGSinglePreviewBuilder init() {
    return new IMGSinglePreviewBuilder();
  }

  private IMGSinglePreviewBuilder() {
    this.requestCode = 10003;
  }

  /**
   * @param url String
   * @return IMGSinglePreviewBuilder 本身，重复调用时为null
   */
  public IMGSinglePreviewBuilder preview(String url) {
    // Only the first preview call of either overload succeeds. A second call logs an error and
    // returns null instead of this, so no chained call may follow it.
    if (previewList == null) {
      previewList = new ArrayList<>();
      previewList.add(url);
    } else {
      Log.e(TAG, "不能多次调用相同或者不同的preview方法");
      return null;
    }

    return this;
  }

  /**
   * @param t       任意对象
   * @param IMGAble 把任意类型转换成String的接口
   * @return IMGSinglePreviewBuilder 本身，重复调用时为null
   */
  @SuppressWarnings("unused")
  public <T> IMGSinglePreviewBuilder preview(T t, IMGStringAble<T> IMGAble) {
    // Shares the previewList check with preview(String), so calling both overloads counts as a
    // repeat.
    if (previewList == null) {
      previewList = new ArrayList<>();
      previewList.add(IMGAble.toString(t));
    } else {
      Log.e(TAG, "不能多次调用相同或者不同的preview方法");
      return null;
    }

    return this;
  }

  /**
   * 能否返回链接
   */
  public IMGSinglePreviewBuilder canChoose() {
    // Also usable on the instance kept from init(), since it returns this regardless of preview
    // state.
    this.canChoose = true;
    return this;
  }

}
