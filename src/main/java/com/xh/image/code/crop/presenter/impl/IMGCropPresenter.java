/*
 * Validates a crop request, sets up the crop screen, and turns the crop view's save callbacks into
 * the screen's finish result. dealIntent must run first: it checks that the request code is 10005,
 * that the builder is present, that the path is an existing file and that size lies in 1..100, and
 * otherwise ends the screen with an error message under "data". crop creates an output file and
 * gives this object to the view as both crop and save callback; the save callbacks then either
 * post a success result carrying the saved path or finish with an error.
 */
package com.xh.image.code.crop.presenter.impl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.xh.common.entity.builder.IMGCropBuilder;
import com.xh.common.entity.builder.IMGTitleSetBuilder;
import com.xh.common.util.IMGFileUtils;
import com.xh.common.widget.crop.IMGCropImageView;
import com.xh.common.widget.crop.callback.IMGCropCallback;
import com.xh.common.widget.crop.callback.IMGSaveCallback;
import com.xh.image.code.crop.ui.IMGCropView;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.io.File;

/**
 * 图片裁剪类
 *
 */
public class IMGCropPresenter extends XhBasePresenter<IMGCropView> implements com.xh.image.code.crop.presenter.IMGCropPresenter, IMGCropCallback, IMGSaveCallback {
    private static final String TAG = "IMGCropPresenter";

    @Override
    public void dealIntent(Intent intent) {
        //校验传输过来的参数是否正确
        short requestCode = intent.getShortExtra("requestCode", (short) 0);
        IMGCropBuilder data = (IMGCropBuilder) intent.getSerializableExtra("requestData");
        // A missing "requestCode" extra reads as the default 0 and fails here, just as a missing
        // builder does.
        if (requestCode != 10005 || data == null) {
            Intent dataIntent = new Intent();
            dataIntent.putExtra("data", "参数错误");
            mView.errorFinish(dataIntent);
            Log.e(TAG, "参数错误");
            return;
        }
        String path = data.getPath();
        int size = data.getSize();
        // An empty path or a path to a file that does not exist is rejected.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            Intent dataIntent = new Intent();
            dataIntent.putExtra("data", "文件路径错误");
            mView.errorFinish(dataIntent);
            Log.e(TAG, "文件路径错误");
            return;
        }
        // Size is accepted from 1 to 100 inclusive: 0 and 101 fail, 100 passes.
        if (size <= 0 || size > 100) {
            Intent dataIntent = new Intent();
            dataIntent.putExtra("data", "文件缩放比列错误，只能在1到100的范围内");
            mView.errorFinish(dataIntent);
            Log.e(TAG, "文件缩放比列错误");
            return;
        }
        /*-------------------切换ui的部分-----------------------*/
        IMGTitleSetBuilder titleBuilder = IMGTitleSetBuilder.init().setTitle("裁剪").setRightTxt("确定");
        // The view is set up only after all checks pass, so a rejected request never shows the
        // crop image.
        mView.setTitleBuilder(titleBuilder);
        mView.setCropImage(path);
        mView.setImageSize(size);
    }

    @Override
    public void rotateLeft() {
        // Left rotation uses ROTATE_M90D and right rotation ROTATE_90D.
        mView.rotateImage(IMGCropImageView.RotateDegrees.ROTATE_M90D);
    }

    @Override
    public void rotateRight() {
        mView.rotateImage(IMGCropImageView.RotateDegrees.ROTATE_90D);
    }

    @Override
    public void crop() {
        // Progress is shown first; if the output file cannot be created, it is hidden again and
        // cropImage is never called.
        mView.showProgress();
        Uri saveUri;
        try {
            saveUri = Uri.fromFile(IMGFileUtils.createCropFile(".JPG"));
        } catch (Exception e) {
            e.printStackTrace();
            mView.hideProgress();
            mView.showToast("文件创建失败");
            return;
        }

        // This object is passed twice, as IMGCropCallback and as IMGSaveCallback.
        mView.cropImage(saveUri, this, this);
    }

    /**
     * 裁剪成功的回调
     *
     * @param uri 裁剪后的uri
     */
    private void onCropSuccess(final Uri uri) {
        // The Handler uses the looper of the thread that calls this, and mView is checked inside
        // the runnable because it runs later.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    mView.hideProgress();
                }
                Intent intent = new Intent();
                // The success result carries the saved file path under "data", the same key the
                // error results use for their message.
                intent.putExtra("data", uri.getPath());
                if (mView != null) {
                    mView.successFinish(intent);
                }
            }
        });
    }

    /**
     * 裁剪失败的回调
     */
    private void onCropError() {
        Intent dataIntent = new Intent();
        dataIntent.putExtra("data", "裁剪保存失败");
        mView.errorFinish(dataIntent);
    }

    @Override
    public void onSuccess(Bitmap cropped) {
        // The bitmap callback only logs; the finish result comes from the Uri callback.
        Log.d(TAG, "裁剪成功");
    }

    @Override
    public void onSuccess(Uri outputUri) {
        // A placeholder is logged when the path is empty, and the Uri is still forwarded to
        // onCropSuccess.
        Log.d(TAG, "裁剪成功,图片保存地址:" + (TextUtils.isEmpty(outputUri.getPath()) ? "未知地址" : outputUri.getPath()));
        onCropSuccess(outputUri);
    }

    @Override
    public void onError() {
        onCropError();
        Log.e(TAG, "裁剪保存失败");
    }
}
