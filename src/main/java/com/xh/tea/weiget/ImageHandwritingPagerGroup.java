/*
 * Displays one background image loaded from a URL inside a zoomable gesture frame, with two
 * handwriting layers drawn over it and an optional record label. The two constructors pick teacher
 * or student mode, and both wire the views through initView. setContent stores the image path and
 * strokes, then starts a Glide load. Its transformation callback fills mDecodeImageWidth/Height,
 * and on success setImageContent sizes the views, sets zoom, configures each layer for the mode
 * and notifies the create observer. A long press can clear the cached image and reload it.
 * saveStudentAnswerImage draws the strokes onto the background on a worker task and reports the
 * saved file path; like the reload paths, it uses mBgImagePath, so setContent must run first.
 */
package com.xh.tea.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.GestureControllerForPager;
import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.business_module.R;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.business_module.glide.observer.ILoadResultObserver;
import com.xh.business_module.glide.transformat.BaseBitmapTransformation;
import com.xh.business_module.glide.transformat.ScaleBitmapByScreenWidthTransformation;
import com.xh.business_module.menu.XhFloatMenu;
import com.xh.comm.inter.IHandWritingStokesObserver;
import com.xh.comm.utils.CalculateBitmapUtils;
import com.xh.comm.utils.ImageUtils;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.comm.utils.SimpleHandWritingViewHelper;
import com.xh.comm.utils.SimpleImageUtils;
import com.xh.common.base.AppManager;
import com.xh.common.base.ScreenConfig;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.Utils;
import com.xh.common.widget.ImageLongClickAssist;
import com.xh.stu.observer.IImageCreateObserver;
import com.xh.tea.bean.req.ImageRecordReqBean;
import com.xh.tea.manager.SingleCorrectPagerClickListener;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

import frame.utils.FileUtil;
import frame.view.LoadImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One pager page whose layout comes from layout_image_handwriting_pager_group. The first
 * handwriting view holds teacher remarks; the second is the teacher's scratch paper or the
 * student's answer, depending on the mode.
 */
public class ImageHandwritingPagerGroup extends RelativeLayout implements View.OnClickListener {
    public static final String TAG = ImageHandwritingPagerGroup.class.getSimpleName();
    public View mRootView;

    /**
     * Set only by the teacher constructor; in teacher mode, drawing is enabled on both layers only
     * when this is false.
     */
    private boolean mIsPreviewMode;
    private boolean mIsTeacher;
    /**
     * Set only by the student constructor. setImageContent branches on 0, on 1 or 4, and on any
     * other value to decide how the second layer behaves.
     */
    private int mHandwritingState;

    private int mIndex;
    private int mParentWidth;
    private int mParentHeight;
    private IHandWritingStokesObserver mStokesObserver;
    private IImageCreateObserver mImageCreateObserver;
    /**
     * Passed with the gesture frame to SimpleCommonUtils.closeHardware during initView.
     */
    private int mImageSize;

    private List<ImageRecordReqBean.ImageSmallClassInfo> mSmallClassInfoList;
    private String mBgImagePath;
    /**
     * Strokes kept so they can be restored after the image loads, and replayed when a failed load
     * is retried.
     */
    private String mStrokesFirst;
    private String mStrokesSecond;

    /**
     * Decoded image size reported by the transformation callback; it stays 0 until a load reports.
     * Layout params, zoom, stroke scaling and the horizontal offset all read these values.
     */
    private int mDecodeImageWidth;
    private int mDecodeImageHeight;
    /**
     * True when there is no small-class info. Passed to the long-click listener and recomputed by
     * refreshUi.
     */
    private boolean mIsCanGetImg;

    private ImageView mIvBackground;
    private FrameLayout mFlImageContent;
    private HandWritingView mHandWritingFirst;
    private HandWritingView mHandWritingSecond;
    private LoadImageView mLoadImageView;
    private LinearLayout llRecordLabel;
    private TextView tvLabelTime;
    private TextView mTvResend;
    private ImageView mBtnScratchPaper;
    private ImageView mIvRecord;
    private GestureFrameLayout mGestureFrameLayout;

    /**
     * Teacher-mode constructor. mHandwritingState stays 0 but is not read in this mode.
     */
    public ImageHandwritingPagerGroup(Context context, boolean isPreviewMode, int index, int parentWidth, int parentHeight,
                                      IHandWritingStokesObserver stokesObserver, IImageCreateObserver imageCreateObserver,
                                      int imageSize) {
        super(context);
        mIsPreviewMode = isPreviewMode;
        mIsTeacher = true;
        mIndex = index;
        mParentWidth = parentWidth;
        mParentHeight = parentHeight;
        mStokesObserver = stokesObserver;
        mImageCreateObserver = imageCreateObserver;
        mImageSize = imageSize;
        initView(context);
    }

    /**
     * Student-mode constructor. No stroke observer is given, so initView installs no stroke
     * callbacks and mIsPreviewMode stays false.
     */
    public ImageHandwritingPagerGroup(Context context, int handwritingState, int index, int parentWidth, int parentHeight,
                                      IImageCreateObserver imageCreateObserver, int imageSize) {
        super(context);
        mIsTeacher = false;
        mHandwritingState = handwritingState;
        mIndex = index;
        mParentWidth = parentWidth;
        mParentHeight = parentHeight;
        mImageCreateObserver = imageCreateObserver;
        mImageSize = imageSize;
        initView(context);
    }

    /**
     * Runs from both constructors after the mode fields are set, because the mIsTeacher check
     * below depends on them.
     */
    private void initView(Context context) {
        mRootView = inflate(context, R.layout.layout_image_handwriting_pager_group, this);
        mGestureFrameLayout = mRootView.findViewById(R.id.fsl_simple_image_container);
        mIvBackground = mRootView.findViewById(R.id.iv_simple_topic_image_background);
        mFlImageContent = mRootView.findViewById(R.id.fl_simple_image_container);
        mHandWritingFirst = mRootView.findViewById(R.id.hand_writing_image_first);
        mHandWritingSecond = mRootView.findViewById(R.id.hand_writing_image_second);
        mLoadImageView = mRootView.findViewById(R.id.liv_loading);
        mBtnScratchPaper = mRootView.findViewById(R.id.iv_image_scratch_paper);

        llRecordLabel = mRootView.findViewById(R.id.ll_record_label1);
        tvLabelTime = mRootView.findViewById(R.id.tv_label_time1);
        mTvResend = mRootView.findViewById(R.id.tv_resend1);
        mIvRecord = mRootView.findViewById(R.id.iv_record1);

        mBtnScratchPaper.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.simple_icon_scratch_paper_selector));
        mBtnScratchPaper.setOnClickListener(this);
        mIvBackground.setOnClickListener(this);
        // Both layers start read-only; setImageContent decides who may draw once the image is
        // ready.
        mHandWritingFirst.setCanDraw(false);
        mHandWritingSecond.setCanDraw(false);
        if (mIsTeacher) {
            setListener();
        }
        // Called with the gesture frame and mImageSize; this is the only place mImageSize is used.
        SimpleCommonUtils.closeHardware(mGestureFrameLayout, mImageSize);
        // On special devices, both layers are given the background image view as their action-down
        // view.
        if (HandWritingViewHelper.isSpecialDevice()) {
            mHandWritingFirst.setActionDownView(mIvBackground);
            mHandWritingSecond.setActionDownView(mIvBackground);
        }
    }

    private void setListener() {

        // Runs on every motion event. It notifies when the stroke data changed, and also whenever
        // the layer holds any strokes at all, so the observer can be called many times for the
        // same content.
        mHandWritingFirst.setMotionEventCallback(motionEvent -> {
            if (mHandWritingFirst.isStrokeChange()) {
                if (null != mStokesObserver) mStokesObserver.onLocalStrokesChanged();
            } else {
                if (!TextUtils.isEmpty(mHandWritingFirst.getStrokes())) {
                    if (null != mStokesObserver) mStokesObserver.onLocalStrokesChanged();
                }
            }

        });

        // Same rule as the first layer, applied to the scratch layer.
        mHandWritingSecond.setMotionEventCallback(motionEvent -> {
            if (mHandWritingSecond.isStrokeChange()) {
                if (null != mStokesObserver) mStokesObserver.onLocalStrokesChanged();
            } else {
                if (!TextUtils.isEmpty(mHandWritingSecond.getStrokes())) {
                    if (null != mStokesObserver) mStokesObserver.onLocalStrokesChanged();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The loading view gets this listener only in onLoadFailed, so a tap here retries the
        // whole setContent with the cached arguments.
        if (id == R.id.liv_loading) {
            if (!TextUtils.isEmpty(mBgImagePath)) {
                setContent(mBgImagePath, mSmallClassInfoList, mStrokesFirst, mStrokesSecond);
            }
        } else if (id == R.id.iv_image_scratch_paper) {
            // Toggles the scratch layer's visibility with the button's selected state. Neither
            // layer becomes drawable.
            boolean selected = !mBtnScratchPaper.isSelected();
            mBtnScratchPaper.setSelected(selected);
            setTwoHandwritingViewConfig(false, selected, false);
        } else if (id == R.id.iv_simple_topic_image_background) {
            // The tap is broadcast as image_note_click only when ScreenConfig.isShowWxQrCode() is
            // false.
            if (!ScreenConfig.isShowWxQrCode()) {
                ContextMessage.sendMsg("image_note_click", TAG);
            }
        }
    }

    /**
     * Entry point for showing a page. All four arguments are cached first, so a retry and the
     * later async callbacks read the same values.
     */
    public void setContent(String url, List<ImageRecordReqBean.ImageSmallClassInfo> smallClassList, String strokesFirst, String strokesSecond) {
        mBgImagePath = url;
        mSmallClassInfoList = smallClassList;
        mStrokesFirst = strokesFirst;
        mStrokesSecond = strokesSecond;

        // Both views stay hidden until the delayed state update in setSizeByBitmap makes them
        // visible again.
        mIvBackground.setVisibility(INVISIBLE);
        mGestureFrameLayout.setVisibility(INVISIBLE);
        mLoadImageView.setLoadType(LoadImageView.LoadType.LOADING);
        // Loads with scale factor 1.0 and the DATA disk cache. The transformation callback records
        // the decoded size that setImageContent relies on.
        SmartGlideUtil.getInstance()
                .loadImage(mBgImagePath, DiskCacheStrategy.DATA, new ScaleBitmapByScreenWidthTransformation(mBgImagePath, 1.0f, new BaseBitmapTransformation.IOriginalBitmapLoadObserver() {
                    @Override
                    public void onOriginalWidthAndHeight(int originalWidth, int originalHeight, int decodeWidth, int decodeHeight) {
                        mDecodeImageWidth = decodeWidth;
                        mDecodeImageHeight = decodeHeight;
                    }
                }), new ILoadResultObserver() {
                    @Override
                    public void onLoadFailed(String errorMsg) {
                        // On failure, the loading view shows the fail state and becomes clickable,
                        // which routes to the retry branch in onClick.
                        if (mLoadImageView != null) {
                            mLoadImageView.setOnClickListener(ImageHandwritingPagerGroup.this);
                            mLoadImageView.setLoadType(LoadImageView.LoadType.LOAD_FAIL);
                        }
                    }

                    @Override
                    public void onLoadSuccess(Bitmap resource, Object... extKey) {
                        setImageContent(resource);
                    }
                });
    }

    /**
     * Success path: the loading view is disabled and hidden, sizing and labels are applied, then
     * the handwriting layers are set up for the current mode.
     */
    private void setImageContent(Bitmap resource) {
        mLoadImageView.setOnClickListener(null);
        mLoadImageView.setClickable(false);
        mLoadImageView.setLoadType(LoadImageView.LoadType.LOAD_SUCCESS);
        mLoadImageView.setVisibility(GONE);
        setSizeByBitmap(resource);
        setLabel(mSmallClassInfoList);
        // Teacher: remarks are visible and the scratch layer is hidden with a translucent white
        // background. Both can be drawn on unless in preview mode.
        if (mIsTeacher) {
            setHandwritingViewConfig(mHandWritingFirst, VISIBLE, !mIsPreviewMode, mStrokesFirst);
            setHandwritingViewConfig(mHandWritingSecond, GONE, !mIsPreviewMode, mStrokesSecond);
            mHandWritingSecond.setBackgroundColor(Utils.getColor(R.color.color_ccffffff));
            mBtnScratchPaper.setVisibility(View.GONE);
        } else {
            // Student: teacher remarks are read-only and shown only if any exist.
            setHandwritingViewConfig(mHandWritingFirst, TextUtils.isEmpty(mStrokesFirst) ? GONE : VISIBLE, false, mStrokesFirst);
            // State 0: the answer layer starts hidden and read-only. The scratch button appears
            // only when answer strokes exist, and tapping it reveals them.
            if (mHandwritingState == 0) {
                setHandwritingViewConfig(mHandWritingSecond, GONE, false, mStrokesSecond);
                mBtnScratchPaper.setVisibility(TextUtils.isEmpty(mStrokesSecond) ? View.GONE : View.VISIBLE);
                mHandWritingSecond.setBackgroundColor(Utils.getColor(R.color.color_ccffffff));
            } else if (mHandwritingState == 1 || mHandwritingState == 4) {
                setHandwritingViewConfig(mHandWritingSecond, VISIBLE, true, mStrokesSecond);
                mBtnScratchPaper.setVisibility(View.GONE);
            } else {
                setHandwritingViewConfig(mHandWritingSecond, VISIBLE, false, mStrokesSecond);
                mBtnScratchPaper.setVisibility(View.GONE);
            }
        }
        HLog.d(TAG, "onResourceReady: 底图设置成功");
        // Reports the page index so the caller knows this page finished building.
        if (null != mImageCreateObserver) mImageCreateObserver.onSuccessCreate(mIndex);
    }

    /**
     * @param handWritingView 笔记对象
     * @param visible         可见性
     * @param canDraw         是否可以书写
     * @param strokes         笔记数据
     */
    private void setHandwritingViewConfig(HandWritingView handWritingView, int visible, boolean canDraw, String strokes) {
        // The scale offset is set before restoreToImage so that restored strokes map onto the
        // decoded image size rather than the size they were recorded at.
        handWritingView.setVisibility(visible);
        handWritingView.setCanDraw(canDraw);
        handWritingView.setStrokesScaleOffset(SimpleHandWritingViewHelper.calculateScaleWidthSize(strokes, mDecodeImageWidth, mDecodeImageHeight));
        handWritingView.restoreToImage(strokes);
    }

    /**
     * 切换两个笔记的书写状态
     */
    public void setTwoHandwritingViewConfig(boolean firstCanDraw, boolean secondVisible, boolean secondCanDraw) {
        // Applies both layer flags directly. Unlike setTwoHandwritingViewConfig1, it does not stop
        // both layers from being drawable at once.
        mHandWritingFirst.setCanDraw(firstCanDraw);
        mHandWritingSecond.setVisibility(secondVisible ? VISIBLE : GONE);
        mHandWritingSecond.setCanDraw(secondCanDraw);
    }

    /**
     * Must run after the decoded size is known: the image view and the content frame are both
     * resized to it, and the zoom limits come from it.
     */
    private void setSizeByBitmap(Bitmap bitmap) {
        mIvBackground.setImageBitmap(bitmap);
        HLog.d(TAG, "setSizeByBitmap: mParentWidth=" + mParentWidth + " mParentHeight=" + mParentHeight);
        HLog.d(TAG, "setSizeByBitmap: mDecodeImageWidth=" + mDecodeImageWidth + " mDecodeImageHeight=" + mDecodeImageHeight);
        setViewLayoutParams(mIvBackground);
        setViewLayoutParams(mFlImageContent);
        Settings settings = mGestureFrameLayout.getController().getSettings();
        // Index 0 of the result is the minimum zoom, applied now; index 1 is the default zoom,
        // applied in the delayed runnable below.
        float[] minAndDefaultZoom = CalculateBitmapUtils.calculateMinAndDefaultZoom(mParentWidth, mParentHeight,
                mDecodeImageWidth, mDecodeImageHeight);
        settings.setMinZoom(minAndDefaultZoom[0]);
        mIsCanGetImg = (mSmallClassInfoList == null || mSmallClassInfoList.size() == 0);
        mGestureFrameLayout.setLongClickable(true);
        mGestureFrameLayout.getController().setOnGesturesListener(new GestureController.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent event) {
                // The registered image item listener, if any, gets the long press with the raw
                // screen coordinates, the decoded size, the path and mIsCanGetImg. Otherwise a
                // one-item float menu offers refresh.
                super.onLongPress(event);
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                HLog.d(TAG, "onLongPress: x=" + x + " y=" + y);
                SingleCorrectPagerClickListener.ImageItemClickListener imageItemClickListener = SingleCorrectPagerClickListener.newInstance().getImageItemClickListener();
                if (imageItemClickListener != null) {
                    imageItemClickListener.onImageLongClick(x, y,
                            mDecodeImageWidth,
                            mDecodeImageHeight,
                            mBgImagePath,
                            mIsCanGetImg, new ImageLongClickAssist.IClearCacheAndReloadImageObserver() {
                                @Override
                                public void onClearAndReload() {
                                    clearImageCacheAndReloadImage();
                                }
                            });
                    return;
                }
                XhFloatMenu xhFloatMenu = new XhFloatMenu(AppManager.getAppManager().currentActivity());
                xhFloatMenu.setOnItemClickListener((view, position) -> {
                    if (position == 0) {
                        clearImageCacheAndReloadImage();
                    }
                });
                xhFloatMenu.items(new String[]{"刷新"});
                // The menu is shown only while this view is attached to a window, as tracked by
                // mIsAttaching.
                if (mIsAttaching)
                    xhFloatMenu.show(new Point(x, y));
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                // 单次点击的监听
                if (!ScreenConfig.isShowWxQrCode()) {
                    ContextMessage.sendMsg("image_note_click", TAG);
                }
                return super.onSingleTapUp(event);
            }
        });
        // Runs 50 ms later. It centres the image horizontally at the default zoom: with parent
        // width 1080 and decoded width 900, x = (1080 - 900) / 2 = 90, with y = 0 and no rotation.
        // Only then are the hidden views shown.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                GestureControllerForPager mGestureController = mGestureFrameLayout.getController();
                mGestureController.getState().set((mParentWidth - mDecodeImageWidth) * 1.0f / 2, 0, minAndDefaultZoom[1], 0);
                mGestureController.updateState();
                mIvBackground.setVisibility(View.VISIBLE);
                mGestureFrameLayout.setVisibility(View.VISIBLE);
            }
        }, 50);
    }

    /**
     * Sizes the given view to the decoded image size. It assumes the view already has layout
     * params, as views inflated into a parent do.
     */
    public void setViewLayoutParams(View ivBackground) {
        ViewGroup.LayoutParams layoutParams = ivBackground.getLayoutParams();
        layoutParams.width = mDecodeImageWidth;
        layoutParams.height = mDecodeImageHeight;
        ivBackground.setLayoutParams(layoutParams);
    }

    /**
     * Only the first list item is shown. A null or empty list hides the label.
     */
    void setLabel(List<ImageRecordReqBean.ImageSmallClassInfo> smallClassList) {
        int size = smallClassList == null ? 0 : smallClassList.size();
        llRecordLabel.setVisibility(size >= 1 ? View.VISIBLE : View.GONE);
        setLabel(llRecordLabel, tvLabelTime, mTvResend, mIvRecord,
                smallClassList == null || smallClassList.size() == 0 ? null : smallClassList.get(0));

    }

    void setLabel(LinearLayout llRecordLabel, TextView tvLabelTime,
                  TextView tvLabelResend, ImageView ivRecord, ImageRecordReqBean.ImageSmallClassInfo smallClass) {
        // The item is stored as the tag, and the listeners read it back from the tag, so they
        // always use the item set most recently.
        llRecordLabel.setTag(smallClass);
        if (smallClass == null) {
            llRecordLabel.setVisibility(View.GONE);
            return;
        }
        // An item that is not uploaded, in teacher mode, shows the resend text instead of the
        // record icon and time.
        if (smallClass.isUnUpload() && mIsTeacher) {
            llRecordLabel.setVisibility(VISIBLE);
            ivRecord.setVisibility(GONE);
            tvLabelResend.setVisibility(VISIBLE);
            tvLabelTime.setVisibility(GONE);
        } else {
            llRecordLabel.setVisibility(VISIBLE);
            ivRecord.setVisibility(VISIBLE);
            tvLabelResend.setVisibility(GONE);
            tvLabelTime.setVisibility(VISIBLE);
            tvLabelTime.setText(SimpleCommonUtils.getStringTime(smallClass.getTime()));
        }

        // Click reports mIndex as it stands at click time, so a later setIndex changes what is
        // reported.
        llRecordLabel.setOnClickListener(v -> {
            SingleCorrectPagerClickListener.RecordItemClickListener onItemClickListener = SingleCorrectPagerClickListener.newInstance().getOnItemClickListener();
            ImageRecordReqBean.ImageSmallClassInfo imageInfo = (ImageRecordReqBean.ImageSmallClassInfo) v.getTag();
            if (onItemClickListener != null) onItemClickListener.onItemClick(mIndex, imageInfo);
        });

        // A long-click handler is added only for uploaded items in teacher mode.
        if (smallClass.isUnUpload() || !mIsTeacher) return;
        llRecordLabel.setOnLongClickListener(v -> {
            SingleCorrectPagerClickListener.RecordItemClickListener onItemClickListener = SingleCorrectPagerClickListener.newInstance().getOnItemClickListener();
            ImageRecordReqBean.ImageSmallClassInfo imageInfo = (ImageRecordReqBean.ImageSmallClassInfo) v.getTag();
            if (onItemClickListener != null)
                onItemClickListener.onItemLongClick(mIndex, imageInfo);
            return true;
        });
    }

    /**
     * Parses a JSON array of small-class info. An empty string becomes an empty list, which hides
     * the label and sets mIsCanGetImg to true.
     */
    public void refreshUi(String smallClassInfo) {
        List<ImageRecordReqBean.ImageSmallClassInfo> list = null;
        if (!TextUtils.isEmpty(smallClassInfo)) {
            Gson gson = new Gson();
            list = gson.fromJson(smallClassInfo, new TypeToken<List<ImageRecordReqBean.ImageSmallClassInfo>>() {
            }.getType());
        } else {
            list = new ArrayList<>();
        }
        mIsCanGetImg = (list == null || list.size() == 0);
        setLabel(list);
    }

    public ImageView getBgImage() {
        return mIvBackground;
    }

    public HandWritingView getTeaRemarkHandWritingView() {
        return mHandWritingFirst;
    }

    /**
     * Trimmed, so whitespace-only strokes count as empty.
     */
    public String getTeaRemarkStrokes() {
        return mHandWritingFirst.getStrokes().trim();
    }

    /**
     * The same second view serves as the teacher's scratch layer and as the student's answer
     * layer.
     */
    public HandWritingView getTeaScratchHandwritingView() {
        return mHandWritingSecond;
    }

    /**
     * Unlike the other stroke getters, this result is not trimmed.
     */
    public String getTeaScratchStrokes() {
        return mHandWritingSecond.getStrokes();
    }

    public HandWritingView getStuAnswerHandWriting() {
        return mHandWritingSecond;
    }

    public String getStuAnswerStrokes() {
        return mHandWritingSecond.getStrokes().trim();
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    public void setSecondCanDraw(boolean canDraw) {
        mHandWritingSecond.setCanDraw(canDraw);
    }

    public FrameLayout getFlImageContent() {
        return mFlImageContent;
    }

    public interface ISaveStrokesBitmapObserver {
        void onSaveSuccess(int index, String path);
    }

    /**
     * When empty answers are allowed and there are no answer strokes, this reports an empty path
     * without drawing. A failed background load also reports an empty path.
     */
    public void saveStudentAnswerImage(boolean isCanSaveEmpty, ISaveStrokesBitmapObserver observer) {
        if (isCanSaveEmpty && TextUtils.isEmpty(getStuAnswerStrokes())) {
            if (observer != null) observer.onSaveSuccess(mIndex, "");
        } else {
            // Loads the background with no transformation, so compositing works at the loaded
            // bitmap's own size.
            SmartGlideUtil.getInstance().loadImage(mBgImagePath, DiskCacheStrategy.DATA, new ILoadResultObserver() {
                @Override
                public void onLoadFailed(String errorMsg) {
                    if (observer != null) observer.onSaveSuccess(mIndex, "");
                }

                @Override
                public void onLoadSuccess(Bitmap resource, Object... extKey) {
                    saveImageContent(resource, observer);
                }
            });
        }
    }

    /**
     * On a worker task, each non-empty layer is scaled to the loaded bitmap's width and drawn at
     * the top-left onto that bitmap. The result is saved as WEBP at an index-based path, and
     * onResult passes that path to the observer.
     */
    private void saveImageContent(Bitmap resource, ISaveStrokesBitmapObserver observer) {
        new AbstractRxAsyncTask<String>() {
            @Override
            protected String call() {
                HLog.d(TAG, "transform: 开始 index=" + mIndex + ",url=" + mBgImagePath + "的图片的绘制.......");
                long startTime = System.currentTimeMillis();
                int scaleWidth = resource.getWidth();
                int scaleHeight = resource.getHeight();
                HLog.d(TAG, "transform: scaleWidth=" + scaleWidth + " scaleHeight=" + scaleHeight);
                Canvas canvas = new Canvas(resource);
                if (!TextUtils.isEmpty(mHandWritingFirst.getStrokes()))
                    canvas.drawBitmap(SimpleImageUtils.appointBitmapWidthToFixedWidthWithoutOpenGlRenderLimitValue(mHandWritingFirst.getBitmap(), scaleWidth), 0, 0, null);
                if (!TextUtils.isEmpty(mHandWritingSecond.getStrokes()))
                    canvas.drawBitmap(SimpleImageUtils.appointBitmapWidthToFixedWidthWithoutOpenGlRenderLimitValue(mHandWritingSecond.getBitmap(), scaleWidth), 0, 0, null);
                long endTime = System.currentTimeMillis();
                HLog.d(TAG, "transform: 结束index=" + mIndex + "的图片的绘制....... 耗时=" + (endTime - startTime));
                String filePathWithTime = FilePathUtil.getFilePathWithTime(mIndex, ".webp");
                ImageUtils.save(resource, filePathWithTime, Bitmap.CompressFormat.WEBP);
                long backupTime = System.currentTimeMillis();
                HLog.d(TAG, "transform: 结束index=" + mIndex + "的图片的保存....... 总耗时=" + (backupTime - startTime));
                return filePathWithTime;
            }

            @Override
            protected void onResult(String path) {
                if (observer != null)
                    observer.onSaveSuccess(mIndex, path);
            }
        }.execute();
    }

    /**
     * 缩放比例既不是1也不是最小缩放时返回true
     *
     * @return
     */
    public boolean isCanNotFiling() {
        // With no gesture frame, the method returns true. Otherwise it compares floats exactly:
        // zoom 1.0 returns false, zoom equal to a minimum of 0.8 returns false, and zoom 1.3
        // returns true.
        if (mGestureFrameLayout == null) return true;
        float zoom = mGestureFrameLayout.getController().getState().getZoom();
        return !(zoom == 1 || zoom == mGestureFrameLayout.getController().getSettings().getMinZoom());
    }

    public GestureFrameLayout getGestureFrameLayout() {
        return mGestureFrameLayout;
    }

    /**
     * Reloads the same path with scale factor 1.5 and updates the decoded size. Only the bitmap is
     * replaced; the layout sizes and zoom set by setSizeByBitmap are left as they were.
     */
    public void reloadImageUrl() {
        mIvBackground.setVisibility(INVISIBLE);
        mLoadImageView.setVisibility(VISIBLE);
        mLoadImageView.setLoadType(LoadImageView.LoadType.LOADING);
        SmartGlideUtil.getInstance()
                .loadImage(mBgImagePath, DiskCacheStrategy.DATA, new ScaleBitmapByScreenWidthTransformation(mBgImagePath, 1.5f, new BaseBitmapTransformation.IOriginalBitmapLoadObserver() {
                    @Override
                    public void onOriginalWidthAndHeight(int originalWidth, int originalHeight, int decodeWidth, int decodeHeight) {
                        mDecodeImageWidth = decodeWidth;
                        mDecodeImageHeight = decodeHeight;
                    }
                }), new ILoadResultObserver() {
                    @Override
                    public void onLoadFailed(String errorMsg) {
                        if (mLoadImageView != null) {
                            mLoadImageView.setOnClickListener(ImageHandwritingPagerGroup.this);
                            mLoadImageView.setLoadType(LoadImageView.LoadType.LOAD_FAIL);
                        }
                    }

                    @Override
                    public void onLoadSuccess(Bitmap resource, Object... extKey) {
                        mLoadImageView.setOnClickListener(null);
                        mLoadImageView.setClickable(false);
                        mLoadImageView.setLoadType(LoadImageView.LoadType.LOAD_SUCCESS);
                        mLoadImageView.setVisibility(GONE);
                        mIvBackground.setVisibility(View.VISIBLE);
                        mIvBackground.setImageBitmap(resource);
                        HLog.d(TAG, "glideCache onResourceReady: 重新设置图片成功。。。");
                    }
                });
    }

    /**
     * The cache file is deleted on a worker task. A reload and the broadcast happen only if a
     * cache file existed and was deleted.
     */
    public void clearImageCacheAndReloadImage() {
        new AbstractRxAsyncTask<Boolean>() {
            @Override
            protected Boolean call() {
                boolean isNeedReload = false;
                File cacheFile = SmartGlideUtil.getInstance().getCacheFile(mBgImagePath);
                if (cacheFile != null && cacheFile.exists()) {
                    isNeedReload = FileUtil.deleteFile(cacheFile);
                    HLog.d(TAG, "glideCache onRefreshStateChanged: 删除 " + mBgImagePath + " 的本地缓存 cacheFile=" + cacheFile + " " + isNeedReload);
                } else {
                    HLog.d(TAG, "glideCache onRefreshStateChanged: " + mBgImagePath + " 的本地缓存不存在。。。");
                }
                return isNeedReload;
            }

            @Override
            protected void onResult(Boolean isNeedReload) {
                if (isNeedReload) {
                    reloadImageUrl();
                    // Broadcasts the path paired with false under
                    // action_reload_image_after_clear_image_cache.
                    ContextMessage.sendMsg("action_reload_image_after_clear_image_cache", new Pair<>(mBgImagePath, false));
                }
            }
        }.execute();
    }

    public String getBgImagePath() {
        return mBgImagePath;
    }

    /**
     * Set in onAttachedToWindow and cleared in onDetachedFromWindow; read by the long-press menu.
     */
    private boolean mIsAttaching;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsAttaching = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mIsAttaching = false;
    }

    /**
     * Lets at most one layer draw. The scratch layer gets the toggle when it is visible, and the
     * remarks layer gets it otherwise.
     */
    public void setTwoHandwritingViewConfig1(boolean isToggleToWrite) {
        if (mHandWritingSecond.getVisibility() == View.VISIBLE) {
            HLog.d(TAG, "setTwoHandwritingViewConfig1: 草稿纸可见");
            mHandWritingSecond.setCanDraw(isToggleToWrite);
            mHandWritingFirst.setCanDraw(false);
        } else {
            HLog.d(TAG, "setTwoHandwritingViewConfig1: 草稿纸bu可见");
            mHandWritingSecond.setCanDraw(false);
            mHandWritingFirst.setCanDraw(isToggleToWrite);
        }
    }
}
