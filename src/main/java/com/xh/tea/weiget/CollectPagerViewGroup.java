/*
 * One pager page that shows a collected answer image inside a pan-and-zoom TouchViewGroup, with up
 * to three record labels laid over it. setContent stores the image path, label data and label
 * flag, shows a loading state and loads the bitmap through Glide. On failure the loading view
 * turns into a retry button that calls setContent again with the stored values. On success the
 * bitmap is resampled by screen width, the image and touch area are sized to it, and labels are
 * bound when the flag is set. Label taps and image long-presses go to listeners fetched from
 * SingleCorrectPagerClickListener, and a tap on the root goes to the InsideClickObserver.
 */
package com.xh.tea.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.xh.business_module.R;
import com.xh.comm.utils.GlideUtils;
import com.xh.comm.utils.Utils;
import com.xh.common.util.OnClickHelper;
import com.xh.common.util.ToastUtils;
import com.xh.tea.bean.req.ImageRecordReqBean;
import com.xh.tea.manager.SingleCorrectPagerClickListener;
import com.xh.xhcore.common.util.XHScreenUtil;

import frame.view.LoadImageView;
import frame.view.TouchViewGroup;

import java.util.List;

public class CollectPagerViewGroup extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "HandwritingViewPagerGro";
    private Context mContext;
    public View mRootView;
    private TouchViewGroup mTouchViewGroup;
    private ImageView mIvBackground;
    /**
     * Page position given at construction; it is passed with every label click so the listener
     * knows which page was tapped.
     */
    private int index;
    private List<ImageRecordReqBean.ImageSmallClassInfo> mSmallClassInfos;
    private String mBgImagePath;
    private InsideClickObserver mInsideClickObserver;
    private LoadImageView mLoadImageView;
    private LinearLayout llRecordLabel1;
    private TextView tvLabelTime1;
    private LinearLayout llRecordLabel2;
    private TextView tvLabelTime2;
    private LinearLayout llRecordLabel3;
    private TextView tvLabelTime3;
    public CollectPagerViewGroup(Context context, int index) {
        super(context);
        mContext = context;
        this.index = index;
        initView();
    }

    private void initView() {

        mRootView = View.inflate(mContext, R.layout.layout_single_collect_view_group, this);
        mTouchViewGroup = findViewById(R.id.touch_view_group_single_collect);
        mIvBackground = ((ImageView) findViewById(R.id.iv_stu_answer_image_single_collect));
        llRecordLabel1 = findViewById(R.id.ll_record_label1);
        tvLabelTime1 = findViewById(R.id.tv_label_time1);
        llRecordLabel2 = findViewById(R.id.ll_record_label2);
        tvLabelTime2 = findViewById(R.id.tv_label_time2);
        llRecordLabel3 = findViewById(R.id.ll_record_label3);
        tvLabelTime3 = findViewById(R.id.tv_label_time3);
        mLoadImageView = findViewById(R.id.load_image_view_simple_handwriting);
        // All three labels move together with the image. Negative offsets are clamped to 0, so
        // labels never shift up or left of where they were laid out; for example (-20, 35) becomes
        // (0, 35).
        mTouchViewGroup.addOnChildChangeListener((toMoveX, toMoveY, isOverCenter) -> {
            if (toMoveX < 0) {
                toMoveX = 0;
            }
            if (toMoveY < 0) {
                toMoveY = 0;
            }
            llRecordLabel1.setTranslationX(toMoveX);
            llRecordLabel1.setTranslationY(toMoveY);
            llRecordLabel2.setTranslationX(toMoveX);
            llRecordLabel2.setTranslationY(toMoveY);
            llRecordLabel3.setTranslationX(toMoveX);
            llRecordLabel3.setTranslationY(toMoveY);
        });
        // A tap anywhere on the page is forwarded to the observer, if one is registered.
        OnClickHelper.setOnClickListener(mRootView, view -> {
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
        // Retry runs only when a path has been stored by an earlier setContent.
        if (!TextUtils.isEmpty(mBgImagePath)) {
            setContent(mBgImagePath, mSmallClassInfos, mIsShowWkJson);
        }
    }

    /**
     * Whether labels are bound after the image loads; it is kept so a retry uses the same choice.
     */
    private boolean mIsShowWkJson;

    /**
     * Value stored for callers through getTime and setTime; nothing inside this view reads it.
     */
    private long mTime;

    public void setContent(String imagePath, List<ImageRecordReqBean.ImageSmallClassInfo> mSmallClassInfos,
        boolean isShowWkJson) {
        mIsShowWkJson = isShowWkJson;
        this.mBgImagePath = imagePath;
        this.mSmallClassInfos = mSmallClassInfos;
        // The touch area is shown but the image stays invisible until a bitmap is ready, so no
        // stale image appears while loading.
        mTouchViewGroup.setVisibility(VISIBLE);
        mIvBackground.setVisibility(INVISIBLE);
        mLoadImageView.setLoadType(LoadImageView.LoadType.LOADING);
        GlideUtils.getInstance().loadImage(imagePath, DiskCacheStrategy.SOURCE, new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                ToastUtils.showShort("加载失败，点击重新加载图片!");
                if (mLoadImageView != null) {
                    // The page itself becomes the click target, so tapping the failed loader runs
                    // onClick and reloads.
                    mLoadImageView.setOnClickListener(CollectPagerViewGroup.this);
                    mLoadImageView.setLoadType(LoadImageView.LoadType.LOAD_FAIL);
                }
                // Returning false lets Glide go on with its default handling instead of treating
                // the event as consumed.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
                boolean isFromMemoryCache, boolean isFirstResource) {
                mLoadImageView.setOnClickListener(null);
                mLoadImageView.setClickable(false);
                mLoadImageView.setLoadType(LoadImageView.LoadType.LOAD_SUCCESS);
                mLoadImageView.setVisibility(GONE);
                // If resampling yields null, the image view keeps its old size and content, and
                // the labels are still handled below.
                Bitmap bitmap = Utils.decodeSampledBitmapBySize(resource, XHScreenUtil.getScreenWidth());
                if (bitmap != null) {
                    setSizeByBitmap(bitmap);
                }
                //设置标签
                if (mIsShowWkJson) {
                    // Labels are bound only here, after the image has loaded.
                    setLabel(mSmallClassInfos);
                }
                return false;
            }
        });
    }

    private void setSizeByBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        ViewGroup.LayoutParams layoutParams = mIvBackground.getLayoutParams();
        // The image view is sized to the bitmap's pixel size, and the touch area uses the same
        // size for its child.
        layoutParams.width = width;
        layoutParams.height = height;
        mIvBackground.setLayoutParams(layoutParams);
        mTouchViewGroup.setVisibility(VISIBLE);
        mIvBackground.setImageBitmap(bitmap);
        mTouchViewGroup.setChildSize(width, height, width, height);
        mIvBackground.setVisibility(VISIBLE);
        // A long-press reports the touch point together with the image size and path; the listener
        // is fetched at press time, so one registered later still receives it.
        mTouchViewGroup.setLongClickListener((x, y) -> {
            SingleCorrectPagerClickListener.ImageItemClickListener imageItemClickListener =
                SingleCorrectPagerClickListener.newInstance().getImageItemClickListener();
            if (imageItemClickListener != null) {
                imageItemClickListener.onImageLongClick(x, y, width, height, mBgImagePath, false);
            }
        });
    }

    /**
     * Only the first three entries are shown, one per slot, and extra entries are ignored. For
     * example, a list of 2 shows labels 1 and 2 and hides label 3.
     */
    void setLabel(List<ImageRecordReqBean.ImageSmallClassInfo> list) {
        setLabelVisibility(list == null ? 0 : list.size());
        setLabel(llRecordLabel1, tvLabelTime1, list != null && list.size() != 0 ? list.get(0) : null);
        setLabel(llRecordLabel2, tvLabelTime2, list != null && list.size() > 1 ? list.get(1) : null);
        setLabel(llRecordLabel3, tvLabelTime3, list != null && list.size() > 2 ? list.get(2) : null);
    }

    void setLabelVisibility(int size) {
        llRecordLabel1.setVisibility(size >= 1 ? VISIBLE : GONE);
        llRecordLabel2.setVisibility(size >= 2 ? VISIBLE : GONE);
        llRecordLabel3.setVisibility(size >= 3 ? VISIBLE : GONE);
    }

    void setLabel(LinearLayout view, TextView textView, ImageRecordReqBean.ImageSmallClassInfo bean) {
        // The bean is kept as the tag, so the click handler sends the bean bound most recently
        // rather than one captured earlier; a null bean hides the label.
        view.setTag(bean);
        if (bean == null) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(VISIBLE);
            int time = bean.getTime();
            // The value is split by 60 and each part goes through Utils.getDoubleStr, joined with
            // double-quote marks; for example 125 gives the parts 2 and 5.
            textView.setText(Utils.getDoubleStr(time / 60) + "\"" + Utils.getDoubleStr(time % 60) + "\"");
        }
        // The listener is fetched at click time; a hidden slot still has a handler, but its tag is
        // null.
        view.setOnClickListener(clickedView -> {
            SingleCorrectPagerClickListener.RecordItemClickListener onItemClickListener =
                SingleCorrectPagerClickListener.newInstance().getOnItemClickListener();
            ImageRecordReqBean.ImageSmallClassInfo clickedInfo =
                (ImageRecordReqBean.ImageSmallClassInfo) clickedView.getTag();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(index, clickedInfo);
            }
        });
    }

    /**
     * Binds labels directly, whatever the stored label flag is.
     */
    public void setSmallClass(List<ImageRecordReqBean.ImageSmallClassInfo> responseBean) {
        setLabel(responseBean);
    }

    public void registerInsideClickObserver(InsideClickObserver insideClickObserver) {
        mInsideClickObserver = insideClickObserver;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public interface InsideClickObserver {
        void onInsideClick();
    }
}
