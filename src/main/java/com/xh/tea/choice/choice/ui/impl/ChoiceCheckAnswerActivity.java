/*
 * Teacher-side screen for checking answers on one choice answer sheet. initView reads the task id,
 * the "fromPrepareDeskTop" flag and the desktop adapter position. When opened from the prepare
 * desktop it hides same-screen sharing, force-submit and the timer, then hosts a
 * ChoiceAnswerFragment with those values. Header taps either go to the fragment (sort order,
 * set-answer mode, refresh) or to SynchronousManager for same-screen sharing. Force hand-in is
 * confirmed in a dialog and sent to the presenter. onMsgEvent counts new student submissions for
 * this task until a refresh resets the count, and showTimeConsuming runs the elapsed-time
 * chronometer, which switches to a thirty-minute label once that limit is reached.
 */
package com.xh.tea.choice.choice.ui.impl;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.xh.business_module.R;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.synchronous.manager.SynchronousManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.manager.PopupWindowManager;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.tea.choice.widget.StateTextView;
import com.xh.common.widget.TimeTextView;
import com.xh.tea.choice.choice.presenter.impl.ChoiceCheckAnswerPresenter;
import com.xh.tea.choice.choice.ui.IChoiceCheckAnswerView;
import com.xh.tea.intentservice.AudioDownLoadBean;
import com.xh.tea.weiget.RelateMaterialTaskButton;
import com.xh.xhcore.common.util.XHActivityUtil;

import frame.view.alpha.AlphaRelativeLayout;

import java.util.Locale;

@Route(path = "/business/ChoiceCheckAnswerActivity")
public class ChoiceCheckAnswerActivity extends
        BaseActivity<IChoiceCheckAnswerView, ChoiceCheckAnswerPresenter>
        implements IChoiceCheckAnswerView, View.OnClickListener {

    private final String TAG = ChoiceCheckAnswerActivity.class.getSimpleName();
    private String mTaskId;
    private TextView mTitleTv;
    private ImageView mBackHomeTv;
    private RelateMaterialTaskButton mMaterialTaskButton;
    private TextView mShowTimeAndScoreTv;
    private TimeTextView mTimeConsumingTv;
    private StateTextView mForceSubmitAllTv;
    private AlphaRelativeLayout mSameScreenRl;
    private TextView mNewUploadStuCountTv;
    private StateTextView mSetAnswerTv;
    private PopupWindowManager mPopupWindowManager;
    private ChoiceAnswerFragment mChoiceAnswerFragment;
    /**
     * Desktop adapter position from the intent, only forwarded to the fragment's arguments.
     */
    private int mPositionInDeskTopAdapter;
    /**
     * When true, sharing, force-submit and timer views stay hidden; initView, setTitleData and
     * showTimeConsuming all check it.
     */
    private boolean mFromPrepareDeskTop;
    /**
     * Submission events received for this task since the last reset; reset to 0 before every
     * refresh of the fragment.
     */
    private int mNewUploadStuCount = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_choice_check_answer;
    }


    @Override
    public void initView() {
        findView();
        Intent intent = getIntent();
        mTaskId = intent.getStringExtra("taskId");
        mFromPrepareDeskTop = intent.getBooleanExtra("fromPrepareDeskTop", false);
        mPositionInDeskTopAdapter = intent.getIntExtra("adapter_position_in_desktop", 0);
        if (mFromPrepareDeskTop) {
            mSameScreenRl.setVisibility(View.GONE);
            mForceSubmitAllTv.setVisibility(View.GONE);
            mTimeConsumingTv.setVisibility(View.GONE);
        }
        addFragment();
    }

    private void addFragment() {
        FragmentManager sfm = getSupportFragmentManager();
        FragmentTransaction fmt = sfm.beginTransaction();
        mChoiceAnswerFragment = new ChoiceAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("taskId", mTaskId);
        bundle.putBoolean("fromPrepareDeskTop", mFromPrepareDeskTop);
        bundle.putInt("type_tea_all_or_single_answer", 1);
        bundle.putInt("adapter_position_in_desktop", mPositionInDeskTopAdapter);
        bundle.putBoolean("is_synchronouing", false);
        mChoiceAnswerFragment.setArguments(bundle);
        fmt.add(R.id.choice_answer_fl, mChoiceAnswerFragment);
        fmt.commit();
    }

    private void findView() {
        ImageView backHomeTv = ((ImageView) generateFindViewById(R.id.choice_check_back_tv));
        backHomeTv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.comm_blackback_icon));
        mTitleTv = ((TextView) generateFindViewById(R.id.choice_check_title_tv));
        mBackHomeTv = ((ImageView) generateFindViewById(R.id.choice_go_home_tv));
        // Starts with the normal-sort icon; each tap on this view toggles it in onClick.
        mBackHomeTv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.choice_sort_normal_icon));
        mSameScreenRl = ((AlphaRelativeLayout) generateFindViewById(R.id.same_screen_dialog_top_rl));
        mSameScreenRl.setOnClickListener(this);
        mMaterialTaskButton = (RelateMaterialTaskButton) generateFindViewById(R.id.relate_material_btn);
        mTimeConsumingTv = ((TimeTextView) generateFindViewById(R.id.time_consuming_tv));

        mForceSubmitAllTv = (StateTextView) generateFindViewById(R.id.force_submit_all_tv);
        // Invisible until showTimeConsuming or setTitleData makes it visible.
        mForceSubmitAllTv.setVisibility(View.INVISIBLE);
        mSetAnswerTv = ((StateTextView) generateFindViewById(R.id.choice_check_set_answer_tv));
        mShowTimeAndScoreTv = ((TextView) generateFindViewById(R.id.show_time_and_score_tv));
        mNewUploadStuCountTv = ((TextView) generateFindViewById(R.id.new_upload_stu_count_tv));

        mForceSubmitAllTv.setOnClickListener(this);
        mNewUploadStuCountTv.setOnClickListener(this);

        backHomeTv.setOnClickListener(this);
        mBackHomeTv.setOnClickListener(this);
        mSetAnswerTv.setOnClickListener(this);
        mTitleTv.setText(R.string.choice_answer_cal);
    }

    @Override
    public ChoiceCheckAnswerPresenter initPresenter() {
        return new ChoiceCheckAnswerPresenter();
    }

    @Override
    public void onClick(View v) {
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.choice_check_back_tv) {
            this.finish();
        } else if (id == R.id.choice_go_home_tv) {
            if (mChoiceAnswerFragment != null && mChoiceAnswerFragment.isAdded()) {
                boolean sortByPercent = mChoiceAnswerFragment.isSortByPercent();
                // The icon is picked from the sort flag read before changeSelectionOrder runs: if
                // sorting was by percent, the normal icon is shown; otherwise the percent icon is
                // shown.
                mBackHomeTv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(sortByPercent ? R.mipmap.choice_sort_normal_icon : R.mipmap.choice_sort_percent_icon));
                mChoiceAnswerFragment.changeSelectionOrder();
            }
        } else if (id == R.id.same_screen_dialog_top_rl) {
            // Same-screen sharing is skipped when getHasNoNetWorkStatus reports true.
            if (getHasNoNetWorkStatus()) {
                return;
            }

            if (mChoiceAnswerFragment == null || !mChoiceAnswerFragment.isAdded()) {
                return;
            }
            int totalStuCount = mChoiceAnswerFragment.getTotalStuCount();
            boolean sortByPercent = mChoiceAnswerFragment.isSortByPercent();
            // The current total student count and sort order are sent along, so the shared view is
            // built from the same state as this screen.
            SynchronousManager.getInstance().choiceTotal2Syn(this, mTaskId, totalStuCount, sortByPercent);
        } else if (id == R.id.choice_check_set_answer_tv) {
            if(getHasNoNetWorkStatus()) {
                return;
            }
            // This branch checks only isAdded before toggling set-answer mode, and only when the
            // network check passes.
            if (mChoiceAnswerFragment.isAdded()) {
                mChoiceAnswerFragment.setChangeAnswerState();
            }
        } else if (id == R.id.new_upload_stu_count_tv) {
            if (mChoiceAnswerFragment != null && mChoiceAnswerFragment.isAdded()) {
                boolean isSetAnswerState = mChoiceAnswerFragment.isSetAnswerState();
                // Refreshing is refused with a toast while the fragment is in set-answer mode.
                if(isSetAnswerState){
                    ToastUtils.showShort("请设置答案后刷新!");
                    return;
                }
                // The counter is cleared before the fragment reloads the task detail, so later
                // submissions count from zero.
                resetNewUploadCount();
                mChoiceAnswerFragment.getTaskDetail();
            }
        } else if (id == R.id.force_submit_all_tv) {
            // Hand-in happens only after the user confirms the dialog.
            showForceHandInDialog();
        }
    }

    public void showForceHandInDialog() {
        CommonNewInstanceDialogHelper.getInstance()
                .setTitle("")
                .setMsgContent("确定全部收取作业?")
                .setFirstButtonText("取消")
                .setSecButtonText("确定")
                .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {

                    }

                    @Override
                    public void secButtonClick() {
                        // The second button passes the task id to the presenter; the first
                        // button's handler does nothing.
                        presenter.doForceHandIn(mTaskId);
                    }
                })
                .show();
    }

    @Override
    public void forceHandInSuccess() {
        // Disabling prevents a second force hand-in, and stopping the chronometer freezes the
        // displayed elapsed time.
        mForceSubmitAllTv.setEnabled(false);
        mTimeConsumingTv.stop();
    }

    /**
     * Failure leaves the button enabled and the timer running, so the hand-in can be tried again.
     */
    @Override
    public void forceHandInFailed() {
        mForceSubmitAllTv.setEnabled(true);
    }

    @Deprecated
    private void jumpToChartActivity() {
        Intent intent = new Intent();
        intent.putExtra("taskId", mTaskId);
        intent.putExtra("choice_topice_type", mChoiceAnswerFragment.getChoiceStyle());
        intent.putExtra("fromPrepareDeskTop", mFromPrepareDeskTop);
        XHActivityUtil.startActivity(this, ChoiceChartAnswerActivity.class, intent);
    }

    @Override
    protected void netWorkChange(boolean isConnect, int netType) {
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onMsgEvent(String action, Object data) {
        super.onMsgEvent(action, data);
        // Sent by ChoiceChartAnswerActivity's home button so this screen closes along with it.
        if ("go_home_page_from_choice_chart".equals(action)) {
            this.finish();
        } else if ("action_socket_student_submit_choice_or_completion_topic_done".equals(action)) {
            String taskId = (String) data;
            // Only submissions for this task are counted; two matching events in a row leave the
            // label formatted with 2.
            if (this.mTaskId.equals(taskId)) {
                ToastUtils.showShort("有学生上交了选择题!");
                mNewUploadStuCount++;
                mNewUploadStuCountTv.setVisibility(View.VISIBLE);
                mNewUploadStuCountTv.setText(getString(R.string.new_upload_stu_count, mNewUploadStuCount));
            }
        } else if ("action_action_down_audio_success".equals(action)) {
            AudioDownLoadBean audioBean = (AudioDownLoadBean) data;
            // A finished audio download for this task opens the material button's playback dialog.
            if (audioBean.getAnswerSheetTaskId().equals(mTaskId)) {
                mMaterialTaskButton.showPlayAudioDialog(audioBean.getLocalAudioUrl(), audioBean.getAudioTime());
            }

        }
    }

    /**
     * Updates the title and set-answer texts. When currentAnswerState is true, sharing and
     * force-submit are hidden and the button is marked selected. Otherwise both are shown again,
     * unless the screen came from the prepare desktop, where they stay hidden as in initView.
     */
    public void setTitleData(String setAnswerText, String titleText, boolean currentAnswerState) {
        mTitleTv.setText(titleText);
        mSetAnswerTv.setText(setAnswerText);
        if (currentAnswerState) {
            mSameScreenRl.setVisibility(View.GONE);
            mForceSubmitAllTv.setVisibility(View.GONE);
            mSetAnswerTv.setSelected(true);
        } else {
            if (!mFromPrepareDeskTop) {
                mSameScreenRl.setVisibility(View.VISIBLE);
                mForceSubmitAllTv.setVisibility(View.VISIBLE);
            }
            mSetAnswerTv.setSelected(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request/result pair 100/101 triggers a reset of the counter and a reload of the
        // task detail.
        if (requestCode == 100 && resultCode == 101) {
            if (mChoiceAnswerFragment != null && mChoiceAnswerFragment.isAdded()) {
                resetNewUploadCount();
                mChoiceAnswerFragment.getTaskDetail();
            }
        }
    }

    /**
     * Hides the new-upload label. A limitTime of 0 hides the limit text; 10 shows the formatted
     * "限时10分钟". pointType is not read.
     */
    public void showTimeAndPoints(int limitTime, int pointType) {
        mNewUploadStuCountTv.setVisibility(View.GONE);
        if (limitTime == 0) {
            mShowTimeAndScoreTv.setVisibility(View.INVISIBLE);
        } else {
            mShowTimeAndScoreTv.setVisibility(View.VISIBLE);
            mShowTimeAndScoreTv.setText(String.format(Locale.getDefault(), "限时%d分钟", limitTime));
        }
    }

    /**
     * Puts the sort icon back to the normal state; does nothing if findView has not run.
     */
    public void setSortImageView() {
        if (mBackHomeTv != null)
            mBackHomeTv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.choice_sort_normal_icon));
    }

    public void resetNewUploadCount() {
        mNewUploadStuCount = 0;
    }

    public void showMaterialInfo(MaterialInfoEntity materialInfo) {
        mMaterialTaskButton.setVisibility(View.VISIBLE);
        mMaterialTaskButton.initMaterialTaskData(mTaskId, materialInfo);
    }

    @Override
    public void showTimeConsuming(long createAnswerSheetTime, long milleSecond, boolean isAnswerSheetTimeOut, long allHandInTime) {
        // From the prepare desktop the timer and force-submit are never set up.
        if (mFromPrepareDeskTop) {
            mTimeConsumingTv.setVisibility(View.GONE);
            return;
        }

        // realTime is added to the base later. The net base is elapsedRealtime +
        // createAnswerSheetTime - milleSecond, so the chronometer starts from milleSecond -
        // createAnswerSheetTime. For example, creation at 1,000,000 and milleSecond at 1,300,000
        // start it at 05:00.
        long realTime = System.currentTimeMillis() - milleSecond;
        mForceSubmitAllTv.setVisibility(View.VISIBLE);
        // Force-submit stays clickable only while nothing has been handed in and the sheet has not
        // timed out.
        mForceSubmitAllTv.setEnabled( allHandInTime == 0 && !isAnswerSheetTimeOut);
        mTimeConsumingTv.setVisibility(View.VISIBLE);

        // 作业已超时且尚未全部收取时，强制全部收取
        if (allHandInTime == 0 && isAnswerSheetTimeOut) {
            presenter.doForceHandIn(mTaskId);
        }

        // A nonzero allHandInTime means the sheet was already collected, so the shown duration is
        // fixed at hand-in time minus creation time.
        if (allHandInTime != 0) {
            // 如果allHandInTime - createAnswerSheetTime >= 30分钟的话 就显示超过30分钟
            // 否则就显示已用时间
            if (allHandInTime - createAnswerSheetTime < 30 * 60 * 1000L) {
                // The base is set without start(), so the label shows a fixed duration. A hand-in
                // 12 minutes after creation shows 12:00.
                mTimeConsumingTv.setBase(SystemClock.elapsedRealtime() - allHandInTime + createAnswerSheetTime);
            } else {
                mTimeConsumingTv.setText(getString(R.string.exceed_thirty_minute));
            }
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            // This thirty-minute check uses the local clock, while the running base at 433 is
            // built from milleSecond.
            if (currentTimeMillis - createAnswerSheetTime >= 30 * 60 * 1000L) {
                mTimeConsumingTv.setText(getString(R.string.exceed_thirty_minute));
            } else {

                long timeMillis = SystemClock.elapsedRealtime() - currentTimeMillis + createAnswerSheetTime;
                timeMillis += realTime;
                mTimeConsumingTv.setBase(timeMillis);
                mTimeConsumingTv.start();
                // While running, each tick compares the local clock with the creation time. Once
                // thirty minutes have passed it stops the chronometer and replaces the text with
                // the exceeded label.
                mTimeConsumingTv.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                        @Override
                        public void onChronometerTick(Chronometer chronometer) {
                            if (System.currentTimeMillis() - createAnswerSheetTime >= 30 * 60 * 1000L) {
                                mTimeConsumingTv.stop();
                                mTimeConsumingTv.setText(getString(R.string.exceed_thirty_minute));
                            }
                        }
                });
            }
        }
    }
}
