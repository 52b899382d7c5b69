/*
 * Wraps a cropping image view inside a layout and loads a local photo into it, correcting its
 * orientation first. initData decodes a screen-sized bitmap, rotates it by the file's recorded
 * angle and, when rotated, writes the result to a new JPEG so the view and later crops work from
 * an upright file. startCropImage hands this object to the crop view as both crop and save
 * callback, so the result comes back through onSuccess(Uri) or onError. A successful crop reloads
 * the output through initData, turns cropping off and notifies the listener. mImagePath is shared
 * by initData, saveImage and getImagePath, so it always holds whichever path was set last.
 */
package com.xh.tea.image.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.xh.business_module.R;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.common.base.XHApplication;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.IMGFileUtils;
import com.xh.common.util.ToastUtils;
import com.xh.common.widget.crop.IMGCropImageView;
import com.xh.common.widget.crop.callback.IMGCropCallback;
import com.xh.common.widget.crop.callback.IMGSaveCallback;
import com.xh.xhcore.common.util.XHLog;

import frame.utils.BitmapUtil;
import frame.utils.ScreenUtil;

import java.io.File;

/**
 * 图片的容器
 */

public class ImageCropView extends RelativeLayout implements IMGCropCallback, IMGSaveCallback {

    public static final String TAG = "ImageCropView";
    //上下文
    private Context mContext;
    //控件
    private IMGCropImageView mImgCropImageView;
    //当前图片路径
    private String mImagePath;
    //图片裁剪回调
    private OnCropImageListener mOnCropImageListener;

    public ImageCropView(Context context) {
        this(context, null);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public ImageCropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();

    }

    private void initView() {
        View.inflate(mContext, R.layout.image_crop_view_pager_item_layout, this);
        mImgCropImageView = (IMGCropImageView) findViewById(R.id.image_crop_image_view);
    }

    /**
     * 初始裁剪框占图片的比例
     */
    public void setInitialFrameScale(float initialFrameScale) {
        mImgCropImageView.setInitialFrameScale(initialFrameScale);
    }

    /**
     * 裁剪框颜色
     */
    public void setGuideColor(int guideColor) {
        mImgCropImageView.setGuideColor(guideColor);
    }

    /**
     * 初始化数据
     *
     * @param imagePath 图片路径
     */
    public void initData(String imagePath) {
        mImagePath = imagePath;
        // The bitmap is sampled down to about the screen size of the application context, which
        // keeps memory use low for large camera photos.
        Bitmap bitmap = ScreenshotViewUtil.getInstance().decodeSampledBitmapFromFile(imagePath,
                ScreenUtil.getScreenWidth(XHApplication.getXhBaseApplication()),
                ScreenUtil.getScreenHeight(XHApplication.getXhBaseApplication()));
        int picDegree = ScreenshotViewUtil.getInstance().readPictureDegree(imagePath);
        Bitmap bitmap1 = ScreenshotViewUtil.getInstance().rotaingImageView(picDegree, bitmap);
        //如果图片有旋转角度，则重新创建图片，避免显示不正常的情况
        if (picDegree > 0) {
            boolean exists = new File(imagePath).exists();
            // When the source file is gone, the method returns before any bitmap is placed on the
            // view.
            if (!exists) return;
            String zalneRexImageBasePath = FilePathUtil.getZalneRexImageBasePath();
            if (!TextUtils.isEmpty(zalneRexImageBasePath)) {
                // The name comes from the current time in milliseconds, so each rewrite gets a new
                // file, for example 1700000000000.jpg.
                String newImageName = System.currentTimeMillis() + ".jpg";
                //保存图片
                BitmapUtil.saveBitmapFile(bitmap1, zalneRexImageBasePath, newImageName, 100);
                String newImagePath = zalneRexImageBasePath + File.separator + newImageName;
                mImgCropImageView.setImageBitmap(bitmap1);
                mImgCropImageView.setPhotoPath(newImagePath);
                // From here on getImagePath reports the rotated copy, not the path the caller
                // passed in.
                mImagePath = newImagePath;
            }
        } else {
            mImgCropImageView.setImageBitmap(bitmap1);
            mImgCropImageView.setPhotoPath(mImagePath);
        }
    }


    /**
     * 保存图片
     */
    private void saveImage(final int quality, final Bitmap bitmap) {
        // A quality of zero skips saving entirely.
        if (quality == 0) {
            return;
        }

        try {
            // The path is replaced before the background write starts, so getImagePath returns the
            // new path even while the file is still being written.
            mImagePath = IMGFileUtils.createCropFile(".JPG").getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }

        new AbstractRxAsyncTask<Void>() {

            @Override
            protected Void call() {
                ScreenshotViewUtil.getInstance().savePhotoToSD(80, bitmap, mImagePath);
                return null;
            }

            @Override
            protected void onResult(Void result) {
            }

        }.execute();
    }

    /**
     * 设置图片可裁剪
     */
    public void setCropEnabled(boolean cropEnabled) {
        mImgCropImageView.setCropEnabled(cropEnabled);
    }

    public void rotateImage() {
        mImgCropImageView.rotateImage(IMGCropImageView.RotateDegrees.ROTATE_M90D);
    }

    /**
     * 启动裁剪功能
     */
    public void startCropImage(OnCropImageListener onCropImageListener) {
        mOnCropImageListener = onCropImageListener;
        Uri uri;
        try {
            // A fresh crop file is created for each crop; if that fails, the user sees a toast and
            // onStartCrop is never sent.
            uri = Uri.fromFile(IMGFileUtils.createCropFile(".JPG"));
            XHLog.d(TAG, "Uri: " + uri.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("文件创建失败！");
            XHLog.d(TAG, "裁剪异常！ ");
            return;
        }
        // The listener hears onStartCrop before the crop begins, and the result arrives later on
        // this object.
        if (mOnCropImageListener != null) {
            mOnCropImageListener.onStartCrop();
        }
        mImgCropImageView.startCrop(uri, this, this);
    }

    /**
     * 获取图片路径
     */
    public String getImagePath() {
        // Returns an empty string instead of null when no image has been loaded yet.
        return mImagePath == null ? "" : mImagePath;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        XHLog.d(TAG, "裁剪成功 ");

    }

    @Override
    public void onSuccess(Uri outputUri) {
        // initData runs again on the output, so a rotated result may be saved once more, while the
        // listener still gets the output path itself.
        initData(outputUri.getPath());
        ToastUtils.showShort("图片裁剪成功！");
        mImgCropImageView.setCropEnabled(false);
        if (mOnCropImageListener != null) {
            mOnCropImageListener.onCropSuccess(outputUri.getPath());
        }
    }

    @Override
    public void onError() {
        ToastUtils.showShort("裁剪失败！");
        XHLog.d(TAG, "裁剪失败！");
        if (mOnCropImageListener != null) {
            mOnCropImageListener.onCropFailed("图片裁剪失败!");
        }
    }

    /**
     * 获取当前图片对象
     */
    public Bitmap getImageBitmap() {
        return mImgCropImageView.getImageBitmap();
    }

    public IMGCropImageView getImgCropImageView() {
        return mImgCropImageView;
    }

    /**
     * 图片剪切监听
     */
    public interface OnCropImageListener {
        /**
         * 图片开始被裁剪
         */
        void onStartCrop();

        /**
         * 图片裁剪成功回调
         *
         * @param imgPath 图片路径
         */
        void onCropSuccess(String imgPath);

        /**
         * 图片裁剪失败回调
         *
         * @param errMessage 错误信息
         */
        void onCropFailed(String errMessage);

    }

}
