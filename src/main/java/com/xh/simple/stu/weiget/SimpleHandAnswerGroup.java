/*
 * Builds an answer area that stacks a handwriting view, a text box and inserted pictures, with the
 * writing area sized in one to three pages of a maximum height set through
 * setMaxHandWritingHeightAndWidth, which must be called before any sizing. A picture is scaled,
 * saved as WEBP and shown as a draggable FloatingImageView; while it is open, drawing and the page
 * buttons are off. Saving it turns it into a fixed ImageView in the image container and records
 * its position in mTempImageBeanList, and a long press can turn a fixed picture back into a
 * floating one. Drafts go through queryMyTempAnswer, which loads stored strokes, text, pictures
 * and page count into fields, then initHistoryData, which puts them on screen; saveLocalTempAnswer
 * writes the current state back. The interaction observer is told when data has loaded and when
 * its own buttons may be used.
 */
package com.xh.simple.stu.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xh.business_module.db.SimpleTempAnswerBean;
import com.xh.business_module.dbhelper.StudentAnswerSheetDaoHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.business_module.glide.observer.ILoadResultObserver;
import com.xh.comm.bean.SimpleUploadTempFileBean;
import com.xh.comm.utils.ImageUtils;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.comm.utils.SimpleImageUtils;
import com.xh.comm.weiget.LimitMaxHeightEditText;
import com.xh.comm.weiget.NullMenuEditText;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.simple.stu.observer.ISimpleFragmentInteractionObserver;
import com.xh.simple_module.R;
import com.xh.stu.bean.other.StudentTempImageBean;
import com.xh.stu.bean.other.StudentTempImagesBean;
import com.xh.stu.bean.other.StudentTempKeyboardBean;
import com.xh.stu.bean.request.SaveTempAnswerReqBean;
import com.xh.stu.weiget.FloatingImageView;
import com.xh.xhcore.common.util.DensityUtil;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @description 答题区域，包含手写板、键盘输入和插入图片
 */
public class SimpleHandAnswerGroup extends ConstraintLayout implements FloatingImageView.FloatImageObserver, View.OnClickListener, View.OnLongClickListener, LimitMaxHeightEditText.IExceedLimitLinesObserver {
    private static final String TAG = "SimpleHandAnswerGroup";
    /**
     * 手写区域的最大页数
     */
    private static final int MAX_PERCENT = 3;
    private View mViewPlaceHolder;
    private TextView mSeparate;
    /**
     * Holds the fixed inserted ImageViews; its height is the handwriting area height that
     * initHandwritingArea sets from the page count.
     */
    private FrameLayout mFlHoldImageContainer;
    /**
     * Holds the editable FloatingImageView; addFloatingImageView refuses to add when it already
     * has any child, so that path adds at most one.
     */
    private FrameLayout mFlHoldFloatImageContainer;
    private NullMenuEditText mEditText;
    private HandWritingView mHandWritingView;
    private ImageView mBtnAddPager, mBtnSubtractPager;
    /**
     * Current page count, 1 to 3, kept as a float; the area height is mMaxHandWritingHeight *
     * pages / MAX_PERCENT, so 2 pages of a 1500 px maximum give 1000 px.
     */
    private float mHandwritingPercent = 1.0F;
    /**
     * Fewest pages the subtract button may reach, raised by addImageViewToContainer so the lowest
     * fixed picture stays visible, and reset to 1 when the image container is emptied.
     */
    private int minPercent = 1;
    /**
     * 悬浮图片视图
     */
    private FloatingImageView mFloatingImageView;
    /**
     * 手写区域的最大高度
     */
    private int mMaxHandWritingHeight;
    /**
     * 手写区域的最大宽度
     */
    private int mMaxHandWritingWidth;
    private ISimpleFragmentInteractionObserver mInteractionObserver;
    /**
     * Set from outside through setEditing; together with mAnswerState it decides in isAnswering
     * whether a long press may edit a picture.
     */
    private boolean mIsEditing;
    /**
     * Set by getAnswerShots; while true, the picture-load counter in initHistoryData does not
     * notify the observer that data has loaded.
     */
    private boolean mJustNowIn;
    /**
     * Position, size and path of each inserted picture, created lazily by
     * addStudentTempImageBeanList and kept unique by path; it is saved as the picture JSON and
     * counted by checkInsertImageIsNotFull.
     */
    private List<StudentTempImageBean> mTempImageBeanList;
    /**
     * 临时保存的笔迹数据
     */
    private String mTempHandWritingStrokes;
    /**
     * Keyboard data from the stored draft, which restoreEditTextContent reads as a file path or as
     * JSON holding a path.
     */
    private String mKeyboardText;
    /**
     * Only compared against 1 and 4, in isAnswering.
     */
    private int mAnswerState;
    /**
     * 缓存图片加载成功的数量，所有图片加载完成后置0
     */
    private int mLoadSuccessTimes = 0;

    public SimpleHandAnswerGroup(Context context) {
        super(context);
        initView(context);
    }

    public SimpleHandAnswerGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SimpleHandAnswerGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflating with this as root attaches the layout directly, so every view looked up here is a
     * descendant of this group; the page buttons and the edit text's line-limit callback are then
     * wired to this class.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_simple_hand_answer_group, this);
        mViewPlaceHolder = view.findViewById(R.id.view_place_holder);
        mSeparate = view.findViewById(R.id.separate_simple_topic_first_answer);
        mFlHoldImageContainer = view.findViewById(R.id.fl_hold_image_container);
        mFlHoldFloatImageContainer = view.findViewById(R.id.fl_hold_float_image_container);
        mEditText = view.findViewById(R.id.edit_text_simple_topic_answer);
        mHandWritingView = view.findViewById(R.id.handwriting_simple_topic_answer);
        mBtnAddPager = view.findViewById(R.id.btn_simple_topic_answer_add);
        mBtnSubtractPager = view.findViewById(R.id.btn_simple_topic_answer_subtract);
        mBtnAddPager.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.shape_handwriting_add_selector, .2f));
        mBtnSubtractPager.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.shape_handwriting_subtract_selector, .2f));
        mBtnAddPager.setOnClickListener(this);
        mBtnSubtractPager.setOnClickListener(this);
        mEditText.setLimitLinesObserver(this);
    }

    @Override
    public void onClick(View v) {
        // Returns early when QuickClickCheckHelper intercepts the click, which also applies to the
        // add click that onExceedLimitLines triggers.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_simple_topic_answer_add ||
                id == R.id.btn_simple_topic_answer_subtract) {
            // Any geometry shape still being edited is dropped before the page count changes and
            // the area is resized.
            mHandWritingView.cancelGeometryView();
        }
        if (id == R.id.btn_simple_topic_answer_add) {
            //加页
            if (mHandwritingPercent == MAX_PERCENT) {
                return;
            }
            // Adding stops at MAX_PERCENT pages; subtracting, below, stops at minPercent, so pages
            // never drop under the lowest fixed picture.
            mHandwritingPercent += 1;
        } else if (id == R.id.btn_simple_topic_answer_subtract) {
            //减页
            if (mHandwritingPercent == minPercent) {
                return;
            }
            mHandwritingPercent -= 1;
            //减页后 键盘输入自动到首位
            mEditText.setSelection(0);
        }
        // Either button ends here, resizing the image container and refreshing which page buttons
        // are enabled.
        initHandwritingArea();
    }

    /**
     * 设置子视图可见性
     */
    public void setChildViewsVisibility(boolean showSeparate, boolean hideAllOperateViews, boolean insertImageContainer) {
        // The add and subtract buttons and the floating-picture container share one flag, while
        // the separator and the fixed-picture container each have their own.
        mSeparate.setVisibility(showSeparate ? View.VISIBLE : View.GONE);
        mBtnAddPager.setVisibility(hideAllOperateViews ? View.GONE : View.VISIBLE);
        mBtnSubtractPager.setVisibility(hideAllOperateViews ? View.GONE : View.VISIBLE);
        mFlHoldFloatImageContainer.setVisibility(hideAllOperateViews ? View.GONE : View.VISIBLE);
        mFlHoldImageContainer.setVisibility(insertImageContainer ? View.VISIBLE : View.GONE);
    }

    /**
     * 移除插入图容器和浮动图容器中的所有视图
     */
    public void removeImageViews() {
        mFlHoldImageContainer.removeAllViews();
        // With the fixed pictures gone, nothing keeps the page count from going back to one.
        minPercent = 1;
        mFlHoldFloatImageContainer.removeAllViews();
    }

    /**
     * 返回已有的悬浮图片视图，没有时返回null
     */
    public FloatingImageView hasFloatingImageView() {
        // Returns the first FloatingImageView among the floating container's children; callers
        // treat null as no picture being edited.
        int childCount = mFlHoldFloatImageContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = mFlHoldFloatImageContainer.getChildAt(i);
            if (childAt instanceof FloatingImageView) {
                return (FloatingImageView) childAt;
            }
        }
        return null;
    }

    public void addFloatingImageView(String mediaFilePath) {
        // Any child in the floating container, not only a FloatingImageView, blocks adding another
        // picture.
        if (mFlHoldFloatImageContainer != null &&
                mFlHoldFloatImageContainer.getChildCount() > 0) {
            HLog.d(TAG, "addFloatingImageView: \u5df2\u7ecf\u6709\u4e86\u60ac\u6d6e\u56fe\u7247\uff0c\u4e0d\u518d\u6dfb\u52a0\u4e86");
            return;
        }
        //保存当前的几何图形
        if (mHandWritingView != null) {
            // Runs before the file check, so the current geometry shape is committed even when the
            // picture is then rejected.
            mHandWritingView.saveGeometryView();
        }
        if (ImageUtils.invalidFile(mediaFilePath)) {
            //无效图片
            return;
        }
        //两边各留40dp,留给拖拽用
        int dragPointWidth = DensityUtil.dp2px(Utils.getContext(), 40.0F) * 2;
        // Leaves room for the drag handles: 40 dp on each side, counted twice. On a density of 2
        // that is 160 px, so a 1500 px high area allows a picture up to 1340 px high.
        int maxHeight = mMaxHandWritingHeight - dragPointWidth;
        int maxWidth = mMaxHandWritingWidth - dragPointWidth;
        scaleBitmap(mediaFilePath, maxHeight, maxWidth);
    }

    public void scaleBitmap(String mediaFilePath, int maxHeight, int maxWidth) {
        // Shows a progress dialog that is hidden either on a null bitmap here or by setBtnEnable
        // at the end of addFloatingScaleImageView.
        CommonDialogHelper.getInstance().showProgress(false);
        Bitmap bitmap = SimpleImageUtils.scaleBitmapByLimit(mediaFilePath, maxWidth, maxHeight);
        if (bitmap == null) {
            CommonDialogHelper.getInstance().hideProgress();
            return;
        }
        //缩放后的图片保存为webp
        String filePath = FilePathUtil.getFilePathWithTime(0, ".webp");
        // The scaled copy is saved under a new WEBP path from FilePathUtil, and that path, not the
        // original, becomes the picture's path from now on.
        ImageUtils.save(bitmap, filePath, Bitmap.CompressFormat.WEBP);
        addFloatingScaleImageView(filePath, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * 按图片高度扩展手写区域页数后添加悬浮图片
     */
    public void addFloatingScaleImageView(String mediaFilePath, int scaleBitmapWidth, int scaleBitmapHeight) {
        // Raises the page count so the picture fits, never lowering it. With a 1500 px maximum one
        // page is 500 px: a 400 px picture keeps at least 1 page, 700 px needs 2, and 1000 px (not
        // below two pages) or 1400 px needs 3. A picture taller than the whole maximum matches no
        // branch and leaves the count as it is.
        if (scaleBitmapHeight <= (mMaxHandWritingHeight / MAX_PERCENT)) {
            //至少一页
            mHandwritingPercent = mHandwritingPercent >= 1 ? mHandwritingPercent : 1;
        } else if ((mMaxHandWritingHeight / MAX_PERCENT) < scaleBitmapHeight &&
                (mMaxHandWritingHeight * 2 / MAX_PERCENT) > scaleBitmapHeight) {
            //至少两页
            mHandwritingPercent = mHandwritingPercent >= 2 ? mHandwritingPercent : 2;
        } else if (scaleBitmapHeight <= mMaxHandWritingHeight) {
            //至少三页
            mHandwritingPercent = mHandwritingPercent >= 3 ? mHandwritingPercent : 3;
        }
        // The area is resized first so the FloatingImageView below is given the new height as its
        // bounds.
        initHandwritingArea();
        mFloatingImageView = new FloatingImageView(getContext(), mediaFilePath, this, mMaxHandWritingWidth,
                (int) (mMaxHandWritingHeight * mHandwritingPercent / MAX_PERCENT));
        mFlHoldFloatImageContainer.addView(mFloatingImageView);
        mFlHoldFloatImageContainer.requestLayout();
        mFlHoldFloatImageContainer.invalidate();
        // While the floating picture is open, drawing, the observer's buttons and both page
        // buttons are off; this call also hides the progress dialog.
        setBtnEnable(false);
    }

    public void setMaxHandWritingHeightAndWidth(int maxHandWritingHeight, int maxHandWritingWidth) {
        // These bounds drive all page sizing and picture scaling, so they must be set before a
        // picture is added or the area sized.
        mMaxHandWritingHeight = maxHandWritingHeight;
        mMaxHandWritingWidth = maxHandWritingWidth;
    }

    /**
     * 把已插入的图片换成可编辑的悬浮图片，添加后禁用其他按钮
     */
    private void addFloatingImageViewWithParam(View childAt) {
        // The pressed view's tag holds the picture's local path, which onLongClick has already
        // replaced with a downloaded copy for online pictures.
        String localTempPath = (String) childAt.getTag(com.xh.business_module.R.id.floatPicViewLocalPath);
        int childCount = mFlHoldImageContainer.getChildCount();
        HLog.d(TAG, "addFloatingImageViewWithParam: \u9700\u8981\u5220\u9664\u7684\u56fe\u7247\u8def\u5f84=" + localTempPath + " childCount=" + childCount);
        for (int i = 0; i < childCount; i++) {
            View tempChild = mFlHoldImageContainer.getChildAt(i);
            String tempPath = (String) tempChild.getTag(com.xh.business_module.R.id.floatPicViewLocalPath);
            HLog.d(TAG, "addFloatingImageViewWithParam: \u5df2\u6709\u7684\u56fe\u7247\u8def\u5f84=" + tempPath);
            if (TextUtils.equals(localTempPath, tempPath)) {
                // Only the first fixed view with the same path is removed, since equal paths mean
                // the same picture.
                mFlHoldImageContainer.removeViewAt(i);
                break;
            }
        }
        // Bounded by the full width and the current area height.
        mFloatingImageView = new FloatingImageView(getContext(), localTempPath, this, mMaxHandWritingWidth,
                (int) (mMaxHandWritingHeight * mHandwritingPercent / MAX_PERCENT));
        //按拖拽点宽度向外扩展布局参数
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) childAt.getLayoutParams();
        // The fixed view's own layout params are reused and grown by the drag-point width on every
        // side, so the picture stays where it was while the handles sit around it;
        // createLayoutParams undoes this shift when saving.
        layoutParams.leftMargin -= mFloatingImageView.getDragPointWidth();
        layoutParams.topMargin -= mFloatingImageView.getDragPointWidth();
        layoutParams.height = childAt.getHeight() + mFloatingImageView.getDragPointWidth() * 2;
        layoutParams.width = childAt.getWidth() + mFloatingImageView.getDragPointWidth() * 2;
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, 0, 0);
        mFlHoldFloatImageContainer.addView(mFloatingImageView, layoutParams);
        setBtnEnable(false);
    }

    public void initHandwritingArea() {
        //根据当前页数设置手写区域高度
        ViewGroup.LayoutParams layoutParams = mFlHoldImageContainer.getLayoutParams();
        // Example: a 1500 px maximum with 3 pages gives 1500 px; 1 page gives 500 px.
        layoutParams.height = (int) (mMaxHandWritingHeight * mHandwritingPercent / MAX_PERCENT);
        mFlHoldImageContainer.setLayoutParams(layoutParams);
        // Page buttons only work when no floating picture is being edited.
        setAddSubtractPagerBtnEnable(hasFloatingImageView() == null);
    }

    /**
     * 恢复缓存的答案数据
     */
    public void initHistoryData(boolean hasCommitAnswer) {
        // Expects queryMyTempAnswer to have filled the cached fields first; the strokes are drawn
        // back before pictures are loaded.
        mHandWritingView.restoreToImage(mTempHandWritingStrokes);
        //添加缓存
        mLoadSuccessTimes = 0;
        // With cached pictures the observer hears about loaded data from the load callbacks,
        // unless mJustNowIn is set; without any, it hears right away in the else branch.
        if (mTempImageBeanList != null && mTempImageBeanList.size() != 0) {
            int size = mTempImageBeanList.size();
            for (StudentTempImageBean tempImageBean : mTempImageBeanList) {
                String tempImagePath = tempImageBean.getTempImagePath();
                HLog.d(TAG, "initHistoryData: tempImagePath=" + tempImagePath);
                // Each picture path may be local or online and is loaded with
                // DiskCacheStrategy.DATA; a successful load places it at its stored position.
                SmartGlideUtil.getInstance().loadImage(tempImagePath, DiskCacheStrategy.DATA,
                        new ILoadResultObserver() {
                            @Override
                            public void onLoadSuccess(Bitmap resource, Object... extras) {
                                HLog.d(TAG, "onResourceReady: \u6dfb\u52a0\u7684\u4e34\u65f6\u56fe\u7247\u52a0\u8f7d\u5b8c\u6210............");
                                initImageViewLayoutParams(tempImageBean, tempImagePath, resource);
                                countLoad();
                            }

                            @Override
                            public void onLoadFailed(String error) {
                                countLoad();
                            }

                            // A failed load counts too, so the observer still hears once every
                            // image is done.
                            private void countLoad() {
                                // Counts successes and failures alike against the list size
                                // captured before the loop. Example: with three pictures, the
                                // observer is called 200 ms after the third callback and the
                                // counter is zeroed for the next round; while mJustNowIn is true
                                // the counter is left as it is until initHistoryData zeroes it
                                // again.
                                mLoadSuccessTimes++;
                                //全部图片加载完成后再通知数据加载完成
                                if (!mJustNowIn && mLoadSuccessTimes == size) {
                                    mLoadSuccessTimes = 0;
                                    mFlHoldImageContainer.postDelayed(() -> {
                                        if (mInteractionObserver != null) {
                                            mInteractionObserver.onDataLoaded();
                                        }
                                    }, 200);
                                }
                            }
                        });

            }
        } else {
            // No pictures to wait for, so the observer is told at once.
            if (mInteractionObserver != null) {
                mInteractionObserver.onDataLoaded();
            }
        }
        HLog.d(TAG, "initHistoryData: mKeyboardData=" + mKeyboardText);
        // The text box is refilled from the cached keyboard data, which may be empty, a file path
        // or JSON.
        restoreEditTextContent(mKeyboardText);
        if (mInteractionObserver != null) {
            mInteractionObserver.resetHandWritingToolsView(mHandWritingView);
        }
        //切换到书写模式
        mHandWritingView.setToWriting();
        //已经提交的不能再书写
        mHandWritingView.setCanDraw(!hasCommitAnswer);
        // A submitted answer only needs the progress dialog closed; otherwise drawing and buttons
        // are enabled only when no floating picture is open.
        if (hasCommitAnswer) {
            CommonDialogHelper.getInstance().hideProgress();
        } else {
            setBtnEnable(hasFloatingImageView() == null);
        }
    }

    public void initImageViewLayoutParams(StudentTempImageBean tempImageBean, String tempImagePath, Bitmap resource) {
        // Builds params from the stored bean, so the restored picture takes its saved left, top,
        // width and height.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = tempImageBean.getLeft();
        layoutParams.topMargin = tempImageBean.getTop();
        layoutParams.height = tempImageBean.getHeight();
        layoutParams.width = tempImageBean.getWidth();
        // The removeFloatingPicView(null) call that follows removes nothing; it only refreshes the
        // observer's buttons, minPercent and the page buttons after this picture is added.
        addImageViewToContainer(layoutParams, tempImagePath, resource);
        //刷新按钮的可用状态
        removeFloatingPicView(null);
    }

    @Override
    public void onImageSaved(FloatingImageView view) {
        // FloatImageObserver callback; this class also calls it directly to commit an open picture
        // before saving, switching to the keyboard or taking answer shots.
        String imagePath = view.getImageLocalPath();
        Bitmap bitmap = view.getBitmap();
        FrameLayout.LayoutParams layoutParams = createLayoutParams(view, bitmap);
        addImageViewToContainer(layoutParams, imagePath, bitmap);
        removeFloatingPicView(view);
        // The bean is added, or updated if its path is already listed, with the fixed view's final
        // margins and size.
        addStudentTempImageBeanList(new StudentTempImageBean(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.width, layoutParams.height, imagePath));
    }

    @Override
    public void onImageCancel(FloatingImageView view) {
        // Removes the floating picture and drops its bean; a picture opened from a fixed view has
        // already lost that view, so cancelling removes it from the answer.
        removeFloatingPicView(view);
        removeStudentTempImageBeanList(view.getImageLocalPath());
    }

    /**
     * 按悬浮图片的位置和图片大小创建布局参数
     */
    private FrameLayout.LayoutParams createLayoutParams(FloatingImageView view, Bitmap bitmap) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        // The floating view's position includes the drag-handle border, so adding the drag-point
        // width gives the picture's own top-left. The floating view's params object is reused,
        // with width and height set to the bitmap's size.
        float x = view.getX() + view.getDragPointWidth();
        float y = view.getY() + view.getDragPointWidth();
        layoutParams.leftMargin = (int) x;
        layoutParams.topMargin = (int) y;
        layoutParams.width = bitmap.getWidth();
        layoutParams.height = bitmap.getHeight();
        return layoutParams;
    }

    public void addImageViewToContainer(FrameLayout.LayoutParams layoutParams, String imagePath, Bitmap bitmap) {
        // minPercent is the fewest pages that still show the bottom edge of this inserted image,
        // measured from its top margin. Every image added can only raise it, so the lowest one
        // decides it.
        float maxHeight = layoutParams.topMargin + bitmap.getHeight();
        // Uses the bitmap's own height, not the height in layoutParams. Example with a 1500 px
        // maximum: top 400 plus height 300 reaches 700, past 500 and below 1000, so minPercent
        // becomes at least 2.
        if (maxHeight <= mMaxHandWritingHeight / MAX_PERCENT) {
            minPercent = Math.max(minPercent, 1);
        } else if ((mMaxHandWritingHeight / MAX_PERCENT) < maxHeight &&
                (mMaxHandWritingHeight * 2 / MAX_PERCENT) > maxHeight) {
            minPercent = Math.max(minPercent, 2);
        } else {
            // Anything reaching 1000 px or more, including beyond the maximum, needs all three
            // pages.
            minPercent = 3;
        }
        ImageView pic = new ImageView(getContext());
        //拉伸图片至图形大小
        pic.setScaleType(ImageView.ScaleType.FIT_XY);
        // FIT_XY stretches the bitmap to these params, so a restored picture is drawn at its saved
        // size.
        pic.setLayoutParams(layoutParams);
        pic.setImageBitmap(bitmap);
        //长按时用于识别插入的图片
        pic.setId(R.id.floatPicViewChild);
        //设置临时图片的本地路径
        pic.setTag(R.id.floatPicViewLocalPath, imagePath);
        // The id and path tag let onLongClick recognise a fixed picture and find its file.
        pic.setOnLongClickListener(this);
        mFlHoldImageContainer.addView(pic);
    }

    /**
     * 删除图片
     */
    public void removeFloatingPicView(View view) {
        // A non-null view is the floating picture being closed, so drawing is turned back on; with
        // null only the refresh below runs.
        if (view != null) {
            mFlHoldFloatImageContainer.removeView(view);
            mHandWritingView.setCanDraw(true);
        }
        if (mInteractionObserver != null) {
            // The observer's buttons are re-enabled on every call, including the null case.
            mInteractionObserver.setBtnEnable(true);
        }
        // minPercent is reset only when no images are left. Otherwise it keeps the highest value
        // set by addImageViewToContainer.
        if (mFlHoldImageContainer.getChildCount() == 0) {
            //没有插入图片时最少一页
            minPercent = 1;
        }
        // Page buttons are then enabled only within MAX_PERCENT and minPercent.
        setAddSubtractPagerBtnEnable(true);
    }

    public void removeStudentTempImageBeanList(String imagePath) {
        if (mTempImageBeanList != null) {
            // Removes only the first bean whose path matches; a null list is left alone.
            Iterator<StudentTempImageBean> iterator = mTempImageBeanList.iterator();
            while (iterator.hasNext()) {
                StudentTempImageBean studentTempImageBean = iterator.next();
                String tempImagePath = studentTempImageBean.getTempImagePath();
                if (TextUtils.equals(tempImagePath, imagePath)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * 答案是否为空
     */
    public boolean checkAnswerIsEmpty() {
        //任一答案存在就返回false
        String strokes = mHandWritingView.getStrokes();
        // Checks the live strokes, the saved picture list, an open floating picture and finally
        // the text box; any one of them makes the answer non-empty.
        if (!TextUtils.isEmpty(strokes)) {
            return false;
        }
        if (mTempImageBeanList != null && mTempImageBeanList.size() > 0) {
            return false;
        }
        FloatingImageView floatingImageView = hasFloatingImageView();
        if (floatingImageView != null) {
            return false;
        }
        return isContentEmpty();
    }

    private void setBtnEnable(boolean enable) {
        // Turns drawing, the observer's buttons and the page buttons on or off together, and
        // always closes the progress dialog.
        mHandWritingView.setCanDraw(enable);
        if (mInteractionObserver != null) {
            mInteractionObserver.setBtnEnable(enable);
        }
        setAddSubtractPagerBtnEnable(enable);
        CommonDialogHelper.getInstance().hideProgress();
    }

    public void prepareTempAnswerBean() {
        // An open floating picture is scaled and committed to a fixed view and the picture list
        // before the answer is built.
        FloatingImageView view = hasFloatingImageView();
        if (view != null) {
            view.scaleBitmap();
            onImageSaved(view);
        }
    }

    public List<StudentTempImageBean> getTempImageBeanList() {
        // Returns the live list, which is null until the first picture bean is added.
        return mTempImageBeanList;
    }

    public String[] writeToFile(String taskId) {
        // Index 0 holds the keyboard file path and index 1 the handwriting file path, each an
        // empty string when nothing was written.
        String[] keyboardHandwritingPath = new String[2];
        String keyboardFilePath = "";
        String content = mEditText.getText().toString();
        // The keyboard file is written only for non-empty text; empty text leaves the path empty.
        if (!TextUtils.isEmpty(content)) {
            keyboardFilePath = FilePathUtil.getTempAnswerFileRoot(taskId, false, 0);
            FileUtil.writeFile(keyboardFilePath, content, false);
        }
        keyboardHandwritingPath[0] = keyboardFilePath;
        // Handwriting is written when strokes exist or a file is already there, so an earlier file
        // is overwritten even when the strokes are now empty.
        String handwritingFilePath = FilePathUtil.getTempAnswerFileRoot(taskId, true, 0);
        String unSubmitAnswer = "";
        //已有缓存文件或当前有笔迹时才写入
        if (FileUtil.isFileExist(handwritingFilePath) || !TextUtils.isEmpty(getUnSubmitAnswer())) {
            unSubmitAnswer = getUnSubmitAnswer();
            FileUtil.writeFile(handwritingFilePath, unSubmitAnswer, false);
            keyboardHandwritingPath[1] = handwritingFilePath;
        } else {
            keyboardHandwritingPath[1] = "";
        }
        HLog.d(TAG, "writeToFile: keyboardFilePath=" + keyboardFilePath + " keyboardFilePathSize=" + FileUtil.getFileSize(keyboardFilePath)
                + " handwritingFilePath=" + handwritingFilePath + " handwritingFilePathSize=" + FileUtil.getFileSize(handwritingFilePath));
        return keyboardHandwritingPath;
    }

    private void setAddSubtractPagerBtnEnable(boolean enable) {
        if (enable) {
            // Example: at 2 pages with minPercent 2, add stays enabled and subtract is disabled.
            mBtnAddPager.setEnabled(mHandwritingPercent != MAX_PERCENT);
            mBtnSubtractPager.setEnabled(mHandwritingPercent > minPercent);
        } else {
            mBtnAddPager.setEnabled(false);
            mBtnSubtractPager.setEnabled(false);
        }
    }

    public void clearTempImageBeanList() {
        if (mTempImageBeanList != null) {
            mTempImageBeanList.clear();
        }
    }

    /**
     * 查询并恢复本地缓存的临时答案
     */
    public void queryMyTempAnswer(String taskId) {
        // Fills cached fields only; initHistoryData must run afterwards to show them. A missing
        // record leaves every field unchanged.
        SimpleTempAnswerBean tempAnswerBean = StudentAnswerSheetDaoHelper.getInstance().queryMyLocalTempAnswer(taskId);
        if (tempAnswerBean == null) {
            return;
        }
        //恢复笔迹数据
        Map<Integer, String> handWritingMap = tempAnswerBean.getHandWritingMap();
        if (handWritingMap != null) {
            // Strokes are stored under key 1, either as the strokes themselves or as a local file
            // path whose content is read back.
            mTempHandWritingStrokes = handWritingMap.get(1);
            if (SimpleCommonUtils.isLocalPath(mTempHandWritingStrokes)) {
                mTempHandWritingStrokes = FileUtil.readFile(mTempHandWritingStrokes);
            }
        } else {
            mTempHandWritingStrokes = "";
        }
        //恢复挂载图片数据
        String addImageUrl = tempAnswerBean.getAddImageUrl();
        // Picture data is tried first as a list wrapper, then as a single bean; if both parse to
        // null, a bean is built from the record's margin and size fields with the raw string as
        // its path.
        StudentTempImagesBean studentTempImagesBean = GsonUtil.fromJson(StudentTempImagesBean.class, addImageUrl);
        if (studentTempImagesBean == null) {
            //兼容单张图片格式的缓存数据
            StudentTempImageBean bean = GsonUtil.fromJson(StudentTempImageBean.class, addImageUrl);
            if (bean == null) {
                addStudentTempImageBeanList(new StudentTempImageBean((int) tempAnswerBean.getMarginLeft(),
                        (int) tempAnswerBean.getMarginTop(), (int) tempAnswerBean.getWidth(),
                        (int) tempAnswerBean.getHeight(), addImageUrl));
            } else {
                addStudentTempImageBeanList(bean);
            }
        } else {
            List<StudentTempImageBean> studentTempImageBeanList = studentTempImagesBean.getStudentTempImageBeanList();
            if (studentTempImageBeanList != null) {
                for (StudentTempImageBean imageBean : studentTempImageBeanList) {
                    String localTempPath = imageBean.getTempImagePath();
                    // Online URLs are always kept, local paths only when the file still exists.
                    if (!SimpleCommonUtils.isOnlineUrl(localTempPath) &&
                            !FileUtil.isFileExist(localTempPath)) {
                        //跳过已不存在的本地图片
                        continue;
                    }
                    addStudentTempImageBeanList(imageBean);
                }
            }
        }
        //恢复页数
        float handWritingPages = tempAnswerBean.getHandWritingPages();
        // Only 1, 2 or 3 pages are accepted; any other stored value falls back to 1.
        if (handWritingPages != 1.0F &&
                handWritingPages != 2.0F &&
                handWritingPages != 3.0F) {
            mHandwritingPercent = 1.0F;
        } else {
            mHandwritingPercent = handWritingPages;
        }
        //恢复键盘文本内容
        mKeyboardText = tempAnswerBean.getKeyboardData();
        HLog.d(TAG, "\u67e5\u5230\u4e34\u65f6\u952e\u76d8\u6570\u636e: mKeyboardData=" + mKeyboardText);
    }

    public void addStudentTempImageBeanList(StudentTempImageBean studentTempImageBean) {
        // Adds a bean, or when one with the same path exists, copies the new position and size
        // into it instead. Example: with list [a, b], a new b updates the stored b, while a new c
        // is appended once the loop reaches the last index without a match.
        String tempImagePath = studentTempImageBean.getTempImagePath();
        HLog.d(TAG, "addStudentTempImageBeanList: \u6dfb\u52a0\u7684\u56fe\u7247\u8def\u5f84=" + tempImagePath);
        if (mTempImageBeanList == null) {
            mTempImageBeanList = new ArrayList<>();
            mTempImageBeanList.add(studentTempImageBean);
        } else {
            int size = mTempImageBeanList.size();
            if (size == 0) {
                mTempImageBeanList.add(studentTempImageBean);
                return;
            }
            for (int i = 0; i < size; i++) {
                StudentTempImageBean imageBean = mTempImageBeanList.get(i);
                String imagePath = imageBean.getTempImagePath();
                HLog.d(TAG, "addStudentTempImageBeanList: \u5df2\u6709\u7684\u56fe\u7247\u8def\u5f84=" + imagePath);
                if (TextUtils.equals(tempImagePath, imagePath)) {
                    imageBean.setLeft(studentTempImageBean.getLeft());
                    imageBean.setTop(studentTempImageBean.getTop());
                    imageBean.setWidth(studentTempImageBean.getWidth());
                    imageBean.setHeight(studentTempImageBean.getHeight());
                    break;
                }
                if (i == size - 1) {
                    mTempImageBeanList.add(studentTempImageBean);
                }
            }
        }
    }

    public void getAnswerShots(boolean justNowIn) {
        // Prepares the area for capture: page buttons become INVISIBLE so the layout does not
        // shift, drawing stops, geometry is saved and an open floating picture is committed.
        // mJustNowIn is kept for the picture-load callbacks.
        mJustNowIn = justNowIn;
        mBtnAddPager.setVisibility(View.INVISIBLE);
        mBtnSubtractPager.setVisibility(View.INVISIBLE);
        mHandWritingView.setCanDraw(false);
        mHandWritingView.saveGeometryView();
        FloatingImageView floatingImageView = hasFloatingImageView();
        if (floatingImageView != null) {
            floatingImageView.scaleBitmap();
            onImageSaved(floatingImageView);
        }
    }

    /**
     * 检查插入图片的数量是否未满
     */
    public boolean checkInsertImageIsNotFull() {
        // Three listed pictures is the limit; at that count a toast is shown and false returned.
        if (mTempImageBeanList != null && mTempImageBeanList.size() >= 3) {
            ToastUtils.showShort("\u6700\u591a\u6dfb\u52a03\u5f20\u56fe\u7247\uff0c\u53ef\u957f\u6309\u56fe\u7247\u5220\u9664\u540e\u7ee7\u7eed\u6dfb\u52a0\u54e6\uff01");
            return false;
        }
        return true;
    }

    public void studentSubmitSuccess() {
        //丢掉已作答的临时缓存
        mTempHandWritingStrokes = "";
        mKeyboardText = "";
        // Only the cached strokes and text are cleared here; the picture list and the handwriting
        // view are left as they are.
        restoreEditTextContent("");
    }

    @Override
    public boolean onLongClick(View v) {
        // The long press is declined (returns false) while a floating picture is open, while the
        // text box has focus, or when not answering.
        if (hasFloatingImageView() != null) {
            return false;
        }
        if (mEditText.isFocused()) {
            return false;
        }
        if (!isAnswering()) {
            return false;
        }
        // Only fixed pictures added by addImageViewToContainer carry this id.
        if (v.getId() == R.id.floatPicViewChild) {
            String localTempPath = (String) v.getTag(R.id.floatPicViewLocalPath);
            if (SimpleCommonUtils.isOnlineUrl(localTempPath)) {
                ToastUtils.showShort("\u56fe\u7247\u4e0b\u8f7d\u4e2d...");
                //把网络图片下载到本地路径
                String imagePath = FilePathUtil.getFilePathWithFileName(localTempPath);
                // An online picture is saved to a local path built from its URL and the matching
                // bean is repointed there, so the floating picture edits a local file.
                ImageUtils.savePicture(imagePath, localTempPath);
                if (mTempImageBeanList != null) {
                    for (StudentTempImageBean imageBean : mTempImageBeanList) {
                        if (TextUtils.equals(imageBean.getTempImagePath(), localTempPath)) {
                            imageBean.setTempImagePath(imagePath);
                            break;
                        }
                    }
                }
                localTempPath = imagePath;
            }
            // If no local file exists, nothing opens but the press is still consumed.
            if (FileUtil.isFileExist(localTempPath)) {
                v.setTag(R.id.floatPicViewLocalPath, localTempPath);
                addFloatingImageViewWithParam(v);
            }
        }
        return true;
    }

    public void saveLocalTempAnswer(String taskId) {
        // Saves the draft only when the handwriting view exists, after committing any open
        // floating picture so its position is in the picture list.
        HLog.d(TAG, "saveLocalTempAnswer: \u4fdd\u5b58\u7b54\u6848\u7f13\u5b58" + (mTempImageBeanList == null ? 0 : mTempImageBeanList.size()));
        if (mHandWritingView != null) {
            FloatingImageView floatingImageView = hasFloatingImageView();
            if (floatingImageView != null) {
                floatingImageView.scaleBitmap();
                onImageSaved(floatingImageView);
            }
            String[] keyboardHandwritingPath = writeToFile(taskId);
            // Stores the page count, the handwriting file path under key 1, the keyboard file path
            // and the picture list as JSON.
            saveLocalTempAnswer(taskId, mHandwritingPercent, initHandWritingData(keyboardHandwritingPath[1]), keyboardHandwritingPath[0],
                    GsonUtil.toJsonStr(new StudentTempImagesBean(mTempImageBeanList)));
        }
    }

    public void saveLocalTempAnswer(String taskId, float handwritingPercent, HashMap<Integer, String> handWritingMap, String keyboardData, String addImages) {
        // Builds the database record from already prepared values and inserts it for the task.
        SimpleTempAnswerBean answerBean = new SimpleTempAnswerBean();
        answerBean.setIsOnLine(1);
        answerBean.setHandWritingMap(handWritingMap);
        answerBean.setKeyboardData(keyboardData);
        answerBean.setHandWritingPages(handwritingPercent);
        answerBean.setAddImageUrl(addImages);
        StudentAnswerSheetDaoHelper.getInstance().insertMyLocalTempAnswer(taskId, answerBean);
    }

    private HashMap<Integer, String> initHandWritingData(String strokes) {
        // Wraps a single strokes value under key 1, the key queryMyTempAnswer reads.
        HashMap<Integer, String> handwtitingMap = new HashMap<>();
        handwtitingMap.put(1, strokes);
        return handwtitingMap;
    }

    public String getUnSubmitAnswer() {
        // Empty string when the handwriting view is missing.
        return mHandWritingView == null ? "" : mHandWritingView.getStrokes();
    }

    public void changeWriteType(boolean isKeyboard) {
        // Switching to the keyboard commits geometry and any floating picture and stops drawing;
        // switching back re-enables drawing without changing the other buttons.
        if (isKeyboard) {
            //保存当前的几何图形
            mHandWritingView.saveGeometryView();
            FloatingImageView floatingImageView = hasFloatingImageView();
            if (floatingImageView != null) {
                floatingImageView.scaleBitmap();
                onImageSaved(floatingImageView);
            }
            mHandWritingView.setCanDraw(false);
        } else {
            mHandWritingView.setCanDraw(true);
        }
    }

    public SaveTempAnswerReqBean prepareMyTempAnswer(String taskId, ArrayList<SimpleUploadTempFileBean> tempFileBeans) {
        // Sorts uploaded files by type: 0 is handwriting, 1 keyboard text, any other value a
        // picture. Several files of one of the first two types leave the last one's URL.
        String handwritingPath = "", keyboardPath = "";
        List<StudentTempImageBean> list = null;
        String onlineUrl;
        for (SimpleUploadTempFileBean bean : tempFileBeans) {
            onlineUrl = bean.getOnlineUrl();
            int fileType = bean.getFileType();
            if (fileType == 0) {
                handwritingPath = onlineUrl;
            } else if (fileType == 1) {
                keyboardPath = onlineUrl;
            } else {
                if (list == null) {
                    list = new ArrayList<>();
                }
                // Picture beans take the online URL as path, with the upload bean's left, top,
                // right and bottom as the four constructor numbers.
                list.add(new StudentTempImageBean(bean.getLeft(), bean.getTop(), bean.getRight(), bean.getBottom(), onlineUrl));
            }
        }
        // The list stays null when no pictures were uploaded, and that null is what gets wrapped
        // into the JSON.
        return new SaveTempAnswerReqBean(taskId, mHandwritingPercent, initHandWritingData(handwritingPath),
                keyboardPath, GsonUtil.toJsonStr(new StudentTempImagesBean(list)));
    }

    public void setChildFocusable(boolean isFocusable) {
        LLog.d(TAG, "setChildFocusable: focusable=" + isFocusable);
        // Focusable, enabled and touch focus are switched together, and focus is taken or cleared
        // to match.
        mEditText.setFocusable(isFocusable);
        mEditText.setEnabled(isFocusable);
        mEditText.setFocusableInTouchMode(isFocusable);
        if (isFocusable) {
            mEditText.requestFocus();
        } else {
            mEditText.clearFocus();
        }
    }

    public void cancelGeometryView() {
        mHandWritingView.cancelGeometryView();
    }

    public EditText getEditText() {
        return mEditText;
    }

    public boolean checkAnswerIsEmpty2() {
        // Looks only at the cached draft fields, not the views: returns true when any cached
        // strokes, text or picture bean exists, false when all are empty.
        if (TextUtils.isEmpty(mTempHandWritingStrokes)
                && TextUtils.isEmpty(mKeyboardText)
                && (mTempImageBeanList == null || mTempImageBeanList.size() == 0)) {
            return false;
        }
        return true;
    }

    public boolean isContentEmpty() {
        Editable text = mEditText.getText();
        String content = text == null ? "" : text.toString();
        return TextUtils.isEmpty(content);
    }

    public void restoreEditTextContent(String keyboardData) {
        // Empty data clears the box. Otherwise it is read as an existing file path, then as JSON
        // holding a keyboard file path, and failing both, read as a path anyway.
        if (TextUtils.isEmpty(keyboardData)) {
            mEditText.setText("");
            return;
        }
        String content;
        if (FileUtil.isFileExist(keyboardData)) {
            content = FileUtil.readFile(keyboardData);
            mEditText.setText(content);
            return;
        }
        StudentTempKeyboardBean keyboardBean = GsonUtil.fromJson(StudentTempKeyboardBean.class, keyboardData);
        if (keyboardBean != null) {
            String keyboardFilePath = keyboardBean.getTempKeyboardPath();
            content = FileUtil.readFile(keyboardFilePath);
        } else {
            //其他情况按文件路径读取
            content = FileUtil.readFile(keyboardData);
        }
        mEditText.setText(content);
    }

    public void setInteractionObserver(ISimpleFragmentInteractionObserver interactionObserver) {
        mInteractionObserver = interactionObserver;
    }

    public boolean isAnswering() {
        return mIsEditing || mAnswerState == 1 || mAnswerState == 4;
    }

    public void setEditing(boolean editing) {
        mIsEditing = editing;
    }

    public void setAnswerState(int answerState) {
        mAnswerState = answerState;
    }

    public int getAnswerState() {
        return mAnswerState;
    }

    public boolean isEditing() {
        return mIsEditing;
    }

    public void setPlaceHolderViewHeight(int height) {
        ViewGroup.LayoutParams layoutParams = mViewPlaceHolder.getLayoutParams();
        layoutParams.height = height;
        mViewPlaceHolder.setLayoutParams(layoutParams);
    }

    @Override
    public void onExceedLimitLines() {
        // Text that overflows the box adds a page through a click on the add button, going through
        // onClick's checks; at the last page the box shows its own limit message.
        if (mHandwritingPercent == MAX_PERCENT) {
            mEditText.showExceedLimitLines();
        } else {
            mBtnAddPager.performClick();
        }
    }
}
