/*
 * A scrollable page view that shows one background image with two read-only handwriting overlays,
 * remark and scratch, plus an optional recording label, and lets the image be cropped. setContent
 * stores its arguments and starts an image load. On success the listener sizes the image to the
 * screen and gives both overlays the same size. It then restores the saved strokes scaled to that
 * size, shows the first recording from the JSON and fires the loaded callback, then clears it.
 * isImageLoadSuccess gates cropping, and crop results come back through the crop and save
 * callbacks this class implements, which forward to the listener passed to startCropImage.
 */
package com.xh.stu.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.business_module.R;
import com.xh.business_module.log.HLog;
import com.xh.comm.utils.GlideUtils;
import com.xh.comm.utils.Utils;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.BitmapUtils;
import com.xh.common.util.IMGFileUtils;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.ToastUtils;
import com.xh.common.widget.AttachScrollView;
import com.xh.common.widget.crop.IMGCropImageView;
import com.xh.common.widget.crop.callback.IMGCropCallback;
import com.xh.common.widget.crop.callback.IMGSaveCallback;
import com.xh.tea.bean.req.ImageRecordReqBean;
import com.xh.tea.manager.SingleCorrectPagerClickListener;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.view.LoadImageView;
import frame.view.TouchViewGroup;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * 自定批改页面的每一页的viewGroup
 */
public class MaterialImageViewGroup extends AttachScrollView
        implements IMGCropCallback, IMGSaveCallback, View.OnClickListener {
    /**
     * Tag used for the log lines written by this view.
     */
    private static final String TAG = "HandwritingViewPagerGro";

    /**
     * Crop-capable view that holds the sampled background bitmap; cropping stays off until
     * setCropEnabled(true) is called after a successful load.
     */
    private IMGCropImageView mIvBackground;
    private LoadImageView mLoadImageView;
    /**
     * Its child size is set from the sampled image, and resetInfo is called on it before the crop
     * mode is toggled.
     */
    private TouchViewGroup mTouchViewGroup;
    /**
     * The remark overlay and the scratch overlay are given the image's width and height so that
     * the restored strokes line up with the picture.
     */
    private HandWritingView mTeaHandWritingRemark;
    private HandWritingView mTeaHandWritingScratch;
    private ImageView mBtnScratchPaper;
    protected boolean scratchPaperVisible;
    /**
     * Stored by startCropImage and notified by onError and onSuccess(Uri); it stays null until a
     * crop is started.
     */
    private OnCropImageListener mOnCropImageListener;
    /**
     * Set false by the failure callback and true by the success callback; setCropEnabled and
     * startCropImage return early while it is false.
     */
    private boolean isImageLoadSuccess = false; // 图片是否加载成功
    public View mRootView;
    private LinearLayout llRecordLabel;
    private TextView tvLabelTime;

    /**
     * The arguments of the last setContent call are kept so that tapping the failed-load view can
     * retry with the same values.
     */
    private String mWkJson;
    private int mIndex;
    /**
     * Size of the sampled bitmap, zero until the first successful load; it feeds the touch group,
     * both overlay layouts and the stroke scale.
     */
    private int mImageWidth;
    private int mImageHeight;
    private String mBgImagePath;
    private String mRemarkStrokes;
    private String mScratchStrokes;
    /**
     * Called after the next successful load only, because it is set to null after it runs.
     */
    private LoadedCallback loadedCallback;

    /**
     * The index identifies this page and is passed to the recording click listeners.
     */
    public MaterialImageViewGroup(Context context, int index) {
        super(context);
        mIndex = index;
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root inflates the layout directly into this view.
        mRootView = View.inflate(context, R.layout.layout_material_image_pager_view_group, this);
        mIvBackground = findViewById(R.id.iv_tea_question_material_image);
        // Cropping is off at start; it is only turned on through setCropEnabled.
        mIvBackground.setCropEnabled(false);
        mLoadImageView = findViewById(R.id.load_image_material_image);
        mTouchViewGroup = findViewById(R.id.touch_view_group);
        mTeaHandWritingRemark = findViewById(R.id.hand_writing_image_material_remark);
        mTeaHandWritingScratch = findViewById(R.id.hand_writing_image_material_scratch);
        mBtnScratchPaper = findViewById(R.id.iv_attach_view_scratch_paper);
        mTouchViewGroup.setCanTouchScale(true);

        mBtnScratchPaper.setImageDrawable(OneDrawableUnits.getInstance().
                createDrawable(R.drawable.simple_icon_scratch_paper_selector));
        mBtnScratchPaper.setOnClickListener(this);
        llRecordLabel = findViewById(R.id.ll_record_label1);
        tvLabelTime = findViewById(R.id.tv_label_time1);

        // Both overlays only show restored strokes and cannot be drawn on here.
        mTeaHandWritingRemark.setCanDraw(false);
        mTeaHandWritingScratch.setCanDraw(false);
        setFillViewport(true); // 设置填充整个ScrollView
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The load view only gets this click listener after a failure, so this branch is the retry
        // path; nothing happens if no image path was stored.
        if (id == R.id.load_image_material_image) { // 如果加载图片失败，就显示点击加载
            if (!TextUtils.isEmpty(mBgImagePath)) {
                setContent(mBgImagePath, mRemarkStrokes, mScratchStrokes, mWkJson);
            }
        } else if (id == R.id.iv_attach_view_scratch_paper) {
            // Toggle: a visible scratch overlay becomes INVISIBLE and the button is deselected,
            // otherwise it is shown and the button selected; INVISIBLE keeps its layout space.
            boolean isVisibility =  mTeaHandWritingScratch.getVisibility() == View.VISIBLE;
            mBtnScratchPaper.setSelected(!isVisibility);
            mTeaHandWritingScratch.setVisibility(isVisibility ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Each call overwrites the stored values and starts a new load. DATA disk caching keeps the
     * fetched source data, and the outcome arrives later in the listener below.
     */
    public void setContent(String bgImagePath, String remarkStrokes, String scratchStrokes, String json) {
        mBgImagePath = bgImagePath;
        mRemarkStrokes = remarkStrokes;
        mScratchStrokes = scratchStrokes;
        mWkJson = json;
        mLoadImageView.setLoadType(LoadImageView.LoadType.LOADING);
        GlideUtils.getInstance().loadImage(mBgImagePath, DiskCacheStrategy.DATA,
                new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // On failure the load view is made the retry target, and the next tap on
                        // it calls setContent again through onClick.
                        isImageLoadSuccess = false;
                        ToastUtils.showShort("加载失败，点击重新加载图片!");
                        if (mLoadImageView != null) {
                            mLoadImageView.setOnClickListener(MaterialImageViewGroup.this);
                            mLoadImageView.setLoadType(LoadImageView.LoadType.LOAD_FAIL);
                        }
                        // Returning false leaves Glide's own handling of the target in place.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // Clears the retry listener set by an earlier failure so a tap on the
                        // hidden view does nothing.
                        mLoadImageView.setOnClickListener(null);
                        mLoadImageView.setClickable(false);
                        mLoadImageView.setLoadType(LoadImageView.LoadType.LOAD_SUCCESS);
                        mLoadImageView.setVisibility(GONE);
                        isImageLoadSuccess = true;
                        HLog.d("imgdebug", "mBgImagePath: " + mBgImagePath);
                        // Starts a separate download of the same URL to get a local file for the
                        // crop view.
                        getFilePath(mBgImagePath);
                        // Must run before the overlay sizing and the stroke restore, because both
                        // read mImageWidth and mImageHeight, which this call sets.
                        setSizeByBitmap(resource);
                        setHandWritingRemarkLayoutParams(mTeaHandWritingRemark);
                        setHandWritingRemarkLayoutParams(mTeaHandWritingScratch);
                        HLog.d("strokedebug", "mRemarkStrokes:" + mRemarkStrokes);
                        HLog.d("strokedebug", "mScratchStrokes:" + mScratchStrokes);
                        restoreRemarkAndScratchStrokes(mRemarkStrokes, mScratchStrokes);
                        if (!TextUtils.isEmpty(mWkJson)) {
                            List<ImageRecordReqBean.ImageSmallClassInfo> imageSmallClassInfos =  new Gson().fromJson(json,
                                    new TypeToken<List<ImageRecordReqBean.ImageSmallClassInfo>>(){}.getType());
                            setLabel(imageSmallClassInfos);
                        }
                        // The callback is dropped after it runs, so a later load or retry does not
                        // fire it again.
                        if (loadedCallback != null) {
                            loadedCallback.loaded();
                            loadedCallback = null;
                        }
                        return false;
                    }
                });
    }

    /**
     * Copies the current image size into the view's existing layout params, so the view must
     * already have params from the inflated layout.
     */
    public void setHandWritingRemarkLayoutParams(HandWritingView handWritingView) {
        ViewGroup.LayoutParams lp = handWritingView.getLayoutParams();
        lp.width = mImageWidth;
        lp.height = mImageHeight;
        handWritingView.setLayoutParams(lp);
    }

    /**
     * Fits the bitmap to the screen width and the screen height minus 140 (for example 1080 by
     * 1780 on a 1080 by 1920 screen), then applies getCalculateLimitBitmap. The resulting size
     * becomes the page's image size.
     */
    private void setSizeByBitmap(Bitmap bitmap) {
        int screenWidth = XHScreenUtil.getScreenWidth();
        int screenHeight = XHScreenUtil.getScreenHeight();
        Bitmap sampledBitmap = Utils.decodeSampledBitmapBySize(bitmap, screenWidth, screenHeight - 140);

        sampledBitmap = Utils.getCalculateLimitBitmap(sampledBitmap);
        mImageWidth = sampledBitmap.getWidth();
        mImageHeight = sampledBitmap.getHeight();
        // The same width and height are passed for both size pairs.
        mTouchViewGroup.setChildSize(mImageWidth, mImageHeight, mImageWidth, mImageHeight);
        HLog.d(TAG, "setLimitImage: width="+ mImageWidth +" height=" + mImageHeight);
        mIvBackground.setImageBitmap(sampledBitmap);
        mIvBackground.setVisibility(VISIBLE);
    }

    /**
     * Each stroke string reports the size it was recorded at, and the smaller of the two ratios is
     * used as the scale. For example, 2000 by 1500 strokes on a 1000 by 900 image give 0.5 and
     * 0.6, so 0.5 is used and the strokes fit both ways. A null size skips that overlay.
     */
    private void restoreRemarkAndScratchStrokes(String remarkStrokes, String scratchStrokes) {
        //设置老师手写笔记批注宽高缩放值
        int[] remarkWidthAndHeight = Utils.getWidthAndHeight(remarkStrokes);
        if (remarkWidthAndHeight != null) {
            float scaleWidthSize = 1f * mImageWidth / remarkWidthAndHeight[0];
            float scaleHeightSize = 1f * mImageHeight / remarkWidthAndHeight[1];
            HLog.d(TAG, "remarkStrokes: scaleWidthSize="+scaleWidthSize+" scaleHeightSize=" + scaleHeightSize);
            float scaleOff = scaleWidthSize < scaleHeightSize ? scaleWidthSize : scaleHeightSize;
            mTeaHandWritingRemark.setStrokesScaleOffset(scaleOff);
            mTeaHandWritingRemark.restoreToImage(remarkStrokes);
        }
        //设置老师草稿笔记批注宽高缩放值
        int[] scratchWidthAndHeight = Utils.getWidthAndHeight(scratchStrokes);
        if (scratchWidthAndHeight != null) {
            float scaleWidthSize = 1f * mImageWidth / scratchWidthAndHeight[0];
            float scaleHeightSize = 1f * mImageHeight / scratchWidthAndHeight[1];
            HLog.d(TAG, "scratchStrokes: scaleWidthSize="+scaleWidthSize+" scaleHeightSize=" + scaleHeightSize);
            float scaleOff = scaleWidthSize < scaleHeightSize ? scaleWidthSize : scaleHeightSize;
            mTeaHandWritingScratch.setStrokesScaleOffset(scaleOff);
            mTeaHandWritingScratch.restoreToImage(scratchStrokes);
            // The scratch button is only made visible here, when the scratch strokes report a
            // size.
            mBtnScratchPaper.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Replaces any earlier callback; it fires once, on the next successful load.
     */
    public void setLoadedCallback(LoadedCallback callback) {
        this.loadedCallback = callback;
    }

    public interface LoadedCallback {
        void loaded();
    }

    // 获取图片文件绝对路径
    public void getFilePath(final String url) {
        new AbstractRxAsyncTask<File>() {
            @Override
            protected File call() {
                FutureTarget<File> futureTarget = Glide.with(com.xh.common.util.Utils.getContext())
                        .downloadOnly()
                        .load(url)
                        .submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
                try {
                    File imageFile;
                    imageFile = futureTarget.get();
                    return imageFile;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                return new File("");
            }

            @Override
            protected void onResult(File imageFile) {
                try {
                    if (imageFile != null && imageFile.exists()) {
                        HLog.d(TAG, "转换的文件为: " + imageFile.getAbsolutePath());
                        // Gives the crop view the local file path while keeping crop mode off.
                        mIvBackground.setPhotoPath(imageFile.getAbsolutePath());
                        mIvBackground.setCropEnabled(false);
                    } else {
                        ToastUtils.showShort("下载图片文件失败!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Shows only the first recording and stores it as the label's tag, which the click handlers
     * read back. For example, a time of 125 gives getDoubleStr(2) and getDoubleStr(5), joined with
     * quote marks.
     */
    void setLabel(List<ImageRecordReqBean.ImageSmallClassInfo> list) {
        int labelCount = list == null ? 0 : list.size();
        llRecordLabel.setVisibility(labelCount < 1 ? View.GONE : View.VISIBLE);

        ImageRecordReqBean.ImageSmallClassInfo imageSmallClassInfo = null;
        if (labelCount > 0) {
            imageSmallClassInfo = list.get(0);
        }

        // 只显示第一条录音
        llRecordLabel.setTag(imageSmallClassInfo);
        if (imageSmallClassInfo == null) {
            llRecordLabel.setVisibility(View.GONE);
        } else {
            llRecordLabel.setVisibility(View.VISIBLE);
            int imageSmallClassInfoTime = imageSmallClassInfo.getTime();
            String minute = Utils.getDoubleStr(imageSmallClassInfoTime / 60);
            String second = Utils.getDoubleStr(imageSmallClassInfoTime % 60);
            tvLabelTime.setText(minute + "\"" + second+ "\"");
        }
        // The listener is looked up at click time, so nothing happens if none is registered; this
        // page's index is passed with the tagged item.
        llRecordLabel.setOnClickListener(view -> {
            SingleCorrectPagerClickListener.RecordItemClickListener recordItemClickListener = SingleCorrectPagerClickListener.newInstance().getOnItemClickListener();
            ImageRecordReqBean.ImageSmallClassInfo info = (ImageRecordReqBean.ImageSmallClassInfo) view.getTag();
            if (recordItemClickListener != null) {
                recordItemClickListener.onItemClick(mIndex, info);
            }
        });

        llRecordLabel.setOnLongClickListener(view -> {
            ImageRecordReqBean.ImageSmallClassInfo info = (ImageRecordReqBean.ImageSmallClassInfo) view.getTag();
            SingleCorrectPagerClickListener.RecordItemClickListener recordItemClickListener = SingleCorrectPagerClickListener.newInstance().getOnItemClickListener();
            if (recordItemClickListener != null) {
                recordItemClickListener.onItemLongClick(mIndex, info);
            }
            // Returning true consumes the long press so the plain click does not also fire.
            return true;
        });
    }


    @Override
    public void onSuccess(Bitmap bitmap) {
        ToastUtils.showShort("图片裁剪成功！");
        HLog.d(TAG, "裁剪成功 ");
    }

    @Override
    public void onError() {
        ToastUtils.showShort("裁剪失败！");
        HLog.d(TAG, "裁剪失败！");
        if (mOnCropImageListener != null) {
            mOnCropImageListener.onCropFailed("图片裁剪失败!");
        }
    }

    /**
     * Before a successful load it refuses, and if the request was to enable it calls
     * onSetState(false) so the caller can undo its toggle. Otherwise the touch group is reset and
     * crop mode set; the listener is not called on that path.
     */
    public void setCropEnabled(boolean enabled, OnEnableCropListener listener) {
        if (!isImageLoadSuccess) {
            ToastUtils.showShort("请先加载图片成功后截图!");
            if (listener != null) {
                if (enabled) {
                    listener.onSetState(false);
                }
            }
            return;
        }
        mTouchViewGroup.resetInfo();
        mIvBackground.setCropEnabled(enabled);
    }


    /**
     * The listener is stored before the output file is made. If the .JPG file cannot be created
     * the method returns before onStartCrop, and this object is passed as both the crop and the
     * save callback.
     */
    public void startCropImage(OnCropImageListener listener) {
        if (!isImageLoadSuccess) {
            ToastUtils.showShort("请先加载图片成功后截图!");
            return;
        }
        mOnCropImageListener = listener;
        Uri outputUri;
        try {
            File fileCrop = IMGFileUtils.createCropFile(".JPG");
            outputUri = Uri.fromFile(fileCrop);
            HLog.d(TAG, "Uri: " + outputUri.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("文件创建失败！");
            HLog.d(TAG, "裁剪异常！ ");
            return;
        }
        if (mOnCropImageListener != null) {
            mOnCropImageListener.onStartCrop();
        }
        mIvBackground.startCrop(outputUri, this, this);
    }


    @Override
    public void onSuccess(Uri uri) {
        BitmapUtils.compressImage(new File(uri.getPath()));
        HLog.d(TAG, "裁剪成功并且保存成功! " + uri.getPath());
        ToastUtils.showShort("裁剪成功并且保存成功!！");
        mIvBackground.setCropEnabled(false);
        if (mOnCropImageListener != null) {
            mOnCropImageListener.onCropSuccess(uri.getPath());
        }
    }

    public interface OnCropImageListener {
        void onStartCrop();

        void onCropSuccess(String fileAbsolutePath);

        void onCropFailed(String msg);
    }

    /**
     * onSetState is only called with false, when enabling the crop is refused because the image
     * has not loaded.
     */
    public interface OnEnableCropListener {
        void onSetState(boolean isCrop);
    }


    public int getIndex() {
        return mIndex;
    }

    public boolean isScratchPaperVisible() {
        return scratchPaperVisible;
    }
}
