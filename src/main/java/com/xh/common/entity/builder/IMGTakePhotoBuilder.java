/*
 * Describes a photo-capture request with requestCode 10001; preview, crop and zip each switch on
 * one flag that stays false unless called, and the matching can* getters read them back.
 */
package com.xh.common.entity.builder;

public class IMGTakePhotoBuilder extends IMGBaseBuilder {
  private static final long serialVersionUID = 7573685049200325473L;

  private boolean canPreview;
  private boolean canCrop;
  private boolean canZip;

  public static IMGTakePhotoBuilder init() {
    return new IMGTakePhotoBuilder();
  }

  private IMGTakePhotoBuilder() {
    this.requestCode = 10001;
  }

  public IMGTakePhotoBuilder preview() {
    this.canPreview = true;
    return this;
  }

  public IMGTakePhotoBuilder crop() {
    this.canCrop = true;
    return this;
  }

  public IMGTakePhotoBuilder zip() {
    this.canZip = true;
    return this;
  }

  public boolean canPreview() {
    return this.canPreview;
  }

  public boolean canCrop() {
    return this.canCrop;
  }

  public boolean canZip() {
    return this.canZip;
  }
}
