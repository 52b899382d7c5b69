/*
 * Shows one page of a synchronized image session. A background image is loaded through the Glide
 * helper, and an annotation handwriting layer and a teacher scratch layer sit on top of it, all
 * inside a zoomable gesture frame. setContent stores the image path and stroke data. It then takes
 * a teacher path, which decodes at a width limited by the parent and records the resulting width
 * and height ratios, or a student path, which decodes at the parent size scaled by ratios supplied
 * through setImageRatioBean. After decoding, setSizeByBitmap sizes the layers to the decoded
 * image, centres it horizontally and applies strokes queued while the size was unknown. On teacher
 * pages gesture changes become position ratios and zoom, broadcast through SynChannelManager while
 * the page is selected and lock is set; on student pages scaleTo replays such values.
 */
package com.xh.synchronous.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.GestureControllerForPager;
import com.alexvasilkov.gestures.State;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xh.business_module.customview.SynHeadBar;
import com.xh.business_module.db.SimpleAnswerUrlBean;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.business_module.glide.observer.ILoadResultObserver;
import com.xh.business_module.glide.transformat.AppointBitmapWidthToFixedWidthTransformation;
import com.xh.business_module.glide.transformat.BaseBitmapTransformation;
import com.xh.business_module.glide.transformat.ScaleBitmapByLimitWidthTransformation;
import com.xh.business_module.pushmsgservice.HandWritingIntentService;
import com.xh.business_module.synchronous.bean.SynScaleInfoBean;
import com.xh.business_module.synchronous.bean.SynSimpleImageRatioBean;
import com.xh.business_module.synchronous.manager.SynChannelManager;
import com.xh.comm.bean.channel.Gs;
import com.xh.comm.inter.ILoadSuccessObserver;
import com.xh.comm.utils.CalculateBitmapUtils;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.comm.utils.SimpleHandWritingViewHelper;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.common.base.ScreenConfig;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.log.Log;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.common.widget.XhGestureFrameLayout;
import com.xh.sync_module.R;
import com.xh.tea.bean.req.TeacherReplyReqBean;
import com.xh.tea.manager.RestoreStrokesManager;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.FileUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SynImagePagerViewGroup extends FrameLayout implements View.OnClickListener {

    private ImageView mIvBackground;
    private SyncHandWritingView mSynHandWritingView;
    // 老师新增的草稿笔记
    private SyncHandWritingView mTeaHandWritingScratch;
    private FrameLayout mFlImageContent;
    private XhGestureFrameLayout mGestureFrameLayout;
    /**
     * Horizontal translation that centres the decoded image in the parent: half of parent width
     * minus decoded width. It is used as the x of the reset-to-fit states and of the teacher's
     * first broadcast.
     */
    private float mWidthOffset;
    private static final String TAG = "SynImagePagerViewGroup";
    /**
     * Size the image was decoded to. It stays zero until a load sets it, and restoreAllStokes
     * relies on that to decide whether strokes can be applied now or must wait. Volatile so that
     * writes made in load callbacks are visible to readers on other threads.
     */
    private volatile int mDecodeImageWidth;
    private volatile int mDecodeImageHeight;

    /**
     * Last requested image path and stroke data, kept so onClick, setImageRatioBean and
     * setContentBySelf can rerun setContent with the same arguments.
     */
    private String mBgImagePath;
    private String mStrokesFirst;
    private String mStrokesSecond;

    //老师端才正在使用  当前是否停留在草稿笔记上
    private boolean mScratchPaperVisible;
    //是否有底稿笔记
    private boolean mHasScratchPaper;
    private String mTaskId;

    private int mIndex;
    private boolean mIsTeacher;

    /**
     * Page dimensions given by the creator; the decoded size, the centring offset and the ratios
     * are all measured against them.
     */
    private int mParentWidth;

    private int mParentHeight;

    private boolean mIsMaterial;
    /**
     * Told after a teacher load succeeds, and also on the student path when loading is skipped for
     * lack of ratios.
     */
    private ILoadSuccessObserver mLoadSuccessObserver;

    /**
     * Decoded size as a fraction of parent size. The teacher path computes it after each load; the
     * student path needs it to size the decode, and setImageRatioBean reloads when it changes.
     */
    private SynSimpleImageRatioBean mImageRatioBean;
    private ImageStateListener stateListener;
    /**
     * While true, scaleTo keeps savedScaleInfo, and firstFitImageToWidth on a teacher page resets
     * to fit and broadcasts instead of replaying mScaleBean.
     */
    private boolean isFirstOpen = true;// 第一次打开这张图片

    /**
     * Only a selected page sends scale updates; it is set through the setSelected override below.
     */
    boolean isSelected;
    /**
     * Set while the pager scrolls; gesture changes during that time still update lastState but are
     * not sent.
     */
    private boolean scrolling;
    private int mImageSize;
    /**
     * Geometry message reused for each send from this page, created on first use by
     * sendGeometryMsg.
     */
    private Gs mGs;
    /**
     * Must be set before getIndexBean is called, since that method reads its time.
     */
    private SimpleAnswerUrlBean mAnswerUrlBean;
    private boolean mIsReplyChange;// 是不是编辑的重新加载
    private GestureListener gestureListener;

    public SynImagePagerViewGroup(Context context, int index, int parentWidth, int parentHeight,
                                  String taskId, boolean isTeacher, boolean isMaterial, ILoadSuccessObserver lis,
                                  int imageSize) {
        // Fields are assigned before initView because it reads mIndex, mIsTeacher and mIsMaterial;
        // setDrawEnable runs last as it needs the inflated handwriting views.
        super(context);
        mTaskId = taskId;
        mIndex = index;
        mIsTeacher = isTeacher;
        mParentWidth = parentWidth;
        mParentHeight = parentHeight;
        mIsMaterial = isMaterial;
        mLoadSuccessObserver = lis;
        mImageSize = imageSize;
        initView(context);
        setDrawEnable();
    }

    private void initView(Context context) {
        // mScaleBean is already non-null here, because field initializers run after the super
        // constructor returns and before the rest of this constructor body.
        mScaleBean.setIndex(this.mIndex);
        View view = inflate(context, R.layout.layout_syn_image_pager_view_group, this);
        mGestureFrameLayout = view.findViewById(R.id.touch_view_group);

        mFlImageContent = view.findViewById(R.id.fl_content);
        mIvBackground = view.findViewById(R.id.iv_syn_image_pager_background);
        //老师的草稿笔记
        mTeaHandWritingScratch = view.findViewById(R.id.hand_writing_syn_teacher_scratch);
        mSynHandWritingView = view.findViewById(R.id.hand_writing_syn_teacher_syn);
        // Student pages start with gestures off; enableGesture can switch them on or off later.
        if (!mIsTeacher) {
            mGestureFrameLayout.getController().getSettings().disableGestures(); // 学生禁止双击手势动作
        }
        // INVISIBLE keeps the scratch layer in the layout on material pages, while GONE removes it
        // from the layout on others; setScratchPaperVisible later sets it to VISIBLE or INVISIBLE
        // in either case.
        if (mIsMaterial) {
            mTeaHandWritingScratch.setVisibility(INVISIBLE);
        } else {
            mTeaHandWritingScratch.setVisibility(GONE);
        }
        mSynHandWritingView.setVisibility(VISIBLE);
        mGestureFrameLayout.getController().setOnGesturesListener(new GestureController.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                if (!ScreenConfig.isShowWxQrCode()) { // 显示二维码时不响应
                    // The tap is broadcast with this class's tag, and returning the superclass
                    // result leaves the controller's own tap handling unchanged.
                    ContextMessage.sendMsg("image_note_click", TAG);
                }
                return super.onSingleTapUp(event);
            }
        });
        SimpleCommonUtils.closeHardware(mGestureFrameLayout, mImageSize);
    }

    public int getIndex() {
        return mIndex;
    }

    public boolean isHasScratchPaper() {
        return mHasScratchPaper;
    }

    public boolean isScratchPaperVisible() {
        return mScratchPaperVisible;
    }

    /**
     * 切换到教师或者草稿笔记
     *
     * @param isSelect
     */
    public void setScratchPaperVisible(boolean isSelect) {
        // Showing the scratch layer turns off drawing on the annotation layer and reports the
        // scratch strokes to the state listener. Hiding it turns annotation drawing back on only
        // for teachers, so student pages stay unable to draw there.
        this.mScratchPaperVisible = isSelect;
        mTeaHandWritingScratch.setVisibility(isSelect ? VISIBLE : INVISIBLE);
        if (isSelect) {
            getHandWritingView().setCanDraw(false);
            callOnDraftStrokeLoad();
        } else if (mIsTeacher) {
            getHandWritingView().setCanDraw(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Retries the last load after a failure, since the failure handler sets this view as its
        // own click listener.
        if (!TextUtils.isEmpty(mBgImagePath)) {
            setContent(mBgImagePath, mStrokesFirst, mStrokesSecond);
        }
    }

    public void setDefaultZoom() {
        // Posted so the gesture layout is measured first. It resets to zoom 1 at the top with the
        // image centred by mWidthOffset; unlike firstFitImageToWidth it does not update mScaleBean
        // or call sendScale itself.
        mGestureFrameLayout.post(() -> {
            mGestureFrameLayout.getController().getState().set(
                    mWidthOffset, 0, 1f, 0);
            mGestureFrameLayout.getController().updateState();
        });
    }

    /**
     * Gate for outgoing sync messages: sendScale, sendScale2 and sendGeometryMsg send nothing
     * while it is false.
     */
    private boolean lock = true;

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public void enableGesture(boolean isEnable) {
        if (!isEnable) {
            mGestureFrameLayout.getController().getSettings().disableGestures(); // 不启用手势动作
        } else {
            mGestureFrameLayout.getController().getSettings().enableGestures(); // 启用手势动作
        }
    }

    public void setContent(String path, String strokesFirst, String strokesSecond) {
        // An empty path is ignored, so a rerun before any path was stored does nothing.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        this.mBgImagePath = path;
        this.mStrokesFirst = strokesFirst;
        this.mStrokesSecond = strokesSecond;
        // While isDownloading is set, the state listener drops gesture changes and scaleTo keeps
        // savedScaleInfo. The views stay hidden until the runnable posted by setCommonLayout shows
        // them.
        isDownloading = true;
        mIvBackground.setVisibility(View.INVISIBLE);
        mGestureFrameLayout.setVisibility(View.INVISIBLE);
        // A retry listener left by an earlier failed load is removed, so a click cannot restart
        // loading while this load is in flight.
        setOnClickListener(null);
        setClickable(false);
        if (mIsTeacher) {
            loadTeaImageContent();
        } else {
            loadStuImageContent();
        }
    }

    private void loadStuImageContent() {
        HLog.d(TAG, "loadStuImageContent: mImageRatioBean=" + mImageRatioBean + " index=" + mIndex);
        // A locked student page without ratios does not load. It tells the observer it is done and
        // waits for setImageRatioBean, which reruns setContent once ratios arrive.
        if (SynHeadBar.isLock() && mImageRatioBean == null) {
            if (mLoadSuccessObserver != null) {
                mLoadSuccessObserver.onImageLoadSuccess();
            }
            HLog.d(TAG, "loadStuImageContent: 被锁着，而且没有老师缩放信息...那就去问老师要最新的数据吧...");
            return;
        }
        // Without ratios the decode fills the parent. With ratios it matches the teacher's decoded
        // size; for example, a parent 1000 wide with width ratio 0.8 gives 800.
        if (mImageRatioBean == null) {
            mDecodeImageWidth = mParentWidth;
            mDecodeImageHeight = mParentHeight;
        } else {
            mDecodeImageWidth = (int) (mParentWidth * mImageRatioBean.getImageWidthRatio());
            mDecodeImageHeight = (int) (mParentHeight * mImageRatioBean.getImageHeightRatio());
        }
        //指定宽度加载学生端图
        SmartGlideUtil.getInstance().loadImage(mBgImagePath, DiskCacheStrategy.DATA,
                new AppointBitmapWidthToFixedWidthTransformation(mBgImagePath, mDecodeImageWidth, null), new ILoadResultObserver() {

                    @Override
                    public void onLoadSuccess(Bitmap bitmap, Object... extras) {
                        isDownloading = false;
                        setOnClickListener(null);
                        setClickable(false);
                        setSizeByBitmap(bitmap);
                        restoreRemarkAndScratchStrokes(mStrokesFirst, mStrokesSecond);
                        if (allStrokes != null) {
                            RestoreStrokesManager.getInstance().imgRestoreTotalStrokes(mSynHandWritingView, allStrokes, mDecodeImageWidth, mDecodeImageHeight);
                            allStrokes = null;
                        }
                        if (allDraftStrokes != null) {
                            RestoreStrokesManager.getInstance().imgRestoreTotalStrokes(mTeaHandWritingScratch, allDraftStrokes, mDecodeImageWidth, mDecodeImageHeight);
                            allDraftStrokes = null;
                        }
                    }

                    @Override
                    public void onLoadFailed(String msg) {
                        // On failure isDownloading is left true, so gesture changes stay unsent
                        // and savedScaleInfo is kept until a retry succeeds. The retry itself runs
                        // through onClick.
                        ToastUtils.showShort("加载失败，点击重新加载图片!");
                        setOnClickListener(SynImagePagerViewGroup.this);
                    }
                });
    }

    private void loadTeaImageContent() {
        //指定宽度加载教师端图片
        SmartGlideUtil.getInstance().loadImage(mBgImagePath, DiskCacheStrategy.DATA,
                new ScaleBitmapByLimitWidthTransformation(mBgImagePath, mParentWidth, false,
                        new BaseBitmapTransformation.IOriginalBitmapLoadObserver() {
                            @Override
                            public void onOriginalWidthAndHeight(int originalWidth, int originalHeight, int scaleWidth, int scaleHeight) {
                                mDecodeImageWidth = scaleWidth;
                                mDecodeImageHeight = scaleHeight;
                            }
                        }), new ILoadResultObserver() {
                    @Override
                    public void onLoadSuccess(Bitmap bitmap, Object... extras) {
                        isDownloading = false;
                        setOnClickListener(null);
                        setClickable(false);
                        // Each ratio is decoded size over parent size; 800x1200 in a 1000x1600
                        // parent gives 0.8 and 0.75. An existing bean is updated in place, so
                        // anyone holding it through getImageRatioBean sees the new values.
                        if (mImageRatioBean == null) {
                            mImageRatioBean = new SynSimpleImageRatioBean(mDecodeImageWidth * 1f / mParentWidth,
                                    mDecodeImageHeight * 1f / mParentHeight);
                        } else {
                            mImageRatioBean.setImageWidthRatio(mDecodeImageWidth * 1f / mParentWidth);
                            mImageRatioBean.setImageHeightRatio(mDecodeImageHeight * 1f / mParentHeight);
                        }
                        setSizeByBitmap(bitmap);
                        // The observer is told only after sizing and stroke restoring are done.
                        if (mLoadSuccessObserver != null) {
                            mLoadSuccessObserver.onImageLoadSuccess();
                        }
                    }

                    @Override
                    public void onLoadFailed(String msg) {
                        ToastUtils.showShort("加载失败，点击重新加载图片!");
                        setOnClickListener(SynImagePagerViewGroup.this);
                    }
                });
    }

    /**
     * Strokes passed to restoreAllStokes or restoreAllScratchStokes before any decoded size was
     * known. setSizeByBitmap applies them and then sets them back to null.
     */
    private String allDraftStrokes;
    private String allStrokes;

    private void setSizeByBitmap(Bitmap decodeBitmap) {
        mIvBackground.setImageBitmap(decodeBitmap);
        // Posted so the hit rect is read on a later pass, after the layout params set below have
        // taken effect.
        mIvBackground.post(() -> callOnImageLoad(decodeBitmap));

        // Centring offset: a parent 1000 wide and a decode 800 wide give 200 / 2 = 100. A decode
        // wider than the parent gives a negative offset.
        int offset = mParentWidth - mDecodeImageWidth;
        mWidthOffset = offset * 1f / 2;
        setCommonLayout();

        // Strokes are restored after setCommonLayout because stroke scaling uses the decoded size.
        restoreRemarkAndScratchStrokes(mStrokesFirst, mStrokesSecond);
        if (allStrokes != null) {
            RestoreStrokesManager.getInstance().imgRestoreTotalStrokes(mSynHandWritingView, allStrokes, mDecodeImageWidth, mDecodeImageHeight);
            allStrokes = null;
        }
        if (allDraftStrokes != null) {
            RestoreStrokesManager.getInstance().imgRestoreTotalStrokes(mTeaHandWritingScratch, allDraftStrokes, mDecodeImageWidth, mDecodeImageHeight);
            allDraftStrokes = null;
        }
    }

    private void callOnStrokeLoad() {
        if (stateListener != null) {
            stateListener.onStrokeLoad(mSynHandWritingView.getStrokes());
        }
    }

    private void callOnDraftStrokeLoad() {
        if (stateListener != null) {
            stateListener.onStrokeLoad(mTeaHandWritingScratch.getStrokes());
        }
    }

    /**
     * getHitRect fills in the background view's bounds in its parent's coordinates, which are
     * passed along with the bitmap.
     */
    private void callOnImageLoad(Bitmap bitmap) {
        if (stateListener != null) {
            Rect r = new Rect();
            mIvBackground.getHitRect(r);
            stateListener.onImageLoad(bitmap, r);
        }
    }

    private void callScaleChange(float currentScale, float ratioX, float ratioY) {
        if (stateListener != null) {
            stateListener.onScaleChange(currentScale, ratioX, ratioY);
        }
    }

    private void setCommonLayout() {
        setViewLayoutParams(mIvBackground);
        setViewLayoutParams(mFlImageContent);
        HLog.d(TAG, "setSizeByBitmap: mIsTeacher=" + mIsTeacher + " mIsMaterial=" + mIsMaterial);
        HLog.d(TAG, "setSizeByBitmap: mCurrentImageWidth=" + mDecodeImageWidth + " mCurrentImageHeight=" + mDecodeImageHeight);
        // Only the first entry of the array computed from parent and decoded sizes is used, as the
        // minimum zoom.
        mGestureFrameLayout.getController().getSettings().setMinZoom(CalculateBitmapUtils.calculateMinAndDefaultZoom(mParentWidth, mParentHeight,
                mDecodeImageWidth, mDecodeImageHeight)[0]);
        // Posted so the gesture layout has its size before the state is set. The listener is
        // removed before being added so repeated loads do not register it twice. The views become
        // visible only after the fit state is applied.
        mGestureFrameLayout.post(new Runnable() {
            @Override
            public void run() {
                GestureControllerForPager controllerForPager = mGestureFrameLayout.getController();
                controllerForPager.getState().set(mWidthOffset, 0, 1f, 0);
                controllerForPager.updateState();
                mGestureFrameLayout.getController().removeOnStateChangeListener(onStateChangeListener);
                mGestureFrameLayout.getController().addOnStateChangeListener(onStateChangeListener);
                mIvBackground.setVisibility(View.VISIBLE);
                mGestureFrameLayout.setVisibility(View.VISIBLE);
            }
        });
        // The teacher broadcasts a fit state whose ratioX is mWidthOffset over the gesture
        // layout's current width, for example 100 / 1000 = 0.1. That width is read now, before the
        // posted runnable runs.
        if (mIsTeacher) {
            // 学生进来要默认同步所有的内容，需要老师把数据发出来。
            mScaleBean.setRatioX(mWidthOffset * 1f / mGestureFrameLayout.getWidth());
            mScaleBean.setRatioY(0);
            mScaleBean.setScale(1);
            sendScale();
        } else {
            if (savedScaleInfo != null) { // 处理第一次
                scaleTo(savedScaleInfo.getRatioX(), savedScaleInfo.getRatioY(), savedScaleInfo.getScale());
            }
        }
    }

    public void setViewLayoutParams(View view) {
        // The view must already have layout params, since they are read and changed in place to
        // the decoded size.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mDecodeImageWidth;
        layoutParams.height = mDecodeImageHeight;
        view.setLayoutParams(layoutParams);
    }

    private boolean needWaitAnimFinish = true;

    /**
     * 是否第一次放大开始同步
     *
     * @param b
     */
    public void needWaitAnimFinish(boolean b) {
        needWaitAnimFinish = b;
    }

    public void setSavedScaleInfo(SynScaleInfoBean saveInfo) {
        this.savedScaleInfo = saveInfo;
    }

    /**
     * Latest scale received for a student page. scaleTo ignores calls while this names another
     * index. It is kept until a load has finished and the first open is over, so setCommonLayout
     * can apply it again after a reload.
     */
    SynScaleInfoBean savedScaleInfo;

    public void firstFitImageToWidth() {
        // On a teacher's first open the page resets to fit and broadcasts that state; later opens
        // replay the last state stored in mScaleBean. Student pages apply the saved scale if there
        // is one and otherwise reset to fit locally.
        if (mIsTeacher) {
            if (isFirstOpen) {
                isFirstOpen = false;
                mGestureFrameLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mGestureFrameLayout.getController().getState().set(
                                mWidthOffset, 0, 1f, 0);
                        mGestureFrameLayout.getController().updateState();
                    }
                });
                mScaleBean.setRatioX(mWidthOffset * 1f / mGestureFrameLayout.getWidth());
                mScaleBean.setRatioY(0);
                mScaleBean.setScale(1);
                sendScale();
            } else {
                if (mScaleBean != null) {
                    scaleTo(mScaleBean.getRatioX(), mScaleBean.getRatioY(), mScaleBean.getScale());
                }
            }
        } else {
            if (savedScaleInfo != null) { // 处理第一次
                scaleTo(savedScaleInfo.getRatioX(), savedScaleInfo.getRatioY(), savedScaleInfo.getScale());
            } else {
                mGestureFrameLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mGestureFrameLayout.getController().getState().set(
                                mWidthOffset, 0, 1f, 0);
                        mGestureFrameLayout.getController().updateState();
                    }
                });
            }
        }
    }

    private void restoreRemarkAndScratchStrokes(String answerStrokes, String draftAnswerStrokes) {
        // On student clients this returns at once, so neither layer restores strokes here.
        if (RoleJudgmentHelper.getInstance().isStudentClient()) {
            return;
        }
        mSynHandWritingView.setVisibility(VISIBLE);
        // The scale offset is computed from the stroke data and the current decoded size before
        // restoring, so the strokes are placed against the image as it was decoded this time.
        mSynHandWritingView.setStrokesScaleOffset(SimpleHandWritingViewHelper
                .calculateScaleWidthSize(answerStrokes, mDecodeImageWidth, mDecodeImageHeight));
        mSynHandWritingView.restoreToImage(answerStrokes);
        callOnStrokeLoad();
        mTeaHandWritingScratch.setStrokesScaleOffset(SimpleHandWritingViewHelper
                .calculateScaleWidthSize(draftAnswerStrokes, mDecodeImageWidth, mDecodeImageHeight));
        mTeaHandWritingScratch.restoreToImage(draftAnswerStrokes);
        // The page counts as having a scratch layer only when its stroke data yields a width and
        // height.
        mHasScratchPaper = SimpleHandWritingViewHelper.getWidthAndHeight2(draftAnswerStrokes) != null;
    }

    @Override
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    private void setDrawEnable() {
        // The annotation layer starts unable to draw on every page; setScratchPaperVisible(false)
        // switches it on for teachers.
        mSynHandWritingView.setCanDraw(false);
        mTeaHandWritingScratch.setCanDraw(mIsTeacher);
        if (mIsTeacher) {
            // Each teacher stroke event goes to the handwriting service with the layer's current
            // eraser state, draw type, colour and size threshold, plus a material flag of 1 or 0.
            // A change message carrying the page index is then broadcast.
            mSynHandWritingView.setMotionEventCallback(motionEvent -> {
                HandWritingIntentService.startHandWritingIntentService(motionEvent,
                        mSynHandWritingView.isRubber(), mSynHandWritingView.getDrawType().getCode(),
                        mSynHandWritingView.getPenColor(), mSynHandWritingView.getPaintSizeThreshold(), mIsMaterial ? 1 : 0);
                ContextMessage.sendMsg("image_note_change", mIndex);
            });
            mTeaHandWritingScratch.setMotionEventCallback(motionEvent -> {
                HandWritingIntentService.startHandWritingIntentService(motionEvent,
                        mTeaHandWritingScratch.isRubber(), mTeaHandWritingScratch.getDrawType().getCode(),
                        mTeaHandWritingScratch.getPenColor(), mTeaHandWritingScratch.getPaintSizeThreshold(), mIsMaterial ? 1 : 0);
                ContextMessage.sendMsg("image_draft_note_change", mIndex);
            });
            // A saved shape is sent as its own geometry message, marked as annotation or scratch;
            // cancelling a shape sends nothing.
            mSynHandWritingView.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
                @Override
                public void onSaveGeometry(HandWritingView writingView) {
                    sendGeometryMsg(false, writingView.getGeometryStrokesOnly());
                    ContextMessage.sendMsg("image_note_change", mIndex);
                }


                @Override
                public void onCancelGeometry(HandWritingView writingView) {

                }
            });
            mTeaHandWritingScratch.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
                @Override
                public void onSaveGeometry(HandWritingView writingView) {
                    sendGeometryMsg(true, writingView.getGeometryStrokesOnly());
                    ContextMessage.sendMsg("image_draft_note_change", mIndex);
                }


                @Override
                public void onCancelGeometry(HandWritingView writingView) {

                }
            });
        }
    }

    private void sendGeometryMsg(boolean isScratch, String geometryStrokesOnly) {
        // The message is created once with task, page index and material flag. Later calls change
        // only the scratch flag and the strokes before sending.
        if (mGs == null) {
            mGs = new Gs(mTaskId, mIndex, geometryStrokesOnly);
            mGs.setSynMaterial(mIsMaterial);
            mGs.setS(isScratch);
        } else {
            mGs.setS(isScratch);
            mGs.setSto(geometryStrokesOnly);
        }
        if (lock) {
            SynChannelManager.getInstance().sendGeometryStokes(mGs);
        }
    }

    /**
     * 以手势的监听为准
     */
    private State lastState = new State();
    /**
     * Turns teacher gesture changes into shared ratios. lastState is replaced before the filters
     * below, so a dropped change still becomes the baseline for the next comparison.
     */
    private GestureController.OnStateChangeListener onStateChangeListener = new GestureController.OnStateChangeListener() {
        @Override
        public void onStateChanged(State state) {
            if (lastState.equals(state)) {
                // 状态没变化
                return;
            }
            float oldZoom = lastState.getZoom();
            lastState = state.copy();

            // A zero height means the layout has no size yet, and dividing by it would give
            // infinity or NaN.
            if (mGestureFrameLayout.getHeight() == 0) {
                return;
            }
            if (scrolling) {
                return;
            }
            // A zoom jump of more than 0.3 that lands exactly on 1, 0.5 or the minimum zoom is
            // logged and dropped. A jump from 2.0 to 1.0 is dropped, while one from 2.0 to 1.2
            // passes.
            if (Math.abs(oldZoom - state.getZoom()) > 0.3f) {
                if (state.getZoom() == 1 || state.getZoom() == 0.5f || state.getZoom() == mGestureFrameLayout.getController().getSettings().getMinZoom()) {
                    HLog.d(TAG, "gestureview 缩放异常 oldZoom " + oldZoom + " zoom " + state.getZoom());
                    return;
                }
            }
            if (isDownloading) {
                return;
            }
            // Position is stored relative to the layout size, and scaleTo multiplies it back by
            // its own size. For example, x = -200 in a layout 1000 wide gives -0.2.
            float ratioX = state.getX() / mGestureFrameLayout.getWidth();
            float ratioY = state.getY() / mGestureFrameLayout.getHeight();
            mScaleBean.setRatioX(ratioX);
            mScaleBean.setRatioY(ratioY);
            mScaleBean.setScale(state.getZoom());
            Log.e(TAG, " mScaleBean:" + state.toString());
            if (gestureListener != null) {
                gestureListener.onStatusChange(state.getZoom(), state.getX(), state.getY());
            }
            sendScale();
            callScaleChange(state.getZoom(), ratioX, ratioY);
        }

        @Override
        public void onStateReset(State oldState, State newState) {

        }
    };

    /**
     * 主动发条获取最新放大的消息
     */
    public void sendScale2() {
        // Uses the same gates as sendScale, but first refreshes mScaleBean from the controller's
        // current state instead of sending whatever the last accepted change left there.
        if (!mIsTeacher) {
            return;
        }
        if (!isSelected) {
            return;
        }
        if (!lock) {
            return;
        }
        State state = mGestureFrameLayout.getController().getState();
        float ratioX = state.getX() / mGestureFrameLayout.getWidth();
        float ratioY = state.getY() / mGestureFrameLayout.getHeight();
        mScaleBean.setRatioX(ratioX);
        mScaleBean.setRatioY(ratioY);
        mScaleBean.setScale(state.getZoom());
        if (mIsMaterial) {
            SynChannelManager.getInstance().sendScaleInfo(mScaleBean);
        } else {
            SynChannelManager.getInstance().sendImageTouch(mScaleBean);
        }
    }

    public void sendScale() {
        // Only a selected teacher page with lock set sends. Material pages use the scale-info
        // channel and other pages the image-touch channel.
        if (!mIsTeacher) {
            return;
        }
        if (!isSelected) {
            return;
        }
        if (!lock) {
            return;
        }
        if (mIsMaterial) {
            SynChannelManager.getInstance().sendScaleInfo(mScaleBean);
        } else {
            SynChannelManager.getInstance().sendImageTouch(mScaleBean);
        }
    }

    public void restoreToGeometryOnly(Gs geometryStokes) {
        // The message's scratch flag picks which layer receives the geometry strokes.
        RestoreStrokesManager.getInstance().restoreGeometryStrokes(geometryStokes.isS() ?
                mTeaHandWritingScratch : mSynHandWritingView, geometryStokes.getSto());
    }

    public SyncHandWritingView getHandWritingView() {
        return mSynHandWritingView;
    }

    public SyncHandWritingView getTeaHandWritingScratch() {
        return mTeaHandWritingScratch;
    }

    public SyncHandWritingView getCurrentWriteHandWritingView() {
        // Returns the layer currently being written on: the scratch layer while it is shown,
        // otherwise the annotation layer.
        if (mScratchPaperVisible) {
            return mTeaHandWritingScratch;
        }
        return mSynHandWritingView;
    }

    public String getHandWritingStokes() {
        return mSynHandWritingView.getStrokes();
    }

    public String getScratchHandWritingStokes() {
        return mTeaHandWritingScratch.getStrokes();
    }

    public void restoreAllStokes(String sto) {
        // With no decoded size yet, the strokes are queued, replacing any string queued earlier,
        // and setSizeByBitmap applies them after the next successful load.
        if (mDecodeImageWidth != 0) {
            RestoreStrokesManager.getInstance().imgRestoreTotalStrokes(mSynHandWritingView, sto, mDecodeImageWidth, mDecodeImageHeight);
        } else {
            allStrokes = sto;
        }
    }

    public void restoreAllScratchStokes(String sto) {
        // Same queueing as restoreAllStokes, but for the scratch layer.
        if (mDecodeImageWidth != 0) {
            RestoreStrokesManager.getInstance().imgRestoreTotalStrokes(mTeaHandWritingScratch, sto, mDecodeImageWidth, mDecodeImageHeight);
        } else {
            allDraftStrokes = sto;
        }
    }

    /**
     * 清空批注笔记，并取消正在编辑的几何图形
     */
    public void clearStroke() {
        if (mSynHandWritingView != null) {
            mSynHandWritingView.cancelGeometryView();
            mSynHandWritingView.clear();
        }
    }

    public void scaleTo(final float ratioX, final float ratioY, final float scale) {
        // While a saved scale names another page index, calls for this page are ignored.
        if (savedScaleInfo != null && savedScaleInfo.getIndex() != mIndex) {
            // 不是同步指定的index
            return;
        }
        // Posted so the ratios are multiplied by the gesture layout's laid-out size; ratioX -0.2
        // on a layout 1000 wide sets x to -200.
        mGestureFrameLayout.post(new Runnable() {
            @Override
            public void run() {
                mGestureFrameLayout.getController().getState().set(
                        ratioX * mGestureFrameLayout.getWidth(), ratioY * mGestureFrameLayout.getHeight(), scale, 0
                );
                mGestureFrameLayout.getController().updateState();
            }
        });
        // The saved scale is cleared only after a load has finished and the first open is over.
        // Before that it is kept for setCommonLayout or firstFitImageToWidth to apply again.
        if (!isDownloading && !isFirstOpen) {
            savedScaleInfo = null;
        }
    }

    private void mockMove() {
        XhGestureFrameLayout layout = mGestureFrameLayout;
        if (layout == null) {
            return;
        }
        int segmentDistance = ViewConfiguration.get(layout.getContext()).getScaledTouchSlop() * 3 / 2;
        int num = segmentDistance;
        int interval = 5;
        // 模拟按下
        MotionEvent downEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0);
        layout.dispatchTouchEvent(downEvent);
        SystemClock.sleep(interval);
        // 模拟移动
        while (segmentDistance > 0) {
            MotionEvent moveEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 0, num - segmentDistance, 0);
            layout.dispatchTouchEvent(moveEvent);
            segmentDistance--;
            SystemClock.sleep(interval);
        }
        // 模拟抬起
        MotionEvent upEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, num - segmentDistance, 0);
        layout.dispatchTouchEvent(upEvent);
        SystemClock.sleep(interval);
        // 再来一次，这次是向上滚动
        // 模拟按下
        downEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, num - segmentDistance, 0);
        layout.dispatchTouchEvent(downEvent);
        SystemClock.sleep(interval);
        // 模拟移动
        segmentDistance = num;
        while (segmentDistance > 0) {
            MotionEvent moveEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 0, segmentDistance, 0);
            layout.dispatchTouchEvent(moveEvent);
            segmentDistance--;
            SystemClock.sleep(interval);
        }
        // 模拟抬起
        upEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, segmentDistance, 0);
        layout.dispatchTouchEvent(upEvent);
    }

    private SynScaleInfoBean mScaleBean = new SynScaleInfoBean();
    private boolean isDownloading;


    public TeacherReplyReqBean.ReplyListBean.IndexesBean getIndexBean(int userId) {
        // Any shape being edited is cancelled first. The strokes are written to a local file whose
        // path comes from task, user, page index and the answer bean's time, and the result lists
        // that single file with the same time.
        mSynHandWritingView.cancelGeometryView();
        long mCurrentMills = mAnswerUrlBean.getTime();
        String answerLocalStrokesFile = FilePathUtil.getAnswerLocalStrokesFile(mTaskId, userId, mIndex, mCurrentMills);
        FileUtil.writeFile(answerLocalStrokesFile, mSynHandWritingView.getStrokes(), false);
        return new TeacherReplyReqBean.ReplyListBean.IndexesBean(mIndex, Collections.singletonList(new TeacherReplyReqBean.ReplyListBean.IndexesBean.TimesBean(answerLocalStrokesFile, mCurrentMills, "")));
    }

    public View getThumbView() {
        return mFlImageContent;
    }

    public List<SyncHandWritingView> getHandWritingViews() {
        // The annotation layer comes first and the scratch layer second.
        List<SyncHandWritingView> views = new ArrayList<>();
        views.add(mSynHandWritingView);
        views.add(mTeaHandWritingScratch);
        return views;
    }

    public void setGestureListener(GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    public void setStateChangeListener(ImageStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public interface GestureListener {
        /**
         * 手势缩放的刷新
         *
         * @param scale
         * @param x     0-2 当前会出现偏移值 x * scale
         * @param y
         */
        void onStatusChange(float scale, float x, float y);
    }

    public interface ImageStateListener {
        /**
         * 笔记加载完成
         */
        void onStrokeLoad(String string);

        /**
         * 图片加载完成，可以获取原始数据
         *
         * @param bitmap
         */
        void onImageLoad(Bitmap bitmap, Rect imageHitRect);

        /**
         * 图片缩放状态发生改变，ratioX 和ratioY是在缩放语境下的
         *
         * @param currentScale
         * @param ratioX
         * @param ratioY
         */
        void onScaleChange(float currentScale, float ratioX, float ratioY);
    }


    public SimpleAnswerUrlBean getAnswerUrlBean() {
        return mAnswerUrlBean;
    }

    public void setAnswerUrlBean(SimpleAnswerUrlBean answerUrlBean) {
        this.mAnswerUrlBean = answerUrlBean;
    }

    public boolean isMaterial() {
        return mIsMaterial;
    }

    public SynScaleInfoBean getScaleBean() {
        return mScaleBean;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public int getDecodeImageHeight() {
        return mDecodeImageHeight;
    }

    public int getDecodeImageWidth() {
        return mDecodeImageWidth;
    }

    public void setReplyChange(boolean replyChange) {
        this.mIsReplyChange = replyChange;
    }

    public GestureFrameLayout getGestureFrameLayout() {
        return mGestureFrameLayout;
    }

    public void setFirstOpen(boolean firstOpen) {
        isFirstOpen = firstOpen;
    }

    public SynSimpleImageRatioBean getImageRatioBean() {
        return mImageRatioBean;
    }

    public void setImageRatioBean(SynSimpleImageRatioBean imageRatioBean) {
        // Reloads only for the first ratios, or when either ratio differs by exact float
        // comparison. With no path stored yet, setContent returns without loading and only the
        // ratios are kept.
        if (mImageRatioBean == null) {
            // 第一次
            mImageRatioBean = imageRatioBean;
            setContent(mBgImagePath, mStrokesFirst, mStrokesSecond);
        } else {
            // 之前已经设置过了
            if (mImageRatioBean.getImageWidthRatio() != imageRatioBean.getImageWidthRatio()
                    || mImageRatioBean.getImageHeightRatio() != imageRatioBean.getImageHeightRatio()) {
                mImageRatioBean = imageRatioBean;
                setContent(mBgImagePath, mStrokesFirst, mStrokesSecond);
            }
        }
    }

    public void setContentBySelf() {
        // Reruns setContent with the stored path and strokes; on the student path this uses
        // whatever ratio bean is current.
        setContent(mBgImagePath, mStrokesFirst, mStrokesSecond);
    }
}
