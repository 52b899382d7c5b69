/*
 * Single no-argument callback fired once an image has loaded.
 */
package com.xh.comm.inter;

/**
 * 描述:图片加载成功
 */
public interface ILoadSuccessObserver {

    public void onImageLoadSuccess();

}
