/*
 * Shows one image for cropping and hands the cropped file back to whoever opened it.
 * getLayoutResId reads the launch Bundle and fixes the orientation before the layout exists.
 * initView then binds the views and loads the first path through Glide into the crop view. Tapping
 * done writes the crop to a new file, and the crop view reports back through the IMGSaveCallback
 * and IMGCropCallback methods. On success, back() returns the file path as an activity result, as
 * two ContextMessage messages and as a local broadcast, then closes; when opened from simple
 * answering, certain app messages close the screen early.
 */
package com.xh.pictureprocess.ui.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.signature.ObjectKey;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.business_module.glide.observer.ILoadResultObserver;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.IMGFileUtils;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.widget.crop.IMGCropImageView;
import com.xh.common.widget.crop.callback.IMGCropCallback;
import com.xh.common.widget.crop.callback.IMGSaveCallback;
import com.xh.picture_process.R;
import com.xh.pictureprocess.presenter.impl.CropImagePresenter;
import com.xh.pictureprocess.ui.ICropImageView;
import com.xh.xhcore.common.util.DensityUtil;
import com.xh.xhcore.common.util.XHLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class CropImageActivity extends BaseActivity<ICropImageView, CropImagePresenter> implements ICropImageView, View.OnClickListener, IMGSaveCallback, IMGCropCallback {

    /**
     * 日志TAG 标识
     */
    private static final String TAG = "CropImageActivity";
    /**
     * 返回按钮
     */
    private ImageView mBackTv;
    /**
     * 右上角完成按钮。
     */
    private TextView mCropDoneTv;
    /**
     * 切图工具view
     */
    private IMGCropImageView mImgCropImageView;
    /**
     * 图片地址
     */
    private String mImagePath;
    /**
     * 旋转图片
     */
    private ImageView mRotateIv;
    /**
     * 是否横屏显示
     */
    private boolean isLandscape;
    /**
     * 切图图片地址。
     */
    private ArrayList<String> mImagePathList;

    /**
     * Set from the launch Bundle; when true, onMsgEvent may close this screen on simple-answer
     * messages.
     */
    private boolean mIsFromSimpleAnswer = false;

    /**
     * 切图索引标识，随结果原样返回。
     */
    private String mIndexTag;

    public CropImageActivity() {

    }

    @Override
    public int getLayoutResId() {
        // Runs before the layout is inflated, so it is also where the launch extras are read; all
        // of them come from a Bundle stored under the "bundle" extra, not from top-level intent
        // extras.
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        isLandscape = bundle.getBoolean("screen_orientation");
        mImagePathList = bundle.getStringArrayList("image_path");
        //是否简单答题发送的切图广播
        mIsFromSimpleAnswer = bundle.getBoolean("take_camera_from_simple_answer");
        mIndexTag = bundle.getString("crop_image_index_tag");
        // Landscape is both requested and passed to DensityUtil; portrait only requests the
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
        this.findView();
        // A missing path list becomes empty, so loadImage shows nothing and starts no progress.
        if (mImagePathList == null) {
            mImagePathList = new ArrayList<>();
        }
        XHLog.d(TAG, "接收的图片地址 image path: " + mImagePathList.toString());
        loadImage();
    }

    private void loadImage() {
        // Only the first path is used; any further entries in the list are ignored.
        if (mImagePathList.size() > 0) {
            mImagePath = mImagePathList.get(0);
            File file = new File(mImagePath);
            // The cache signature joins the path with the file's modification time, so a file
            // rewritten in place at the same path gets a new key and is loaded again instead of
            // coming from Glide's cache.
            ObjectKey signature = new ObjectKey(mImagePath + file.lastModified());
            // Progress stays visible until the observer reports either success or failure.
            showProgress();
            SmartGlideUtil.getInstance().loadImage(mImagePath, R.drawable.image_loading_icon, R.drawable.image_load_failed, new ILoadResultObserver() {
                @Override
                public void onLoadSuccess(Bitmap resource, Object... extras) {
                    mImgCropImageView.setImageBitmap(resource);
                    hideProgress();
                }

                @Override
                public void onLoadFailed(String error) {
                    hideProgress();
                }
            }, signature);
            mImgCropImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The crop view receives the path itself here, alongside the bitmap that arrives
            // asynchronously on success.
            mImgCropImageView.setPhotoPath(mImagePath);
        }
    }

    /**
     * Helper outside the click flow: a degree of 0 does nothing, and any other value points
     * mImagePath at a new .JPG crop file and writes the bitmap there at quality 80 on a background
     * task, whose empty result handler means nothing is notified when the write ends.
     */
    public void saveImage(final int degree, final Bitmap bitmap) {
        if (degree != 0) {
            try {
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
    }

    private void findView() {
        mBackTv = (ImageView) generateFindViewById(R.id.image_back_iv);
        mCropDoneTv = (TextView) generateFindViewById(R.id.image_crop_done_tv);
        mImgCropImageView = (IMGCropImageView) generateFindViewById(R.id.crop_image_view);

        mRotateIv = (ImageView) generateFindViewById(R.id.rotate_image_iv);
        //返回按钮
        mBackTv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.comm_press_back_icon));
        mRotateIv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.image_crop_icon));
        // Cropping is enabled from the start and turned off again in onSuccess once a result file
        // exists.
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
        // Taps the helper judges too quick are dropped before any button is checked.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        if (v == mBackTv) {
            // Back closes without calling setResult, so the opener gets the default result.
            finish();
        } else if (v == mCropDoneTv) {
            startCrop();
        } else if (v == mRotateIv) {
            // Each tap rotates the image inside the crop view by the ROTATE_M90D step; this
            // activity keeps no angle of its own.
            mImgCropImageView.rotateImage(IMGCropImageView.RotateDegrees.ROTATE_M90D);
        }
    }

    private void startCrop() {
        Uri uri;
        // The output file is created before any progress is shown; if that fails, the user only
        // sees a toast.
        try {
            uri = Uri.fromFile(IMGFileUtils.createCropFile(".JPG"));
            HLog.d(TAG, "Uri: " + uri.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("文件创建失败！");
            HLog.d(TAG, "裁剪异常！ ");
            return;
        }
        showProgress();
        // This activity is passed as both the save and the crop callback; onSuccess(Uri) or
        // onError hides the progress again.
        mImgCropImageView.startCrop(uri, this, this);
    }

    @Override
    public void onSuccess(Uri imageUri) {
        hideProgress();
        // Cropping is disabled so the view takes no further edits while the result is sent.
        mImgCropImageView.setCropEnabled(false);
        String stringUri = imageUri.getPath();
        // The cropped file's path goes back as a one-element list, matching the list form of the
        // image_path input.
        ArrayList<String> list = new ArrayList<>();
        list.add(stringUri);
        HLog.d(TAG, "图片裁剪成功 返回学生裁剪图片地址： " + stringUri);
        back(list);
    }


    private void back(ArrayList<String> imgList) {
        Intent intent = new Intent();
        // The same list and index tag are delivered three ways (activity result, ContextMessage
        // and local broadcast), so listeners that did not start this screen also get the crop.
        intent.putExtra("selected", imgList);
        intent.putExtra("crop_image_index_tag", mIndexTag);
        // setResult has to come before finish below for the opener to receive RESULT_OK with this
        // data.
        setResult(Activity.RESULT_OK, intent);
        //发送本地切图广播
        Intent localIntent = new Intent("com.xh.image.image.ui.impl.image_selected");
        localIntent.putExtra("selected", imgList);
        localIntent.putExtra("crop_image_index_tag", mIndexTag);
        // Sent with an empty payload; only the message key carries meaning here.
        ContextMessage.sendMsg("image_gallery_finish_msg", "");
        ContextMessage.sendMsg("simple_teacher_set_answer_crop_image_path", imgList);
        LocalBroadcastManager.getInstance(Utils.getContext()).sendBroadcast(localIntent);
        finish();
    }


    /**
     * The bitmap form of success only logs; the result is delivered from onSuccess(Uri).
     */
    @Override
    public void onSuccess(Bitmap bitmap) {
        HLog.d(TAG, "裁剪成功 ");
    }

    @Override
    public void onError() {
        hideProgress();
        ToastUtils.showShort("裁剪失败！");
        HLog.d(TAG, "裁剪失败！");
    }

    @Override
    public void onMsgEvent(String key, Object value) {
        super.onMsgEvent(key, value);
        // Ignored unless this screen was opened from simple answering and the key is one of the
        // two listed.
        if (mIsFromSimpleAnswer && ("simple_student_submit_answer_success".equals(key) || "action_socket_tea_camera_change_permission".equals(key))) {
            // 简单答题提交成功时关闭页面；权限变更消息仅在来自ws时关闭页面
            if (TextUtils.equals(key,"action_socket_tea_camera_change_permission")){
                // A permission change closes the screen only when its HashMap payload has fromWs
                // true; a payload of another type leaves the screen open.
                if (value instanceof HashMap) {
                    HashMap<String, Object> map = (HashMap<String, Object>) value;
                    boolean status = (boolean) map.get("status");
                    boolean isFromWs = (boolean) map.get("fromWs");
                    if (isFromWs){
                        finish();
                    }
                }
            }else {
                // Submit success closes the screen without setting a result.
                finish();
            }
        }
    }

    /**
     * Network changes are ignored on this screen.
     */
    @Override
    protected void netWorkChange(boolean connect, int type) {

    }

}
