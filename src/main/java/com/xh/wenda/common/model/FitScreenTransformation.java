/*
 * Glide transformation that resizes a loaded bitmap to the size
 * CalculateBitmapUtils.calculateBitmapParamsByLimit works out from it and the real screen width
 * and height. It draws the source through a scaling matrix onto a bitmap taken from the pool, or a
 * new one. The image path given at construction is the only input to the disk cache key.
 */
package com.xh.wenda.common.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.xh.comm.utils.CalculateBitmapUtils;
import com.xh.comm.utils.SimpleCommonUtils;

import java.security.MessageDigest;

/**
 * 	占满图片转换器
 */
public class FitScreenTransformation extends BitmapTransformation {

	private String mImagePath; //图片路径

	public FitScreenTransformation(String imgPath) {
		this.mImagePath = imgPath;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		int[] screenPlay = CalculateBitmapUtils.calculateBitmapParamsByLimit(
				toTransform,
				SimpleCommonUtils.getRealWidth(),SimpleCommonUtils.getRealHeight(),false);

		int width = screenPlay[0];
		int height = screenPlay[1];

		// When the source already has the computed size it is returned as is, so nothing is
		// allocated or drawn.
		if (toTransform.getWidth() == width && toTransform.getHeight() == height) {
			return toTransform;
		}
		final Bitmap.Config config;
		// A bitmap can report a null config, so ARGB_8888 is used to give pool.get and
		// createBitmap a valid one.
		if (toTransform.getConfig() != null) {
			config = toTransform.getConfig();
		} else {
			config = Bitmap.Config.ARGB_8888;
		}

		Bitmap newBitmap = pool.get(width, height, config);
		if (newBitmap == null) {
			newBitmap = Bitmap.createBitmap(width, height, config);
		}
		TransformationUtils.setAlpha(toTransform, newBitmap);

		Matrix m = new Matrix();
		// Each axis is scaled on its own, so the aspect ratio can change: a 500x250 source with a
		// computed 1000x400 target gives xScale 2.0 and yScale 1.6.
		float xScale = (1.0f * (float) width) / (float) toTransform.getWidth();
		float yScale = (1.0f * (float) height) / (float) toTransform.getHeight();
		m.setScale(xScale, yScale);

		Canvas canvas = new Canvas(newBitmap);
		canvas.drawBitmap(toTransform, m, new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG));
		return newBitmap;
	}

	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) {
		messageDigest.update(mImagePath.getBytes(CHARSET));
	}
}
