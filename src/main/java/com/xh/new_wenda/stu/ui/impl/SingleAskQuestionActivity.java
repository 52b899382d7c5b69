/*
 * Lets a student ask a question about one exercise by writing on a handwriting surface, optionally
 * over a saved or newly photographed image, then sending it. Launch extras carry the task id, a
 * create-new flag, saved note image JSON and a strokes file URL. initView restores the saved
 * image, scaled down when it does not fit the container, and asks the presenter to download the
 * strokes. The presenter handles intent data, scaling, camera results and sending, and calls back
 * through the ISingleAskQuestionView methods here. While a FloatingImageView is in the image
 * container, drawing is turned off; long-pressing a placed image lifts it back into a floating
 * view.
 */
package com.xh.new_wenda.stu.ui.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.business_module.glide.observer.ILoadResultObserver;
import com.xh.business_module.glide.transformat.ScaleBitmapByLimitWidthTransformation;
import com.xh.comm.utils.ImageUtils;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.comm.utils.SimpleHandWritingViewHelper;
import com.xh.comm.weiget.CommonShapeButton;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.constants.PictureProcessActivityHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.handwritingtool.listener.HandToolObserver;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.xh.new_wenda.stu.NoteJsonUtil;
import com.xh.new_wenda.stu.bean.NoteImageJsonBean;
import com.xh.new_wenda.stu.presenter.impl.SingleAskQuestionPresenter;
import com.xh.new_wenda.stu.ui.ISingleAskQuestionView;
import com.xh.new_wenda.stu.weiget.HookCheckBox;
import com.xh.new_wenda_module.R;
import com.xh.stu.weiget.FloatingImageView;
import com.xh.xhcore.common.util.DensityUtil;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.FileUtil;

/**
 * @Description: 单个练习即时答疑
 */
public class SingleAskQuestionActivity extends BaseActivity<ISingleAskQuestionView, SingleAskQuestionPresenter>
        implements ISingleAskQuestionView, View.OnClickListener, HandToolObserver.ITakePhotoObserver, View.OnLongClickListener {
    /**
     * 日志输出标志
     **/
    private static final String TAG = SingleAskQuestionActivity.class.getSimpleName();

    /**
     * Extra key for the create-new flag; startActivity writes it and initView reads it, defaulting
     * to false.
     */
    private static final String IS_CREATE_NEW = "is_create_new";
    //笔记的图片json
    private static final String NOTE_IMAGE_JSON = "noteImageJson";
    //笔记笔画路径
    private static final String NOTE_STROKES_FILE_URL = "noteStrokesFileUrl";

    /**
     * Packs the arguments into extras under the keys above, with taskId under a literal key; an
     * empty or null strokes URL makes initView skip the stroke download.
     */
    public static void startActivity(Context context, boolean isCreateNew, String taskId,
                                     String noteImageJson, String noteStrokesFileUrl) {
        Intent intent = new Intent();
        intent.putExtra("taskId", taskId);
        intent.putExtra(IS_CREATE_NEW, isCreateNew);
        intent.putExtra(NOTE_IMAGE_JSON, noteImageJson);
        intent.putExtra(NOTE_STROKES_FILE_URL, noteStrokesFileUrl);
        XHActivityUtil.startActivity(context, SingleAskQuestionActivity.class, intent);
    }

    private ConstraintLayout mClHeadLayout;
    /**
     * 返回按钮
     **/
    private ImageView mBtnCloseActivity;
    /**
     * 手写总工具
     **/
    private HandWritingToolView mHandWritingToolView;
    /**
     * 按比例缩放的值
     **/
    private float mShowScaleSize;
    /**
     * Drawing surface whose strokes are sent with the question; drawing is switched off while a
     * floating image is active.
     */
    private HandWritingView mHandWritingView;
    /**
     * Holds placed images and any FloatingImageView; which children it contains decides whether a
     * floating image is active.
     */
    private FrameLayout mFlImageContentLayout;
    /**
     * Passed to the presenter when the question is sent.
     */
    private FrameLayout mFlContentLayout;

    private HookCheckBox mAnonymousRadioButton;
    private CommonShapeButton mBtnAskQuestion;
    /**
     * Real screen size, set near the end of initView; it sizes photo scaling and every
     * FloatingImageView.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Set each time a floating image is created; hasFloatingImageView finds the active one by
     * scanning children instead.
     */
    private FloatingImageView mFloatingImageView;

    @Override
    public int getLayoutResId() {
        return R.layout.layout_activity_single_ask_question;
    }

    @Override
    public void initView() {
        findViewsById();
        setOnClickListener();
        //处理传参数据
        presenter.handleIntentData(getIntent());
        boolean isCreateNew = getIntent().getBooleanExtra(IS_CREATE_NEW, false);
        String noteImageJson = getIntent().getStringExtra(NOTE_IMAGE_JSON);
        String noteStrokesFileUrl = getIntent().getStringExtra(NOTE_STROKES_FILE_URL);
        // Image restore runs only when this gives a bean with a non-empty image URL.
        NoteImageJsonBean noteImageJsonBean = NoteJsonUtil.genQuesStuNote(noteImageJson);
        if (noteImageJsonBean != null) {
            String imgUrl = noteImageJsonBean.getImgUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                // Posted so it runs after layout, once the container's width and height are
                // measured; before that they would read 0.
                mFlImageContentLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        int maxContainerWidth = mFlImageContentLayout.getWidth();
                        int maxContainerHeight = mFlImageContentLayout.getHeight();
                        HLog.d(TAG, "图片容器的宽高: maxWidth=" + maxContainerWidth + " maxHeight=" + maxContainerHeight);
                        int imageWidth = noteImageJsonBean.getWidth();
                        int imageHeight = noteImageJsonBean.getHeight();
                        int transX = noteImageJsonBean.getTransX();
                        int transY = noteImageJsonBean.getTransY();
                        // The image fits when its size plus offset stays inside the container on
                        // both axes; it is then shown at saved size and mShowScaleSize stays 0.
                        if (imageWidth + transX <= maxContainerWidth && imageHeight + transY <= maxContainerHeight) {
                            HLog.d(TAG, "有图片添加，无需改变: imageWidth=" + imageWidth + " imageHeight=" + imageHeight);
                        } else {
                            // Otherwise the smaller ratio scales size and offset together so both
                            // edges fit, e.g. a 1000x800 container and a 1200x600 image at offset
                            // 0,0 give ratios 0.833 and 1.333, so scale 0.833 and roughly
                            // 1000x500.
                            float widthScale = 1.0f * maxContainerWidth / (imageWidth + transX);
                            float heightScale = 1.0f * maxContainerHeight / (imageHeight + transY);
                            mShowScaleSize = Math.min(widthScale, heightScale);
                            imageWidth = (int) (imageWidth * mShowScaleSize);
                            imageHeight = (int) (imageHeight * mShowScaleSize);
                            transX = (int) (transX * mShowScaleSize);
                            transY = (int) (transY * mShowScaleSize);
                            HLog.d(TAG, "有图片添加，需要缩放: showScaleSize=" + mShowScaleSize + " showImageWidth=" + imageWidth
                                    + " showTransX=" + transX + " showTransY=" + transY);
                            // 笔画已按未缩放的比例恢复过，重新下载以按新的比例恢复
                            if (!TextUtils.isEmpty(noteStrokesFileUrl) && !TextUtils.isEmpty(mHandWritingView.getStrokes())) {
                                presenter.downloadStrokesFile(noteStrokesFileUrl);
                            }

                        }
                        // Copied into new locals because the callback below can only capture
                        // effectively final variables, and the originals were reassigned above.
                        int finalShowImageHeight = imageHeight;
                        int finalShowTransX = transX;
                        int finalShowTransY = transY;
                        int finalShowImageWidth = imageWidth;
                        // Loads the image with source data cached on disk, applies a
                        // transformation limited to the shown width, then hands the bitmap with
                        // shown size and offset to the presenter for placement.
                        SmartGlideUtil.getInstance().loadImage(imgUrl, DiskCacheStrategy.DATA,
                                new ScaleBitmapByLimitWidthTransformation(imgUrl, finalShowImageWidth, true, null),
                                new ILoadResultObserver() {
                                    @Override
                                    public void onLoadSuccess(Bitmap bitmap, Object extras[]) {
                                        presenter.addImageViewToContainer(bitmap, new int[]{finalShowImageWidth, finalShowImageHeight, finalShowTransX, finalShowTransY});
                                    }

                                    // A failed load leaves the container without the image and
                                    // shows nothing to the user.
                                    @Override
                                    public void onLoadFailed(String errorMessage) {
                                    }
                                });
                    }
                });
            }
        }

        // Runs at once, before the posted image code; if that code later shrinks the image while
        // strokes are already restored, it downloads them again for the new scale.
        if (!TextUtils.isEmpty(noteStrokesFileUrl)) {
            presenter.downloadStrokesFile(noteStrokesFileUrl);
        }

        mScreenWidth = SimpleCommonUtils.getRealWidth();
        mScreenHeight = SimpleCommonUtils.getRealHeight();
        // The photo button shows only for a newly created question, and only when isBaiFenYunApp
        // is false.
        mHandWritingToolView.setTakePhotoBtnVisibility(!RoleJudgmentHelper.getInstance().isBaiFenYunApp() && isCreateNew);
    }

    private void findViewsById() {
        mClHeadLayout = findViewById(R.id.cl_head_single_ask_question);
        mBtnCloseActivity = findViewById(R.id.btn_back_single_ask_question);
        mHandWritingToolView = findViewById(R.id.hand_tool_view_single_ask_question);
        mAnonymousRadioButton = findViewById(R.id.rb_anonymous_single_ask_question);
        mBtnAskQuestion = findViewById(R.id.btn_ask_question_single_ask_question);
        mFlContentLayout = findViewById(R.id.fl_content_single_ask_question);
        mFlImageContentLayout = findViewById(R.id.fl_image_content_single_ask_question);

        mHandWritingView = findViewById(R.id.hand_writing_single_ask_question);
    }

    private void setOnClickListener() {
        mBtnCloseActivity.setOnClickListener(this);
        mBtnAskQuestion.setOnClickListener(this);
        mHandWritingToolView.setHandWritingView(mHandWritingView);
        mHandWritingToolView.registerTakePhotoObserver(this);

        // After any touch, sending is enabled once strokes have changed or restored stroke data
        // exists; this callback never disables it.
        mHandWritingView.setMotionEventCallback(event -> {
            if (mHandWritingView.isStrokeChange()) {
                setSendClickEnable(true);
            } else if (!TextUtils.isEmpty(mHandWritingView.getStrokes())){
                setSendClickEnable(true);
            }
        });
    }

    @Override
    public SingleAskQuestionPresenter initPresenter() {
        return new SingleAskQuestionPresenter();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated clicks are dropped before either button acts.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_back_single_ask_question) {
            finish();
        } else if (id == R.id.btn_ask_question_single_ask_question) { //提问控件
            HLog.d(TAG, "onClick: 单个去请求提问接口");
            // Send is disabled before the request so a second tap cannot submit again;
            // saveGeometryView runs before the strokes are read.
            setSendClickEnable(false);
            mHandWritingView.saveGeometryView();
            presenter.goToAskSingleQuestion(mAnonymousRadioButton.isCheck(), mFlContentLayout, mHandWritingView.getStrokes());
        }
    }

    /**
     * 拍照
     */
    @Override
    public void onTakePhotoClicked() {
        if (QuickClickCheckHelper.getInstance().interceptMiddleQuickClickEvent()) {
            return;
        }
        Intent intent = new Intent();
        // Opens the camera screen with request code 100; its result comes back through
        // onActivityResult.
        PictureProcessActivityHelper.jumpForResult(SingleAskQuestionActivity.this,
                "GLSurfaceCameraActivity", 100, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result handling for every request code is left to the presenter.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears all previously placed images, so the container holds no other image when the new
     * photo arrives. The photo is scaled to the screen minus 40dp on each side, e.g. a 1920x1200
     * screen at density 2 gives 80px margins and a 1760x1040 limit.
     */
    @Override
    public void addFloatingPicView(String localImagePathPath) {
        if (null != mFlImageContentLayout && mFlImageContentLayout.getChildCount() > 0) {
            mFlImageContentLayout.removeAllViews();
        }

        if (mHandWritingView != null) {
            mHandWritingView.saveGeometryView();
        }

        int screenOffset = DensityUtil.dp2px(Utils.getContext(), 40f);
        int width = mScreenWidth - screenOffset * 2;
        int height = mScreenHeight - screenOffset * 2;
        presenter.scaleBitmap(localImagePathPath, width, height);
    }

    /**
     * Wraps the image in a FloatingImageView sized by the stored screen fields rather than the two
     * size arguments, and turns drawing off until it is removed.
     */
    @Override
    public void addFloatingScaleImageView(String scaleImageUrl, int screenWidth, int screenHeight) {
        mFloatingImageView = new FloatingImageView(SingleAskQuestionActivity.this, scaleImageUrl, presenter, mScreenWidth, mScreenHeight);
        mFlImageContentLayout.addView(mFloatingImageView);
        mFlImageContentLayout.requestLayout();
        mFlImageContentLayout.invalidate();
        mHandWritingView.setCanDraw(false);
    }

    /**
     * Places a fixed image: FIT_XY stretches the bitmap to the given params, and the id and path
     * tag let onLongClick and addFloatingImageViewWithParam find it again.
     */
    @Override
    public void addImageViewToContainer(FrameLayout.LayoutParams layoutParams, String localImagePath, Bitmap bitmap) {
        ImageView imageView = new ImageView(SingleAskQuestionActivity.this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.floatPicViewChild);
        imageView.setTag(R.id.floatPicViewLocalPath, localImagePath);
        imageView.setOnLongClickListener(this);
        mFlImageContentLayout.addView(imageView);
    }

    @Override
    public void removeFloatingPicView(FloatingImageView floatingImageView) {
        if (null != mFlImageContentLayout && floatingImageView != null) {
            mFlImageContentLayout.removeView(floatingImageView);
        }
        // Drawing is re-enabled even when the view passed in is null.
        mHandWritingView.setCanDraw(true);
    }

    @Override
    public void setSendClickEnable(boolean isEnable) {
        if (null != mBtnAskQuestion) {
            mBtnAskQuestion.setEnabled(isEnable);
            // Selected is always the inverse of enabled.
            mBtnAskQuestion.setSelected(!isEnable);
        }
    }

    @Override
    public void restoreNoteStrokes(String noteStrokes) {
        if (mHandWritingView != null) {
            // Uses the scale initView chose when the image had to shrink; when it is still 0, a
            // scale is computed from the strokes and stored screen size.
            float scaleSize = mShowScaleSize == 0
                    ? SimpleHandWritingViewHelper.calculateScaleWidthSize(noteStrokes, mScreenWidth, mScreenHeight)
                    : mShowScaleSize;
            mHandWritingView.setStrokesScaleOffset(scaleSize);
            mHandWritingView.restoreToImage(noteStrokes);
        }
    }

    @Override
    public void goToAskQuestionSuccess() {
        finish();
    }

    /**
     * Returns false, leaving the event unhandled, while a floating image is on screen, so only one
     * image is lifted at a time. For a placed image whose path is an online URL, the picture is
     * saved to a local file and the tag switched to that path; the image is lifted only if that
     * file exists.
     */
    @Override
    public boolean onLongClick(View view) {
        FloatingImageView addedFloatingImageView = hasFloatingImageView();
        if (addedFloatingImageView != null) {
            return false;
        }

        if (view.getId() == R.id.floatPicViewChild) {
            String imagePath = (String) view.getTag(R.id.floatPicViewLocalPath);
            if (SimpleCommonUtils.isOnlineUrl(imagePath)) {
                ToastUtils.showShort("图片下载中...");
                String realImagePath = FilePathUtil.getFilePathWithFileName(imagePath);
                ImageUtils.savePicture(realImagePath, imagePath);
                imagePath = realImagePath;
            }
            if (FileUtil.isFileExist(imagePath)) {
                view.setTag(R.id.floatPicViewLocalPath, imagePath);
                addFloatingImageViewWithParam(view);
            }
        }
        // Long clicks on any other view are still consumed.
        return true;
    }

    /**
     * 将view中的图片抠出来
     */
    private void addFloatingImageViewWithParam(View pickedView) {
        String imagePath = (String) pickedView.getTag(R.id.floatPicViewLocalPath);
        int childCount = mFlImageContentLayout.getChildCount();
        HLog.d(TAG, "addFloatingImageViewWithParam: 需要删除的图片路径=" + imagePath + " childCount=" + childCount);
        // Removes the first child whose path tag matches and stops, since indices shift after a
        // removal.
        for (int index = 0; index < childCount; index++) {
            View childView = mFlImageContentLayout.getChildAt(index);
            String realImagePath = (String) childView.getTag(R.id.floatPicViewLocalPath);
            HLog.d(TAG, "addFloatingImageViewWithParam: 已有的图片路径=" + realImagePath);
            if (TextUtils.equals(imagePath, realImagePath)) {// 有add过图片
                mFlImageContentLayout.removeViewAt(index);
                break;
            }
        }
        // The floating view covers the old image grown by the drag-point width on every side, e.g.
        // a 300x200 image at margins 50,40 with a 20px drag point becomes 340x240 at 30,20.
        mFloatingImageView = new FloatingImageView(SingleAskQuestionActivity.this, imagePath, presenter, mScreenWidth, mScreenHeight);
        // These params belong to the removed view and are edited in place before reuse.
        FrameLayout.LayoutParams pickedViewParam = (FrameLayout.LayoutParams) pickedView.getLayoutParams();
        pickedViewParam.leftMargin = pickedViewParam.leftMargin - mFloatingImageView.getDragPointWidth();
        pickedViewParam.topMargin = pickedViewParam.topMargin - mFloatingImageView.getDragPointWidth();
        pickedViewParam.height = pickedView.getHeight() + 2 * mFloatingImageView.getDragPointWidth();
        pickedViewParam.width = pickedView.getWidth() + 2 * mFloatingImageView.getDragPointWidth();
        pickedViewParam.setMargins(pickedViewParam.leftMargin, pickedViewParam.topMargin, 0, 0);
        mFlImageContentLayout.addView(mFloatingImageView, pickedViewParam);
        mHandWritingView.setCanDraw(false);
    }

    /**
     * Returns the first FloatingImageView child, or null when there is none; onLongClick uses it
     * to block a second lift.
     */
    public FloatingImageView hasFloatingImageView() {
        int childCount = mFlImageContentLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mFlImageContentLayout.getChildAt(i);
            if (child instanceof FloatingImageView) {
                return (FloatingImageView) child;
            }
        }
        return null;
    }

    @Override
    protected void netWorkChange(boolean isConnect, int connectType) {

    }

    @Override
    public void onMsgEvent(String key, Object object) {
        // Events reach the base class first, then the presenter.
        super.onMsgEvent(key, object);
        presenter.onMsgEvent(key, object);
    }
}
