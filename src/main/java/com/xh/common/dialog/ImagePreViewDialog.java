/*
 * Full-screen dialog fragment that previews one image from a path passed in its arguments, with a
 * loading view and a tap-to-retry on failure. Arguments also say whether the photo comes from the
 * sign-in camera, whose user it belongs to and whether it is currently visible. Teachers viewing
 * such a photo get an icon that toggles its privacy through PicShieldTask and broadcasts the
 * change. Students see a privacy notice while their own photo is hidden, and
 * changeSelfPicShieldStatus keeps that notice up to date.
 */
package com.xh.common.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xh.business_module.R;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.business_module.glide.observer.ILoadResultObserver;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.helper.PicShieldTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;

import frame.view.LoadImageView;

public class ImagePreViewDialog extends BaseDialogFragment {

    private ImageView ivPreView;
    private View ivBack;
    private View rlLoadingView;
    private LoadImageView loadImageView;
    private ImageView ivPicStatus;
    private View llStuStatus;
    /**
     * True means the picture is visible to others; defaults to true when the argument is absent.
     */
    private boolean picStatus;
    private String taskId;
    private int userId;
    private boolean fromSignCamera;
    private String localPath;
    private boolean teacherClient;

    @Override
    protected int getRootViewLayout() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected boolean isFullScreenWithStatusBar() {
        return false;
    }

    @Override
    protected void netWorkChange(boolean netWorkAvailability, int netWorkStatus) {

    }

    @Override
    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void initView() {
        ivPreView = (ImageView) generateFindViewById(R.id.iv_simple_topic_image_background);
        rlLoadingView = generateFindViewById(R.id.rl_loading_view);
        ivBack = generateFindViewById(R.id.iv_back);
        loadImageView = (LoadImageView) generateFindViewById(R.id.liv_loading);
        ivPicStatus = (ImageView) generateFindViewById(R.id.iv_pic_status);
        llStuStatus = generateFindViewById(R.id.ll_stu_status);
        // Loading view is shown first; the order matters because initData reads the arguments that
        // loadImage needs for localPath.
        rlLoadingView.setVisibility(View.VISIBLE);
        loadImageView.setLoadType(LoadImageView.LoadType.LOADING);
        initData();
        initListener();
        loadImage();
    }

    private void initData() {
        // Requires arguments to have been set on the fragment; missing keys fall back to the
        // defaults given here.
        Bundle argumnets = getArguments();
        localPath = argumnets.getString("preview_local_path", "");
        taskId = argumnets.getString("taskId", "");
        picStatus = argumnets.getBoolean("preview_enable", true);//默认开启
        fromSignCamera = argumnets.getBoolean("is_from_sign_camera", false);
        userId = argumnets.getInt("pic_shield_user_id", 0);
        teacherClient = RoleJudgmentHelper.getInstance().isTeacherClient();
        // Sign-in photo viewed by a teacher: the shield icon is shown and its drawable reflects
        // the current picStatus.
        if (fromSignCamera && teacherClient) {//老师的签到照片隐私图标显示
            ivPicStatus.setVisibility(View.VISIBLE);
            setPicShieldStatus();
        }
        // A student viewing a hidden sign-in photo (picStatus false) sees the privacy notice
        // instead of the toggle.
        if (fromSignCamera && !picStatus && !teacherClient) {//学生端看自己照片，开启隐私
            llStuStatus.setVisibility(View.VISIBLE);
        }

    }

    private void setPicShieldStatus() {
        // Drawable chosen from picStatus: true selects the not-enabled shield (picture shown),
        // false selects the enabled shield.
        ivPicStatus.setImageResource(picStatus ? R.drawable.ic_pic_shield_not_enable_content : R.drawable.ic_pic_shield_enable_content);
    }

    private void initListener() {
        ivBack.setOnClickListener((v) -> dismissAllowingStateLoss());
        ivPreView.setOnClickListener((v) -> dismissAllowingStateLoss());
        // Each tap asks the server for the opposite of the current state; picStatus changes only
        // when the request succeeds, so a failure leaves icon and state unchanged and shows the
        // server message.
        ivPicStatus.setOnClickListener((v) -> {
            // Rapid repeated taps are dropped before a second request can start.
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            PicShieldTask.changePicStatus(userId, taskId, !picStatus, new PicShieldTask.OnChangePicStatusCallBack() {
                @Override
                public void changePicStatusSuccess(boolean showPic) {
                    picStatus = showPic;
                    setPicShieldStatus();
                    //请求成功，通知老师端看到的签到页面中的图片状态变化
                    ContextMessage.sendMsg("action_photo_sign_pic_change", picStatus);
                }

                @Override
                public void changePicStatusFailed(int errorCode, String rspMsg) {
                    ToastUtils.showShort(rspMsg);
                }
            });

        });
    }


    public void loadImage() {
        // Loads from localPath with Glide's DATA disk cache strategy; the observer decides between
        // the image and the retry state.
        SmartGlideUtil.getInstance().loadImage(localPath, DiskCacheStrategy.DATA, new ILoadResultObserver() {
            @Override
            public void onLoadSuccess(Bitmap resource, Object... args) {
                // Removes the retry handler left by an earlier failure before hiding the loader
                // and showing the bitmap.
                loadImageView.setOnClickListener(null);
                loadImageView.setClickable(false);
                loadImageView.setLoadType(LoadImageView.LoadType.LOAD_SUCCESS);
                loadImageView.setVisibility(View.GONE);
                rlLoadingView.setVisibility(View.GONE);
                ivPreView.setImageBitmap(resource);
            }

            @Override
            public void onLoadFailed(String errorMsg) {
                if (loadImageView != null) {
                    loadImageView.setLoadType(LoadImageView.LoadType.LOAD_FAIL);
                    // The failure view becomes a retry button: tapping it shows the loader again
                    // and repeats loadImage, which can fail and re-arm itself any number of times.
                    loadImageView.setOnClickListener(v -> {
                        loadImageView.setLoadType(LoadImageView.LoadType.LOADING);
                        rlLoadingView.setVisibility(View.VISIBLE);
                        loadImage();
                    });
                }
            }
        });


    }

    //刷新签到页面隐私状态
    public void changeSelfPicShieldStatus(int stuId, boolean status) {
        // Only the student side of a sign-in photo for the same user reacts; for example userId 5,
        // stuId 5 and status false shows the notice, status true hides it.
        if (stuId == userId && fromSignCamera && !teacherClient) {
            llStuStatus.setVisibility(status ? View.GONE : View.VISIBLE);
        }
    }

}
