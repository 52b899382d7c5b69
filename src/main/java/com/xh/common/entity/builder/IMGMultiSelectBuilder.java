/*
 * Describes a multi-image selection with selectMode 2 and requestCode 10002, set by the
 * IMGSelectBuilder constructor it calls implicitly. Chained setters adjust the inherited grid
 * spacing, columns, camera and preview flags. They also cap the selection count and gather already
 * selected image strings into a list created on the first select call.
 */
package com.xh.common.entity.builder;

import com.xh.image.code.callback.IMGStringAble;

import java.util.ArrayList;
import java.util.List;

public class IMGMultiSelectBuilder extends IMGSelectBuilder {
  private static final long serialVersionUID = -2625650617335686409L;

  private List<String> selectList;
  /**
   * Defaults to 9, the highest value maxCount accepts.
   */
  private int maxCount = 9;

  public static IMGMultiSelectBuilder init() {
    return new IMGMultiSelectBuilder();
  }

  private IMGMultiSelectBuilder() {
    this.selectMode = 2;
  }

  /**
   * @param count 选择图片个数
   * @return 多选自己
   */
  public IMGMultiSelectBuilder maxCount(int count) {
    // Values above 9 are clamped to 9: maxCount(12) stores 9 and maxCount(3) stores 3; zero and
    // negative values are stored unchanged.
    if (count > 9) {
      this.maxCount = 9;
    } else {
      this.maxCount = count;
    }

    return this;
  }


  /**
   * @param size 选择列表ItemDecoration的宽度，单位px
   * @return 多选自己
   */
  public IMGMultiSelectBuilder divider(int size) {
    this.dividerSize = size;
    return this;
  }


  /**
   * @param spanCount 每行列数
   */
  public IMGMultiSelectBuilder span(int spanCount) {
    this.spanCount = spanCount;
    return this;
  }


  /**
   * 需要相机
   */
  public IMGMultiSelectBuilder camera() {
    this.needCamera = true;
    return this;
  }


  /**
   * 允许预览
   */
  public IMGMultiSelectBuilder preview() {
    this.canPreview = true;
    return this;
  }


  public int getMaxCount() {
    return this.maxCount;
  }


  /**
   * 已选url的list
   *
   * @param list String列表
   */
  public IMGMultiSelectBuilder select(List<String> list) {
    // Appends to any earlier selection rather than replacing it; a null list only creates the
    // empty list.
    if (selectList == null) {
      selectList = new ArrayList<>();
    }

    if (list != null) {
      selectList.addAll(list);
    }

    return this;
  }


  /**
   * 如果调用了本方法，那么就没必要调用select(List<String> list)了
   *
   * @param list    任意对象列表
   * @param IMGAble 把任意列表转换成String列表的接口
   */
  @SuppressWarnings("unused")
  public <T> IMGMultiSelectBuilder select(List<T> list, IMGStringAble<T> IMGAble) {
    // A null list or converter returns without touching selectList, which may then still be null.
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

  public List<String> getSelectList() {
    return this.selectList;
  }
}
