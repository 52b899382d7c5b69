/*
 * Lets the user crop and rotate a local image, then compare a black-and-white version with the
 * plain crop and save one of them. Two stages share the same views. In the crop stage the CropView
 * and rotate button are shown; pressing next crops the image and runs Task in the background to
 * build the rotated bitmap and its converted copy, while the SeekBar shows progress. The screen
 * then switches to the preview stage, where the radio group picks which bitmap is shown. There,
 * next saves through ImageUtils and returns path, width and height with result code 300, and back
 * returns to the crop stage.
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
import android.widget.Toast;

import com.xh.common.base.BaseActivity;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.picture_process.R;
import com.xh.pictureprocess.presenter.impl.TakeCameraPresenter;
import com.xh.pictureprocess.ui.ITakeCameraView;
import com.xh.pictureprocess.utils.ImageUtils;
import com.xh.pictureprocess.weiget.CropView;

import java.util.Map;

public class EditPictureActivity extends BaseActivity<ITakeCameraView, TakeCameraPresenter> implements ITakeCameraView, View.OnClickListener {

    private static final String TAG = "EditPictureActivity";

    private TextView close;
    private CropView crop;
    private ImageView rotate;
    private ImageView img;
    private TextView next;
    private String path;
    /**
     * Holds the rotated crop, while convert below holds its black-and-white copy; both are set by
     * Task and stay null until the first crop.
     */
    private Bitmap bitmap;
    private Bitmap convert;
    private TextView view;
    private RadioGroup parent;
    private RadioButton normal;
    private RadioButton enhance;
    /**
     * Accumulated rotation in steps of 90, kept within 0 to 270; Task passes it along with the
     * crop.
     */
    private int degree = 0;
    /**
     * Shrink factor used while the crop view is turned sideways; 0 means it has not been computed
     * yet.
     */
    private float mScale = 0;
    private SeekBar bar;

    /**
     * 启动该界面
     *
     * @param path     本地图片地址
     */
    public static void startForResult(Activity activity, String path) {
        // Opens with request code 200; a saved result comes back with result code 300, a cancel
        // with RESULT_CANCELED.
        Intent intent = new Intent(activity, EditPictureActivity.class);
        intent.putExtra("path", path);
        activity.startActivityForResult(intent, 200);
    }

    @Override
    public void onClick(View v) {
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        if (v == null) {
            return;
        }
        if (v.getId() == R.id.btn_close_activity_edit_picture) {
            // Close goes through onBackPressed, so in the preview stage it steps back instead of
            // closing.
            onBackPressed();

        } else if (v.getId() == R.id.iv_rotate_edit_picture) {
            rotate();

        } else if (v.getId() == R.id.btn_next_edit_picture) {
            // A visible preview image means the preview stage, so next saves; otherwise it is the
            // crop stage and next starts processing.
            if (img.getVisibility() == View.VISIBLE) {
                // Both bitmaps and the source path go to saveBitmap with the enhance choice; the
                // returned map is read for path, width and height, the last two parsed from
                // strings.
                Map<String, String> map = ImageUtils.saveBitmap(this, bitmap, convert, path, enhance.isChecked());
                if (map == null) {
                    Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("path", map.get("path"));
                intent.putExtra("width", Integer.parseInt(map.get("width")));
                intent.putExtra("height", Integer.parseInt(map.get("height")));
                setResult(300, intent);
                finish();

            } else {
                // When cropping again after a preview, the previous pair of bitmaps is recycled
                // before Task replaces them; on the first run both are null and this is skipped.
                if (convert != null && !convert.isRecycled()) {
                    convert.recycle();
                    bitmap.recycle();
                }
                rotate.setVisibility(View.GONE);
                bar.setVisibility(View.VISIBLE);
                bar.setProgress(0);
                bar.setMax(100);
                // The crop is taken on the UI thread and handed to Task, which does the rotation
                // and conversion off it.
                new Task().execute(crop.crop());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // From preview, back restores the crop-stage views without discarding the bitmaps; from
        // the crop stage it cancels and closes.
        if (img.getVisibility() == View.VISIBLE) {
            img.setVisibility(View.GONE);
            crop.setVisibility(View.VISIBLE);
            rotate.setVisibility(View.VISIBLE);
            parent.setVisibility(View.GONE);
            next.setText("下一步");

        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_edit_picture;
    }

    @Override
    public void initView() {
        close = (TextView) findViewById(R.id.btn_close_activity_edit_picture);
        crop = (CropView) findViewById(R.id.iv_crop_edit_picture);
        rotate = (ImageView) findViewById(R.id.iv_rotate_edit_picture);
        img = (ImageView) findViewById(R.id.iv_preview_change_color_edit_picture);
        next = (TextView) findViewById(R.id.btn_next_edit_picture);
        view = (TextView) findViewById(R.id.view_edit_picture);
        parent = (RadioGroup) findViewById(R.id.radio_group_edit_picture);
        normal = (RadioButton) findViewById(R.id.radio_button_normal_edit_picture);
        enhance = (RadioButton) findViewById(R.id.radio_button_enhance_edit_picture);
        bar = (SeekBar) findViewById(R.id.progress_save_edit_picture);

        close.setOnClickListener(this);
        rotate.setOnClickListener(this);
        next.setOnClickListener(this);

        crop.setPadding(10, 10, 10, 10);
        // Switching the radio button swaps the preview between the plain and the converted bitmap;
        // the save reads enhance at that moment.
        parent.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radio_button_normal_edit_picture) {
                img.setImageBitmap(bitmap);
                normal.setChecked(true);
            } else {
                img.setImageBitmap(convert);
                enhance.setChecked(true);
            }
        });

        // The path is normalised by getLocalPath and kept in the field for saving; the local
        // bitmap here shadows the field, so the field stays null until Task runs.
        if (!TextUtils.isEmpty(path = getIntent().getStringExtra("path"))) {
            Bitmap bitmap = ImageUtils.getThumbBitmap(path = ImageUtils.getLocalPath(path));
            // A missing or unreadable file, like a missing path below, cancels and closes at once.
            if (bitmap == null) {
                Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
                setResult(Activity.RESULT_CANCELED);
                finish();
                return;
            }

            crop.setImageToCrop(bitmap);

        } else {
            Toast.makeText(this, "需要传输图片的本地路径", Toast.LENGTH_SHORT).show();
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public TakeCameraPresenter initPresenter() {
        return new TakeCameraPresenter();
    }

    @Override
    protected void netWorkChange(boolean connect, int type) {
    }

    /**
     * 旋转图片
     */
    private void rotate() {
        // Called for its side effect of filling mScale; animation reads the field, not this return
        // value.
        getScale();
        crop.setPivotX(crop.getWidth() / 2);
        crop.setPivotY(crop.getHeight() / 2);

        // At 0 or 180 degrees the view is upright and the quarter turn leaves it sideways, so it
        // shrinks to mScale; at 90 or 270 it turns back upright and grows to 1.
        if (degree % 180 == 0) {
            animation(true);

        } else {
            animation(false);
        }
    }

    /**
     * 获取缩放比例
     */
    private float getScale() {
        // Computed on the first rotation and then reused, so later changes to the view's size do
        // not update it.
        if (0 == mScale) {
            float imgWidth = crop.getBitmap().getWidth();
            float imgHeight = crop.getBitmap().getHeight();
            float imgNewWidth = crop.getWidth();
            float imgNewHeight = crop.getHeight();

            // Example: a landscape bitmap in a view 1000 wide and 800 tall gives 800 / 1000 = 0.8,
            // so the turned view, 800 wide and 1000 tall, scales to 640 by 800 and fits the
            // height; a portrait bitmap in an 800 by 1000 view also gives 0.8.
            if (imgWidth >= imgHeight) {// 原图宽不小于高
                mScale = imgNewHeight / imgNewWidth;

            } else {// 原图为竖图
                mScale = imgNewWidth / imgNewHeight;
            }
        }

        return mScale;
    }

    private void animation(final boolean change) {
        AnimationSet set = new AnimationSet(true);

        // Turns from the current angle by another 90 degrees about the view's centre while the
        // scale changes at the same time, both over 200 ms.
        Animation rotateAnim = new RotateAnimation(degree, degree + 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        Animation scaleAnim;
        if (change) {
            scaleAnim = new ScaleAnimation(1f, mScale, 1f, mScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        } else {
            scaleAnim = new ScaleAnimation(mScale, 1f, mScale, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }

        set.addAnimation(rotateAnim);
        set.addAnimation(scaleAnim);
        set.setDuration(200);
        set.setInterpolator(new LinearInterpolator());
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Animations leave the view's own properties unchanged, so the final angle and
                // scale are written to the view here; the modulo keeps degree in range, for
                // example 270 + 90 becomes 0.
                degree = degree + 90;
                degree = degree % 360;
                crop.setRotation(degree);
                if (change) {
                    crop.setScaleX(mScale);
                    crop.setScaleY(mScale);
                } else {
                    crop.setScaleX(1.0f);
                    crop.setScaleY(1.0f);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        crop.startAnimation(set);
    }

    private class Task extends AsyncTask<Bitmap, Integer, Void> {

        @Override
        protected Void doInBackground(Bitmap... params) {
            // Runs on the worker thread and writes both bitmap fields, which onPostExecute and the
            // save later read on the UI thread; the crop is passed with the current degree.
            bitmap = ImageUtils.getThumbBitmap(params[0], degree);
            convert = ImageUtils.convertToBlackWhite(bitmap, progress -> {
                // 当前进度
                runOnUiThread(() -> {
                    if (bar != null) {
                        bar.setProgress(progress);
                    }
                });
            });

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Stops if the views are gone; otherwise switches to the preview stage showing the
            // converted bitmap with the enhance option selected.
            if (crop == null) {
                return;
            }

            bar.setVisibility(View.GONE);
            crop.setVisibility(View.GONE);
            img.setVisibility(View.VISIBLE);
            img.setImageBitmap(convert);
            enhance.setChecked(true);
            view.setVisibility(View.VISIBLE);
            rotate.setVisibility(View.GONE);
            parent.setVisibility(View.VISIBLE);
            next.setText("保存");
            scale();
        }
    }

    /**
     * 缩放消失效果
     */
    private void scale() {
        // Y scale goes from 1 to 0 with the pivot on the bottom edge, so the view collapses
        // downward over 500 ms and is then hidden.
        ScaleAnimation animation = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1);
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.startAnimation(animation);
    }
}
