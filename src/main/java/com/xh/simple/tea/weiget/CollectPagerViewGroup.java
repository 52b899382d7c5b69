/*
 * Displays one answer image fetched from a URL inside a gesture layout, with up to three clickable
 * record labels. setContent stores its arguments, shows the loading state and starts the load. On
 * failure the loading view becomes a retry button that calls onClick, which re-runs setContent
 * with the stored arguments. On success the background view is sized to the bitmap, a long-press
 * handler is installed and, if the flag was set, the labels are filled. Label and long-press taps
 * go to listeners fetched from SingleCorrectPagerClickListener; taps on the root view go to the
 * registered InsideClickObserver.
 */
package com.xh.simple.tea.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.business_module.glide.observer.ILoadResultObserver;
import com.xh.business_module.glide.transformat.AppointBitmapWidthToFixedWidthTransformation;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.common.util.OnClickHelper;
import com.xh.common.util.ToastUtils;
import com.xh.simple_module.R;
import com.xh.tea.bean.req.ImageRecordReqBean;
import com.xh.tea.manager.SingleCorrectPagerClickListener;

import frame.view.LoadImageView;

import java.util.List;

public class CollectPagerViewGroup extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "HandwritingViewPagerGro";
    private Context mContext;
    public View mRootView;
    private GestureFrameLayout mGestureFrameLayout;
    private ImageView mIvBackground;
    private boolean mIsShowWkJson;
    private List<ImageRecordReqBean.ImageSmallClassInfo> mSmallClassInfos;
    private String mBgImagePath;
    private LinearLayout llRecordLabel1, llRecordLabel2, llRecordLabel3;
    private TextView tvLabelTime1, tvLabelTime2, tvLabelTime3;
    private LoadImageView mLoadImageView;

    /**
     * The answer position given to the constructor. It is passed with every record label click so
     * the receiver knows which page was tapped.
     */
    private int index;

    public GestureFrameLayout getGestureFrameLayout() {
        return mGestureFrameLayout;
    }

    public CollectPagerViewGroup(Context context, int answerIndex) {
        super(context);
        mContext = context;
        index = answerIndex;
        initView();
    }

    private void initView() {
        mRootView = inflate(mContext, R.layout.layout_single_collect_view_group, this);
        mGestureFrameLayout = findViewById(R.id.gesture_frame_layout_collect);
        mIvBackground = findViewById(R.id.iv_stu_answer_image_single_collect);
        llRecordLabel1 = findViewById(R.id.ll_record_label1);
        tvLabelTime1 = findViewById(R.id.tv_label_time1);
        llRecordLabel2 = findViewById(R.id.ll_record_label2);
        tvLabelTime2 = findViewById(R.id.tv_label_time2);
        llRecordLabel3 = findViewById(R.id.ll_record_label3);
        tvLabelTime3 = findViewById(R.id.tv_label_time3);
        mLoadImageView = findViewById(R.id.load_image_view_simple_handwriting);
        // Root view clicks are forwarded only when an observer has been registered through
        // registerInsideClickObserver.
        OnClickHelper.setOnClickListener(mRootView, v -> {
            if (mInsideClickObserver != null) {
                mInsideClickObserver.onInsideClick();
            }
        });
    }

    public int getIndex() {
        return index;
    }

    @Override
    public void onClick(View v) {
        // A retry does nothing until setContent has stored a non-empty path.
        if (!TextUtils.isEmpty(mBgImagePath)) {
            setContent(mBgImagePath, mSmallClassInfos, mIsShowWkJson);
        }
    }

    public void setContent(String url, final List<ImageRecordReqBean.ImageSmallClassInfo> smallClassInfoList,
                           boolean isShowwkJson) {

        // The arguments are kept in fields so that a retry click can repeat exactly this call. The
        // background view stays invisible until a bitmap arrives.
        mIsShowWkJson = isShowwkJson;
        mBgImagePath = url;
        mSmallClassInfos = smallClassInfoList;
        mGestureFrameLayout.setVisibility(VISIBLE);
        mIvBackground.setVisibility(INVISIBLE);
        mLoadImageView.setLoadType(LoadImageView.LoadType.LOADING);
        // The transformation is built from the same url and SimpleCommonUtils.getRealWidth(). The
        // outcome arrives through the ILoadResultObserver callbacks below.
        SmartGlideUtil.getInstance().loadImage(url, DiskCacheStrategy.DATA,
                new AppointBitmapWidthToFixedWidthTransformation(url, SimpleCommonUtils.getRealWidth(), null),
                new ILoadResultObserver() {
                    @Override
                    public void onLoadFailed(String errorMsg) {
                        ToastUtils.showShort("加载失败，点击重新加载图片!");
                        if (mLoadImageView != null) {
                            // Registering this view as the click listener turns the failed loading
                            // view into a retry button that leads to onClick.
                            mLoadImageView.setOnClickListener(CollectPagerViewGroup.this);
                            mLoadImageView.setLoadType(LoadImageView.LoadType.LOAD_FAIL);
                        }
                    }

                    @Override
                    public void onLoadSuccess(Bitmap resource, Object... args) {
                        // The retry listener is removed so that a later tap on this area does not
                        // start another load.
                        mLoadImageView.setOnClickListener(null);
                        mLoadImageView.setClickable(false);
                        mLoadImageView.setLoadType(LoadImageView.LoadType.LOAD_SUCCESS);
                        mLoadImageView.setVisibility(GONE);
                        if (resource != null) {
                            setSizeByBitmap(resource);
                        }
                        // The flag is read from the field when the load finishes. The list, by
                        // contrast, is the one captured by this particular setContent call.
                        if (mIsShowWkJson) {
                            setLabel(smallClassInfoList);
                        }
                    }
                });
    }

    /**
     * The image view takes the bitmap's pixel size, so a 1080 by 1500 bitmap gives a 1080 by 1500
     * view. Each call replaces the gesture listener, so long presses report the width, height and
     * path of the latest bitmap.
     */
    private void setSizeByBitmap(Bitmap bitmap) {
        final int imageViewWidth = bitmap.getWidth();
        final int imageViewHeight = bitmap.getHeight();
        ViewGroup.LayoutParams lp = mIvBackground.getLayoutParams();
        lp.width = imageViewWidth;
        lp.height = imageViewHeight;
        mIvBackground.setLayoutParams(lp);
        mIvBackground.setImageBitmap(bitmap);
        mIvBackground.setVisibility(VISIBLE);
        mGestureFrameLayout.setVisibility(VISIBLE);
        mGestureFrameLayout.setLongClickable(true);
        mGestureFrameLayout.getController().setOnGesturesListener(new GestureController.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                // The listener is looked up on each long press, so it may be set after this image
                // was loaded. The event coordinates are passed along with the bitmap size and the
                // stored path.
                SingleCorrectPagerClickListener.ImageItemClickListener imageItemClickListener = SingleCorrectPagerClickListener.newInstance().getImageItemClickListener();
                if (imageItemClickListener != null) {
                    imageItemClickListener.onImageLongClick(e.getX(), e.getY(), imageViewWidth, imageViewHeight, mBgImagePath, false, null);
                }
            }
        });
    }

    /**
     * Fills at most the first three entries; any further entries are ignored. For a list of two,
     * labels one and two show entries 0 and 1, and label three gets null and is hidden. A null or
     * empty list hides all three.
     */
    void setLabel(final List<ImageRecordReqBean.ImageSmallClassInfo> smallClassList) {
        int labelSize = smallClassList == null ? 0 : smallClassList.size();
        setLabelVisibility(labelSize);
        setLabel(llRecordLabel1, tvLabelTime1, smallClassList == null || smallClassList.size() == 0 ? null : smallClassList.get(0));
        setLabel(llRecordLabel2, tvLabelTime2, smallClassList == null || smallClassList.size() <= 1 ? null : smallClassList.get(1));
        setLabel(llRecordLabel3, tvLabelTime3, smallClassList == null || smallClassList.size() <= 2 ? null : smallClassList.get(2));
    }

    /**
     * Label n is visible only when labelSize is at least n. So 0 hides every label, 2 shows the
     * first two, and 3 or more shows all three.
     */
    void setLabelVisibility(int labelSize) {
        llRecordLabel1.setVisibility(labelSize >= 1 ? VISIBLE : GONE);
        llRecordLabel2.setVisibility(labelSize >= 2 ? VISIBLE : GONE);
        llRecordLabel3.setVisibility(labelSize < 3 ? GONE : VISIBLE);
    }

    void setLabel(LinearLayout llRecordLabel, TextView tvLabelTime, ImageRecordReqBean.ImageSmallClassInfo data) {
        // The entry is stored as the tag so the click handler below reads back whichever entry
        // this label currently shows.
        llRecordLabel.setTag(data);
        if (data == null) {
            llRecordLabel.setVisibility(GONE);
        } else {
            llRecordLabel.setVisibility(VISIBLE);
            tvLabelTime.setText(SimpleCommonUtils.getStringTime(data.getTime()));
        }
        llRecordLabel.setOnClickListener(v -> {
            SingleCorrectPagerClickListener.RecordItemClickListener onItemClickListener
                    = SingleCorrectPagerClickListener.newInstance().getOnItemClickListener();
            ImageRecordReqBean.ImageSmallClassInfo tag = (ImageRecordReqBean.ImageSmallClassInfo) v.getTag();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(index, tag);
            }

        });
    }

    /**
     * Updates only the labels, without reloading the image and regardless of the flag last passed
     * to setContent.
     */
    public void setSmallClass(final List<ImageRecordReqBean.ImageSmallClassInfo> smallClassInfoList) {
        setLabel(smallClassInfoList);
    }

    /**
     * mTime is only stored and returned through getTime and setTime; nothing else in this class
     * reads it.
     */
    private long mTime;
    private InsideClickObserver mInsideClickObserver;

    public interface InsideClickObserver {
        void onInsideClick();
    }

    public void registerInsideClickObserver(InsideClickObserver l) {
        this.mInsideClickObserver = l;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        this.mTime = time;
    }
}
