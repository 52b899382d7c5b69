/*
 * Gives empty start and error callbacks, so WebP conversion listeners override only what they
 * need.
 */
package com.xh.microrecord.lisener;

import com.xh.microrecord.utils.ConvertWebpTools;

/**
 * @Describe Webp转Png回调接口
 */
public abstract class ConvertWebpCallBack implements ConvertWebpTools.IConvertListener {

  @Override public void beginConvert() {

  }

  @Override public void convertError(String message) {

  }
}
