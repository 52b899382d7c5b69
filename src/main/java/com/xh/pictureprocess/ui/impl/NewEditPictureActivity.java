/*
 * Lets the user crop and rotate a local image, then choose between a plain and a black-and-white
 * version and return the saved result to the caller. The crop view's isCropEnable() state picks
 * the stage. In crop mode, "next" crops and hands the bitmap to ChangeColorTask, which fills
 * mNormalBitmap and mConvertBitmap on a background thread and reports progress to the seek bar. In
 * result mode, the radio group swaps between those two bitmaps, and "next" saves through
 * ImageUtils. Back returns from result mode to cropping, or finishes with result 0 when already
 * cropping.
 */
package com.xh.pictureprocess.ui.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.xh.common.base.BaseActivity;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.picture_process.R;
import com.xh.pictureprocess.presenter.impl.TakeCameraPresenter;
import com.xh.pictureprocess.ui.ITakeCameraView;
import com.xh.pictureprocess.utils.ImageUtils;
import com.xh.pictureprocess.weiget.NewSmartCropImageView;

import java.util.Map;

/**
 * Only the crop and result stages are driven from here; the presenter is created but no call to it
 * appears in this class.
 */
public class NewEditPictureActivity extends BaseActivity<ITakeCameraView, TakeCameraPresenter> implements ITakeCameraView, View.OnClickListener {

    private static final String TAG = "NewEditPictureActivity";

    private TextView close;
    private NewSmartCropImageView mImageCropView;
    private ImageView mIvRotate;
    private TextView mBtnNext;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButtonNormal;
    private RadioButton mRadioButtonEnhance;
    private SeekBar mSeekBar;

    /**
     * Holds the intent path after ImageUtils.getLocalPath resolves it, and is reused when saving
     * and when re-entering crop mode.
     */
    private String mOriginalImagePath;
    /**
     * Kept for the whole session so onBackPressed can put the uncropped image back into the crop
     * view.
     */
    private Bitmap mOriginalBitmap;
    /**
     * Written by ChangeColorTask on its worker thread and read on the UI thread by the radio
     * listener and the save branch.
     */
    private Bitmap mNormalBitmap;
    private Bitmap mConvertBitmap;

    /**
     * Rotation in degrees, kept in 0..270 by the modulo in onAnimationEnd and passed to
     * getThumbBitmap when the cropped bitmap is rebuilt.
     */
    private int mDegree = 0;
    private float mScaleValue = 0;

    /**
     * Callers get request code 200 back. The result is 300 with "path", "width" and "height"
     * extras on a successful save, or 0 on cancel or bad input.
     */
    public static void startForResult(Activity activity, String pathName) {
        Intent intent = new Intent(activity, NewEditPictureActivity.class);
        intent.putExtra("path", pathName);
        activity.startActivityForResult(intent, 200);
    }

    @Override
    public void onClick(View view) {
        // Drops taps that come too soon after the previous one, so a double tap cannot start two
        // crops or two saves.
        if(QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) return;
        if(view==null) return;
        if (view.getId() == R.id.btn_close_activity_edit_picture) {
            onBackPressed();
        } else if (view.getId() == R.id.iv_rotate_edit_picture) {
            mImageCropView.rotateImage();
        } else if (view.getId() == R.id.btn_next_edit_picture) {
            // When cropping is no longer enabled, the result stage is showing and this click
            // saves. The radio choice tells saveBitmap whether the enhanced bitmap is wanted, and
            // a null map means the save failed.
            if (!mImageCropView.isCropEnable()) {
                Map<String, String> map = ImageUtils.saveBitmap(this, mNormalBitmap, mConvertBitmap, mOriginalImagePath, mRadioButtonEnhance.isChecked());
                if (map == null) {
                    ToastUtils.showShort("保存失败");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("path", map.get("path"));
                // The map carries width and height as strings, so they are parsed into int extras
                // for the caller.
                intent.putExtra("width", Integer.parseInt(map.get("width")));
                intent.putExtra("height", Integer.parseInt(map.get("height")));
                setResult(300, intent);
                finish();
                return;
            }

            // Frees the bitmaps of an earlier crop round before a new crop replaces them. The test
            // checks only mConvertBitmap, because both are always assigned together by
            // ChangeColorTask.
            if (mConvertBitmap != null && !mConvertBitmap.isRecycled()) {
                mConvertBitmap.recycle();
                mNormalBitmap.recycle();
            }
            // The seek bar serves as a 0..100 progress display for the conversion and is reset
            // before each run.
            mSeekBar.setVisibility(View.VISIBLE);
            mSeekBar.setProgress(0);
            mSeekBar.setMax(100);
            mImageCropView.startCropImage(new NewSmartCropImageView.ICropImageObserver() {
                @Override
                public void onCropSuccess(Bitmap bitmap) {
                    // The crop callback hands the cropped bitmap to a background task so that
                    // rotation and colour conversion stay off the UI thread.
                    new ChangeColorTask().execute(bitmap);
                }

                @Override
                public void onCropFailed(String errMsg) {
                }
            });
        }
    }

    @Override
    protected void netWorkChange(boolean isNetworkAvailable, int networkType) {

    }

    @Override
    public void onBackPressed() {
        // In crop mode, back cancels the activity. Otherwise it leaves the result stage and
        // restores the crop UI and the original bitmap.
        if (mImageCropView.isCropEnable()) {
            setResult(0);
            finish();
        } else {
            mImageCropView.setImageToCrop(mOriginalBitmap, mOriginalImagePath);
            mImageCropView.setCropEnabled(true);
            mIvRotate.setVisibility(View.VISIBLE);
            mRadioGroup.setVisibility(View.GONE);
            mBtnNext.setText("下一步");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_new_edit_picture;
    }

    @Override
    public void initView() {
        close = (TextView) findViewById(R.id.btn_close_activity_edit_picture);
        mImageCropView = (NewSmartCropImageView) findViewById(R.id.iv_crop_edit_picture);
        mIvRotate = (ImageView) findViewById(R.id.iv_rotate_edit_picture);
        mBtnNext = (TextView) findViewById(R.id.btn_next_edit_picture);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group_edit_picture);
        mRadioButtonNormal = (RadioButton) findViewById(R.id.radio_button_normal_edit_picture);
        mRadioButtonEnhance = (RadioButton) findViewById(R.id.radio_button_enhance_edit_picture);
        mSeekBar = (SeekBar) findViewById(R.id.progress_save_edit_picture);

        close.setOnClickListener(this);
        mIvRotate.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);

        // Adds a 10 px inset around the image inside the crop view.
        mImageCropView.setPadding(10, 10, 10, 10);

        // Swaps the displayed bitmap to match the selected radio button, using whatever
        // ChangeColorTask last stored.
        mRadioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            if (checkedId == R.id.radio_button_normal_edit_picture) {
                mImageCropView.setImageBitmap(mNormalBitmap);
                mRadioButtonNormal.setChecked(true);
            } else {
                mImageCropView.setImageBitmap(mConvertBitmap);
                mRadioButtonEnhance.setChecked(true);
            }
        });

        // An absent or empty "path" extra finishes at once with result 0, so later code can assume
        // a non-empty path.
        mOriginalImagePath = getIntent().getStringExtra("path");
        if (!TextUtils.isEmpty(mOriginalImagePath)) {
            mOriginalImagePath = ImageUtils.getLocalPath(mOriginalImagePath);
            mOriginalBitmap = ImageUtils.getThumbBitmap(mOriginalImagePath);
            // getThumbBitmap returning null is treated as a missing file, and the activity
            // finishes with result 0 before the crop view is touched.
            if (mOriginalBitmap == null) {
                ToastUtils.showShort("文件不存在");
                setResult(0);
                finish();
                return;
            }
            mImageCropView.setImageToCrop(mOriginalBitmap, mOriginalImagePath);
            mImageCropView.setCropEnabled(true);
        } else {
            ToastUtils.showShort("需要传输图片的本地路径");
            setResult(0);
            finish();
        }
    }

    @Override
    public TakeCameraPresenter initPresenter() {
        return new TakeCameraPresenter();
    }


    /**
     * Centres the pivot, then picks the scale direction from the current angle. At 0 or 180 the
     * view scales to mScaleValue while turning. At 90 or 270 it scales back to 1. For example,
     * mDegree 90 gives 90 % 180 = 90, so animation(false) rotates from 90 to 180 and returns to
     * scale 1.
     */
    private void rotateView() {
        getScaleValue();
        mImageCropView.setPivotX(mImageCropView.getWidth() / 2);
        mImageCropView.setPivotY(mImageCropView.getHeight() / 2);

        if (mDegree % 180 == 0) {
            animation(true);
        } else {
            animation(false);
        }
    }

    private float getScaleValue() {
        return mScaleValue;
    }

    private void animation(final boolean change) {
        AnimationSet animationSet = new AnimationSet(true);
        // Each call turns the view one quarter from its current angle about its own centre.
        RotateAnimation rotateAnimation = new RotateAnimation(mDegree, mDegree + 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        Animation scaleAnimation;
        if (change) {
            scaleAnimation = new ScaleAnimation(1, mScaleValue, 1, mScaleValue, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            scaleAnimation = new ScaleAnimation(mScaleValue, 1, mScaleValue, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(scaleAnimation);
        // Both parts of the set share one 200 ms linear timing, so the turn and the scale finish
        // together.
        animationSet.setDuration(200);
        animationSet.setInterpolator(new LinearInterpolator());
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A view animation does not change the view's real properties, so the end state is
                // applied here. For example, 270 + 90 = 360, and 360 % 360 = 0 wraps the angle
                // back to upright.
                mDegree += 90;
                mDegree = mDegree % 360;
                mImageCropView.setRotation(mDegree);
                if (change) {
                    mImageCropView.setScaleX(mScaleValue);
                    mImageCropView.setScaleY(mScaleValue);
                } else {
                    mImageCropView.setScaleX(1);
                    mImageCropView.setScaleY(1);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mImageCropView.startAnimation(animationSet);
    }

    private void scale() {
    }

    /**
     * Takes the cropped bitmap as its single argument, builds the plain and converted bitmaps off
     * the UI thread, then switches the screen to the result stage.
     */
    private class ChangeColorTask extends AsyncTask<Bitmap, Integer, Void> {

        @Override
        protected Void doInBackground(Bitmap... bitmaps) {
            // Rebuilds the cropped bitmap rotated by the current mDegree, and the converted bitmap
            // is derived from that rotated copy.
            mNormalBitmap = ImageUtils.getThumbBitmap(bitmaps[0], mDegree);
            // Progress callbacks arrive on the worker thread, so each one is posted to the UI
            // thread before it touches the SeekBar.
            mConvertBitmap = ImageUtils.convertToBlackWhite(mNormalBitmap, progress -> runOnUiThread(() -> {
                if (mSeekBar != null) {
                    mSeekBar.setProgress(progress);
                }
            }));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Guards against views that are no longer set when the task finishes.
            if (mImageCropView == null) {
                return;
            }
            // Hides the progress bar and the rotate button, shows the plain result with the radio
            // group, and relabels the button so the next click takes the save branch.
            mSeekBar.setVisibility(View.GONE);
            mImageCropView.setImageBitmap(mNormalBitmap);
            mRadioButtonEnhance.setChecked(false);
            mIvRotate.setVisibility(View.GONE);
            mRadioGroup.setVisibility(View.VISIBLE);
            mBtnNext.setText("保存");
            scale();
        }
    }

}
