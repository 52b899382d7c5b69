/*
 * Describes a single-image selection with selectMode 1 and requestCode 10002 from the
 * IMGSelectBuilder constructor. Chained calls set the grid spacing and columns and the camera,
 * preview, crop and zip flags; each flag stays false until its method runs.
 */
package com.xh.common.entity.builder;

public class IMGSingleSelectBuilder extends IMGSelectBuilder {
  private static final long serialVersionUID = 6045597682672564577L;

  private boolean canCrop;
  private boolean canZip;

  public static IMGSingleSelectBuilder init() {
    return new IMGSingleSelectBuilder();
  }

  private IMGSingleSelectBuilder() {
    this.selectMode = 1;
  }


  /**
   * Pixel size of the list item spacing, replacing the default 8.
   */
  public IMGSingleSelectBuilder divider(int size) {
    this.dividerSize = size;
    return this;
  }

  /**
   * Columns per row, replacing the default 4.
   */
  public IMGSingleSelectBuilder span(int spanCount) {
    this.spanCount = spanCount;
    return this;
  }

  public IMGSingleSelectBuilder camera() {
    this.needCamera = true;
    return this;
  }

  public IMGSingleSelectBuilder preview() {
    this.canPreview = true;
    return this;
  }

  public IMGSingleSelectBuilder crop() {
    this.canCrop = true;
    return this;
  }

  public IMGSingleSelectBuilder zip() {
    this.canZip = true;
    return this;
  }

  public boolean canCrop() {
    return this.canCrop;
  }

  public boolean canZip() {
    return this.canZip;
  }
}
