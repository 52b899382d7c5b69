/*
 * Shows a crop screen for one image and routes its buttons to CropScreenPresenter. initView reads
 * the image URL, launch type and preview flag from the launching Intent, binds the views, turns
 * cropping off on the crop view, and then asks the presenter to load the image. Loading therefore
 * starts only after every view and extra is in place. Each click passes a shared quick-click guard
 * before it is dispatched, and the confirm button also needs a network check before it hands the
 * container layout and launch type to the presenter. The activity closes itself on the close
 * button or when an "action_task_create_success" message arrives.
 */
package com.xh.cropscreen.ui.impl;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.widget.crop.IMGCropImageView;
import com.xh.cropscreen.presenter.impl.CropScreenPresenter;
import com.xh.cropscreen.ui.ICropScreenView;
import com.xh.xhcore.common.http.strategy.LogUtils;

public class CropScreenActivity extends BaseActivity<ICropScreenView, CropScreenPresenter> implements ICropScreenView, View.OnClickListener {

    private ImageView ivShotImg;


    private RelativeLayout rlContainer;
    private IMGCropImageView civImageView;
    private TextView tvMakeSure;
    private TextView tvCrop;
    private TextView tvDone;
    private ImageView ivClose;


    /**
     * 图片地址
     */
    private String imgUrl = "";


    /**
     * 启动来源类型
     */
    private int launcherFromType = 0;
    private boolean isFromPrepareDeskTop;
    @Override
    public int getLayoutResId() {
        return R.layout.cropscreen_activity;
    }

    @Override
    public void initView() {

        ivShotImg = generateFindViewById(R.id.ivShotImg);
        tvDone = generateFindViewById(R.id.tvDone);
        tvDone.setOnClickListener(this);
        ivClose = generateFindViewById(R.id.ivClose);
        ivClose.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.comm_press_back_icon));
        ivClose.setOnClickListener(this);


        // getStringExtra returns null when the "imgUrl" extra is absent, which replaces the empty
        // default, and that value goes straight to loadImgByUrl below.
        imgUrl = getIntent().getStringExtra("imgUrl");
        // "fromType" falls back to 8 when the extra is missing; here the value is only logged, and
        // later it is passed to cropScreenCreatTask.
        launcherFromType = getIntent().getIntExtra("fromType", 8);
        isFromPrepareDeskTop = getIntent().getBooleanExtra("isFromPrepareDeskTop", false);
        LogUtils.e("cb", "launcherType：" + launcherFromType);
        rlContainer = generateFindViewById(R.id.rlContainer);
        civImageView = generateFindViewById(R.id.civImageView);
        tvMakeSure = generateFindViewById(R.id.tvMakeSure);
        tvCrop = generateFindViewById(R.id.tvCrop);
        tvMakeSure.setOnClickListener(this);
        tvCrop.setOnClickListener(this);
        // Cropping starts disabled, and nothing in this class turns it back on.
        civImageView.setCropEnabled(false);
        // Runs last in initView, so the presenter's load can already reach every view through the
        // ICropScreenView getters.
        presenter.loadImgByUrl(imgUrl);

    }

    @Override
    public CropScreenPresenter initPresenter() {
        return new CropScreenPresenter(this);
    }


    /**
     * Network changes are ignored here; connectivity is checked only when the confirm button is
     * clicked.
     */
    @Override
    protected void netWorkChange(boolean isConnected, int netStatus) {

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The quick-click check runs before the id switch, so a rejected rapid tap is dropped for
        // every button, close included.
        if ( QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        if (id == R.id.tvCrop) {
            presenter.editCrop();
        } else if (id == R.id.tvMakeSure) {
            // When noNetWorkCheck returns true, the confirm tap does nothing and no task is
            // created.
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                return;
            }
            presenter.cropScreenCreatTask(rlContainer, launcherFromType);

        } else if (id == R.id.tvDone) {
            presenter.doCrop();

        } else if (id == R.id.ivClose) {
            finish();
        }
    }

    @Override
    public void onMsgEvent(String action, Object object) {
        super.onMsgEvent(action, object);
        // Closes the screen once a task-create-success message arrives, after the base class has
        // handled the event.
        if ("action_task_create_success".equals(action)){
            finish();
        }
    }


    @Override
    public boolean nativeStatusBarIsDark() {
        return false;
    }


    @Override
    public IMGCropImageView getCropImageView() {
        return civImageView;
    }

    @Override
    public TextView getTvCrop() {
        return tvCrop;
    }

    @Override
    public TextView getTvMakeSure() {
        return tvMakeSure;
    }

    @Override
    public TextView getTvDone() {
        return tvDone;
    }

    @Override
    public ImageView getIvShotImg() {
        return ivShotImg;
    }



    @Override
    public boolean isFromPrepareDeskTop() {
        return isFromPrepareDeskTop;
    }

    /**
     * 启动CropScreenActivity
     */
    public static void launcherCropScreenActivity(String imgUrl,int launcherType,boolean isFromPrepareDesktop ) {
        // Builds the Intent from whatever activity is currently on top, so callers need no
        // Context; the extra keys must match the ones initView reads.
        Intent intent = new Intent(ContextMessage.getTopActivity(), CropScreenActivity.class);
                        intent.putExtra("imgUrl", imgUrl);
                        intent.putExtra("fromType", launcherType);
                        intent.putExtra("isFromPrepareDeskTop",isFromPrepareDesktop);
                        // getTopActivity is called a second time here, so it must still return an
                        // activity at this point.
                        ContextMessage.getTopActivity().startActivity(intent);
    }
}
