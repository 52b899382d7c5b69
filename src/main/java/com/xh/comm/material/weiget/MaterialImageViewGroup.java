/*
 * A zoomable page that shows one background image under two handwriting layers: a remark layer and
 * a scratch layer toggled by a button. It can also show a time label and crop the image with the
 * remark strokes burned in. setContent stores the path, stroke strings and label JSON, then loads
 * the image through SmartGlideUtil with a transformation whose callback records the decoded size.
 * On success, setImageContent sizes the views to that decoded size, restores strokes after layout,
 * shows the first label, resolves a local file for the crop view and wires long-press and tap
 * gestures. The decoded width and height fields are shared by sizing, zoom, stroke scaling and
 * crop compositing, and cropping is refused until setImageFilePath has set isImageLoadSuccess.
 */
package com.xh.comm.material.weiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.xh.comm.utils.CalculateBitmapUtils;
import com.xh.comm.utils.ImageUtils;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.comm.utils.SimpleHandWritingViewHelper;
import com.xh.comm.utils.SimpleImageUtils;
import com.xh.common.base.AppManager;
import com.xh.common.base.ScreenConfig;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.IMGFileUtils;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.ToastUtils;
import com.xh.common.widget.crop.IMGCropImageView;
import com.xh.common.widget.crop.callback.IMGCropCallback;
import com.xh.common.widget.crop.callback.IMGSaveCallback;
import com.xh.player.util.FileUtils;
import com.xh.tea.bean.req.ImageRecordReqBean;
import com.xh.tea.manager.SingleCorrectPagerClickListener;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.FileUtil;
import frame.view.LoadImageView;

import java.io.File;
import java.util.List;

/**
 * Registers itself as the crop and save callback for the crop view, and as the click listener for
 * both the load view and the scratch button.
 */
public class MaterialImageViewGroup extends FrameLayout implements IMGCropCallback, IMGSaveCallback, View.OnClickListener {
    private static final String TAG = "MaterialImageViewGroup";
    public View mRootView;
    /**
     * The width comes from SimpleCommonUtils.getRealWidth() and the height is the maxHeight passed
     * in; both feed the zoom calculation and the horizontal centering.
     */
    private int mParentWidth, mParentHeight;
    private int mImageSize;
    private GestureFrameLayout mGestureFrameLayout;
    private FrameLayout mFlImageContent;
    private IMGCropImageView mIvBackground;
    private LoadImageView mLoadImageView;
    private HandWritingView mTeaHandWritingRemark;
    private HandWritingView mTeaHandWritingScratch;
    /**
     * Written by the transformation callback during a load, then read when views are sized,
     * strokes are scaled and the cropped remark layer is composited; both are 0 until a load
     * reports them.
     */
    private int mDecodeImageWidth;
    private int mDecodeImageHeight;
    /**
     * Becomes true only in setImageFilePath's result and becomes false when setContent's load
     * fails; it gates setCropEnabled and startCropImage.
     */
    private boolean isImageLoadSuccess = false;
    /**
     * Kept from the last startCropImage call and notified by onError and by the crop-result task.
     */
    private OnCropImageListener mOnCropImageListener;

    public GestureFrameLayout getGestureFrameLayout() {
        return mGestureFrameLayout;
    }

    protected boolean scratchPaperVisible;
    private ImageView mBtnScratchPaper;

    /**
     * answerIndex is stored as mIndex, which is passed back to the label click listeners to
     * identify this page.
     */
    public MaterialImageViewGroup(Context context, int maxHeight, int answerIndex, int imageSize) {
        super(context);
        mIndex = answerIndex;
        mImageSize = imageSize;
        mParentHeight = maxHeight;
        mParentWidth = SimpleCommonUtils.getRealWidth();
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated layout directly to this FrameLayout.
        mRootView = View.inflate(context, R.layout.layout_material_image_pager_view_group, this);
        mIvBackground = findViewById(R.id.iv_tea_question_material_image);
        // Cropping stays off until setCropEnabled(true) is called after a successful load.
        mIvBackground.setCropEnabled(false);

        mLoadImageView = findViewById(R.id.load_image_material_image);
        mGestureFrameLayout = findViewById(R.id.fsl_material_image_container);
        mFlImageContent = findViewById(R.id.fl_content);
        mTeaHandWritingRemark = findViewById(R.id.hand_writing_image_material_remark);
        mTeaHandWritingScratch = findViewById(R.id.hand_writing_image_material_scratch);
        mBtnScratchPaper = (ImageView) findViewById(R.id.iv_attach_view_scratch_paper);
        Drawable drawable = OneDrawableUnits.getInstance().
                createDrawable(R.drawable.simple_icon_scratch_paper_selector);
        mBtnScratchPaper.setImageDrawable(drawable);
        mBtnScratchPaper.setOnClickListener(this);
        llRecordLabel = findViewById(R.id.ll_record_label1);
        tvLabelTime = findViewById(R.id.tv_label_time1);

        // Both handwriting layers are display-only here; their strokes are only ever restored from
        // saved strings.
        mTeaHandWritingRemark.setCanDraw(false);
        mTeaHandWritingScratch.setCanDraw(false);
        SimpleCommonUtils.closeHardware(mGestureFrameLayout, mImageSize);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.load_image_material_image) {
            // An empty saved path means there is nothing to retry.
            if (!TextUtils.isEmpty(mBgImagePath)) {
                setContent(mBgImagePath, mStrokesFirst, mStrokesSecond, mWkJson);
            }
        } else if (viewId == R.id.iv_attach_view_scratch_paper) {
            boolean scratchVisible = mTeaHandWritingScratch.getVisibility() == View.VISIBLE;
            mBtnScratchPaper.setSelected(!scratchVisible);
            mTeaHandWritingScratch.setVisibility(scratchVisible ? INVISIBLE : VISIBLE);
        }
    }

    private String mBgImagePath;
    private String mStrokesFirst;
    private String mStrokesSecond;
    private String mWkJson;

    /**
     * 加载背景图片，并在加载成功后恢复批注和草稿笔迹
     */
    public void setContent(String bgImagePath, String remarkStrokes, String scratchStrokes, String wkJson) {
        mBgImagePath = bgImagePath;
        mStrokesFirst = remarkStrokes;
        mStrokesSecond = scratchStrokes;
        mWkJson = wkJson;
        mLoadImageView.setLoadType(LoadImageView.LoadType.LOADING);
        mIvBackground.setVisibility(INVISIBLE);
        mGestureFrameLayout.setVisibility(INVISIBLE);
        SmartGlideUtil.getInstance()
                .loadImage(mBgImagePath,
                        DiskCacheStrategy.DATA,//只缓存原始图片
                        new ScaleBitmapByScreenWidthTransformation(mBgImagePath, 1, new BaseBitmapTransformation.IOriginalBitmapLoadObserver() {
                            @Override
                            public void onOriginalWidthAndHeight(int originalWidth, int originalHeight, int decodeWidth, int decodeHeight) {
                                // The success path reads these values to size every layer, so the
                                // loaded bitmap and these numbers describe the same decode.
                                mDecodeImageWidth = decodeWidth;
                                mDecodeImageHeight = decodeHeight;
                            }
                        }),
                        new ILoadResultObserver() {
                            @Override
                            public void onLoadFailed(String errorMsg) {
                                // Clearing the flag blocks cropping, and the load view becomes a
                                // tap-to-retry target through onClick.
                                isImageLoadSuccess = false;
                                ToastUtils.showShort("加载失败，点击重新加载图片!");
                                if (null != mLoadImageView) {
                                    mLoadImageView.setOnClickListener(MaterialImageViewGroup.this);
                                    mLoadImageView.setLoadType(LoadImageView.LoadType.LOAD_FAIL);
                                }
                            }

                            @Override
                            public void onLoadSuccess(Bitmap resource, Object... formats) {
                                setImageContent(resource, wkJson);
                            }
                        });
    }

    /**
     * Views are resized first, and stroke restoring is posted, so the new layout params are laid
     * out before strokes are scaled onto them.
     */
    private void setImageContent(Bitmap resource, String wkJson) {
        mLoadImageView.setOnClickListener(null);
        mLoadImageView.setClickable(false);
        mLoadImageView.setLoadType(LoadImageView.LoadType.LOAD_SUCCESS);
        mLoadImageView.setVisibility(GONE);
        setSizeByBitmap(resource);
        setViewLayoutParams(mTeaHandWritingRemark);
        setViewLayoutParams(mTeaHandWritingScratch);
        // post defers the restore until after the layout pass that the setLayoutParams calls
        // trigger.
        mTeaHandWritingRemark.post(new Runnable() {
            @Override
            public void run() {
                restoreRemarkAndScratchStrokes(mStrokesFirst, mStrokesSecond);
            }
        });
        //设置标签显示
        if (!TextUtils.isEmpty(mWkJson)) {
            // The JSON is parsed as a list, but setLabel displays only its first element.
            List<ImageRecordReqBean.ImageSmallClassInfo> labels = new Gson().fromJson(wkJson,
                    new TypeToken<List<ImageRecordReqBean.ImageSmallClassInfo>>() {
                    }.getType());
            setLabel(labels);
        }
        // Resolves a local file for the crop view; this is where isImageLoadSuccess becomes true.
        setImageFilePath(mBgImagePath);
        if (null != mGestureFrameLayout) {
            // Sets x = 0, y = view height, zoom 1 and rotation 0 on the next loop turn. The 50 ms
            // delayed runnable from setSizeByBitmap runs later and replaces this with the centered
            // state.
            mGestureFrameLayout.post(() -> {
                try {
                    mGestureFrameLayout.getController().getState().set(0, mGestureFrameLayout.getHeight(),
                            1, 0);
                    mGestureFrameLayout.getController().updateState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            mGestureFrameLayout.setLongClickable(true);
            // A long press opens a one-item menu at the raw screen point; item 0 clears the cached
            // file and reloads the image.
            mGestureFrameLayout.getController().setOnGesturesListener(new GestureController.SimpleOnGestureListener() {
                @Override
                public void onLongPress(MotionEvent event) {
                    super.onLongPress(event);
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    HLog.d(TAG, "onLongPress: x=" + x + " y=" + y);
                    XhFloatMenu floatMenu = new XhFloatMenu(AppManager.getAppManager().currentActivity());
                    floatMenu.setOnItemClickListener((v, position) -> {
                        if (position == 0) {
                            clearImageCacheAndReloadImage();
                        }
                    });
                    floatMenu.items(new String[]{"刷新"});
                    floatMenu.show(new Point(x, y));
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // A single tap broadcasts "image_note_click" unless
                    // ScreenConfig.isShowWxQrCode() is true; the default gesture result is still
                    // returned.
                    if (!ScreenConfig.isShowWxQrCode()) {
                        ContextMessage.sendMsg("image_note_click", TAG);
                    }
                    return super.onSingleTapUp(e);
                }
            });
        }

    }

    /**
     * Looks up the cached file on a background thread and returns "" if it is absent. onResult
     * then hands the crop view a usable path and marks the load as successful.
     */
    public void setImageFilePath(final String url) {
        new AbstractRxAsyncTask<String>() {
            @Override
            protected String call() {
                File file;
                file = SmartGlideUtil.getInstance().getCacheFile(url);
                if (file != null && file.exists()) {
                    return file.getAbsolutePath();
                } else {
                    return "";
                }
            }

            @Override
            protected void onResult(String filePath) {
                if (TextUtils.isEmpty(filePath)) {
                    // When there is no cache file, the picture is saved manually to a path derived
                    // from mBgImagePath (the field, not the url argument).
                    filePath = FilePathUtil.getFilePathWithFileName(mBgImagePath);
                    ImageUtils.savePicture(filePath, mBgImagePath);
                    HLog.d(TAG, "手动保存图片地址: " + filePath);
                } else {
                    HLog.d(TAG, "glide保存图片地址: " + filePath);
                }
                mIvBackground.setPhotoPath(filePath);
                mIvBackground.setCropEnabled(false);
                isImageLoadSuccess = true;
            }
        }.execute();
    }

    /**
     * Expects the view to already have layout params from inflation, and overwrites them with the
     * decoded size; before any decode reports a size, that means 0 × 0.
     */
    public void setViewLayoutParams(View view) {
        ViewGroup.LayoutParams imageParams = view.getLayoutParams();
        imageParams.width = mDecodeImageWidth;
        imageParams.height = mDecodeImageHeight;
        view.setLayoutParams(imageParams);
    }

    /**
     * calculateMinAndDefaultZoom returns the minimum zoom at index 0 and the initial zoom at index
     * 1. After 50 ms the image is centered horizontally, e.g. parent width 1200 and decoded width
     * 1000 give x = (1200 - 1000) / 2 = 100 with y = 0, and the hidden views are shown.
     */
    private void setSizeByBitmap(Bitmap decodeBitmap) {
        mIvBackground.setImageBitmap(decodeBitmap);
        HLog.d(TAG, "setSizeByBitmap: mCurrentImageWidth=" + mDecodeImageWidth + " mCurrentImageHeight=" + mDecodeImageHeight);
        //目标：根据导入的图片确定外框的大小
        setViewLayoutParams(mIvBackground);
        setViewLayoutParams(mFlImageContent);
        //计算比例
        Settings settings = mGestureFrameLayout.getController().getSettings();
        float[] minAndDefaultZoom = CalculateBitmapUtils.calculateMinAndDefaultZoom(mParentWidth,
                mParentHeight,
                mDecodeImageWidth,
                mDecodeImageHeight);
        settings.setMinZoom(minAndDefaultZoom[0]);
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                GestureControllerForPager controller = mGestureFrameLayout.getController();
                //将图片居中
                controller.getState().set((mParentWidth - mDecodeImageWidth) * 1.0f / 2, 0,
                        minAndDefaultZoom[1], 0);
                controller.updateState();
                mIvBackground.setVisibility(VISIBLE);
                mGestureFrameLayout.setVisibility(VISIBLE);
            }
        }, 50);
    }

    /**
     * Each layer gets a scale and offset computed from its own stroke string and the decoded size
     * before its strokes are restored.
     */
    private void restoreRemarkAndScratchStrokes(String teaRemarkStrokes, String teaScratchStrokes) {
        mTeaHandWritingRemark.setStrokesScaleOffset(SimpleHandWritingViewHelper
                .calculateScaleWidthSize(teaRemarkStrokes, mDecodeImageWidth, mDecodeImageHeight));
        mTeaHandWritingRemark.restoreToImage(teaRemarkStrokes);
        // Only the remark layer is forced visible; the scratch layer keeps its current visibility
        // until the button toggles it.
        mTeaHandWritingRemark.setVisibility(View.VISIBLE);
        mTeaHandWritingScratch.setStrokesScaleOffset(SimpleHandWritingViewHelper
                .calculateScaleWidthSize(teaScratchStrokes, mDecodeImageWidth, mDecodeImageHeight));
        mTeaHandWritingScratch.restoreToImage(teaScratchStrokes);
        // The scratch button is shown only when the helper can read a width and height from the
        // scratch strokes, and hidden when it returns null.
        int[] wh = SimpleHandWritingViewHelper.getWidthAndHeight2(teaScratchStrokes);
        mBtnScratchPaper.setVisibility(wh == null ? View.GONE : View.VISIBLE);
    }

    private int mIndex;

    public int getIndex() {
        return mIndex;
    }

    /**
     * Runs after the cache is cleared, using factor 1.5f. It updates the decoded size fields,
     * which crop compositing reads later, but on success it only swaps the bitmap; layout params,
     * strokes, labels and isImageLoadSuccess are left unchanged.
     */
    public void reloadImageUrl() {
        mIvBackground.setVisibility(INVISIBLE);
        mLoadImageView.setVisibility(VISIBLE);
        mLoadImageView.setLoadType(LoadImageView.LoadType.LOADING);
        SmartGlideUtil.getInstance()
                .loadImage(mBgImagePath,
                        DiskCacheStrategy.DATA,//只缓存原始图片
                        new ScaleBitmapByScreenWidthTransformation(mBgImagePath, 1.5f, new BaseBitmapTransformation.IOriginalBitmapLoadObserver() {
                            @Override
                            public void onOriginalWidthAndHeight(int originalWidth, int originalHeight, int decodeWidth, int decodeHeight) {
                                mDecodeImageWidth = decodeWidth;
                                mDecodeImageHeight = decodeHeight;
                            }
                        }),
                        new ILoadResultObserver() {
                            @Override
                            public void onLoadFailed(String errorMsg) {
                                if (null != mLoadImageView) {
                                    mLoadImageView.setOnClickListener(MaterialImageViewGroup.this);
                                    mLoadImageView.setLoadType(LoadImageView.LoadType.LOAD_FAIL);
                                }
                            }

                            @Override
                            public void onLoadSuccess(Bitmap resource, Object... formats) {
                                mLoadImageView.setOnClickListener(null);
                                mLoadImageView.setClickable(false);
                                mLoadImageView.setLoadType(LoadImageView.LoadType.LOAD_SUCCESS);
                                mLoadImageView.setVisibility(GONE);
                                mIvBackground.setVisibility(VISIBLE);
                                mIvBackground.setImageBitmap(resource);
                                HLog.d(TAG, "glideCache onResourceReady: " + "重新设置材料图片成功。。。");
                            }
                        });
    }

    /**
     * Deletes the cached file on a background thread. Reload and the broadcast happen only if a
     * file existed and deleteFile returned true.
     */
    public void clearImageCacheAndReloadImage() {
        new AbstractRxAsyncTask<Boolean>() {
            @Override
            protected Boolean call() {
                boolean delete = false;
                File file = SmartGlideUtil.getInstance().getCacheFile(mBgImagePath);
                if (file != null && file.exists()) {
                    delete = FileUtil.deleteFile(file);
                    HLog.d(TAG, "glideCache onRefreshStateChanged: " + "删除 " + mBgImagePath + " 的本地缓存 cacheFile=" + file + " " + delete);
                } else {
                    HLog.d(TAG, "glideCache onRefreshStateChanged: " + mBgImagePath + " 的本地缓存不存在。。。");
                }
                return delete;
            }

            @Override
            protected void onResult(Boolean isNeedReload) {
                if (isNeedReload) {
                    reloadImageUrl();
                    // Broadcasts a Pair of the image path and true so other listeners can react to
                    // the cleared cache.
                    ContextMessage.sendMsg("action_reload_image_after_clear_image_cache",
                            new Pair<>(mBgImagePath, true));
                }
            }
        }.execute();
    }

    public boolean isScratchPaperVisible() {
        return scratchPaperVisible;
    }

    public String getBgImagePath() {
        return mBgImagePath;
    }

    /**
     * Call order during a crop: onStartCrop runs before the crop view starts, and then
     * onCropSuccess or onCropFailed follows.
     */
    public interface OnCropImageListener {
        void onStartCrop();

        void onCropSuccess(String filePath);

        void onCropFailed(String msg);
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        HLog.d(TAG, "onSuccess: 图片裁剪成功！");
    }

    @Override
    public void onError() {
        ToastUtils.showShort("裁剪失败！");
        HLog.d(TAG, "裁剪失败！");
        if (null != mOnCropImageListener) mOnCropImageListener.onCropFailed("图片裁剪失败!");
    }

    /**
     * 设置是否显示裁剪视图
     *
     * @param cropEnabled true 显示裁剪视图
     * @return true 图片已加载成功 设置成功
     */
    public boolean setCropEnabled(final boolean cropEnabled) {
        if (isImageLoadSuccess) {
            //裁剪之前恢复图片原始位置
            mGestureFrameLayout.getController().resetState();
            mIvBackground.setCropEnabled(cropEnabled);
            return true;
        }
        ToastUtils.showShort("请先加载图片成功后截图!");
        return false;
    }

    /**
     * 开始裁剪
     */
    public void startCropImage(OnCropImageListener onCropImageListener) {
        if (isImageLoadSuccess) {
            // The listener is stored before the file is created, so if creation fails it is kept
            // but onStartCrop is not called.
            mOnCropImageListener = onCropImageListener;
            Uri uri;
            try {
                // A new .JPG file is the crop output target; any exception here aborts the crop
                // with a toast.
                File file = IMGFileUtils.createCropFile(".JPG");
                uri = Uri.fromFile(file);
                HLog.d(TAG, "Uri: " + uri.getPath());
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort("文件创建失败！");
                HLog.d(TAG, "裁剪异常！ ");
                return;
            }
            if (null != mOnCropImageListener) mOnCropImageListener.onStartCrop();
            mIvBackground.startCrop(uri, MaterialImageViewGroup.this, MaterialImageViewGroup.this);
        } else {
            ToastUtils.showShort("请先加载图片成功后截图!");
        }
    }

    @Override
    public void onSuccess(final Uri uri) {
        CommonDialogHelper.getInstance().showProgress(false);
        new AbstractRxAsyncTask<String>() {
            private long mStartTime;

            @Override
            protected String call() {
                String uriPath = uri.getPath();
                if (TextUtils.isEmpty(mTeaHandWritingRemark.getStrokes())) {
                    return uriPath;
                }
                // The start time is set only on the compositing path.
                mStartTime = System.currentTimeMillis();
                String newPath = FileUtils.getDirName(uriPath)
                        + "canvas_"
                        + FileUtils.getFileName(uriPath);
                HLog.d(TAG, "onSuccess: 裁剪成功 uriPath=" + uriPath);
                RectF actualCropRect = mIvBackground.getActualCropRect();
                int left = (int) actualCropRect.left;
                int right = (int) actualCropRect.right;
                int top = (int) actualCropRect.top;
                int bottom = (int) actualCropRect.bottom;

                int w = right - left;
                int h = bottom - top;
                // The crop is reloaded scaled to the crop rectangle's width, so it fills the w × h
                // canvas from the origin.
                Bitmap newBitmap = SimpleImageUtils.appointBitmapWidthToFixedWidth(uriPath, w);
                if (newBitmap != null) {
                    // The remark layer is laid out at the decoded size, while crop coordinates
                    // follow the bitmap. The canvas scales by bitmap width / decoded width and
                    // then shifts by the crop's left and top. For example, scale 2 with left 150
                    // and top 40 maps a stroke point (100, 50) to (2·100 − 150, 2·50 − 40) = (50,
                    // 60).
                    float scale = mIvBackground.getImageBitmap().getWidth() * 1.0f / mDecodeImageWidth;
                    Bitmap tempB = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(tempB);
                    canvas.drawBitmap(newBitmap, 0, 0, null);
                    canvas.translate(-left, -top);
                    canvas.scale(scale, scale);
                    mTeaHandWritingRemark.draw(canvas);
                    ImageUtils.save(tempB, newPath, Bitmap.CompressFormat.WEBP);
                } else {
                    return uriPath;
                }
                FileUtil.deleteFile(uriPath);
                return newPath;
            }

            @Override
            protected void onResult(String newBitmapPath) {
                // Runs on the result for every outcome: hides the progress, turns the crop overlay
                // off and hands the final path, plain or composited, to the listener.
                CommonDialogHelper.getInstance().hideProgress();
                mIvBackground.setCropEnabled(false);
                if (null != mOnCropImageListener)
                    mOnCropImageListener.onCropSuccess(newBitmapPath);
                HLog.d(TAG, "onSuccess=" + newBitmapPath + " 耗时=" + (System.currentTimeMillis() - mStartTime) +
                        " 存在吗？" + FileUtil.isFileExist(newBitmapPath));
            }
        }.execute();

    }

    /**
     * Only the first label is shown; it is stored as the row's tag so the click handlers read the
     * current item. A null list, an empty list or a null first element hides the row.
     */
    void setLabel(List<ImageRecordReqBean.ImageSmallClassInfo> labels) {
        int count = labels == null ? 0 : labels.size();
        final boolean hasLabel = count >= 1;
        llRecordLabel.setVisibility(hasLabel ? VISIBLE : GONE);
        ImageRecordReqBean.ImageSmallClassInfo imageSmallInfo = null;
        if (count > 0) {
            imageSmallInfo = labels.get(0);
        }
        llRecordLabel.setTag(imageSmallInfo);
        if (imageSmallInfo == null) {
            llRecordLabel.setVisibility(GONE);
        } else {
            llRecordLabel.setVisibility(VISIBLE);
            int time = imageSmallInfo.getTime();
            // The label's integer time is formatted by SimpleCommonUtils.getStringTime for
            // display.
            tvLabelTime.setText(SimpleCommonUtils.getStringTime(time));
        }
        // A click passes this page's mIndex and the tagged label to the listener held by
        // SingleCorrectPagerClickListener, and is skipped if no listener is set.
        llRecordLabel.setOnClickListener(v -> {
            SingleCorrectPagerClickListener.RecordItemClickListener onItemClickListener =
                    SingleCorrectPagerClickListener
                            .newInstance()
                            .getOnItemClickListener();
            ImageRecordReqBean.ImageSmallClassInfo tag =
                    (ImageRecordReqBean.ImageSmallClassInfo) v.getTag();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(mIndex, tag);
            }
        });
        // A long click goes through the same listener as onItemLongClick and returns true to
        // consume the event.
        llRecordLabel.setOnLongClickListener(v -> {
            ImageRecordReqBean.ImageSmallClassInfo tag =
                    (ImageRecordReqBean.ImageSmallClassInfo) v.getTag();
            SingleCorrectPagerClickListener.RecordItemClickListener onItemClickListener =
                    SingleCorrectPagerClickListener
                            .newInstance()
                            .getOnItemClickListener();
            if (onItemClickListener != null) {
                onItemClickListener.onItemLongClick(mIndex, tag);
            }
            return true;
        });
    }

    /**
     * Assigned in initView, so setLabel must not run before the constructor completes.
     */
    private LinearLayout llRecordLabel;
    private TextView tvLabelTime;


}
