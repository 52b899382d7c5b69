/*
 * Shows a teacher's review screen for one image-and-text task by hosting a TeacherImageFragment
 * and wiring the handwriting toolbar to it. initView reads the task id, memo, type and mode flags
 * from the launching intent and passes them to the fragment in its arguments bundle. It then
 * registers the fragment as the toolbar's scratch-paper and clear-strokes observer. Button clicks,
 * the back key and lifecycle callbacks mostly delegate to that fragment. Going back with changed
 * strokes opens a dialog that either saves temporary strokes or discards them, and both choices
 * finish the activity.
 */
package com.xh.simple.tea.ui.impl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.xh.business_module.arouter.OnQuickChoiceEventHelper;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.division_class.PrePareToolAction;
import com.xh.business_module.division_class.PrePareToolManager;
import com.xh.comm.weiget.CommonShapeButton;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.AnimHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.widget.MessageDialogFragment;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.xh.simple.tea.manager.SimpleBridgeManager;
import com.xh.simple.tea.presenter.impl.TeacherImagePresenter;
import com.xh.simple.tea.ui.ITeacherImageView;
import com.xh.simple_module.R;
import com.xh.tea.weiget.ImageHandwritingPagerGroup;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;

/**
 * Function:老师图文答题批阅界面
 * name:TeacherImageActivity
 */
public class TeacherImageActivity extends BaseActivity<ITeacherImageView,TeacherImagePresenter> implements ITeacherImageView, View.OnClickListener {

    /**
     * Task id from the launching intent; it is forwarded to the fragment, the sync intent, the
     * sync-status and class-sync calls, and the statistics check in onResume.
     */
    private String mTaskId;//任务id
    private int mTaskType;//任务类型
    /**
     * When true, initView hides the handwriting toolbar and the refresh button.
     */
    private boolean mIsPreviewMode;//是否为预览模式

    /**
     * Created in addFragment. Click, back and lifecycle handling delegate to it, so it must exist
     * before any of those run.
     */
    private TeacherImageFragment mTeacherImageFragment;
    private ImageView mBackIv;//返回按钮
    private HandWritingToolView mHandWritingToolsView;//书写工具栏
    private TextView mRefreshTv;
    private CommonShapeButton mCsbImageSyn;//同步
    private MessageDialogFragment mUpdateInfoDialog;
    private String mTaskMemo;
    private RelativeLayout imageTitle;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_teacher_image;
    }

    @Override
    public void initView() {
        // Views must be looked up first, because the lines below set their visibility and register
        // observers on them.
        findView();
        Intent intent = getIntent();
        mTaskId = intent.getStringExtra("taskId");
        mTaskMemo = intent.getStringExtra("taskMemo");
        // A missing taskType defaults to 0. Only type 2 shows the scratch-paper button.
        mTaskType = intent.getIntExtra("taskType", 0);
        boolean isFromAnswerList = intent.getBooleanExtra("is_from_answer_list", false);
        ClassRoomConfig.getInstance().getClassRoomViewpagerDefaultPosition();
        mIsPreviewMode = intent.getBooleanExtra("class_task_preview", false);
        //初始化涂鸦栏显示
        mHandWritingToolsView.setVisibility(mIsPreviewMode ? View.GONE : View.VISIBLE);

        mRefreshTv.setVisibility(mIsPreviewMode ? View.GONE:View.VISIBLE);
        mCsbImageSyn.setVisibility(View.GONE);
        // addFragment assigns mTeacherImageFragment, so it has to run before the two register
        // calls below; otherwise they would receive null.
        addFragment(isFromAnswerList);
        mHandWritingToolsView.setScratchPaperBtnVisibility(mTaskType == 2);

        mHandWritingToolsView.setConvertViewBackground(R.drawable.shape_round_white);
        mHandWritingToolsView.registerScratchPaperObserver(mTeacherImageFragment);
        mHandWritingToolsView.registerClearStrokesObserver(mTeacherImageFragment);
        PrePareToolManager.prepareSynStatus(mTaskId, false);
    }

    private void findView() {
        mBackIv = (ImageView) generateFindViewById(R.id.image_check_back_iv);
        mHandWritingToolsView = (HandWritingToolView) generateFindViewById(R.id.image_check_hand_tool_view);
        mRefreshTv = (TextView) generateFindViewById(R.id.image_check_sure_tv);
        mCsbImageSyn = (CommonShapeButton) generateFindViewById(R.id.csb_teacher_image_syn);
        mRefreshTv.setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.common_shape_button_selector));
        imageTitle = (RelativeLayout) generateFindViewById(R.id.image_title_rl);
        mHandWritingToolsView.resetUI();
        mBackIv.setOnClickListener(this);
        mRefreshTv.setOnClickListener(this);

        mCsbImageSyn.setOnClickListener(this);
    }

    @Override
    protected void onRestart() {

        super.onRestart();
        // onRestart only follows onStop, which can only happen after initView has created the
        // fragment, so the field is set here. On return the fragment fetches its image material
        // data again.
        mTeacherImageFragment.getImageMaterialData();
    }

    /**
     * The intent values go to the fragment through its arguments, with is_synchronouing fixed to
     * false. The fragment is added into image_frame_layout in one committed transaction.
     */
    private void addFragment(boolean isFromAnswerList) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        mTeacherImageFragment = new TeacherImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("taskId", mTaskId);
        bundle.putString("taskMemo", mTaskMemo);
        bundle.putInt("taskType", mTaskType);
        bundle.putBoolean("is_from_answer_list", isFromAnswerList);
        bundle.putBoolean("is_synchronouing", false);
        bundle.putBoolean("class_task_preview", mIsPreviewMode);
        mTeacherImageFragment.setArguments(bundle);
        fragmentTransaction.add(R.id.image_frame_layout, mTeacherImageFragment);
        fragmentTransaction.commit();
    }

    @Override
    public TeacherImagePresenter initPresenter() {
        return new TeacherImagePresenter();
    }

    @Override
    public void setStorkeChanged(boolean isChanged) {

    }

    @Override
    public void setFileMd5() {

    }

    @Override
    public void setImageMaterialData(MaterialInfoEntity entity) {

    }

    @Override
    public void showTaskDeleted() {

    }

    @Override
    public void doUploadFileSuc(List<String> remoteNameList) {

    }

    @Override
    public void doUploadFileFail(int errorCode, String errStr) {

    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are swallowed here before any branch runs.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        if (v == mBackIv) {
            onBackPressed();
        } else if (mRefreshTv == v) {
            // Refresh and sync both do nothing when there is no network.
            if (getHasNoNetWorkStatus()) {
                return;
            }
            mTeacherImageFragment.updateDate();
        } else if (mCsbImageSyn == v) {
            if (getHasNoNetWorkStatus()) {
                return;
            }
            // Sync stops if the fragment reports no image. Otherwise the fragment is updated
            // first, and then the sync screen is opened through the bridge observer.
            if (mTeacherImageFragment.isImageEmpty()) {
                return;
            }
            mTeacherImageFragment.updateDate();
            Intent intent = new Intent();
            // The extras carry the task type, a fixed synchronousType, the desktop id for the
            // current pager position and the task id.
            intent.putExtra("RAW_TYPE", mTaskType);
            intent.putExtra("synchronousType", 7);
            intent.putExtra("desktopId", ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition());
            intent.putExtra("taskId", mTaskId);
            SimpleBridgeManager.getInstance().getSimpleBridgeObserver().startSyncActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Unsaved stroke changes go to the keep-changes dialog instead of closing at once.
        if (mTeacherImageFragment.stokesChanged()) {
            showUpdateInfoDialog();
        } else {
            finish();
        }
    }

    @Override
    protected void netWorkChange(boolean isConnect, int connectType) {

    }


    /**
     * The dialog is built once and then reused. It is shown only when it is not already added and
     * the activity is resumed, which avoids adding the same fragment twice or showing it after
     * state is saved.
     */
    private void showUpdateInfoDialog() {
        if (mUpdateInfoDialog == null) {
            mUpdateInfoDialog = MessageDialogFragment.newInstance(R.dimen.dp_340, R.dimen.dp_190);
            mUpdateInfoDialog.setIsSingleButton(false).setOnCancelEnable(false).setContentInfo("是否保留更改？", R.color.color_333333, R.dimen.dp_24).setOnDoubleBtnTextInfo(R.string.reserved, R.color.comm_btn_menu_text_color, R.dimen.dp_24
                    , R.string.not_reserved, R.color.color_666666, R.dimen.dp_24)
                    .setOnConfirmClickListener(() -> {
                        // Only the keep path saves the fragment's strokes as temporary strokes
                        // before closing. The other button just dismisses and finishes.
                        mTeacherImageFragment.saveTempStokes();
                        // dismissAllowingStateLoss lets the dismissal go through even if the
                        // activity state has already been saved.
                        mUpdateInfoDialog.dismissAllowingStateLoss();
                        finish();
                    })
                    .setOnCancelClickListener(() -> {
                        mUpdateInfoDialog.dismissAllowingStateLoss();
                        finish();
                    });
        }
        if (!mUpdateInfoDialog.isAdded() && isResume) {
            mUpdateInfoDialog.show(getSupportFragmentManager(), "UpdateInfoDialog");
        }
    }

    /**
     * 重置工具栏，并重新设置工具栏关联的HandWritingView
     *
     * @param view                   当前HandWritingView
     * @param isScratchPaperSelected 当前是否是草稿的Page
     */
    public void resetHandWritingToolsView(HandWritingView view, boolean isScratchPaperSelected) {
        // The toolbar is reset first, then told whether the scratch page is selected, and only
        // then bound to the given view.
        if (mHandWritingToolsView != null) {
            mHandWritingToolsView.resetUI();
            mHandWritingToolsView.setScratchPaperSelected(isScratchPaperSelected);
            mHandWritingToolsView.setHandWritingView(view);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mHandWritingToolsView != null) {
            // Every handwriting view known to the toolbar has its geometry view cancelled on
            // pause. Both the toolbar and its list are null-checked.
            List<HandWritingView> handWritingViewList = mHandWritingToolsView.getHandWritingViewList();
            if (handWritingViewList != null) {
                for (HandWritingView handWritingView : handWritingViewList) {

                    handWritingView.cancelGeometryView();
                }
            }
        }
        // Pause clears the quick-choice statistics, and onResume checks them again for this task
        // id.
        OnQuickChoiceEventHelper.getInstance().doClearStatistic();
    }

    @Override
    public void onMsgEvent(String action, Object object) {
        super.onMsgEvent(action, object);
        // A note click from ImageHandwritingPagerGroup makes the title bar visible with an
        // animation, and handling stops there.
        if ("image_note_click".equals(action)&&object.equals(ImageHandwritingPagerGroup.TAG)){
            AnimHelper.showOrHideTitle(imageTitle,View.VISIBLE);
            return;
        }
        if ("prepare_tool_class_syn".equals(action)) {
            // The event object is cast to PrePareToolTaskModule, so this action must carry one.
            PrePareToolManager.classSynFinish(this, (PrePareToolAction.PrePareToolTaskModule) object, mTaskId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        OnQuickChoiceEventHelper.getInstance().doCheckStatisticTeaShow(mTaskId);
    }
}
