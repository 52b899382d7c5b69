/*
 * Shows one answer image inside a zoomable gesture layout, with a handwriting layer on top and up
 * to three recording labels. setAnswerContent parses the label JSON, picks the newest answer entry
 * and calls loadContent. The image loader's transformation callback stores the original and
 * decoded sizes in fields. On success, setSizeByBitmap uses those sizes to lay out the views and
 * set the zoom. After a short main-thread delay it positions the gesture state and starts
 * mergeHandwritingStrokes, which merges stroke data off the main thread and restores it onto the
 * HandWritingView. Label and image taps are forwarded to the listeners held by the
 * SingleCorrectPagerClickListener instance.
 */
package com.xh.simple.tea.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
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
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.db.SimpleAnswerUrlBean;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.business_module.glide.observer.ILoadResultObserver;
import com.xh.business_module.glide.transformat.AppointBitmapWidthToFixedWidthTransformation;
import com.xh.business_module.glide.transformat.BaseBitmapTransformation;
import com.xh.business_module.glide.transformat.ScaleBitmapByScreenWidthTransformation;
import com.xh.comm.utils.CalculateBitmapUtils;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.comm.utils.SimpleHandWritingViewHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewHandler;
import com.xh.simple.comm.manager.ILocalStokesObserver;
import com.xh.simple_module.R;
import com.xh.tea.bean.req.ImageRecordReqBean;
import com.xh.tea.manager.SingleCorrectPagerClickListener;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

import frame.utils.BitmapUtil;
import frame.utils.FileUtil;
import frame.view.LoadImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The constructor fixes parent size, data source, task type, observer and image size for the life
 * of the view. setAnswerContent or refreshUi then supply the content.
 */
public class SingleCorrectItemGroup extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "SingleCorrectItemGroup";

    private FrameLayout mFlImageContent;
    private HandWritingView mHandWritingView;
    private ImageView mIvBackground;

    private LinearLayout llRecordLabel1;
    private TextView tvLabelTime1;
    private TextView mTvResend1;
    private ImageView mIvRecord1;
    private LinearLayout llRecordLabel2;
    private TextView tvLabelTime2;
    private TextView mTvResend2;
    private ImageView mIvRecord2;
    private LinearLayout llRecordLabel3;
    private TextView tvLabelTime3;
    private TextView mTvResend3;
    private ImageView mIvRecord3;

    private LoadImageView mLoadImageView;

    /**
     * Sorted in place twice: newest-first in setAnswerContent to choose the image, then
     * oldest-first inside the background task so strokes merge in time order.
     */
    private List<SimpleAnswerUrlBean> mAnswerUrlBeanList;

    /**
     * Parsed from the bean's JSON and set to an empty list when that JSON is empty. Only its first
     * three entries are shown as labels.
     */
    private List<ImageRecordReqBean.ImageSmallClassInfo> mSmallClassList;

    /**
     * True only when there are no labels. It is passed to the image long-press handler as a flag.
     */
    private boolean mIsCanGetImg;

    /**
     * 手势图片布局
     */
    private GestureFrameLayout mGestureFrameLayout;
    /**
     * The original fields hold the source bitmap size and the decode fields hold the transformed
     * size. All four are written by the transformation callback during loading and read later for
     * layout, zoom and stroke scaling.
     */
    private int mOriginalWidth;
    private int mOriginalHeight;
    private int mDecodeImageWidth;
    private int mDecodeImageHeight;

    /**
     * The answer URL of the newest entry. While it is empty, a tap on the failed-load view does
     * not retry.
     */
    private String mImageUrl;
    /**
     * Taken from either the URL index or the plain index, depending on the data source. It is
     * passed back with every label click.
     */
    private int mIndex;

    /**
     * True for task type 7. It selects the fixed-width transformation in loadContent and the
     * six-argument zoom calculation in setSizeByBitmap.
     */
    private boolean mIsSimpleAnswer;
    /**
     * Set to the time of the newest entry while strokes are merged.
     */
    private long mTime;

    private ILocalStokesObserver mStokesObserver;
    /**
     * Used as the target width for the fixed-width transformation, for the zoom calculation, and
     * for horizontal centring.
     */
    private int mParentWidth;
    private int mParentHeight;
    private boolean isFromLocalDatabase;
    private int mImageSize;
    /**
     * Stroke string built by merging stroke files. It is scaled and restored onto the handwriting
     * view when the merge finishes.
     */
    private String mUnSendReply;

    public GestureFrameLayout getGestureFrameLayout() {
        return mGestureFrameLayout;
    }

    public SingleCorrectItemGroup(Context context, int parentWidth, int parentHeight
            , boolean isFromLocalDatabase, int taskType, ILocalStokesObserver stokesObserver
            , int reqImageSize) {
        super(context);
        // Task type 7 is the only value that enables the simple-answer path.
        mIsSimpleAnswer = taskType == 7;
        mParentWidth = parentWidth;
        mParentHeight = parentHeight;
        this.isFromLocalDatabase = isFromLocalDatabase;
        mStokesObserver = stokesObserver;
        mImageSize = reqImageSize;

        //初始化页面
        init(context);
    }

    /**
     * 初始化页面的控件
     */
    private void init(Context context) {
        //导入视图
        LayoutInflater.from(context).inflate(R.layout.layout_image_with_write_group, this);

        final RelativeLayout rl = findViewById(R.id.rl_image_with_write_group);

        mFlImageContent = findViewById(R.id.fl_answer_reply_with_write_group);
        mHandWritingView = findViewById(R.id.hand_writing_image_student_answer);
        mIvBackground = findViewById(R.id.iv_image_with_write_group);
        llRecordLabel1 = findViewById(R.id.ll_record_label1);
        tvLabelTime1 = findViewById(R.id.tv_label_time1);
        mTvResend1 = findViewById(R.id.tv_resend1);
        mIvRecord1 = findViewById(R.id.iv_record1);
        llRecordLabel2 = findViewById(R.id.ll_record_label2);
        tvLabelTime2 = findViewById(R.id.tv_label_time2);
        mTvResend2 = findViewById(R.id.tv_resend2);
        mIvRecord2 = findViewById(R.id.iv_record2);
        llRecordLabel3 = findViewById(R.id.ll_record_label3);
        tvLabelTime3 = findViewById(R.id.tv_label_time3);
        mTvResend3 = findViewById(R.id.tv_resend3);
        mIvRecord3 = findViewById(R.id.iv_record3);

        mLoadImageView = findViewById(R.id.image_view_load);
        mGestureFrameLayout = findViewById(R.id.gesture_frame_layout);

        // Must run after mGestureFrameLayout is found, because it reaches into that layout's
        // controller.
        initScaleListener();
        SimpleCommonUtils.closeHardware(mGestureFrameLayout, mImageSize);
    }

    @Override
    public void onClick(View v) {
        //重新加载图片
        if (!TextUtils.isEmpty(mImageUrl)) {
            loadContent();
            HLog.d(TAG, "onClick: 重新加载图片");
        }
    }

    /**
     * Labels are parsed before the empty check, so they are stored even when nothing is loaded.
     * They only become visible after a successful load calls setLabel. Example: entries with times
     * 100, 300 and 200 sort to 300, 200, 100, and the time-300 entry's answer becomes the image.
     */
    public void setAnswerContent(SimpleAnswerInfoBean answerInfoBean) {
        mAnswerUrlBeanList = answerInfoBean.getAnswers();
        // 标签和编号
        final String wkJson = answerInfoBean.getWkJson();

        // 获取url下标
        mIndex = isFromLocalDatabase ? answerInfoBean.getUrlIndex() : answerInfoBean.getIndex();

        if (!TextUtils.isEmpty(wkJson)) {
            mSmallClassList = new Gson().fromJson(wkJson
                    , new TypeToken<List<ImageRecordReqBean.ImageSmallClassInfo>>() {
                    }.getType());
        } else {
            mSmallClassList = new ArrayList<>();
        }
        // With a null or empty answer list no image is requested, and the view stays as it is.
        if (mAnswerUrlBeanList == null || mAnswerUrlBeanList.size() <= 0) {
            return;
        }
        //拿到最新的一个图片
        Collections.sort(mAnswerUrlBeanList, (o1, o2) -> Long.compare(o2.getTime(), o1.getTime()));
        mImageUrl = mAnswerUrlBeanList.get(0).getAnswer();
        loadContent();
    }

    /**
     * Runs call() on an async task and onResult with its Boolean result. Entries are walked oldest
     * to newest. Each earlier entry adds its local stroke file only when that file exists and
     * differs from the downloaded one. The last (newest) entry is always merged. Example with
     * three entries: indexes 0 and 1 are checked against their downloads, and index 2 supplies the
     * newest annotation.
     */
    private void mergeHandwritingStrokes() {
        AbstractRxAsyncTask<Boolean> mAbstractRxAsyncTask = new AbstractRxAsyncTask<Boolean>() {
            @Override
            protected Boolean call() {
                Collections.sort(mAnswerUrlBeanList, (o1, o2) -> Long.compare(o1.getTime(), o2.getTime()));
                int size = mAnswerUrlBeanList.size();
                mUnSendReply = null;

                boolean strokesIsChange = false;
                for (int i = 0; i < size; i++) {
                    SimpleAnswerUrlBean bean = mAnswerUrlBeanList.get(i);
                    HLog.d(TAG, "setAnswerContent: answerUrl=" + bean.getAnswer());

                    final String localReply = bean.getLocalReply();
                    final String downloadReply = bean.getDownloadReply();
                    HLog.d(TAG, "setAnswerContent: index=" + i + " localReply=" + localReply
                            + " downloadReply=" + downloadReply);

                    // 批注
                    if ((size - 1) == i) {
                        String readLocalFileContent = bean.getLocalTime() > bean.getOnlineTime()
                                ? SimpleCommonUtils.readLocalFileContent(localReply)
                                : SimpleCommonUtils.readOnlineFileContent(bean.getReply()
                                , downloadReply);
                        // mUnSendReply is reset at the start of each run, so a reload merges from
                        // scratch rather than onto strokes kept from the previous run.
                        mUnSendReply = HandWritingViewHelper.mergeStrokes(new String[]{
                                mUnSendReply, readLocalFileContent});
                        mTime = bean.getTime();
                    } else if (FileUtil.isFileExist(localReply)) {//小题
                        // A differing local file marks the strokes as changed, which later
                        // triggers the observer with true.
                        if (!SimpleCommonUtils.compareFileContent(localReply, downloadReply)) {//数据不一致
                            strokesIsChange = true;
                            String readLocalFileContent = SimpleCommonUtils.readLocalFileContent(localReply);

                            mUnSendReply = HandWritingViewHelper.mergeStrokes(new String[]{mUnSendReply, readLocalFileContent});
                        }
                    }
                }
                // True only if some earlier entry had local strokes that differed from the
                // download. The newest entry never sets it.
                return strokesIsChange;
            }

            @Override
            protected void onResult(Boolean strokesIsChange) {
                // The scale comes from the decoded image size, so it must be applied before
                // restoring for the strokes to line up with the displayed bitmap.
                mHandWritingView.setStrokesScaleOffset(SimpleHandWritingViewHelper
                        .calculateScaleWidthSize(mUnSendReply
                                , mDecodeImageWidth, mDecodeImageHeight));
                //恢复批注
                mHandWritingView.restoreToImage(mUnSendReply);
                HLog.d(TAG, "setAnswerContent: 笔迹是否为空啊？="
                        + TextUtils.isEmpty(mUnSendReply));
                // Reports changes detected during the merge with true. Touch edits report false
                // through initHandwritingListener.
                if (strokesIsChange && mStokesObserver != null) {
                    mStokesObserver.onLocalStrokesChanged(true);
                }
            }
        };
        mAbstractRxAsyncTask.execute();
    }

    /**
     * Hides the image and gesture layout while loading. setSizeByBitmap shows them again only
     * after its delayed step, so a failed load leaves them hidden. Calling this again on the same
     * view reruns the whole pipeline.
     */
    private void loadContent() {
        mIvBackground.setVisibility(View.INVISIBLE);
        mGestureFrameLayout.setVisibility(View.INVISIBLE);

        mLoadImageView.setLoadType(LoadImageView.LoadType.LOADING);

        // DATA caches the source bytes on disk. The transformation is chosen per call: simple
        // answers scale to the parent width, and others scale by screen width with a factor of 1.
        // Both transformations report sizes through the same callback body.
        SmartGlideUtil.getInstance().loadImage(mImageUrl, DiskCacheStrategy.DATA
                , mIsSimpleAnswer ?
                        new AppointBitmapWidthToFixedWidthTransformation(mImageUrl, mParentWidth
                        , new BaseBitmapTransformation.IOriginalBitmapLoadObserver() {
                    @Override
                    public void onOriginalWidthAndHeight(int originalBitmapWidth
                            , int originalBitmapHeight, int decodeWidth, int decodeHeight) {
                        mOriginalWidth = originalBitmapWidth;
                        mOriginalHeight = originalBitmapHeight;
                        mDecodeImageWidth = decodeWidth;
                        mDecodeImageHeight = decodeHeight;
                    }
                })
                : new ScaleBitmapByScreenWidthTransformation(mImageUrl, 1f
                , new BaseBitmapTransformation.IOriginalBitmapLoadObserver() {
                    @Override
                    public void onOriginalWidthAndHeight(int originalBitmapWidth
                            , int originalBitmapHeight, int decodeWidth, int decodeHeight) {
                        mOriginalWidth = originalBitmapWidth;
                        mOriginalHeight = originalBitmapHeight;
                        mDecodeImageWidth = decodeWidth;
                        mDecodeImageHeight = decodeHeight;
                    }
                }), new ILoadResultObserver() {
            @Override
            public void onLoadFailed(String errorMsg) {
                HLog.d(TAG, "listener onException: 加载失败，点击重新加载图片!");
                ToastUtils.showShort("加载失败，点击重新加载图片!");
                if (mLoadImageView != null) {
                    mLoadImageView.setLoadType(LoadImageView.LoadType.LOAD_FAIL);
                    mLoadImageView.setOnClickListener(SingleCorrectItemGroup.this);
                }
            }

            @Override
            public void onLoadSuccess(Bitmap resource, Object... args) {

                // Removes the retry listener, so a tap after success does not reload the image.
                mLoadImageView.setOnClickListener(null);
                mLoadImageView.setClickable(false);
                mLoadImageView.setLoadType(LoadImageView.LoadType.LOAD_SUCCESS);
                mLoadImageView.setVisibility(View.GONE);

                HLog.d(TAG, "listener onResourceReady: width=" + resource.getWidth()
                        + " height=" + resource.getHeight());
                //添加触摸事件
                initHandwritingListener();
                setSizeByBitmap(resource);
                setLabel();
            }
        });
    }

    /**
     * 初始化批注的触控监听
     */
    private void initHandwritingListener() {
        // Both branches make the same call, so the observer hears false on every motion event once
        // the strokes have changed or are non-empty. An untouched empty layer stays silent.
        mHandWritingView.setMotionEventCallback(event -> {
            if (mHandWritingView.isStrokeChange()) {
                if (mStokesObserver != null) {
                    mStokesObserver.onLocalStrokesChanged(false);
                }
            } else if (!TextUtils.isEmpty(mHandWritingView.getStrokes())) {
                if (mStokesObserver != null) {
                    mStokesObserver.onLocalStrokesChanged(false);
                }
            }
        });
    }

    /**
     * Shows one label per list entry, up to three. Example: two entries make labels 1 and 2
     * visible with their data, and label 3 gone. Entries past the third are ignored.
     */
    private void setLabel() {
        setLabelVisibility(mSmallClassList == null ? 0 : mSmallClassList.size());
        //设置标签
        setLabel(llRecordLabel1, tvLabelTime1, mTvResend1, mIvRecord1
                , mSmallClassList == null || mSmallClassList.size() == 0 ? null
                        : mSmallClassList.get(0));
        setLabel(llRecordLabel2, tvLabelTime2, mTvResend2, mIvRecord2
                , mSmallClassList == null || mSmallClassList.size() <= 1 ? null
                        : mSmallClassList.get(1));
        setLabel(llRecordLabel3, tvLabelTime3, mTvResend3, mIvRecord3
                , mSmallClassList == null || mSmallClassList.size() <= 2 ? null
                        : mSmallClassList.get(2));
    }

    /**
     * 设置界面大小等参数
     */
    private void setSizeByBitmap(Bitmap decodeBitmap) {
        // Sizes the background and the handwriting container to the decoded dimensions, so strokes
        // and image share one coordinate space.
        if (decodeBitmap == null) {
            return;
        }
        mIvBackground.setImageBitmap(decodeBitmap);
        setViewLayoutParams(mIvBackground);
        setViewLayoutParams(mFlImageContent);

        //注入图片的长按事件
        mIsCanGetImg = !(mSmallClassList != null && mSmallClassList.size() != 0);
        mGestureFrameLayout.setLongClickable(true);
        // A long press forwards the touch point, the decoded size, the URL and the capture flag to
        // the image listener, if one is set.
        mGestureFrameLayout.getController()
                .setOnGesturesListener(new GestureController.SimpleOnGestureListener() {
                    @Override
                    public void onLongPress(MotionEvent e) {
                        super.onLongPress(e);
                        SingleCorrectPagerClickListener.ImageItemClickListener itemClickListener
                                = SingleCorrectPagerClickListener.newInstance().getImageItemClickListener();
                        if (itemClickListener != null) {
                            itemClickListener.onImageLongClick(e.getX(), e.getY()
                                    , mDecodeImageWidth, mDecodeImageHeight, mImageUrl
                                    , mIsCanGetImg, null);
                        }
                    }
                });

        //设置精确的放大倍数
        float[] defaultScrollPos;
        // As used below, element 0 is the minimum zoom and element 1 is the initial zoom. Simple
        // answers also pass the original size, because their decode width was fixed by the
        // transformation.
        if (mIsSimpleAnswer) {
            defaultScrollPos = CalculateBitmapUtils
                    .calculateMinAndDefaultZoom(mParentWidth, mParentHeight
                            , mDecodeImageWidth, mDecodeImageHeight
                            , mOriginalWidth, mOriginalHeight);
        } else {
            defaultScrollPos = CalculateBitmapUtils
                    .calculateMinAndDefaultZoom(mParentWidth, mParentHeight
                            , mDecodeImageWidth, mDecodeImageHeight);
        }

        Settings settings = mGestureFrameLayout.getController().getSettings();
        //最小缩放大小
        settings.setMinZoom(defaultScrollPos[0]);

        // Runs 50 ms later on the main thread. The background and gesture layout become visible
        // even if positioning or merging throws.
        ViewHandler.runOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    //更新页面
                    GestureControllerForPager controller = mGestureFrameLayout.getController();
                    // Centres the image horizontally. Example: parent width 1080 and decoded width
                    // 900 give an offset of (1080 - 900) / 2 = 90.
                    float offSetX = (mParentWidth - mDecodeImageWidth) * 1f / 2;
                    // Sets x, y, zoom and rotation: the centred offset, the top edge, the initial
                    // zoom, and no rotation. updateState then applies it.
                    mGestureFrameLayout.getController().getState().set(offSetX, 0f
                            , defaultScrollPos[1], 0);
                    controller.updateState();

                    //合并笔迹
                    mergeHandwritingStrokes();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mIvBackground.setVisibility(View.VISIBLE);
                mGestureFrameLayout.setVisibility(View.VISIBLE);

            }
        }, 50);
    }

    /**
     * Requires the view to already have layout params, as views from the inflated layout do. It
     * overwrites both dimensions with the decoded image size.
     */
    public void setViewLayoutParams(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = mDecodeImageWidth;
        layoutParams.height = mDecodeImageHeight;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Example: a count of 2 shows labels 1 and 2 and hides label 3. A count of 0 hides all three.
     */
    void setLabelVisibility(int labelCount) {
        llRecordLabel1.setVisibility(labelCount >= 1 ? View.VISIBLE : View.GONE);
        llRecordLabel2.setVisibility(labelCount >= 2 ? View.VISIBLE : View.GONE);
        llRecordLabel3.setVisibility(labelCount < 3 ? View.GONE : View.VISIBLE);
    }

    /**
     * The entry is kept as the layout's tag, and the click handlers read it from the tag when they
     * fire. A null entry hides the layout and skips listener setup.
     */
    void setLabel(LinearLayout layout, TextView tv, TextView tvResend, ImageView ivRecord
            , ImageRecordReqBean.ImageSmallClassInfo smallClass) {
        layout.setTag(smallClass);

        if (smallClass == null) {
            layout.setVisibility(View.GONE);
            return;
        } else {
            // Entries not yet uploaded show only the resend text. Uploaded ones show the formatted
            // time and the record icon.
            if (smallClass.isUnUpload()) {//未上传
                layout.setVisibility(View.VISIBLE);
                tv.setVisibility(View.GONE);
                tvResend.setVisibility(View.VISIBLE);
                ivRecord.setVisibility(View.GONE);
            } else {//可查看
                layout.setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);
                ivRecord.setVisibility(View.VISIBLE);
                tvResend.setVisibility(View.GONE);

                tv.setText(SimpleCommonUtils.getStringTime(smallClass.getTime()));
            }
        }

        //设置点击事件
        layout.setOnClickListener(v -> {
            SingleCorrectPagerClickListener.RecordItemClickListener itemClickListener
                    = SingleCorrectPagerClickListener.newInstance().getOnItemClickListener();
            final ImageRecordReqBean.ImageSmallClassInfo tag
                    = (ImageRecordReqBean.ImageSmallClassInfo) v.getTag();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(mIndex, tag);
            }
        });

        // Long-click handling is attached only for uploaded entries. It consumes the event by
        // returning true.
        if (!smallClass.isUnUpload()) {
            layout.setOnLongClickListener(v -> {
                final ImageRecordReqBean.ImageSmallClassInfo tag
                        = (ImageRecordReqBean.ImageSmallClassInfo) v.getTag();
                SingleCorrectPagerClickListener.RecordItemClickListener itemClickListener
                        = SingleCorrectPagerClickListener.newInstance().getOnItemClickListener();
                if (itemClickListener != null) {
                    itemClickListener.onItemLongClick(mIndex, tag);
                }
                return true;
            });
        }
    }

    /**
     * 刷新该界面的信息
     */
    public void refreshUi(SimpleAnswerInfoBean data) {
        loadContent();

        // 标签和编号
        final String wkJson = data.getWkJson();

        if (!TextUtils.isEmpty(wkJson)) {
            mSmallClassList = new Gson().fromJson(wkJson
                    , new TypeToken<List<ImageRecordReqBean.ImageSmallClassInfo>>() {
                    }.getType());
        } else {
            mSmallClassList = new ArrayList<>();
        }

        // 判断是否可以截图，或者长按事件
        mIsCanGetImg = !(mSmallClassList != null && mSmallClassList.size() != 0);

        //设置标签
        setLabel();
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int mIndex) {
        this.mIndex = mIndex;
    }

    private void restoreReplyStrokes() {
    }

    public HandWritingView getHandWritingView() {
        return mHandWritingView;
    }

    /**
     * Returns an empty string when there is no handwriting view, otherwise the view's current
     * strokes.
     */
    public String getReplyStokes() {
        return mHandWritingView == null ? "" : mHandWritingView.getStrokes();
    }

    public View getAnswerReplyView() {
        return mFlImageContent;
    }

    /**
     * Builds a bitmap from what the background ImageView currently displays.
     */
    public Bitmap getImageBitmap() {
        return BitmapUtil.getBitmapFromView(mIvBackground);
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        this.mTime = time;
    }

    /**
     * Set true between scale begin and scale end by MyScaleListener.
     */
    boolean isZooming;

    /**
     * Wraps the gesture library's scale listener. It forwards all three callbacks unchanged and
     * only toggles isZooming around them.
     */
    private class MyScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        ScaleGestureDetector.OnScaleGestureListener orgListener;

        public MyScaleListener(ScaleGestureDetector.OnScaleGestureListener listener) {
            orgListener = listener;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return orgListener.onScale(detector);
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            isZooming = true;
            return orgListener.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            isZooming = false;
            orgListener.onScaleEnd(detector);
        }

    }

    /**
     * 借助于ScaleGestureDetector内部变量
     */
    private void initScaleListener() {
        try {
            Field declaredField = mGestureFrameLayout.getController().getClass().
                    getSuperclass().getDeclaredField("scaleDetector");
            declaredField.setAccessible(true);
            final Object o = declaredField.get(mGestureFrameLayout.getController());
            Field declaredField1 = o.getClass().getSuperclass().getDeclaredField("mListener");
            declaredField1.setAccessible(true);
            final Object o1 = declaredField1.get(o);
            declaredField1.set(o, new MyScaleListener((ScaleGestureDetector.OnScaleGestureListener) o1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ImageView getIvBackground() {
        return mIvBackground;
    }
}
