/*
 * Carries a zip request with requestCode 10006 and the absolute image path given through path(),
 * which stays null until it is set.
 */
package com.xh.common.entity.builder;

public class IMGZipBuilder extends IMGBaseBuilder {
  private static final long serialVersionUID = 2088167812126320621L;


  private String path;

  public static IMGZipBuilder init() {
    return new IMGZipBuilder();
  }

  private IMGZipBuilder() {
    this.requestCode = 10006;
  }

  /**
   * @param path 压缩图片的绝对路径
   * @return IMGZipBuilder
   */
  public IMGZipBuilder path(String path) {
    this.path = path;
    return this;
  }

  /**
   * @return 压缩图片的绝对路径
   */
  public String getPath() {
    return this.path;
  }
}
