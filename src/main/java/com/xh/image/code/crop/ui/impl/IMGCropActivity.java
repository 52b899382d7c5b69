/*
 * Hosts the crop screen: it inflates the crop layout, registers itself as click listener for the
 * rotate buttons and title bar, and hands the launching intent to the crop presenter, both on
 * creation and when the activity is reused with a new intent. Clicks become presenter calls, while
 * the view methods delegate straight to the crop image widget or end the activity with a result
 * code.
 */
package com.xh.image.code.crop.ui.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.xh.common.base.IMGBaseActivity;
import com.xh.common.entity.builder.IMGTitleSetBuilder;
import com.xh.common.widget.IMGTitleView;
import com.xh.common.widget.crop.IMGCropImageView;
import com.xh.common.widget.crop.callback.IMGCropCallback;
import com.xh.common.widget.crop.callback.IMGSaveCallback;
import com.xh.image.R;
import com.xh.image.code.crop.presenter.impl.IMGCropPresenter;
import com.xh.image.code.crop.ui.IMGCropView;

import java.io.File;

/**
 * 裁剪图像界面
 */
public class IMGCropActivity extends IMGBaseActivity<IMGCropView, IMGCropPresenter> implements IMGCropView, View.OnClickListener {

    private final String TAG = IMGCropActivity.class.getSimpleName();

    private IMGTitleView titleView;

    private IMGCropImageView mCropImage;
    private ImageView mRotateLeft, mRotateRight;

    @Override
    public int getLayoutResId() {
        return R.layout.img_activity_crop;
    }

    @Override
    public void initView() {
        titleView = new IMGTitleView(this);
        mCropImage = (IMGCropImageView) findViewById(R.id.civ_crop_image);
        mRotateLeft = (ImageView) findViewById(R.id.iv_rotate_left);
        mRotateRight = (ImageView) findViewById(R.id.iv_rotate_right);
        mRotateLeft.setOnClickListener(this);
        mRotateRight.setOnClickListener(this);

        presenter.dealIntent(getIntent());
    }

    @Override
    public IMGCropPresenter initPresenter() {
        return new IMGCropPresenter();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the getIntent call below returns the new one rather than
        // the intent that first launched the activity.
        setIntent(intent);
        //如果进入单例模式 就会在这里重新处理数据
        presenter.dealIntent(getIntent());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Title bar clicks arrive here only after setTitleBuilder has registered this activity
        // with the title view; the rotate buttons are registered in initView.
        if (v == titleView.getBack()) {
            onBackPressed();
        } else if (v == titleView.getRightTv()) {
            presenter.crop();
        } else if (v == mRotateLeft) {
            presenter.rotateLeft();
        } else if (v == mRotateRight) {
            presenter.rotateRight();
        }
    }

    @Override
    public void setTitleBuilder(IMGTitleSetBuilder builder) {
        titleView.setClickListener(this);
        titleView.setTitleView(builder);
    }

    @Override
    public void setCropImage(String url) {
        Log.d(TAG, "裁剪图片加载地址:" + url);
        File file = new File(url);
        // The cache key combines path and modification time, so a file rewritten at the same path
        // yields a new key and Glide loads the new content instead of a cached bitmap; a missing
        // file gives time 0.
        ObjectKey mSignature = new ObjectKey(url + file.lastModified());
        Glide.with(this).asBitmap().load(file).signature(mSignature).into(mCropImage);
        mCropImage.setPhotoPath(url);
    }

    @Override
    public void setImageSize(int quality) {
        mCropImage.setCompressQuality(quality);
    }

    @Override
    public void rotateImage(IMGCropImageView.RotateDegrees degrees) {
        mCropImage.rotateImage(degrees);
    }

    @Override
    public void cropImage(Uri sourceUri, IMGCropCallback cropCallback, IMGSaveCallback saveCallback) {
        mCropImage.startCrop(sourceUri, cropCallback, saveCallback);
    }

    @Override
    public void errorFinish(Intent intent) {
        // Failure uses the custom result code -10001 rather than RESULT_CANCELED, so the caller
        // can tell it apart from a plain back press.
        setResult(-10001, intent);
        finish();
    }

    @Override
    public void successFinish(Intent intent) {
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
