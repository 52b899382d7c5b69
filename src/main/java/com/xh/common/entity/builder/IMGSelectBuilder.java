/*
 * Selection request with requestCode 10002, a divider of 8 and a span of 4 by default, plus mode,
 * camera and preview flags. The fields are package-private so same-package subclasses set them;
 * the subclasses use selectMode 1 or 2, while init() here leaves it at 0.
 */
package com.xh.common.entity.builder;

public class IMGSelectBuilder extends IMGBaseBuilder {
  private static final long serialVersionUID = 697513304913896120L;

  int dividerSize = 8;
  int spanCount = 4;
  int selectMode;
  boolean needCamera;
  boolean canPreview;

  IMGSelectBuilder() {
    this.requestCode = 10002;
  }

  public static IMGSelectBuilder init() {
    return new IMGSelectBuilder();
  }

  public int getDividerSize() {
    return this.dividerSize;
  }

  public int getSpanCount() {
    return this.spanCount;
  }

  public int getSelectMode() {
    return this.selectMode;
  }

  public boolean needCamera() {
    return this.needCamera;
  }

  public boolean canPreview() {
    return this.canPreview;
  }
}
