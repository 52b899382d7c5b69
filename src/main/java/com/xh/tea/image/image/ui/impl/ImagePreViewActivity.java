/*
 * Full-screen image preview. It shows a loading indicator, has its presenter read the path from
 * the Intent and load the bitmap, then shows either the image or a failure state that retries when
 * tapped. Tapping the back button or the image closes it, and so does either of two close messages
 * received through onMsgEvent.
 */
package com.xh.tea.image.image.ui.impl;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.tea.image.image.presenter.impl.ImagePreviewPresenter;
import com.xh.tea.image.image.ui.IImagePreviewView;

import frame.view.LoadImageView;

public class ImagePreViewActivity extends BaseActivity<IImagePreviewView, ImagePreviewPresenter> implements IImagePreviewView {
    public final static String ACTION_TEA_CLOSE_PREVIEW = "action_tea_close_preview";
    private static final String TAG = "ImagePreViewActivity";
    private View ivBack;
    private ImageView ivPreView;
    private LoadImageView loadImageView;
    private View rlLoadingView;

    @Override
    public int getLayoutResId() {

        return R.layout.activity_image_preview;
    }

    @Override
    public void initView() {
        ivBack = generateFindViewById(R.id.iv_back);
        ivPreView = generateFindViewById(R.id.iv_simple_topic_image_background);
        loadImageView = generateFindViewById(R.id.liv_loading);
        // 加载动画的View
        rlLoadingView = generateFindViewById(R.id.rl_loading_view);
        initListener();
        // The loading overlay is shown before loadImage starts, because only loadSuccess hides it
        // again.
        rlLoadingView.setVisibility(View.VISIBLE);
        loadImageView.setLoadType(LoadImageView.LoadType.LOADING);
        // handleIntent must come before loadImage so the presenter has a path to load.
        presenter.handleIntent(getIntent());
        presenter.loadImage();
    }

    private void initListener() {
        ivBack.setOnClickListener(v -> {
            finish();
        });
        ivPreView.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public ImagePreviewPresenter initPresenter() {
        return new ImagePreviewPresenter();
    }

    @Override
    public ImageView getPreView() {
        return ivPreView;
    }

    @Override
    public void loadFail() {
        if (loadImageView != null) {
            loadImageView.setLoadType(LoadImageView.LoadType.LOAD_FAIL);
            // Retry puts the indicator back into its loading state and calls loadImage again with
            // the path already stored; the Intent is not read again.
            loadImageView.setOnClickListener(v -> {
                //点击重新加载
                loadImageView.setLoadType(LoadImageView.LoadType.LOADING);
                rlLoadingView.setVisibility(View.VISIBLE);
                presenter.loadImage();
            });
        }
    }

    @Override
    public void loadSuccess(Bitmap bitmap) {
        // Clears the retry listener left by an earlier failure, so the hidden indicator cannot
        // start another load.
        loadImageView.setOnClickListener(null);
        loadImageView.setClickable(false);
        loadImageView.setLoadType(LoadImageView.LoadType.LOAD_SUCCESS);
        loadImageView.setVisibility(View.GONE);
        rlLoadingView.setVisibility(View.GONE);
        ivPreView.setImageBitmap(bitmap);
    }

    @Override
    public void onMsgEvent(String message, Object o) {
        super.onMsgEvent(message, o);
        // Either the camera close message or this class's own close action finishes the screen.
        // The superclass has already handled every message above.
        if (TextUtils.equals(message, "action_stu_close_camera") || TextUtils.equals(ACTION_TEA_CLOSE_PREVIEW, message)) {
            HLog.d(TAG, "接收到签到关闭消息，预览页面关闭");
            finish();
        }
    }

    @Override
    protected void netWorkChange(boolean networkConnected, int networkType) {

    }

    @Override
    public boolean nativeStatusBarIsDark() {
        return false;
    }
}
