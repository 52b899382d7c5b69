/*
 * A FrameLayout for writing an answer by typing, by drawing strokes, or by placing an image on a
 * content frame. setInputMode switches between keyboard and drawing for teachers and leaves the
 * text field disabled for everyone else. An image moves through two states among the content
 * frame's children. First it is a movable FloatingImageView, during which drawing and touch on the
 * handwriting view are off. Its save or cancel calls come back through this class, and a save
 * turns it into a plain ImageView that keeps its file path in a tag and in addedImagePath.
 * Long-pressing that ImageView turns it back into a floating view.
 */
package com.xh.simple.comm.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.business_module.glide.observer.ILoadResultObserver;
import com.xh.business_module.glide.transformat.ScaleBitmapByLimitWidthAndHeightTransformation;
import com.xh.comm.utils.ImageUtils;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.simple_module.R;
import com.xh.stu.weiget.FloatingImageView;
import com.xh.xhcore.common.util.XHDensityUtil;
import com.xh.xhcore.common.util.XHKeyBoardUtil;
import com.pelnotor.xh_handwriting.HandWritingView;

/**
 * Acts as the FloatingImageView observer for save and cancel, as the click listener of the root
 * frame, and as the long-click listener of placed images.
 */
public class EditAnswerViewGroup extends FrameLayout implements FloatingImageView.FloatImageObserver, View.OnClickListener, View.OnLongClickListener {

    private static final String TAG = EditAnswerViewGroup.class.getSimpleName();
    private FrameLayout mFlRootGroup;
    private MixedEditText mEtEditAnswer;
    private FrameLayout mFlContentAnswerViewGroup;
    private MyHandWritingView mHandWritingView;
    private FloatingImageView mFloatingImageView;
    /**
     * Holds the mode from the last setInputMode call. It is passed to the item click listener, and
     * it makes onLongClick ignore presses while typing.
     */
    private boolean mIsKeyboardMode;
    /**
     * Re-read from the role helper on every setInputMode call, including the one made during
     * construction. It decides whether a placed image gets the long-click listener.
     */
    private boolean mIsTeacher;
    private FloatImageViewStateObserver mFloatImageViewStateObserver;
    private OnItemClickListener mOnClickListener;
    /**
     * Stores the file path of the image last placed as an ImageView. It is null until an image is
     * placed and set to an empty string by a cancel, and isEmpty treats both as no image.
     */
    private String addedImagePath;

    public EditAnswerViewGroup(Context context) {
        this(context, null);
    }

    public EditAnswerViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditAnswerViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both shorter constructors delegate here, so every construction path inflates the layout
        // and sets drawing mode.
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the layout's children directly to this FrameLayout,
        // which is why the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.layout_edit_answer_view_group, this);
        mFlRootGroup = findViewById(R.id.fl_edit_answer_view_group);
        mFlContentAnswerViewGroup = findViewById(R.id.fl_content_answer_view_group);
        mEtEditAnswer = findViewById(R.id.et_edit_answer_view_group);
        mHandWritingView = findViewById(R.id.handwriting_edit_answer_view_group);
        // Only the root frame gets this listener, and onClick checks the root frame's id before
        // notifying.
        mFlRootGroup.setOnClickListener(this);
        initMixedEditText();
        // The group starts in drawing mode. A teacher can draw at once, and a student gets neither
        // drawing nor text input.
        setInputMode(false);
    }

    /**
     * 初始化 MixedEditText 设置 Padding、TextSize、Typeface 值
     */
    private void initMixedEditText() {
        // These raw values go through MixedEditText.setPadding, which either adapts them or
        // replaces them with the old-version model's padding. The padding actually applied may
        // therefore differ from 20, 60, 20 and 5.
        mEtEditAnswer.setPadding(20, 60, 20, 5);
        // MixedEditText converts this size to pixels in new-version mode and ignores it in favour
        // of its model size otherwise.
        mEtEditAnswer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        mEtEditAnswer.setTypeface(Typeface.DEFAULT);
    }


    /**
     * Drawing is enabled only for a teacher outside keyboard mode. A teacher in keyboard mode gets
     * an editable, focused field and the soft keyboard, with drawing off. A teacher in drawing
     * mode gets the keyboard closed, the field disabled and the hint cleared. A non-teacher gets
     * the field disabled in either mode.
     */
    public void setInputMode(boolean isKeyboardMode) {
        mIsKeyboardMode = isKeyboardMode;
        mIsTeacher = RoleJudgmentHelper.getInstance().isTeacherClient();
        mHandWritingView.setCanDraw(!isKeyboardMode && mIsTeacher);
        if (mIsTeacher) {
            if (isKeyboardMode) {
                mEtEditAnswer.setClickable(true);
                mEtEditAnswer.setFocusable(true);
                mEtEditAnswer.setEnabled(true);
                mEtEditAnswer.setFocusableInTouchMode(true);
                // Focus is requested before the keyboard is opened so that the soft keyboard
                // attaches to this field.
                mEtEditAnswer.requestFocus();
                mEtEditAnswer.setHint("说点什么? 最多输入20行");
                XHKeyBoardUtil.openKeybord(mEtEditAnswer, getContext());
            } else {
                // The keyboard is closed while the field can still hold focus, before it is
                // cleared and disabled.
                XHKeyBoardUtil.closeKeybord(mEtEditAnswer, getContext());
                mEtEditAnswer.clearFocus();
                mEtEditAnswer.setClickable(false);
                mEtEditAnswer.setEnabled(false);
                mEtEditAnswer.setFocusable(false);
                mEtEditAnswer.setFocusableInTouchMode(false);
                mEtEditAnswer.setHint("");
            }
        } else {
            mEtEditAnswer.clearFocus();
            mEtEditAnswer.setClickable(false);
            mEtEditAnswer.setEnabled(false);
            mEtEditAnswer.setFocusable(false);
            mEtEditAnswer.setFocusableInTouchMode(false);
            mEtEditAnswer.setHint("");
        }
    }

    public HandWritingView getHandWritingView() {
        return mHandWritingView;
    }

    public void setTeacherStrokes(String strokes) {
        mHandWritingView.restoreToImage(strokes);
    }

    /**
     * Passing null still sets the text but skips moving the cursor. Otherwise the cursor goes to
     * the end, so "abc" puts the selection at 3.
     */
    public void setTeacherInput(String str) {
        mEtEditAnswer.setText(str);
        if (str != null) {
            mEtEditAnswer.setSelection(str.length());
        }
    }

    public String getBgImageUrl() {
        return addedImagePath;
    }

    /**
     * 添加本地图片 悬浮窗
     *
     * @param localPicPath 照片/相册 的本地路径
     */
    public void addFloatingPicView(String localPicPath) {
        // For an invalid file, the progress dialog is hidden and nothing is added.
        if (ImageUtils.invalidFile(localPicPath)) {
            CommonDialogHelper.getInstance().hideProgress();
            return;
        }
        // The image must fit inside the content frame less 40dp on each side. For example, a frame
        // 1000px wide at density 2 gives 1000 - 80*2 = 840. Sizes are read now, so the frame must
        // already be laid out.
        int width = mFlContentAnswerViewGroup.getWidth() - XHDensityUtil.dp2px(40) * 2;
        int height = mFlContentAnswerViewGroup.getHeight() - XHDensityUtil.dp2px(40) * 2;
        // Glide decodes the file and scales it to fit within width by height before onLoadSuccess
        // receives it.
        SmartGlideUtil.getInstance().loadImage(getContext(), localPicPath, DiskCacheStrategy.DATA, new ScaleBitmapByLimitWidthAndHeightTransformation(localPicPath, true, width, height, null), new ILoadResultObserver() {
            @Override
            public void onLoadSuccess(Bitmap scale, Object... extendArgs) {
                // 保存后添加图片悬浮窗
                String filePathWithTime = saveImageToLocal(scale);
                // The floating view is built from the scaled copy saved by saveImageToLocal, not
                // from the original file.
                addFloatingScaleImageView(filePathWithTime);
            }

            // When loading fails, nothing is added and no one is notified.
            @Override
            public void onLoadFailed(String errorMsg) {

            }
        });
    }

    /**
     * Writes the bitmap as WEBP to a new timestamped path and returns that path. The caller then
     * uses the path as the source of a floating view or placed image.
     */
    private String saveImageToLocal(Bitmap scale) {
        String filePathWithTime = FilePathUtil.getFilePathWithTime(0, ".webp");
        ImageUtils.save(scale, filePathWithTime, Bitmap.CompressFormat.WEBP);
        return filePathWithTime;
    }

    public void addFloatingScaleImageView(String filePathWithTime) {
        HLog.d(TAG, "addFloatingScaleImageView: 添加悬浮图片 imagePath=" + filePathWithTime);
        // Passing this as the observer routes the view's save and cancel back to onImageSaved and
        // onImageCancel. The frame size is the area it works within.
        mFloatingImageView = new FloatingImageView(getContext(), filePathWithTime, this, mFlContentAnswerViewGroup.getWidth(), mFlContentAnswerViewGroup.getHeight());
        mFlContentAnswerViewGroup.addView(mFloatingImageView);
        // While the floating image is shown, drawing and touch are turned off.
        setButtonsEnable(false);
    }

    /**
     * Passing false stops drawing, makes MyHandWritingView ignore touches, and tells the observer
     * isShow true, the inverse of enable. Passing true reverses all three.
     */
    private void setButtonsEnable(boolean enable) {
        mHandWritingView.setCanDraw(enable);
        if (mFloatImageViewStateObserver != null) {
            mFloatImageViewStateObserver.showStateChanged(!enable);
        }
        mHandWritingView.setTouchEnable(enable);
    }

    /**
     * @param params          布局参数
     * @param localBgPicPath2 手写板背景图片本地路径
     * @param bitmap          手写板背景图片
     */
    public void addImageViewToContainer(FrameLayout.LayoutParams params, String localBgPicPath2, Bitmap bitmap) {
        // All children are cleared first, including a previous image or a floating view, so
        // afterwards this ImageView is the frame's only child.
        mFlContentAnswerViewGroup.removeAllViews();
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(params);
        imageView.setImageBitmap(bitmap);
        if (mIsTeacher) {
            // The listener is attached according to mIsTeacher at placement time. Images placed
            // for other roles cannot be long-pressed back into editing.
            imageView.setOnLongClickListener(this);
        }
        // The id lets onLongClick recognise the image, and the tagged path lets
        // addFloatingImageViewWithParam rebuild a floating view from the saved file.
        imageView.setId(R.id.floatPicViewChild);
        imageView.setTag(R.id.floatPicViewLocalPath, localBgPicPath2);
        mFlContentAnswerViewGroup.addView(imageView);
        this.addedImagePath = localBgPicPath2;
    }

    /**
     * A null view is skipped, but drawing and touch are re-enabled either way.
     */
    public void removeFloatingPicView(View floatingImageView) {
        if (floatingImageView != null) {
            mFlContentAnswerViewGroup.removeView(floatingImageView);
        }
        setButtonsEnable(true);
    }

    /**
     * Saving turns the floating image into a placed ImageView at the same on-screen spot, stored
     * as a new WEBP file. By the time removeFloatingPicView runs, addImageViewToContainer has
     * already cleared the frame, so that call mainly re-enables drawing and touch.
     */
    @Override
    public void onImageSaved(FloatingImageView floatingImageView) {
        hasFloatingImageView();
        /** 生成新布局参数 **/
        Bitmap bitmap = floatingImageView.getBitmap();
        // Must run before the floating view is removed, while its position and layout params are
        // still valid.
        FrameLayout.LayoutParams newParams = createLayoutParams(floatingImageView, bitmap);
        String filePathWithTime = FilePathUtil.getFilePathWithTime(".webp");
        ImageUtils.save(bitmap, filePathWithTime, Bitmap.CompressFormat.WEBP);
        /** 把Margin参数和图片本地路径 保存进 ImageView 中 **/
        addImageViewToContainer(newParams, filePathWithTime, bitmap);

        /** 清除当前悬浮图片 **/
        removeFloatingPicView(floatingImageView);
    }

    /**
     * If the floating view came from a long press, the placed ImageView was already removed, so a
     * cancel leaves no image. Clearing addedImagePath keeps isEmpty consistent with that.
     */
    @Override
    public void onImageCancel(FloatingImageView floatingImageView) {
        // 清除当前悬浮图片
        removeFloatingPicView(floatingImageView);
        addedImagePath = "";
    }

    /**
     * 生成新 LayoutParams
     */
    private FrameLayout.LayoutParams createLayoutParams(FloatingImageView floatingImageView, Bitmap bitmap) {
        // The floating view's own LayoutParams object is reused and modified in place rather than
        // copied.
        LayoutParams newParams = (LayoutParams) floatingImageView.getLayoutParams();
        // The floating view has a drag-point border of getDragPointWidth on each side. Adding it
        // finds the image's own corner, so x 100 with a border of 20 gives leftMargin 120. The
        // (int) casts truncate fractional positions.
        float x = floatingImageView.getX() + floatingImageView.getDragPointWidth();
        float y = floatingImageView.getY() + floatingImageView.getDragPointWidth();
        newParams.leftMargin = (int) x;
        newParams.topMargin = (int) y;
        // The width and height come from the bitmap, not from the floating view, so the border is
        // dropped.
        newParams.width = bitmap.getWidth();
        newParams.height = bitmap.getHeight();
        return newParams;
    }

    /**
     * 默认输入框背景Params
     */
    public FrameLayout.LayoutParams getAddImageParams() {
        // Returns the live params of the first ImageView child, so changing them changes that
        // child. Without such a child, fresh WRAP_CONTENT params are returned.
        int childCount = mFlContentAnswerViewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View item = mFlContentAnswerViewGroup.getChildAt(i);
            if (item instanceof ImageView) {
                return (FrameLayout.LayoutParams) item.getLayoutParams();
            }
        }
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 获取手写笔迹
     */
    public String getTeaHandWritingStokes() {
        return mHandWritingView.getStrokes();
    }

    /**
     * 获取老师键盘输入内容
     */
    public String getTeaKeyBoardContent() {
        Editable editable = mEtEditAnswer.getText();
        // A null Editable yields an empty string, and any other text is returned trimmed.
        return editable == null ? "" : editable.toString().trim();
    }

    public int[] getEditTextParams() {
        FrameLayout.LayoutParams params = (LayoutParams) mEtEditAnswer.getLayoutParams();
        // The array holds the field's left margin followed by its top margin.
        return new int[]{params.leftMargin, params.topMargin};
    }


    /**
     * An empty path clears the content frame. Otherwise the image is loaded, unscaled if either
     * size is not positive and scaled to fit width by height if not. It is then re-saved as a new
     * local WEBP and placed with the given margins and size. The sizes are copied into the params
     * even when not positive, and FrameLayout reads -1 and -2 there as MATCH_PARENT and
     * WRAP_CONTENT.
     */
    public void setRestoreImage(String localBackgroundImageStr, int imageWidth, int imageHeight, int imageLeftMargin, int imageTopMargin) {
        HLog.d(TAG, "setRestoreImage: imageUrl=" + localBackgroundImageStr + " imageWidth=" + imageWidth + " imageHeight=" + imageHeight);
        if (!TextUtils.isEmpty(localBackgroundImageStr)) {
            if (imageWidth <= 0 || imageHeight <= 0) {
                SmartGlideUtil.getInstance().loadImage(localBackgroundImageStr, DiskCacheStrategy.DATA, new ILoadResultObserver() {
                    @Override
                    public void onLoadSuccess(Bitmap scale, Object... extendArgs) {
                        // The margins and size are applied as given. They are not derived from the
                        // decoded bitmap.
                        FrameLayout.LayoutParams params = createLayoutParams(imageWidth, imageHeight, imageLeftMargin, imageTopMargin);
                        String filePathWithTime = saveImageToLocal(scale);
                        // 添加Image Path 和 布局参数
                        addImageViewToContainer(params, filePathWithTime, scale);
                    }

                    @Override
                    public void onLoadFailed(String errorMsg) {

                    }
                });
            } else {
                SmartGlideUtil.getInstance().loadImage(localBackgroundImageStr, DiskCacheStrategy.DATA, new ScaleBitmapByLimitWidthAndHeightTransformation(localBackgroundImageStr, true, imageWidth, imageHeight, null), new ILoadResultObserver() {
                    @Override
                    public void onLoadSuccess(Bitmap scale, Object... extendArgs) {
                        FrameLayout.LayoutParams params = createLayoutParams(imageWidth, imageHeight, imageLeftMargin, imageTopMargin);
                        String filePathWithTime = saveImageToLocal(scale);
                        // 添加Image Path 和 布局参数
                        addImageViewToContainer(params, filePathWithTime, scale);
                    }

                    @Override
                    public void onLoadFailed(String errorMsg) {

                    }
                });
            }
        } else {
            mFlContentAnswerViewGroup.removeAllViews();
        }
    }

    private FrameLayout.LayoutParams createLayoutParams(int imageWidth, int imageHeight, int imageLeftMargin, int imageTopMargin) {
        // The WRAP_CONTENT values are placeholders that are overwritten with the given width and
        // height.
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = imageLeftMargin;
        params.topMargin = imageTopMargin;
        params.width = imageWidth;
        params.height = imageHeight;
        return params;
    }

    public EditText getEditText() {
        return mEtEditAnswer;
    }

    /**
     * 获取发送的答案内容是否为空
     */
    public boolean isEmpty() {
        // Reports true only when the trimmed text, the trimmed strokes and the placed-image path
        // are all empty. Text of only spaces, no strokes and a cancelled image counts as empty.
        // getStrokes must return non-null for trim to work.
        return TextUtils.isEmpty(mEtEditAnswer.getText().toString().trim()) && TextUtils.isEmpty(mHandWritingView.getStrokes().trim()) && TextUtils.isEmpty(addedImagePath);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_edit_answer_view_group) {
            if (mOnClickListener != null) {
                // The listener receives the current mode, so it can decide which mode to switch
                // to.
                mOnClickListener.onItemClick(mIsKeyboardMode);
            }
        }
    }

    public void registerFloatImageViewStateObserver(FloatImageViewStateObserver observer) {
        this.mFloatImageViewStateObserver = observer;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnClickListener = onItemClickListener;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed while a floating image is open or the
        // group is in keyboard mode. Any other view yields true even when nothing changes.
        if (hasFloatingImageView() != null) {
            return false;
        }
        if (mIsKeyboardMode) {
            return false;
        }
        if (v.getId() == R.id.floatPicViewChild) {
            //清除所有的 ImageView 并添加新的FloatingImageView
            mFlContentAnswerViewGroup.removeAllViews();
            addFloatingImageViewWithParam(v);
        }
        return true;
    }

    /**
     * Returns the first FloatingImageView child, or null if there is none, so it serves both as a
     * test and as a lookup.
     */
    public FloatingImageView hasFloatingImageView() {
        int childCount = mFlContentAnswerViewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View item = mFlContentAnswerViewGroup.getChildAt(i);
            if (item instanceof FloatingImageView) {
                return (FloatingImageView) item;
            }
        }
        return null;
    }

    /**
     * @param item 根据参数 添加 FloatingImageView
     */
    private void addFloatingImageViewWithParam(View item) {
        mFloatingImageView = new FloatingImageView(getContext(), (String) item.getTag(R.id.floatPicViewLocalPath), this, mFlContentAnswerViewGroup.getWidth(), mFlContentAnswerViewGroup.getHeight());
        FrameLayout.LayoutParams params = (LayoutParams) item.getLayoutParams();
        params.leftMargin = params.leftMargin - mFloatingImageView.getDragPointWidth();
        params.topMargin = params.topMargin - mFloatingImageView.getDragPointWidth();
        params.height = item.getHeight() + mFloatingImageView.getDragPointWidth() * 2;
        params.width = item.getWidth() + mFloatingImageView.getDragPointWidth() * 2;
        // setMargins rewrites the same left and top values and sets the right and bottom margins
        // to zero.
        params.setMargins(params.leftMargin, params.topMargin, 0, 0);
        mFlContentAnswerViewGroup.addView(mFloatingImageView, params);
        setButtonsEnable(false);
    }

    /**
     * Lets a caller commit a pending floating image exactly as the view's own save does. It does
     * nothing when there is no floating image.
     */
    public void saveFloatingImageView() {
        FloatingImageView floatingImageView = hasFloatingImageView();
        if (floatingImageView != null) {
            onImageSaved(floatingImageView);
        }
    }

    //------------------------------------------------------回调接口------------------------------------------------------
    public interface FloatImageViewStateObserver {
        /**
         * Receives true while a floating image is being edited and false once it is saved or
         * removed.
         */
        void showStateChanged(boolean isShow);
    }

    public interface OnItemClickListener {
        void onItemClick(boolean isKeyboardMode);
    }
}
