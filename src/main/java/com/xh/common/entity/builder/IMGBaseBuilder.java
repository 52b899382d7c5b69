/*
 * Serializable base for the image request builders, holding the short requestCode that each
 * subclass constructor sets.
 */
package com.xh.common.entity.builder;

import java.io.Serializable;

public class IMGBaseBuilder implements Serializable {
  private static final long serialVersionUID = -4359778668552191776L;

  protected short requestCode;

  public short getRequestCode() {
    return this.requestCode;
  }
}
