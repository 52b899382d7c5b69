/*
 * Unzip observer where only completion with the extracted path must be implemented; error and
 * progress default to no-ops.
 */
package com.xh.microrecord.lisener;

import com.xh.player.util.UnZipCwpUtil;

/**
 * 解压缩监听
 */
public abstract class UnZipObserver implements UnZipCwpUtil.UnZipCwpObserver {

  @Override public abstract void onUnZipCwpComplete(String path);

  @Override public void onUnZipCwpError() {

  }

  @Override public void onUnZipCwpProcess(int progress) {

  }
}
