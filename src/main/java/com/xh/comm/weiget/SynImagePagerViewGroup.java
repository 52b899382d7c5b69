/*
 * Shows one scrollable page: a background image with a sync handwriting layer and two read-only
 * teacher layers, one for remarks and one for scratch strokes, drawn over it. The constructors
 * store the area size and flags, inflate the layout, then wire touch handling. setContent loads
 * the image asynchronously. On success it scales the bitmap, sizes every layer to match and
 * restores the remark and scratch strokes. On failure, a tap on the image retries with the stored
 * strings. On teacher pages, touches on the sync layer, scroll changes and saved geometry strokes
 * are sent out, tagged with the task id and mIsTop.
 */
package com.xh.comm.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xh.business_module.R;
import com.xh.business_module.log.HLog;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.manager.SynChannelManager;
import com.xh.comm.bean.channel.Gs;
import com.xh.comm.bean.channel.SynScrollViewPosition;
import com.xh.comm.utils.GlideUtils;
import com.xh.comm.utils.Utils;
import com.xh.common.util.ToastUtils;
import com.xh.tea.manager.RestoreStrokesManager;
import com.xh.tea.weiget.DrawableScrollView;
import com.pelnotor.xh_handwriting.HandWritingView;

public class SynImagePagerViewGroup extends DrawableScrollView implements View.OnClickListener {
    private static final String TAG = "SynImagePagerViewGroup";
    private ImageView mIvBackground;
    private HandWritingView mTeaHandWritingRemark;  //老师修改笔迹view
    private HandWritingView mTeaHandWritingScratch;  //老师草稿笔迹view
    private SyncHandWritingView mSynHandWritingView;   //强显示笔迹view
    /**
     * These three values are kept so that onClick can rerun setContent with the same input after a
     * failed image load.
     */
    private String mBgImagePath; //图片地址
    private String mRemarkStokes; //老师修改笔迹
    private String mScratchPaperStrokes; //老师草稿纸笔迹
    private int mWidthArea;  //画板可绘制区宽
    private int mHeightArea; //画板可绘制区高
    /**
     * Stays 0 until the first successful load sets it in setSizeByBitmap. All layer sizes and
     * stroke scales derive from these two values.
     */
    private int mImageWidth; //图片实际显示宽
    private int mImageHeight;  //图片实际显示高
    private boolean mIsTeacher;  //判断是否是老师
    protected int mIndex;      //图片顺序索引
    /**
     * Only set by restoreRemarkAndScratchStrokes, so it stays false until an image has loaded.
     */
    protected boolean hasScratchPaper;  //是否有草稿纸
    protected boolean scratchPaperVisible;  //草稿纸是否可见  默认不可见
    /**
     * Created on the first geometry save and reused afterwards. Later saves only replace its
     * strokes.
     */
    private Gs mGs;
    private String mTaskId;
    private boolean mIsMaterial;  //是否是资料页
    /**
     * Sent with every outgoing touch, scroll position and geometry message.
     */
    private boolean mIsTop;   //别人的笔迹是否在上层

    public SynImagePagerViewGroup(Context context, int index, int widthArea, int heightArea, String versionKey, boolean isTeacher, boolean isMaterial, boolean isTop) {
        super(context);
        mTaskId = versionKey;
        mIndex = index;
        mIsTeacher = isTeacher;
        mWidthArea = widthArea;
        mHeightArea = heightArea;
        mIsMaterial = isMaterial;
        mIsTop = isTop;
        // The fields must be assigned first because initView reads mIsMaterial. initView must run
        // before setDrawEnable because setDrawEnable uses mSynHandWritingView.
        initView(context);
        setDrawEnable();
    }

    public SynImagePagerViewGroup(Context context, int index, int widthArea, int heightArea, String versionKey, boolean isTeacher, boolean isMaterial) {
        super(context);
        mTaskId = versionKey;
        mIndex = index;
        mIsTeacher = isTeacher;
        mWidthArea = widthArea;
        mHeightArea = heightArea;
        mIsMaterial = isMaterial;
        // In this shorter form, whether the strokes sit on top follows whether the page is a
        // material page.
        mIsTop = mIsMaterial;
        initView(context);
        setDrawEnable();
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_syn_image_pager_view_group, this);
        mIvBackground = findViewById(R.id.iv_syn_image_pager_background);
        mTeaHandWritingRemark = findViewById(R.id.hand_writing_syn_teacher_remark);
        mTeaHandWritingScratch = findViewById(R.id.hand_writing_syn_teacher_scratch);
        mSynHandWritingView = findViewById(R.id.hand_writing_syn_teacher_syn);
        if (mIsMaterial) {  //资料页
            mTeaHandWritingRemark.setVisibility(VISIBLE);
            // On material pages the scratch layer is INVISIBLE rather than GONE, so
            // setScratchPaperVisible can later show it.
            mTeaHandWritingScratch.setVisibility(INVISIBLE);
            mSynHandWritingView.setVisibility(VISIBLE);
        } else {
            mTeaHandWritingRemark.setVisibility(GONE);
            mTeaHandWritingScratch.setVisibility(GONE);
            mSynHandWritingView.setVisibility(VISIBLE);   //设置笔迹可见
        }
        // These two layers only display restored strokes. Only the sync layer is ever wired for
        // input.
        mTeaHandWritingRemark.setCanDraw(false);
        mTeaHandWritingScratch.setCanDraw(false);

        setFillViewport(true);//填充
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    public boolean isHasScratchPaper() {
        return hasScratchPaper;
    }

    public boolean isScratchPaperVisible() {
        return scratchPaperVisible;
    }

    public void setScratchPaperVisible(boolean scratchPaperVisible) {
        this.scratchPaperVisible = scratchPaperVisible;
        // This does not check hasScratchPaper, so it can show an empty scratch layer.
        mTeaHandWritingScratch.setVisibility(scratchPaperVisible ? VISIBLE : INVISIBLE);
    }


    @Override
    public void onClick(View v) {
        //点击图片加载失败的情况
        if (!TextUtils.isEmpty(mBgImagePath))
            setContent(mBgImagePath, mRemarkStokes, mScratchPaperStrokes);
    }

    /**
     * 设置背景图与笔迹
     *
     * @param bgImagePath  背景图
     * @param remarkStokes 修改笔迹
     * @param scratchStrokes 草稿笔迹
     */
    public void setContent(String bgImagePath, String remarkStokes, String scratchStrokes) {
        mBgImagePath = bgImagePath;
        mRemarkStokes = remarkStokes;
        mScratchPaperStrokes = scratchStrokes;
        HLog.d(TAG, "setContent: mBgImagePath=" + mBgImagePath + " mRemarkStokes=" + mRemarkStokes + " mScratchPaperStrokes=" + mScratchPaperStrokes);
        // The load is asynchronous. Storing the fields before this call means a retry reuses the
        // same path and strokes.
        GlideUtils.getInstance().loadImage(mBgImagePath, mIvBackground, DiskCacheStrategy.DATA, new GlideUtils.ILoadImageResult() {
            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                // Removes the retry listener that onLoadFailed set.
                mIvBackground.setOnClickListener(null);
                mIvBackground.setClickable(false);
                //对背景图进行处理
                setSizeByBitmap(bitmap);
                //设置强显示画板与防覆盖画板
                setHandWritingLayoutParams(mSynHandWritingView, mWidthArea > mImageWidth ? mWidthArea : mImageWidth, mHeightArea > mImageHeight ? mHeightArea : mImageHeight);
                // 设置背景图
                setHandWritingLayoutParams(mIvBackground, mImageWidth, mImageHeight);
                //设置负责修改画板大小
                setHandWritingLayoutParams(mTeaHandWritingRemark, mImageWidth, mImageHeight);
                //设置草稿纸画布大小
                setHandWritingLayoutParams(mTeaHandWritingScratch, mImageWidth, mImageHeight);
                //显示笔迹
                restoreRemarkAndScratchStrokes(mRemarkStokes, mScratchPaperStrokes);
            }

            @Override
            public void onLoadFailed() {
                ToastUtils.showShort("加载失败，点击重新加载图片!");
                mIvBackground.setOnClickListener(SynImagePagerViewGroup.this);
            }
        });
    }

    /**
     * The bitmap is first sampled to the area width, then limited by Utils. The final bitmap's
     * size becomes mImageWidth and mImageHeight.
     */
    private void setSizeByBitmap(Bitmap bitmap) {
        Bitmap newBitmap = Utils.decodeSampledBitmapBySize(bitmap, mWidthArea);
        newBitmap = Utils.getCalculateLimitBitmap(newBitmap);
        mImageWidth = newBitmap.getWidth();
        mImageHeight = newBitmap.getHeight();
        HLog.d(TAG, "setLimitImage: width=" + mImageWidth + " height=" + mImageHeight);
        mIvBackground.setImageBitmap(newBitmap);


    }

    //还原老师笔迹
    private void restoreRemarkAndScratchStrokes(String remarkStrokes, String scratchStrokes) {
        // Null means no usable size was found. Otherwise the array holds the width and height the
        // strokes were recorded at.
        int[] result = Utils.getWidthAndHeight(remarkStrokes);
        if (null != result) {
            //缩放比例初始化：图片比例
            float scaleWidthSize = mImageWidth * 1.0f / result[0];
            float scaleHeightSize = mImageHeight * 1.0f / result[1];
            HLog.d(TAG, "remarkStrokes: scaleWidthSize=" + scaleWidthSize + " scaleHeightSize=" + scaleHeightSize);
            // The smaller ratio is used so the strokes keep their aspect ratio. Example: image
            // 800x1200 and strokes 1000x1000 give 0.8 and 1.2, so 0.8 is used. The scale must be
            // set before restoreToImage.
            mTeaHandWritingRemark.setStrokesScaleOffset(scaleWidthSize < scaleHeightSize ? scaleWidthSize : scaleHeightSize);
            //还原笔迹
            mTeaHandWritingRemark.restoreToImage(remarkStrokes);
            // This shows the remark layer even on non-material pages, where initView hid it.
            mTeaHandWritingRemark.setVisibility(VISIBLE);
        } else {
            mTeaHandWritingRemark.setVisibility(GONE);
        }
        // The scratch layer's visibility is left unchanged here. Only hasScratchPaper records
        // whether scratch strokes exist.
        result = Utils.getWidthAndHeight(scratchStrokes);
        if (null != result) {
            float scaleWidthSize = mImageWidth * 1.0f / result[0];
            float scaleHeightSize = mImageHeight * 1.0f / result[1];
            HLog.d(TAG, "scratchStrokes: scaleWidthSize=" + scaleWidthSize + " scaleHeightSize=" + scaleHeightSize);
            mTeaHandWritingScratch.setStrokesScaleOffset(scaleWidthSize < scaleHeightSize ? scaleWidthSize : scaleHeightSize);
            //还原笔迹
            mTeaHandWritingScratch.restoreToImage(scratchStrokes);
            hasScratchPaper = true;
        } else {
            hasScratchPaper = false;
        }
    }

    private void setHandWritingLayoutParams(View handWriting, int width, int height) {
        // This relies on the view already having layout params from the inflated layout.
        ViewGroup.LayoutParams layoutParams = handWriting.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        handWriting.setLayoutParams(layoutParams);
    }

    private void setDrawEnable() {
        mSynHandWritingView.setCanDraw(false);
        // Passes true on non-teacher pages and false on teacher pages.
        requestInterceptTouchEvent(!mIsTeacher);
        if (mIsTeacher) {
            // Each motion event is forwarded with the sync layer's current rubber state, draw
            // type, pen color and size threshold.
            mSynHandWritingView.setMotionEventCallback(motionEvent -> {
                HLog.d(TAG, "drawTeaStrokes: motionEvent=" + motionEvent.getAction());
                StartServiceHelper.getInstance().startHandWritingIntentService(
                        motionEvent, mSynHandWritingView.isRubber(), mSynHandWritingView.getDrawType().getCode(),
                        mSynHandWritingView.getPenColor(), mSynHandWritingView.getPaintSizeThreshold(), mIsTop);
            });
            // Every scroll change on a teacher page is sent as a position carrying the task id and
            // mIsTop.
            registerScrollChangeObserver((xPosition, yPosition) -> {
                //老师同步滚动位置
                SynScrollViewPosition position = new SynScrollViewPosition(mTaskId, mIsTop, xPosition, yPosition);
                SynChannelManager.getInstance().sendScrollViewPosition(position);
            });
            //强显示笔录
            mSynHandWritingView.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
                @Override
                public void onSaveGeometry(HandWritingView view) {
                    String strokes = view.getGeometryStrokesOnly();
                    if (null == mGs) {
                        // The index is captured only here. A later setIndex call does not change
                        // the Gs that is sent.
                        mGs = new Gs(mTaskId, mIndex, strokes);
                        mGs.setSynMaterial(mIsTop);
                    } else {
                        mGs.setSto(strokes);
                    }
                    SynChannelManager.getInstance().sendGeometryStokes(mGs);
                }

                @Override
                public void onCancelGeometry(HandWritingView view) {


                }
            });
        }
    }

    //老师绘制还原笔迹
    public void restoreToGeometryOnly(Gs gs) {
        // Draws only the geometry strokes from gs onto the sync layer.
        RestoreStrokesManager.getInstance().restoreGeometryStrokes(mSynHandWritingView, gs.getSto());
    }


    /**
     * 获得老师的画板笔迹
     */
    public SyncHandWritingView getHandWritingView() {
        return mSynHandWritingView;
    }

    /**
     * 获取画板上的笔迹信息
     */
    public String getHandWritingStokes() {
        return mSynHandWritingView.getStrokes();
    }

    /**
     * 恢复全部的笔迹
     */
    public void restoreAllStokes(String strokes) {
        RestoreStrokesManager.getInstance().restoreTotalStrokes(mSynHandWritingView, strokes);
    }

    /**
     * 清空笔迹数据
     * 同步清屏等
     */
    public void clearStroke() {
        // Any pending geometry view is cancelled first, then the strokes on the sync layer are
        // cleared. The teacher layers are not touched.
        if (null != mSynHandWritingView) {
            mSynHandWritingView.cancelGeometryView();

            mSynHandWritingView.clear();
        }
    }

}
