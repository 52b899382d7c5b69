/*
 * A full-screen overlay that captures a view, saves the capture as a WebP file and lets the user
 * crop it. The capture starts during construction: the bridge manager's screenshot observer is
 * asked for a view, which is drawn into a bitmap and converted. The converted file is then loaded
 * into the crop view. show attaches the overlay to the current activity's content view and stores
 * the observer that will receive the cropped file path or a cancel. remove detaches the overlay. A
 * successful crop also removes it, but a failed crop leaves it open.
 */
package com.xh.answersheet.common.widget.simple.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xh.answersheet.R;
import com.xh.answersheet.student.manager.AnswerSheetBridgeManager;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.tea.image.widget.ImageCropView;
import com.xh.common.base.AppManager;
import com.xh.common.convert.ConvertWebpTools;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;

import frame.utils.ViewUtil;
import frame.view.alpha.AlphaImageView;
import frame.view.alpha.AlphaTextView;

/**
 * 截屏 裁剪弹窗
 */
public class ScreenshotCropLayout extends ConstraintLayout implements View.OnClickListener {
    private static final String TAG = ScreenshotCropLayout.class.getSimpleName();
    private ImageCropView mImageCropView;
    private AlphaImageView mBtnRotateImageView;
    private AlphaTextView mBtnCancelCrop;
    private AlphaTextView mBtnConfirmCrop;

    /**
     * This flag follows only show and remove calls. It does not check whether the view is actually
     * attached.
     */
    private boolean isShow = false;
    private IScreenshotCropObserver mScreenshotCropObserver;

    public ScreenshotCropLayout(Context context) {
        super(context);
        initView(context);
    }

    public ScreenshotCropLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScreenshotCropLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        // Inflating with this as the attached root returns this, so setClickable applies to the
        // overlay itself. The overlay then consumes taps that would otherwise reach the views
        // beneath it.
        LayoutInflater.from(context).inflate(R.layout.layout_screen_shot_crop, this).setClickable(true);
        mImageCropView = findViewById(R.id.image_crop_view);
        mBtnRotateImageView = findViewById(R.id.btn_rotate_image_view);
        mBtnCancelCrop = findViewById(R.id.btn_cancel_crop);
        mBtnConfirmCrop = findViewById(R.id.btn_confirm_crop);

        mBtnRotateImageView.setOnClickListener(this);
        mBtnCancelCrop.setOnClickListener(this);
        mBtnConfirmCrop.setOnClickListener(this);

        mImageCropView.setInitialFrameScale(0.4F);
        mImageCropView.setGuideColor(Utils.getColor(R.color.color_E0E0E0));//选择框颜色

        // Without a registered observer, nothing is captured and only a toast appears. With one,
        // the progress dialog stays up until endConvert or convertError hides it.
        AnswerSheetBridgeManager.IScreenShotClickObserver screenShotClickObserver = AnswerSheetBridgeManager.getInstance().getScreenShotClickObserver();
        if (null != screenShotClickObserver) {
            CommonDialogHelper.getInstance().showProgress();
            screenShotClickObserver.onScreenShotClick(new AnswerSheetBridgeManager.IScreenShotViewObserver() {
                @Override
                public void onScreenShotView(View view) {
                    // The bitmap takes the view's current size. A view that has not been laid out,
                    // with zero width or height, makes createBitmap throw.
                    Bitmap mBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);//位图
                    Canvas canvas = new Canvas(mBitmap);
                    view.draw(canvas);//将view画到canvas上
                    String filePathWithTime = FilePathUtil.getFilePathWithTime(0, ".webp");//文件路径
                    HLog.d(TAG, "onScreenShotView: 图片保存至本地 filePathWithTime=" + filePathWithTime);
                    // The bitmap is written at quality 100 to the timestamped path built above.
                    ConvertWebpTools.getInstance().convertToWebp(mBitmap, 100, filePathWithTime, new ConvertWebpTools.IConverListener() {
                        @Override
                        public void beginConvert() {

                        }

                        @Override
                        public void endConvert(String outPath) {
                            CommonDialogHelper.getInstance().hideProgress();
                            // The crop view loads the path chosen before conversion, not the
                            // outPath passed to this callback.
                            mImageCropView.initData(filePathWithTime);
                            // The confirm button is enabled 1000 ms after the image is handed to
                            // the crop view, through this view's handler.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mBtnConfirmCrop.setEnabled(true);
                                }
                            }, 1000);
                        }

                        @Override
                        public void convertError(String errorMsg) {
                            // Only the progress dialog is hidden here. The crop view gets no image
                            // and no message is shown.
                            CommonDialogHelper.getInstance().hideProgress();
                        }
                    });
                }
            });
        } else {
            ToastUtils.showShort("没有绑定监听...");
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that the helper judges too close to the previous one are dropped, for all three
        // buttons.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.btn_rotate_image_view) {
            mImageCropView.rotateImage();
        } else if (viewId == R.id.btn_cancel_crop) {
            // The overlay is removed before the observer hears of the cancel, so the callback runs
            // with the overlay already detached.
            remove();
            if (mScreenshotCropObserver != null) {
                mScreenshotCropObserver.onCancel();
            }
        } else if (viewId == R.id.btn_confirm_crop) {
            startCropImage();
        }
    }

    /**
     * 开始裁剪
     */
    private void startCropImage() {
        mImageCropView.startCropImage(new ImageCropView.OnCropImageListener() {

            @Override
            public void onStartCrop() {
                CommonDialogHelper.getInstance().showProgress();
            }

            @Override
            public void onCropSuccess(String imageLocalPath) {
                CommonDialogHelper.getInstance().hideProgress();
                if (mScreenshotCropObserver != null) {
                    mScreenshotCropObserver.onCropSuccess(imageLocalPath);
                }
                remove();
            }

            @Override
            public void onCropFailed(String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d(TAG, "裁剪失败： " + msg);
                ToastUtils.showShort("裁剪失败，请重试！");
            }

        });
    }

    /**
     * Assumes a current activity exists and that its content view is a ViewGroup, otherwise the
     * cast fails. Any observer from an earlier show is replaced.
     */
    public void show(IScreenshotCropObserver cropSuccessObserver) {
        isShow = true;
        mScreenshotCropObserver = cropSuccessObserver;
        ViewGroup viewGroup = (ViewGroup) AppManager.getAppManager().currentActivity().getContentView();
        ViewUtil.addView(viewGroup, this, ViewUtil.ViewLevel.HIGH_3);
    }

    /**
     * Detaches the overlay from its parent but keeps the observer.
     */
    public void remove() {
        isShow = false;
        ViewUtil.removeFromParent(this);
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * 截图裁剪 回调监听
     */
    public interface IScreenshotCropObserver {
        /**
         * 裁剪完成
         *
         * @param imagePath 裁剪完成保存的文件路径
         */
        void onCropSuccess(String imagePath);

        /**
         * 取消
         */
        void onCancel();
    }
}
