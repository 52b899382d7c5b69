/*
 * Creates the region decoder for a large image and reports image info as an int array.
 */
package com.xh.business_module.largeImage.factory;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

/**
 * 图片资源获取
 */
public interface BitmapDecoderFactory {

    BitmapRegionDecoder made() throws IOException;

    int[] getImageInfo();
}
