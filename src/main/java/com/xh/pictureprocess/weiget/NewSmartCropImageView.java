/*
 * Wraps a crop view that acts as its own crop and save callback. startCropImage stores an
 * observer, creates a JPG target file and starts cropping. A bitmap result turns cropping off and
 * goes to the observer, and an error shows a toast and reports a fixed message. mIsCropEnable
 * mirrors the last value given to setCropEnabled.
 */
package com.xh.pictureprocess.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;

import com.xh.common.log.HLog;
import com.xh.common.util.IMGFileUtils;
import com.xh.common.util.ToastUtils;
import com.xh.common.widget.crop.callback.IMGCropCallback;
import com.xh.common.widget.crop.callback.IMGSaveCallback;

public class NewSmartCropImageView extends SmartCropImageView implements IMGCropCallback, IMGSaveCallback {

    /**
     * Uses the parent class name, so logs appear under that tag.
     */
    public static final String TAG = SmartCropImageView.class.getSimpleName();
    /**
     * Kept until the next startCropImage call and may be null.
     */
    private ICropImageObserver mICropImageObserver;
    private boolean mIsCropEnable;

    public NewSmartCropImageView(Context context) {
        super(context);
    }

    public NewSmartCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewSmartCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void rotateImage() {
        // Each call rotates by ROTATE_M90D.
        rotateImage(RotateDegrees.ROTATE_M90D);
    }


    /**
     * 开始裁剪
     *
     * @param cropImageObserver 裁剪结果回调
     */
    public void startCropImage(ICropImageObserver cropImageObserver) {
        // If file creation then fails, only a toast is shown and the stored observer receives no
        // callback.
        mICropImageObserver = cropImageObserver;
        Uri uri = null;
        try {
            //先创建裁剪后的图片文件
            uri = Uri.fromFile(IMGFileUtils.createCropFile(".JPG"));
            HLog.d(TAG, "Uri: " + uri.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("文件创建失败！");
            HLog.d(TAG, "裁剪异常！ ");
            return;
        }
        //开始裁剪
        startCrop(uri, this, this);
    }


    @Override
    public void onSuccess(Bitmap bitmap) {
        HLog.d(TAG, "裁剪成功 ");
        // Cropping is turned off before notifying, so isCropEnable already returns false inside
        // onCropSuccess.
        setCropEnabled(false);
        if (null != mICropImageObserver) {
            mICropImageObserver.onCropSuccess(bitmap);
        }
    }

    @Override
    public void onSuccess(Uri uri) {
        HLog.d(TAG, "onSuccess: 图片裁剪成功！");
    }

    @Override
    public void onError() {
        ToastUtils.showShort("裁剪失败！");
        HLog.d(TAG, "裁剪失败！");
        if (null != mICropImageObserver) {
            mICropImageObserver.onCropFailed("图片裁剪失败!");
        }
    }

    public boolean isCropEnable() {
        return mIsCropEnable;
    }

    @Override
    public void setCropEnabled(boolean cropEnabled) {
        super.setCropEnabled(cropEnabled);
        // Recorded after the parent call so the getter matches what was passed.
        mIsCropEnable = cropEnabled;
    }

    public void setImageToCrop(Bitmap thumbBitmap, String mCurrentPhotoPath) {
        // The bitmap is set before the path it came from.
        this.setImageBitmap(thumbBitmap);
        this.setPhotoPath(mCurrentPhotoPath);
    }

    public interface ICropImageObserver { //对外通知裁剪结果
        /**
         * 裁剪失败
         *
         * @param desc 失败描述
         */
        void onCropFailed(String desc);

        /**
         * 裁剪成功
         *
         * @param bitmap 裁剪后的图片
         */
        void onCropSuccess(Bitmap bitmap);
    }
}
