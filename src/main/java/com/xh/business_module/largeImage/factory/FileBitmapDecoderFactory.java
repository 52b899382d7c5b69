/*
 * Gives a region decoder and the picture size for one file path, which is fixed when the factory
 * is built.
 */
package com.xh.business_module.largeImage.factory;

import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;

import java.io.File;
import java.io.IOException;

/**
 * Region decoder of a picture file, for showing a large picture in parts.
 */
public class FileBitmapDecoderFactory implements BitmapDecoderFactory {
    private final String mPath;

    public FileBitmapDecoderFactory(File file) {
        this.mPath = file.getAbsolutePath();
    }

    @Override
    public BitmapRegionDecoder made() throws IOException {
        return BitmapRegionDecoder.newInstance(mPath, false);
    }

    /**
     * @return {width, height} of the picture
     */
    @Override
    public int[] getImageInfo() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the size without allocating pixels; if the file can't be
        // decoded, outWidth and outHeight stay -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mPath, options);
        return new int[]{options.outWidth, options.outHeight};
    }
}
