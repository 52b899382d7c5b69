/*
 * A compound view that shows a question image inside a zoomable gesture frame, with two
 * handwriting boards laid over it: the first for question annotations and the second for the
 * student's answer. setQuestionImageContent hides the content, shows a loading state and loads the
 * image through the Glide helper. A size observer stores the original and decoded image sizes in
 * fields that the sizing, zoom and stroke-scaling code read later. On success, setSizeByBitmap
 * sizes the views and reveals them after a short delay, and stroke files are replayed onto the
 * boards. Stroke files registered while the image is still loading are kept in fields so the
 * success callback can replay them, and a failed load makes the loading view a retry button.
 */
package com.xh.wenda.record.common.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alexvasilkov.gestures.GestureControllerForPager;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xh.business_module.R;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.business_module.glide.observer.ILoadResultObserver;
import com.xh.business_module.glide.transformat.AppointBitmapWidthToFixedWidthTransformation;
import com.xh.business_module.glide.transformat.BaseBitmapTransformation;
import com.xh.comm.utils.CalculateBitmapUtils;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.comm.utils.SimpleHandWritingViewHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ViewHandler;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.FileUtil;
import frame.view.LoadImageView;

/**
 * 负责题干图片、题目标注手写和学生答案手写的布局显示。
 */
public class SingleQuestionAnswerGroup extends RelativeLayout  implements View.OnClickListener {
    public static final String TAG =  SingleQuestionAnswerGroup.class.getSimpleName();
    private FrameLayout mFlImageContent;
    private ImageView mIvBackground;
    private HandWritingView mHandWritingFirst;
    private HandWritingView mHandWritingSecond;
    private LoadImageView mLoadImageView;
    public View mRootView;
    /**
     * Screen size from SimpleCommonUtils, set once in the constructor; its width is the fixed
     * target width handed to the image transformation.
     */
    private int mParentHeight , mParentWidth ;
    /**
     * The original values are the source image's size and the decode values are its size after the
     * transformation; the observer writes all four on each load.
     */
    private int mOriginalWidth, mOriginalHeight , mDecodeImageWidth , mDecodeImageHeight; //保存图片的原始宽高，这里会有缩放
    /**
     * Holds the last successfully loaded bitmap; it stays null until a load succeeds and is not
     * cleared when a new load starts or fails.
     */
    private Bitmap mBitmap;
    private GestureFrameLayout mGestureFrameLayout;
    public GestureFrameLayout getGestureFrameLayout() {
        return mGestureFrameLayout;
    }
    /** 加载图片失败的时候需要保存一下本地地址 */
    private String mQuestionImagePath ; //题干的地址
    /**
     * Set only by the restore methods, and only for paths that are existing files; each new image
     * load resets it to "" so a stale path is not replayed.
     */
    private String mLocalQuestionStrokePath; //题干笔迹再加载的时候需要
    private String mLocalAnswerStrokePath ;  //答案笔迹在加载的时候需要
    /**
     * Text last restored into the first board, read by firstHandwritingStrokesIsNoChange; it stays
     * null until question strokes are restored.
     */
    private String mFirstHandwritingInitStrokes; //第一个手写体的初始内容，用于判断是否有修改

    public SingleQuestionAnswerGroup(Context context) {
        this(context, null);
    }

    public SingleQuestionAnswerGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleQuestionAnswerGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs before the screen size fields are filled, which is harmless because those
        // fields are first read when an image is loaded.
        initView(context);
        mParentWidth = SimpleCommonUtils.getRealWidth();
        mParentHeight = SimpleCommonUtils.getRealHeight();
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout to this group, so the findViewById calls
        // below search its children.
        mRootView = View.inflate(context, R.layout.layout_single_question_answer_group, this);
        mGestureFrameLayout = (GestureFrameLayout) findViewById(R.id.fsl_single_question_answer_container);
        mFlImageContent = (FrameLayout) findViewById(R.id.fl_single_question_answer);
        mIvBackground = (ImageView) findViewById(R.id.iv_question_single_question_answer);
        mHandWritingFirst = (HandWritingView) findViewById(R.id.hand_writing_question_single_question_answer);
        mHandWritingSecond = (HandWritingView) findViewById(R.id.hand_writing_answer_single_question_answer);
        mLoadImageView = (LoadImageView) findViewById(R.id.liv_loading_single_question_answer);
        // Both boards start read-only; callers enable drawing through the setCanDraw methods.
        setCanDraw(false);
    }

    @Override
    public void onClick(View v) {
        // The loading view gets this listener only after a failed load, so this branch is the
        // retry path.
        if (v.getId() == R.id.liv_loading_single_question_answer) {
            // The retry only runs if an image path was set. It reuses the last stored question
            // stroke path, which a failed load sets back to the path it was given unless a new
            // one was registered since.
            if (!TextUtils.isEmpty(mQuestionImagePath)) {
                setQuestionImageContent(mQuestionImagePath, mLocalQuestionStrokePath);
            }
        }
    }

    /**
     * 设置页面加载的题干图片
     *
     * @param questionImagePath 网络或者本地图片路径
     * @param localStrokePath   如果题目有手写体，这里需要传入手写体的笔迹地址，如果没有，可以传null
     */
    public void setQuestionImageContent(String questionImagePath, String localStrokePath) {
        mQuestionImagePath = questionImagePath;
        mLocalQuestionStrokePath = "" ;  //防止加载笔迹需要重新加载
        mLocalAnswerStrokePath = "" ; //防止加载笔迹需要重新加载
        HLog.d(TAG, "setQuestionImageContent: 开始加载图片 mStrokesIsDownloaded=" + localStrokePath);
        // The image and gesture frame stay hidden until the delayed task in setSizeByBitmap has
        // positioned the content.
        mIvBackground.setVisibility(INVISIBLE);
        mGestureFrameLayout.setVisibility(INVISIBLE);
        mLoadImageView.setLoadType(LoadImageView.LoadType.LOADING); //加载图片时需要设置成正在加载界面
        // DiskCacheStrategy.DATA caches the source data; the transformation is given the screen
        // width as its target width and reports both sizes to the observer below.
        SmartGlideUtil.getInstance().loadImage(mQuestionImagePath, DiskCacheStrategy.DATA
                , new AppointBitmapWidthToFixedWidthTransformation(mQuestionImagePath, mParentWidth,
                new BaseBitmapTransformation.IOriginalBitmapLoadObserver() {
                    @Override
                    public void onOriginalWidthAndHeight(int originalWidth, int originalHeight, int widthSize, int heightSize) {
                        mOriginalWidth = originalWidth;
                        mOriginalHeight = originalHeight;
                        mDecodeImageWidth = widthSize;
                        mDecodeImageHeight = heightSize;
                    }
                }), new ILoadResultObserver() {
            @Override
            public void onLoadSuccess(Bitmap resource, Object[] args) {
                mBitmap = resource;
                // Removing the listener and clickability turns off the retry behaviour left by an
                // earlier failed load.
                mLoadImageView.setOnClickListener(null);
                mLoadImageView.setClickable(false);
                mLoadImageView.setLoadType(LoadImageView.LoadType.LOAD_SUCCESS);
                mLoadImageView.setVisibility(View.GONE);
                setSizeByBitmap(resource);
                HLog.d(TAG, "onResourceReady: 图片设置完后设置问题笔迹");
                // A question stroke file registered through restoreQuestionAndAnswerStrokes during
                // the load takes precedence. Otherwise localStrokePath is used, and
                // restoreHandwritingViewStrokes reads it only if SimpleCommonUtils.isLocalPath
                // accepts it; if not, an empty string is restored.
                if (FileUtil.isFile(mLocalQuestionStrokePath)) {
                    restoreHandwritingViewStrokes(true, mLocalQuestionStrokePath);
                    HLog.d(TAG, "onResourceReady: 问题笔迹在图片加载成功前成功下载了...");
                } else {
                    restoreHandwritingViewStrokes(true, localStrokePath);
                }
                // Answer strokes have no fallback path; they are replayed only if a file was
                // registered while the image was loading.
                if (FileUtil.isFile(mLocalAnswerStrokePath)) {
                    restoreHandwritingViewStrokes(false, mLocalAnswerStrokePath);
                    HLog.d(TAG, "onResourceReady: 答案笔迹在图片加载成功前成功下载了...");
                }
            }

            @Override
            public void onLoadFailed(String msg) {
                HLog.v("chf", msg);
                // The given stroke path is kept for a retry only if no stroke file was registered
                // meanwhile and no newer load has replaced the image path. For example, if load A
                // fails after load B has started, mQuestionImagePath is B, so A's stroke path is
                // not stored.
                if (TextUtils.isEmpty(mLocalQuestionStrokePath)
                        && TextUtils.equals(mQuestionImagePath, questionImagePath)) {
                    mLocalQuestionStrokePath = localStrokePath;
                }
                if (mLoadImageView != null) {
                    mLoadImageView.setOnClickListener(SingleQuestionAnswerGroup.this);
                    mLoadImageView.setLoadType(LoadImageView.LoadType.LOAD_FAIL);
                }
            }
        });

    }

    /**
     * 图片加载完成以后恢复问题和答案笔迹
     */
    public void restoreQuestionAndAnswerStrokes(String localQuestionStrokePath, String localAnswerStrokePath) {
        HLog.d(TAG, "restoreQuestionAndAnswerStrokes: 图片加载完了，现在就去加载笔迹 ");
        if (FileUtil.isFile(localQuestionStrokePath)){
            mLocalQuestionStrokePath = localQuestionStrokePath ;
            restoreHandwritingViewStrokes(true, localQuestionStrokePath);
        }
        restoreAnswerStrokes(localAnswerStrokePath);
    }

    /**
     * 恢复学生答题笔迹
     * @param localAnswerStrokePath 笔迹文件地址
     */
    public void restoreAnswerStrokes(String localAnswerStrokePath){
        HLog.d(TAG, "restoreQuestionAndAnswerStrokes: 图片加载完了，现在就去加载笔迹 ");
        if (FileUtil.isFile(localAnswerStrokePath)) {
            mLocalAnswerStrokePath = localAnswerStrokePath ;
            restoreHandwritingViewStrokes(false, localAnswerStrokePath);
        }
    }

    /**
     * 恢复笔迹，这里包括问题和答案笔迹
     *
     * @param isQuestionHandwriting 问题笔迹还是答案笔迹 （问题笔迹 = true）
     * @param localStrokePath       本地笔迹路径
     */
    private void restoreHandwritingViewStrokes(boolean isQuestionHandwriting, String localStrokePath) {
        String strokes;
        if (SimpleCommonUtils.isLocalPath(localStrokePath)) {
            strokes = FileUtil.readFile(localStrokePath);
        } else {
            strokes = "";
        }
        HLog.d(TAG, "setHandwritingViewConfig:" + isQuestionHandwriting + "，localStrokePath=" + localStrokePath);
        if (isQuestionHandwriting) {
            mHandWritingFirst.setStrokesScaleOffset(initScaleWidthSize(strokes));
            mFirstHandwritingInitStrokes = strokes ;
            mHandWritingFirst.restoreToImage(strokes);
        } else {
            mHandWritingSecond.setStrokesScaleOffset(initScaleWidthSize(strokes));
            mHandWritingSecond.restoreToImage(strokes);
        }
    }

    /**
     * 还原手写的内容的时候要根据图片和笔迹绘制区域的比例进行缩放
     *
     * @param strokes 笔迹内容
     * @return 宽、高缩放比例中较小的一个，无法获取笔迹区域时为1
     */
    private float initScaleWidthSize(String strokes) {
        int[] widthAndHeight = SimpleHandWritingViewHelper.getWidthAndHeight2(strokes);
        if (widthAndHeight != null) {
            if (widthAndHeight[0] == 0) {
                widthAndHeight[0] = mDecodeImageWidth;
            }
            if (widthAndHeight[1] == 0) {
                widthAndHeight[1] = mDecodeImageHeight;
            }
            //笔迹记录的是手写绘制区域的宽高，按解码后图片尺寸与其的比例缩放
            float scaleWidthSize = mDecodeImageWidth * 1.0f / widthAndHeight[0];
            float scaleHeightSize = mDecodeImageHeight * 1.0f / widthAndHeight[1];
            HLog.d(TAG, "initScaleWidthSize: scaleWidthSize=" + scaleWidthSize + " scaleHeightSize=" + scaleHeightSize);
            return Math.min(scaleWidthSize, scaleHeightSize);
        }
        return 1f;
    }


    /**
     * 用解码后的图片设置背景和布局尺寸，并延迟重置手势状态后显示
     */
    private void setSizeByBitmap(Bitmap decodeBitmap) {
        mIvBackground.setImageBitmap(decodeBitmap);
        HLog.d(TAG, "setSizeByBitmap: mCurrentImageWidth=" + mDecodeImageWidth + " mCurrentImageHeight=" + mDecodeImageHeight);
        setViewLayoutParams(mIvBackground);
        setViewLayoutParams(mFlImageContent);
        //计算缩放比例，最小缩放比例取计算结果的第一个值，这里包含因为图片清晰度导致的缩放比例大小。
        mGestureFrameLayout.getController().getSettings().setMinZoom(CalculateBitmapUtils.calculateMinAndDefaultZoom(mParentWidth, mParentHeight,
                mDecodeImageWidth, mDecodeImageHeight, mOriginalWidth, mOriginalHeight)[0]);
        // After 50 ms the state is set to x = half the horizontal blank, y 0, zoom 1 and rotation
        // 0. Example: screen width 1200 and decoded width 1080 give x = 60. If anything in the
        // task throws, the exception is printed and both views stay invisible.
        ViewHandler.runOnMainDelayed(() -> {
            try {
                GestureControllerForPager controller = mGestureFrameLayout.getController();
                float leftAndRightBlankSize = (mParentWidth - mDecodeImageWidth) * 1f / 2;
                controller.getState().set(leftAndRightBlankSize, 0f, 1f, 0);
                controller.updateState();
                mIvBackground.setVisibility(VISIBLE);
                mGestureFrameLayout.setVisibility(VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 50); //水平居中，从顶部开始显示
    }

    /**
     * Sizes a view to the decoded image size, so it depends on the load observer having filled
     * those fields; the view must already have layout params, which views from the inflated layout
     * carry.
     */
    public void setViewLayoutParams(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mDecodeImageWidth;
        layoutParams.height = mDecodeImageHeight;
        view.setLayoutParams(layoutParams);
    }

    public HandWritingView getFirstHandWritingView() {
        return mHandWritingFirst;
    }

    public HandWritingView getSecondHandWritingView() {
        return mHandWritingSecond;
    }

    public FrameLayout getFlImageContent() {
        return mFlImageContent;
    }

    public HandWritingView getHandWritingFirst() {
        return mHandWritingFirst;
    }

    /**
     * 是否不为默认缩放（缩放既不是1也不是最小缩放）
     */
    public boolean isCanNotFiling() {
        if (mGestureFrameLayout == null) {
            return true;
        }
        float zoom = mGestureFrameLayout.getController().getState().getZoom();
        return !((zoom == 1.0f) || (zoom == mGestureFrameLayout.getController().getSettings().getMinZoom()));
    }

    public String getFirstHandWritingStrokes() {
        return mHandWritingFirst.getStrokes();
    }

    public String getSecondHandWritingStrokes() {
        return mHandWritingSecond.getStrokes();
    }


    /**
     * 设置两个画板是否可以绘制
     */
    public void setCanDraw(boolean canDraw) {
        mHandWritingFirst.setCanDraw(canDraw);
        mHandWritingSecond.setCanDraw(canDraw);
    }

    /**
     * 清空用户笔迹
     */
    public void clearStudentAnswer() {
        mHandWritingSecond.clear();
    }

    /**
     * 设置第一个画板是否可以绘制
     */
    public void setFirstHandWritingViewCanDraw(boolean canDraw) {
        mHandWritingFirst.setCanDraw(canDraw);
    }

    /**
     * 设置第二个画板是否可以绘制
     */
    public void setSecondHandWritingViewCanDraw(boolean canDraw) {
        mHandWritingSecond.setCanDraw(canDraw);
    }


    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * 是否有做笔迹修改
     * @return 有笔迹的修改 = false ， 没笔迹的修改 = true
     */
    public boolean firstHandwritingStrokesIsNoChange(){
        return TextUtils.equals(mFirstHandwritingInitStrokes, getFirstHandWritingStrokes());
    }
}
