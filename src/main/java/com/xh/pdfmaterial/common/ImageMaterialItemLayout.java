/*
 * Shows one zoomable image page, with a handwriting layer that only non-teacher roles see.
 * setMaterialContent hides the image and the gesture container, shows a loading indicator, and
 * loads the image through SmartGlideUtil with a transformation that scales it by screen width. The
 * transformation's callback records the scaled width and height, and setSizeByBitmap relies on
 * those fields to set the zoom limits and the container size. A failed load turns the loading view
 * into a retry button, which reloads the same path with the same role. After a successful load,
 * the observer passed to the constructor receives this item's index.
 */
package com.xh.pdfmaterial.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.business_module.glide.observer.ILoadResultObserver;
import com.xh.business_module.glide.transformat.BaseBitmapTransformation;
import com.xh.business_module.glide.transformat.ScaleBitmapByScreenWidthTransformation;
import com.xh.comm.utils.CalculateBitmapUtils;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.common.log.HLog;
import com.xh.common.util.ViewHandler;
import com.xh.pdf_material_module.R;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.view.LoadImageView;

public class ImageMaterialItemLayout extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "ImageMaterialItemLayout";
    private IImageMaterialObserver mIImageCreateObserver;
    private int index;
    private HandWritingView mSmartHandWritingView;
    private GestureFrameLayout mGestureFrameLayout;
    private LoadImageView mLoadImageView;
    private FrameLayout mFlImageContent;
    private ImageView mImageContent;
    private String mBgImagePath;
    private int mImageWidth;
    private int mImageHeight;
    /**
     * Role from the last setMaterialContent call, reused when a retry click reloads the image.
     */
    private boolean mIsTeacher;

    public ImageMaterialItemLayout(Context context, int index, IImageMaterialObserver mIImageCreateObserver) {
        super(context);
        this.index = index;
        this.mIImageCreateObserver = mIImageCreateObserver;
        initView(context);
    }

    /**
     * XML-inflation constructor: index stays 0 and no observer is set, so a successful load
     * notifies nobody.
     */
    public ImageMaterialItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.image_material_item_layout, this);
        mGestureFrameLayout = findViewById(R.id.fsl_image_material_container);
        mFlImageContent = findViewById(R.id.fl_image_material_container);
        mImageContent = findViewById(R.id.iv_image_material);
        mSmartHandWritingView = findViewById(R.id.hand_writing_image_material);
        // The handwriting layer stays hidden until setMaterialContent decides its visibility by
        // role.
        mSmartHandWritingView.setVisibility(GONE);
        mLoadImageView = findViewById(R.id.liv_image_material_loading);
    }

    public void setMaterialContent(String imageMaterialPath, boolean isTeacher) {
        mSmartHandWritingView.setVisibility(isTeacher ? GONE : VISIBLE);
        mIsTeacher = isTeacher;
        mBgImagePath = imageMaterialPath;
        // Both stay hidden while loading; on success the image is shown at once and the gesture
        // container after the delayed resize.
        mGestureFrameLayout.setVisibility(INVISIBLE);
        mImageContent.setVisibility(INVISIBLE);
        mLoadImageView.setLoadType(LoadImageView.LoadType.LOADING);
        SmartGlideUtil.getInstance().loadImage(imageMaterialPath, DiskCacheStrategy.DATA,
                new ScaleBitmapByScreenWidthTransformation(mBgImagePath, 1, new BaseBitmapTransformation.IOriginalBitmapLoadObserver() {
                    @Override
                    public void onOriginalWidthAndHeight(int originalWidth, int originalHeight, int calculateWidth, int calculateHeight) {
                        // The scaled size recorded here, not the bitmap's own size, is what
                        // setSizeByBitmap uses for the zoom limits and the container dimensions.
                        mImageWidth = calculateWidth;
                        mImageHeight = calculateHeight;
                    }
                }), new ILoadResultObserver() {
                    @Override
                    public void onLoadFailed(String reason) {
                        HLog.v(TAG, "ImageMaterialItemLayout" + reason);
                        if (mLoadImageView!= null) {
                            // Makes the loading view clickable so that onClick can retry the load.
                            mLoadImageView.setOnClickListener(ImageMaterialItemLayout.this);
                            mLoadImageView.setLoadType(LoadImageView.LoadType.LOAD_FAIL);
                        }
                    }

                    @Override
                    public void onLoadSuccess(Bitmap wrap, Object... extras) {
                        // Clears any retry listener left by an earlier failure, so the hidden
                        // loading view no longer reloads on click.
                        mLoadImageView.setOnClickListener(null);
                        mLoadImageView.setClickable(false);
                        mLoadImageView.setLoadType(LoadImageView.LoadType.LOAD_SUCCESS);
                        mLoadImageView.setVisibility(GONE);
                        setSizeByBitmap(wrap);
                        if (mIImageCreateObserver!= null) {
                            mIImageCreateObserver.onSuccessCreate(index);
                        }
                    }
                });
    }

    private void setSizeByBitmap(Bitmap calculateLimitBitmap) {
        int realWidth = SimpleCommonUtils.getRealWidth();
        mImageContent.setImageBitmap(calculateLimitBitmap);
        mImageContent.setVisibility(VISIBLE);
        Settings settings = mGestureFrameLayout.getController().getSettings();
        // Passes the real screen width twice along with the recorded image size; element 0 becomes
        // the minimum zoom and element 1 the starting zoom set on the next line.
        float[] minAndDefaultZoom = CalculateBitmapUtils.calculateMinAndDefaultZoom(realWidth, realWidth, mImageWidth, mImageHeight);
        settings.setMinZoom(minAndDefaultZoom[0]);
        /*若需要设置宽高，使用setLayoutParams即可*/
        mGestureFrameLayout.getController().getState().set(0, 0, minAndDefaultZoom[1], 0);
        //奔溃防护
        ViewHandler.runOnMainDelayed(() -> {
            // The resize runs 50 ms later on the main thread, and any exception is only printed;
            // the gesture container becomes visible only if the resize completes.
            try {
                ViewGroup.LayoutParams lp = mFlImageContent.getLayoutParams();
                lp.width = mImageWidth;
                lp.height = mImageHeight;
                mFlImageContent.setLayoutParams(lp);
                mGestureFrameLayout.setVisibility(VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 50);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only the loading view triggers a reload, and it receives this listener only after a
        // failed load.
        if (i == R.id.liv_image_material_loading) {
            // Retrying passes the role from the first load, so the handwriting layer follows the
            // same rule.
            setMaterialContent(mBgImagePath, mIsTeacher);

        }
    }

    public GestureFrameLayout getGestureFrameLayout() {
        return mGestureFrameLayout;
    }

    public HandWritingView getSmartHandWritingView() {
        return mSmartHandWritingView;
    }
}
