/*
 * Serves only as the home of the empty OnImageLoadListener interface; it holds no loading code.
 */
package com.xh.business_module.largeImage;

/**
 * Loader of a large picture in blocks; the app only uses its load listener type (see ILargeImageView).
 */
public class BlockImageLoader {

    public interface OnImageLoadListener {
    }
}
