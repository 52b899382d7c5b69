/*
 * Holds what the preview subclasses fill in: the image strings to display and the canChoose flag.
 */
package com.xh.common.entity.builder;

import java.util.List;

public class IMGPreviewBuilder extends IMGBaseBuilder {
  private static final long serialVersionUID = -5243105408732053164L;

  protected List<String> previewList;
  protected boolean canChoose;

  public boolean isCanChoose() {
    return this.canChoose;
  }

  public List<String> getPreviewList() {
    return this.previewList;
  }
}
