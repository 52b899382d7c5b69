/*
 * Hosts one TeacherImageFragment for a task, with a back button, an update button, a sync button
 * and a handwriting toolbar around it. initView reads taskId, taskType and is_from_answer_list
 * from the launching intent and passes them to the fragment as arguments. It then registers the
 * fragment with the toolbar as its scratch-paper observer. Clicks are debounced, and update and
 * sync also require a network. Update asks for confirmation before the fragment reloads, and
 * leaving with changed strokes asks whether to keep them. The fragment hands its HandWritingView
 * back to the toolbar through resetHandWritingToolsView.
 */
package com.xh.tea.image.image.ui.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.synchronous.manager.SynchronousManager;
import com.xh.comm.weiget.CommonShapeButton;
import com.xh.comm.weiget.HandWritingToolsView;
import com.xh.common.base.BaseActivity;
import com.xh.common.manager.PopupWindowManager;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.widget.MessageDialogFragment;
import com.xh.tea.image.image.presenter.impl.TeacherImagePresenter;
import com.xh.tea.image.image.ui.ITeacherImageView;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;

/**
 * Registered with ARouter under this path, so callers open the screen by route rather than by
 * class.
 */
@Route(path = "/business/ImageCheckActivity")
public class TeacherImageActivity extends BaseActivity<ITeacherImageView, TeacherImagePresenter>
        implements ITeacherImageView, View.OnClickListener {
    /**
     * Assigned in addFragment during initView; onBackPressed and both dialog callbacks dereference
     * it, so they rely on initView having run first.
     */
    private TeacherImageFragment mTeacherImageFragment;
    private ImageView mBackIv;
    private TextView mRefreshTv; // 更新
    private HandWritingToolsView mHandWritingToolsView;
    private MessageDialogFragment mUpdateInfoDialog;
    private MessageDialogFragment mRemindUpdateDialog;
    private CommonShapeButton mCsbImageSyn;
    private PopupWindowManager mPopupWindowManager;
    /**
     * True when the classroom config's default pager position is 0, and in that case the sync
     * button is hidden.
     */
    private boolean mIsPrepareDesktop;
    private int mTaskType;
    private String mTaskId;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_teacher_image;
    }

    @Override
    public void initView() {
        // Views are bound first because the following steps set visibility on mCsbImageSyn and
        // configure mHandWritingToolsView.
        findView();
        Intent intent = getIntent();
        mTaskId = intent.getStringExtra("taskId");
        mTaskType = intent.getIntExtra("taskType", 0);
        boolean isFromAnswerList = intent.getBooleanExtra("is_from_answer_list", false);
        mIsPrepareDesktop = ClassRoomConfig.getInstance().getClassRoomViewpagerDefaultPosition() == 0;
        mCsbImageSyn.setVisibility(mIsPrepareDesktop ? View.GONE : View.VISIBLE);
        // The fragment field is assigned synchronously here even though its transaction commits
        // later, so it exists before the toolbar registers it as an observer below.
        addFragment(isFromAnswerList);
        // taskType 3 gives tool type -1; any other value, including the default 0 when the extra
        // is missing, gives 1.
        int toolType = mTaskType == 3 ? -1 : 1;
        mHandWritingToolsView.setToolType(toolType,false);
        mHandWritingToolsView.registerAddScratchPaperObserver(mTeacherImageFragment);
    }

    private void findView() {
        mBackIv = (ImageView) generateFindViewById(R.id.image_check_back_iv);
        mBackIv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.comm_blackback_icon, 0.2f));
        mHandWritingToolsView = (HandWritingToolsView) generateFindViewById(R.id.image_check_hand_tool_view);
        mRefreshTv = (TextView) generateFindViewById(R.id.image_check_sure_tv);
        mCsbImageSyn = (CommonShapeButton) generateFindViewById(R.id.csb_teacher_image_syn);
        mRefreshTv.setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.common_shape_button_selector));
        mHandWritingToolsView.resetUI();
        mBackIv.setOnClickListener(this);
        mRefreshTv.setOnClickListener(this);
        mCsbImageSyn.setOnClickListener(this);
    }

    private void addFragment(boolean isFromAnswerList) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        mTeacherImageFragment = new TeacherImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("taskId", mTaskId);
        bundle.putInt("taskType", mTaskType);
        bundle.putBoolean("is_from_answer_list", isFromAnswerList);
        bundle.putBoolean("is_synchronouing", false);
        mTeacherImageFragment.setArguments(bundle);
        // commit() schedules the transaction rather than running it at once, so the fragment's
        // views are not yet created when initView returns.
        transaction.add(R.id.image_frame_layout, mTeacherImageFragment);
        transaction.commit();
    }

    @Override
    public TeacherImagePresenter initPresenter() {
        return new TeacherImagePresenter();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any branch runs, so a double tap cannot trigger the
        // same action twice.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }

        if (v == mBackIv) { // 退出
            onBackPressed();
        } else if (mRefreshTv == v) { // 更新
            // Update and sync both return silently when getHasNoNetWorkStatus reports no network,
            // while the back icon still works offline.
            if (getHasNoNetWorkStatus()) {
                return;
            }
            showRemindUpdateDialog();
        } else if (mCsbImageSyn == v) { // 同步
            if (getHasNoNetWorkStatus()) {
                return;
            }
            SynchronousManager.getInstance().objectiveItem2syn(this, 7, mTaskId, "");

        }
    }

    private void showRemindUpdateDialog() {
        // Built once and reused, so its confirm listener is attached only on first use and every
        // later show runs the same callback.
        if (mRemindUpdateDialog == null) {
            mRemindUpdateDialog = MessageDialogFragment.newInstance(R.dimen.dp_340, R.dimen.dp_190);
            mRemindUpdateDialog.setIsSingleButton(false)
                    .setContentInfo("确定更新？", R.color.color_333333, R.dimen.dp_24)
                    .setOnDoubleBtnTextInfo(R.string.confirm, R.color.comm_btn_menu_text_color,R.dimen.dp_24, R.string.cancel, R.color.color_666666,R.dimen.dp_24)
                    .setOnConfirmClickListener(() -> {
                        mRemindUpdateDialog.dismissAllowingStateLoss();
                        mTeacherImageFragment.updateDate();
                    });
        }
        // Showing is skipped when the dialog is already added or when isResume reports the
        // activity is not resumed.
        if (!mRemindUpdateDialog.isAdded() && isResume) {
            mRemindUpdateDialog.show(this.getSupportFragmentManager(), "RemindUpdateDialog");
        }
    }

    @Override
    public void onBackPressed() {
        // Both the hardware back key and the back icon come here; the activity finishes directly
        // only when the fragment reports no stroke changes, otherwise the keep-changes dialog
        // decides.
        if (mTeacherImageFragment.stokesChanged()) {
            showUpdateInfoDialog();
        } else {
            finish();
        }
    }

    private void showUpdateInfoDialog() {
        if (mUpdateInfoDialog == null) {
            mUpdateInfoDialog = MessageDialogFragment.newInstance(R.dimen.dp_340, R.dimen.dp_190);
            mUpdateInfoDialog.setIsSingleButton(false)
                    .setOnCancelEnable(false)
                    .setContentInfo("是否保留更改？", R.color.color_333333, R.dimen.dp_24)
                    .setOnDoubleBtnTextInfo(R.string.confirm, R.color.comm_btn_menu_text_color, R.dimen.dp_24, R.string.cancel, R.color.color_666666, R.dimen.dp_24)
                    .setOnConfirmClickListener(() -> {
                        // Confirm saves the temporary strokes before finishing, while cancel
                        // finishes without saving, so either button leaves the screen.
                        mTeacherImageFragment.saveTempStokes();
                        mUpdateInfoDialog.dismissAllowingStateLoss();
                        finish();
                    }).setOnCancelClickListener(() -> {
                mUpdateInfoDialog.dismissAllowingStateLoss();
                finish();
            });
        }
        if (!mUpdateInfoDialog.isAdded() && isResume) {
            mUpdateInfoDialog.show(this.getSupportFragmentManager(), "UpdateInfoDialog");
        }
    }

    /**
     * Called with the fragment's current writing view. resetUI runs before the new view is
     * attached, and the call is ignored if the toolbar has not been bound yet.
     */
    public void resetHandWritingToolsView(HandWritingView handWritingView, boolean select) {
        if (mHandWritingToolsView != null) {
            mHandWritingToolsView.resetUI();
            mHandWritingToolsView.setScratchPaperSelected(select);
            mHandWritingToolsView.setHandWritingView(handWritingView);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels any geometry tool open on the attached writing view when the activity pauses.
        // The null checks cover a pause before the toolbar is bound or before a writing view is
        // attached.
        if (mHandWritingToolsView != null) {
            HandWritingView handWritingView = mHandWritingToolsView.getHandWritingView();
            if (handWritingView != null) {
                handWritingView.cancelGeometryView();
            }
        }
    }

    @Override
    public void setStorkeChanged( boolean isChanged) {
    }

    /**
     * Network changes are not acted on here; the update and sync buttons check network status at
     * click time instead.
     */
    @Override
    protected void netWorkChange(boolean isNetWorkStatus, int netType) {

    }


    /**
     * 获取老师端图片资料信息完成
     *
     * @param imageMaterialData
     */
    @Override
    public void setImageMaterialData(MaterialInfoEntity imageMaterialData) {

    }

    @Override
    public void setFileMd5() {

    }

    @Override
    public void showTaskDeleted() {

    }

    @Override
    public void doUploadFileSuc(List<String> list) {

    }

    @Override
    public void doUploadFileFail(int i, String s) {

    }
}
