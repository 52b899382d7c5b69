/*
 * Crop screen: it shows the first image path passed in, lets the user rotate and crop it, and
 * saves the crop to a new JPG file. The resulting path goes back through setResult, a local
 * broadcast and two ContextMessage messages, and then the activity finishes. getLayoutResId reads
 * the launch extras and fixes the orientation, and initView and back rely on the fields it sets.
 * IMGCropImageView reports the crop result through the onSuccess and onError callbacks this class
 * implements. Opened from the simple-answer flow, the activity also closes itself when the
 * submit-success message arrives.
 */
package com.xh.stu.blank.ui.impl;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.ObjectKey;
import com.xh.business_module.R;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.common.base.BaseActivity;
import com.xh.common.imageloader.ImageLoaderTools;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.IMGFileUtils;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.widget.crop.IMGCropImageView;
import com.xh.common.widget.crop.callback.IMGCropCallback;
import com.xh.common.widget.crop.callback.IMGSaveCallback;
import com.xh.stu.blank.presenter.impl.CropImagePresenter;
import com.xh.stu.blank.ui.ICropImageView;
import com.xh.xhcore.common.util.DensityUtil;
import com.xh.xhcore.common.util.XHLog;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片裁剪页面
 */
public class CropImageActivity extends BaseActivity<ICropImageView, CropImagePresenter> implements ICropImageView, View.OnClickListener, IMGSaveCallback, IMGCropCallback {
    private static final String TAG = CropImageActivity.class.getSimpleName();

    private ImageView mBackTv, mRotateIv;
    private TextView mCropDoneTv;
    private IMGCropImageView mImgCropImageView;
    //是否是横屏显示
    private boolean isLandscape;

    /**
     * Starts as the first entry of mImagePathList; saveImage replaces it with a newly created crop
     * file path.
     */
    private String mImagePath;

    /**
     * Only element 0 is ever displayed.
     */
    private ArrayList<String> mImagePathList;

    /**
     * Passed back unchanged in both the result intent and the broadcast, so the caller can tell
     * which image the crop belongs to.
     */
    private String mIndexTag;

    /**
     * 个人同步解答默认的拍照
     */
    private boolean mIsFromSimpleAnswer = false;

    @Override
    public int getLayoutResId() {
        // The launching intent must carry this Bundle, because every extra below is read from it.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        isLandscape = bundle.getBoolean("screen_orientation");
        mImagePathList = bundle.getStringArrayList("image_path");
        // 个人同步解答拍照截图回来的页面
        mIsFromSimpleAnswer = bundle.getBoolean("take_camera_from_simple_answer");
        mIndexTag = bundle.getString("crop_image_index_tag");
        // Landscape also updates DensityUtil's orientation; portrait only requests the
        // orientation.
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            DensityUtil.setOrientation(this, Configuration.ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return R.layout.activity_crop_image;
    }

    @Override
    public void initView() {
        findView();
        // A missing extra becomes an empty list, so the log call and loadImage can use the list
        // without a null check.
        if (mImagePathList == null) {
            mImagePathList = new ArrayList<>();
        }
        XHLog.d(TAG, "接收的图片地址 image path: " + mImagePathList.toString());
        loadImage();
    }

    /**
     * 加载图片
     */
    private void loadImage() {
        // With an empty list nothing is loaded and no progress is shown.
        if (mImagePathList.size() > 0) {
            mImagePath = mImagePathList.get(0);
            File sourceFile = new File(mImagePath);

            // Adding lastModified to the key makes Glide reload when a file at the same path is
            // rewritten; the same path with a new timestamp gives a different cache key.
            ObjectKey signature = new ObjectKey(mImagePath + sourceFile.lastModified());
            // The progress indicator is hidden in onResourceReady.
            showProgress();
            ImageLoaderTools.getInstance().loadImageFile(this, sourceFile, R.drawable.image_loading_icon,
                    R.drawable.image_load_failed, signature, new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                            mImgCropImageView.setImageBitmap(resource);

                            hideProgress();
                        }
                    });

            // The scale type and photo path are set right after the load starts, without waiting
            // for the bitmap.
            mImgCropImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mImgCropImageView.setPhotoPath(mImagePath);

        }
    }


    /**
     * Type 0 does nothing. Any other type creates a new crop file, points mImagePath at it, and
     * writes the bitmap there in an AbstractRxAsyncTask. onResult is empty, so completion is not
     * reported.
     */
    public void saveImage(int type, final Bitmap bitmap) {
        if (type != 0) {
            try {
                mImagePath = (IMGFileUtils.createCropFile(".JPG")).getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            new AbstractRxAsyncTask<Void>(){

                @Override
                protected Void call() {
                    // mImagePath is read when the task runs, not when it is created.
                    ScreenshotViewUtil.getInstance().savePhotoToSD(80,bitmap,mImagePath);
                    return null;
                }

                @Override
                protected void onResult(Void result) {

                }
            }.execute();

        }
    }

    @Override
    protected void netWorkChange(boolean isConnected, int networkType) {

    }

    /**
     * 初始化界面UI及View
     */
    private void findView() {
        mBackTv = (ImageView) generateFindViewById(R.id.image_back_iv);
        mCropDoneTv = (TextView) generateFindViewById(R.id.image_crop_done_tv);
        mImgCropImageView = (IMGCropImageView) generateFindViewById(R.id.crop_image_view);
        mRotateIv = (ImageView) generateFindViewById(R.id.rotate_image_iv);
        mBackTv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.comm_press_back_icon));
        mRotateIv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.image_crop_icon));
        // Cropping starts enabled; onSuccess(Uri) turns it off after a successful crop.
        mImgCropImageView.setCropEnabled(true);

        mBackTv.setOnClickListener(this);
        mCropDoneTv.setOnClickListener(this);
        mRotateIv.setOnClickListener(this);
    }

    @Override
    public CropImagePresenter initPresenter() {
        return new CropImagePresenter();
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by comparing the view reference with the three fields set in findView.
        if (v == mBackTv) {
            finish();
        } else if (v == mCropDoneTv) {
            //开始裁剪
            startCrop();
        } else if (v == mRotateIv) {
            //逆时针旋转90°
            mImgCropImageView.rotateImage(IMGCropImageView.RotateDegrees.ROTATE_M90D);
        }
    }

    /**开始裁剪*/
    private void startCrop(){
        Uri uri;

        // The destination file is created before cropping starts. If that fails, the method toasts
        // and returns before showProgress, so no progress indicator is left showing.
        try {
            //裁剪后保存到文件中
            uri = Uri.fromFile(IMGFileUtils.createCropFile(".JPG"));
            XHLog.d(TAG, "Uri: " + uri.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("文件创建失败！");
            XHLog.d(TAG, "裁剪异常！ ");
            return;
        }
        //开始裁剪
        showProgress();

        // This activity serves as both callbacks; onSuccess(Uri) and onError each hide the
        // progress indicator.
        mImgCropImageView.startCrop(uri, this, this);
    }

    @Override
    public void onSuccess(Uri uri) {
        ToastUtils.showShort("图片裁剪成功！");
        hideProgress();
        mImgCropImageView.setCropEnabled(false);
        String path = uri.getPath();
        ArrayList<String> selectList = new ArrayList<>();
        selectList.add(path);
        XHLog.d(TAG,"返回学生裁剪图片地址： " + path);
        back(selectList);
    }

    /**
     * 回去界面
     */
    private void back(ArrayList<String> selectList) {
        // The result intent goes to a caller waiting for a result; the broadcast below carries the
        // same two extras for listeners that are not.
        Intent it = new Intent();
        it.putExtra("selected", selectList);
        it.putExtra("crop_image_index_tag", mIndexTag);
        setResult(RESULT_OK, it);

        Intent broadcast = new Intent("com.xh.image.image.ui.impl.image_selected");
        broadcast.putExtra("selected", selectList);
        broadcast.putExtra("crop_image_index_tag", mIndexTag);
        // Sends two ContextMessage messages: one with an empty payload, and one with the list of
        // cropped paths.
        ContextMessage.sendMsg("image_gallery_finish_msg","");
        ContextMessage.sendMsg("simple_teacher_set_answer_crop_image_path", selectList);
        // The broadcast is sent through LocalBroadcastManager with the application context, so it
        // stays inside the app.
        LocalBroadcastManager.getInstance(Utils.getContext()).sendBroadcast(broadcast);
        // The activity finishes only after setResult and every notification have been sent.
        finish();
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        XHLog.d(TAG,"裁剪成功 ");
    }

    @Override
    public void onError() {
        hideProgress();
        ToastUtils.showShort("裁剪失败！");
        XHLog.d(TAG,"裁剪失败！");
    }

    @Override
    public void onMsgEvent(String key, Object object) {
        // The base handling runs first; the submit-success key closes this screen only when it was
        // opened from the simple-answer camera flow.
        super.onMsgEvent(key, object);
        if ("simple_student_submit_answer_success".equals(key)){
            if (mIsFromSimpleAnswer){
                //同步解答提交成功后结束图片裁剪界面
                finish();
            }
        }
    }


}
