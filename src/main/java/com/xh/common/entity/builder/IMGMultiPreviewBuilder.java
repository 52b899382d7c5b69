/*
 * Describes a multi-image preview request with requestCode 10004. init() returns an instance, and
 * chained calls collect the preview list, a pre-selected list, a maximum count, the starting index
 * and the inherited canChoose flag. Both list setters append to lists created on first use.
 * getSelectList stays null until a select call runs.
 */
package com.xh.common.entity.builder;

import com.xh.image.code.callback.IMGStringAble;

import java.util.ArrayList;
import java.util.List;

public class IMGMultiPreviewBuilder extends IMGPreviewBuilder {
  private static final long serialVersionUID = -1023471216694723274L;

  private List<String> selectList;
  private int maxCount;
  private int currentIndex;

  public static IMGMultiPreviewBuilder init() {
    return new IMGMultiPreviewBuilder();
  }

  private IMGMultiPreviewBuilder() {
    this.requestCode = 10004;
  }

  /**
   * @param list String列表
   * @return IMGMultiPreviewBuilder 本身(链式调用)
   */
  public IMGMultiPreviewBuilder preview(List<String> list) {
    // Calls accumulate, with duplicates kept: preview([a, b]) then preview([c]) gives [a, b, c]. A
    // null list still creates the empty list.
    if (previewList == null) {
      previewList = new ArrayList<>();
    }

    if (list != null) {
      previewList.addAll(list);
    }

    return this;
  }

  /**
   * 如果调用了本方法，那么就没必要调用preview(List<String> list)了
   *
   * @param list    任意对象列表
   * @param IMGAble 把任意类型列表转换成String列表的接口
   * @return IMGMultiPreviewBuilder
   */
  @SuppressWarnings("unused")
  public <T> IMGMultiPreviewBuilder preview(List<T> list, IMGStringAble<T> IMGAble) {
    // A null list or converter leaves previewList untouched, possibly still null; otherwise each
    // element's converted string is appended in list order.
    if (list == null || IMGAble == null) {
      return this;
    }

    if (previewList == null) {
      previewList = new ArrayList<>();
    }

    for (int i = 0; i < list.size(); ++i) {
      previewList.add(IMGAble.toString(list.get(i)));
    }

    return this;
  }

  /**
   * Appends to any earlier selection rather than replacing it.
   */
  public IMGMultiPreviewBuilder select(List<String> list) {
    if (selectList == null) {
      selectList = new ArrayList<>();
    }

    if (list != null) {
      selectList.addAll(list);
    }

    return this;
  }

  @SuppressWarnings("unused")
  public <T> IMGMultiPreviewBuilder select(List<T> list, IMGStringAble<T> IMGAble) {
    if (list == null || IMGAble == null) {
      return this;
    }

    if (selectList == null) {
      selectList = new ArrayList<>();
    }

    for (int i = 0; i < list.size(); ++i) {
      selectList.add(IMGAble.toString(list.get(i)));
    }

    return this;
  }

  /**
   * Stored as given with no clamp, so 0 or negative values pass through.
   */
  public IMGMultiPreviewBuilder maxCount(int maxCount) {
    this.maxCount = maxCount;
    return this;
  }

  /**
   * Not checked against the preview list size.
   */
  public IMGMultiPreviewBuilder current(int index) {
    this.currentIndex = index;
    return this;
  }

  public IMGMultiPreviewBuilder canChoose() {
    this.canChoose = true;
    return this;
  }

  public int getMaxCount() {
    return this.maxCount;
  }

  public int getCurrentIndex() {
    return this.currentIndex;
  }

  public List<String> getSelectList() {
    return this.selectList;
  }
}
