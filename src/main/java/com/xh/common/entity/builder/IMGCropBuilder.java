/*
 * Carries a crop request with requestCode 10005: init() makes an instance, path() records the
 * absolute image path, and size() sets the chosen crop size, which stays 60 if size() is never
 * called.
 */
package com.xh.common.entity.builder;

public class IMGCropBuilder extends IMGBaseBuilder {
  private static final long serialVersionUID = 7812859165749754065L;

  private String cropImagePath;
  private int size = 60;

  private IMGCropBuilder() {
    this.requestCode = 10005;
  }

  public static IMGCropBuilder init() {
    return new IMGCropBuilder();
  }


  /**
   * @param path 裁剪图片的绝对路径
   * @return IMGCropBuilder
   */
  public IMGCropBuilder path(String path) {
    this.cropImagePath = path;
    return this;
  }


  /**
   * @return 裁剪图片的绝对路径
   */
  public String getPath() {
    return this.cropImagePath;
  }


  /**
   * 裁剪页面中选择的尺寸
   */
  public IMGCropBuilder size(int size) {
    this.size = size;
    return this;
  }


  /**
   * @return 裁剪页面中选择的尺寸
   */
  public int getSize() {
    return this.size;
  }
}
