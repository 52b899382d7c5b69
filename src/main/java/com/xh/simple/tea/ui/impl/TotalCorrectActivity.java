/*
 * Runs the screen where a teacher reviews every student's answer to one task. The main area is a
 * three-column grid of submitted answers whose first item carries a head bean, and a sliding
 * drawer holds a two-column list the code calls the remark list. The activity asks
 * TotalCorrectPresenter for pages of data, and the presenter answers through the ITotalCorrectView
 * callbacks below, which fill the adapters, swap empty views and drive an answer timer. The flags
 * mIsQuerying and mIsQueryingRemark keep refresh and load-more requests from overlapping, and each
 * result or failure callback clears the flag for its list. initView must let the presenter read
 * the intent before any view or query needs the task id.
 */
package com.xh.simple.tea.ui.impl;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.division_class.PrePareToolAction;
import com.xh.business_module.division_class.PrePareToolManager;
import com.xh.comm.manager.UploadReplyManager;
import com.xh.comm.material.weiget.TeacherMaterialTaskButton;
import com.xh.comm.weiget.CommonShapeButton;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.common.widget.MessageDialogFragment;
import com.xh.common.widget.WorkListDialogFragment;
import com.xh.simple.comm.weiget.StudentLikeDetailDialog;
import com.xh.simple.tea.adapter.TotalCorrectMarkAnswerListAdapter;
import com.xh.simple.tea.adapter.TotalCorrectMultiAnswersAdapter;
import com.xh.simple.tea.presenter.impl.TotalCorrectPresenter;
import com.xh.simple.tea.ui.ITotalCorrectView;
import com.xh.simple.tea.weiget.MySlidingDrawer;
import com.xh.simple.tea.weiget.SelfCommentChartView;
import com.xh.simple.tea.weiget.SelfCommentDetailDialog;
import com.xh.simple.tea.weiget.StudentModifyDetailDialog;
import com.xh.tea.weiget.TimeClockView;
import com.xh.simple_module.R;
import com.xh.tea.bean.TotalCorrectAnswerHeadBean;

import java.util.ArrayList;
import java.util.List;

/**
 *   Describe:
 * 全部批改
 */
public class TotalCorrectActivity extends BaseActivity<ITotalCorrectView, TotalCorrectPresenter> implements ITotalCorrectView, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    private static final String TAG = "TotalCorrectActivity";
    private ProgressBar                   mProgressBar;
    private ImageView                     mBtnClose;
    private TeacherMaterialTaskButton            mBtnWatchMaterial;
    private CommonShapeButton             mCsbNumRefreshList;
    private FrameLayout                   mFlListType;
    private TextView                      mTvListType;
    private SelfCommentChartView          mSelfCommentChartView;
    private ImageView                     mBtnMore;
    private CommonShapeButton             mBtnSubmitTotal;
    private ImageView                     mBtnLeftDrawerHandle;
    private MySlidingDrawer               mSlidingDrawer;
    private ImageView                     mBtnSearchStudent;
    private SwipeRefreshLayout            mSwipeRefreshLayout;
    private RecyclerView                  mRvAnswerList;
    private SwipeRefreshLayout            mRemarkSwipeRefreshLayout;
    private RecyclerView                  mRvRemarkList;
    private TotalCorrectMultiAnswersAdapter    mAnswerListAdapter;
    private TotalCorrectMarkAnswerListAdapter mRemarkAnswerListAdapter;
    /**
     * True while a refresh or load-more request for the main grid is in flight. The
     * pull-to-refresh and load-more listeners set it, and every main-grid result, empty-view or
     * failure callback clears it. Calls to queryFirstPageStudentAnswerList from the refresh-count
     * button and from initView do not set it.
     */
    private boolean                       mIsQuerying;
    /**
     * Same guard as mIsQuerying, but for the remark list in the drawer. It is set by that list's
     * listeners and cleared by addRemarkStudentAnswerList or by queryStudentAnswerFail with
     * isRemindPager true.
     */
    private boolean                       mIsQueryingRemark;
    /**
     * The three detail dialogs are created lazily on first use and then reused. An isAdded check
     * before each show stops the same fragment instance from being added twice.
     */
    private StudentModifyDetailDialog     mStudentModifyDetailDialog;
    private StudentLikeDetailDialog       mStudentLikeDetailDialog;
    private SelfCommentDetailDialog       mSelfCommentDetailDialog;
    /**
     * Assigned only when initTotalEmptyStudentAnswerList inflates the grid's placeholder view, so
     * it is null until then. That is why updateReceiveAndUnReceiveTextMsg checks it.
     */
    private TextView mTvEmptyViewInfo;
    /**
     * Comes from the same placeholder layout as mTvEmptyViewInfo and is replaced each time that
     * layout is inflated again. Callers therefore null-check it.
     */
    private TimeClockView mTimeClockView;

    @Override
    public void onClick(View view) {
        // Drops a tap that follows another too quickly, before any id is examined.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }

        int id = view.getId();
        // This check stands apart from the else-if chain below. Because view ids are distinct,
        // only one branch still runs per click.
        if (id == R.id.btn_total_correct_pagers_close) {
            closeActivityBeforeRemind();
        }

        if (id == R.id.btn_total_correct_horizontal_chart_view) {
            if (mSelfCommentDetailDialog == null) {
                mSelfCommentDetailDialog = new SelfCommentDetailDialog();
            }
            // The dialog gets the chart's current per-student list along with the desktop and task
            // ids. It is shown only if it is not already added and isResume is true.
            if (!mSelfCommentDetailDialog.isAdded() && isResume) {
                Bundle bundle = new Bundle();
                bundle.putIntegerArrayList("mSelfComments", mSelfCommentChartView.getStuList());
                bundle.putString("desktopId", presenter.getDeskTopId());
                bundle.putString("taskId",presenter.getTaskId());
                mSelfCommentDetailDialog.setArguments(bundle);
                mSelfCommentDetailDialog.show(getSupportFragmentManager(), "SelfAssessmentDetailDialog");
            }
        } else if (id == R.id.btn_total_correct_more) {
            // Passes the raw screen coordinates of the last touch-down (captured in
            // dispatchTouchEvent) and whether the grid holds any items, so the presenter can
            // decide what the popup offers.
            presenter.showMorePopDialog(mBtnMore, mPoint, mAnswerListAdapter.getData().size() > 0);
        } else if (id == R.id.fl_choice_list_type) {
            presenter.showChoicePopupDialog(mTvListType);
        } else if (id == R.id.csb_submit_stu_num_correct_pagers) {
            // This button appears after newStudentSubmitAnswer reports new submitters. Tapping it
            // reloads the first page and hides the button again.
            presenter.queryFirstPageStudentAnswerList();
            mCsbNumRefreshList.setVisibility(View.GONE);
        } else if (id == R.id.btn_total_correct_search_student) {
            presenter.intStudentListDialog();
        } else if (id == R.id.btn_total_correct_total_submit) {
            // 全部收取
            CommonNewInstanceDialogHelper.getInstance().setMsgContent("是否确定全部收取？")
                    .setFirstButtonText(getString(R.string.cancel))
                    .setSecButtonText(getString(R.string.confirm))
                    .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                        @Override
                        public void firstButtonClick() {

                        }

                        @Override
                        public void secButtonClick() {
                            presenter.openForcedSubmit(false, true);
                        }
                    }).show();
        }
    }

    /**
     * Shared by the close button and the back key. If an upload is running, the first button keeps
     * the screen open and the second cancels the upload before finishing. With no upload running,
     * the activity finishes at once.
     */
    private void closeActivityBeforeRemind() {
        if (UploadReplyManager.getInstance().isUploading()){
            HLog.d(TAG,"closeActivityBeforeRemind: 正在上传批改文件中，退出将取消上传");
            CommonNewInstanceDialogHelper.getInstance().setTitle("")
                    .setMsgContent("正在上传批改文件中，退出将取消上传...")
                    .setFirstButtonText("继续上传")
                    .setSecButtonText("确定退出")
                    .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                        @Override
                        public void firstButtonClick() {
                        }

                        @Override
                        public void secButtonClick() {
                            UploadReplyManager.getInstance().cancelUploadFile();
                            // Qualified with the activity name because this code runs inside the
                            // anonymous listener.
                            TotalCorrectActivity.this.finish();
                        }
                    }).show();
        }else {
            finish();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (QuickClickCheckHelper.getInstance().interceptMiddleQuickClickEvent()) {
            return;
        }
        if (getHasNoNetWorkStatus()) {
            return;
        }
        if (mSwipeRefreshLayout.isRefreshing() || mRemarkSwipeRefreshLayout.isRefreshing()) {
            return;
        }
        try {
            if (baseQuickAdapter instanceof TotalCorrectMultiAnswersAdapter) {
                TotalCorrectMultiAnswersAdapter multiAdapter = (TotalCorrectMultiAnswersAdapter) baseQuickAdapter;
                // Position 0 of the grid is the head item. In modify-list mode it opens the
                // modification detail dialog; otherwise it opens the student list dialog.
                if (position == 0) {
                    if (multiAdapter.isModifyList()) {
                        showStudentModifyDetailDialog();
                    } else {
                        presenter.intStudentListDialog();
                    }
                } else {
                    // mAnswerListAdapter is the same instance registered in setListAdapter, so
                    // this is the tapped item. The false flag tells the presenter the tap came
                    // from the main grid.
                    SimpleStuAnswersBean item = mAnswerListAdapter.getItem(position);
                    if (item != null) {
                        presenter.startSingleCorrectActivity(false, item.getStuId());
                    }
                }
            } else if (baseQuickAdapter instanceof TotalCorrectMarkAnswerListAdapter) {
                // Taps in the drawer list open the same single-student screen, but with the flag
                // set to true.
                SimpleStuAnswersBean item = mRemarkAnswerListAdapter.getItem(position);
                if (item != null) {
                    presenter.startSingleCorrectActivity(true, item.getStuId());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initStudentAnswerList(List<SimpleStuAnswersBean> stuAnswersBeanList, boolean isAnswerList) {
        mSwipeRefreshLayout.setRefreshing(false);
        mAnswerListAdapter.setScoreIsOpen(isAnswerList);
        mAnswerListAdapter.setNewData(stuAnswersBeanList);
        mAnswerListAdapter.disableLoadMoreIfNotFullPage();
        mIsQuerying = false;
    }

    @Override
    public void sendAllReply() {
        // Hands the progress bar to the presenter, which does the sending.
        presenter.sendAllReply(mProgressBar);
    }

    @Override
    public void setScoreIsOpen(boolean isOpenFraction) {
        mSwipeRefreshLayout.setRefreshing(false);
        mAnswerListAdapter.setScoreIsOpen(isOpenFraction);
        mAnswerListAdapter.disableLoadMoreIfNotFullPage();
        mIsQuerying = false;
    }

    @Override
    public void updateReceiveAndUnReceiveTextMsg(String msg) {
        // Stays null until initTotalEmptyStudentAnswerList has built the placeholder view, so text
        // sent earlier is dropped.
        if (mTvEmptyViewInfo != null){
            mTvEmptyViewInfo.setText(msg);
        }
    }

    @Override
    public void showStudentLikeDetailDialog(String type, ArrayList<Integer> studentNameList) {
        try {
            if (mStudentLikeDetailDialog == null) {
                mStudentLikeDetailDialog = new StudentLikeDetailDialog();
            }
            if (!mStudentLikeDetailDialog.isAdded() && isResume) {
                Bundle bundle = new Bundle();
                bundle.putString("by_like_stu_name", type);
                bundle.putIntegerArrayList("like_stu_id_list", studentNameList);
                mStudentLikeDetailDialog.setArguments(bundle);
                mStudentLikeDetailDialog.show(getSupportFragmentManager(), "StudentLikeDetailDialog");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from a tap on the head item while the grid is in modify-list mode. The dialog
     * receives only the task id.
     */
    private void showStudentModifyDetailDialog() {
        try {
            if (mStudentModifyDetailDialog == null) {
                mStudentModifyDetailDialog = new StudentModifyDetailDialog();
            }
            if (!mStudentModifyDetailDialog.isAdded() && isResume) {
                Bundle bundle = new Bundle();
                bundle.putString("taskId",presenter.getTaskId());
                mStudentModifyDetailDialog.setArguments(bundle);
                mStudentModifyDetailDialog.show(getSupportFragmentManager(), "mStudentModifyDetailDialog");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSearchStudentBtnVisibility(boolean isVisibility) {
        // These toggles use GONE, so hidden controls give up their layout space.
        mBtnSearchStudent.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSubmitTotalBtnVisibility(boolean isVisibility) {
        mBtnSubmitTotal.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSelfCommentChartViewData(boolean isOpenSelfComment, ArrayList<Integer> stuSelfCommentList, int totalNum) {
        // Data is pushed even when the chart is hidden. This keeps getStuList current for the
        // detail dialog opened from onClick.
        mSelfCommentChartView.setVisibility(isOpenSelfComment ? View.VISIBLE : View.GONE);
        mSelfCommentChartView.setData(stuSelfCommentList, totalNum);
    }

    @Override
    public void setSlidingDrawerVisibility(boolean isVisibility) {
        // The drawer uses INVISIBLE instead, so it keeps its place in the layout while hidden.
        mSlidingDrawer.setVisibility(isVisibility ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setChoiceListTypeVisibility(boolean isVisibility) {
        mFlListType.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setMoreButtonVisibility(boolean isVisibility) {
        mBtnMore.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void startModifySuccess(long localStartTime, int preparedStuCount) {
        try {
            if (mAnswerListAdapter != null) {
                List<SimpleStuAnswersBean> total = mAnswerListAdapter.getData();
                if (total.size() > 0) {
                    TotalCorrectAnswerHeadBean answerHeadBean = total.get(0).getTotalCorrectAnswerHeadBean();
                    answerHeadBean.setCurrentTime(localStartTime);
                    answerHeadBean.setCorrectState(2);
                    mAnswerListAdapter.notifyItemChanged(0);
                } else {
                    HLog.d(TAG,"updateEmptyStudentAnswerList: startTime="+localStartTime);
                    // 占位情况下
                    mTvEmptyViewInfo.setText("学生正在解题中...");
                    mTimeClockView.setBaseTime(localStartTime);
                    mTimeClockView.setTextColor(R.color.color_333333);
                    mTimeClockView.start();
                }
            }
            mCsbNumRefreshList.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the placeholder timer so it does not keep ticking once the activity is destroyed.
        super.onDestroy();
        if (mTimeClockView != null) mTimeClockView.stop();
    }

    @Override
    public void initListAdapterHandWriting(boolean isHandWriting) {
        // Each adapter gets the same handwriting flag. The null checks let this run before
        // setListAdapter has created the adapters.
        if (mAnswerListAdapter != null) mAnswerListAdapter.setHandWriting(isHandWriting);
        if (mRemarkAnswerListAdapter != null) mRemarkAnswerListAdapter.setHandWriting(isHandWriting);
    }

    @Override
    public void initMaterialButton(boolean taskStatus, String taskId, int taskType, MaterialInfoEntity materialInfoEntity) {
        // The material button shows only when an entity exists and the task type is neither 2 nor
        // 3. For example, type 1 with an entity shows it, while type 3 hides it even with an
        // entity. The intent's taskMemo extra is passed along.
        if (materialInfoEntity != null && taskType != 2 && taskType != 3) {
            mBtnWatchMaterial.setVisibility(View.VISIBLE);
            mBtnWatchMaterial.initMaterialTaskData(taskStatus,taskId,materialInfoEntity,getIntent().getStringExtra("taskMemo"));
        } else {
            mBtnWatchMaterial.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateStudentAnswerInfo(int stuId, SimpleStuAnswersBean stuAnswersBean) {
        List<SimpleStuAnswersBean> data = mAnswerListAdapter.getData();
        // The scan starts at index 1 to skip the head item. It replaces the first row whose stuId
        // matches and stops; if nothing matches, nothing changes.
        for (int index =1;index< data.size();index++){
            SimpleStuAnswersBean simpleStuAnswersBean = data.get(index);
            if (simpleStuAnswersBean.getStuId() == stuId){
                mAnswerListAdapter.setData(index,stuAnswersBean);
                break;
            }
        }
    }

    @Override
    public void startModifyDelay() {
        if (mBtnSubmitTotal != null){
            // Posting on the button's own message queue delays startTotalModify(false) by 5000 ms.
            // When the button is null, nothing is scheduled.
            mBtnSubmitTotal.postDelayed(() -> {
                presenter.startTotalModify(false);
            },5000);
        }
    }

    @Override
    public void clearAnswerList(boolean isModifyList) {
        if (mAnswerListAdapter != null) {
            // The mode is set before the data is cleared. getData returns the adapter's live list,
            // so clearing it empties the grid, and notifyDataSetChanged redraws it.
            mAnswerListAdapter.setIsModifyList(isModifyList);
            mAnswerListAdapter.getData().clear();
            mAnswerListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addStudentAnswerList(List<SimpleStuAnswersBean> stuAnswersBeanList) {
        // A next-page result for the grid, where 12 rows mean a full page. A null, empty or short
        // page (for example 5 rows) is added and ends loading, so no further page is requested. A
        // full page (12 or more) is added and reset for the next scroll. mIsQuerying is cleared in
        // every case.
        if (stuAnswersBeanList == null || stuAnswersBeanList.size() == 0) {
            if (stuAnswersBeanList != null) {
                mAnswerListAdapter.addData(stuAnswersBeanList);
            }
            HLog.d(TAG,"addStudentAnswerList: loadMoreEnd");
            mAnswerListAdapter.loadMoreEnd();
        } else if (stuAnswersBeanList.size() < 12) {
            if (stuAnswersBeanList != null) {
                mAnswerListAdapter.addData(stuAnswersBeanList);
            }
            HLog.d(TAG,"addStudentAnswerList: loadMoreEnd");
            mAnswerListAdapter.loadMoreEnd();
        } else {
            mAnswerListAdapter.addData(stuAnswersBeanList);
            mAnswerListAdapter.loadMoreComplete();
            HLog.d(TAG,"addStudentAnswerList: loadMoreComplete");
        }
        mIsQuerying = false;
    }

    @Override
    public void addRemarkStudentAnswerList(boolean isInit, List<SimpleStuAnswersBean> studentAnswerList) {
        try {
            // isInit replaces the drawer list the way a first page does. Later pages use 8 rows as
            // a full page: 7 rows end loading, while 8 keep load-more available.
            if (isInit) {
                mRemarkSwipeRefreshLayout.setRefreshing(false);
                mRemarkAnswerListAdapter.setNewData(studentAnswerList);
                mRemarkAnswerListAdapter.disableLoadMoreIfNotFullPage();
            } else {
                if (studentAnswerList == null || studentAnswerList.size() == 0) {
                    if (studentAnswerList != null) {
                        mRemarkAnswerListAdapter.addData(studentAnswerList);
                    }
                    mRemarkAnswerListAdapter.loadMoreEnd();
                } else if (studentAnswerList.size() < 8) {
                    if (studentAnswerList != null) {
                        mRemarkAnswerListAdapter.addData(studentAnswerList);
                    }
                    mRemarkAnswerListAdapter.loadMoreEnd();
                } else {
                    mRemarkAnswerListAdapter.addData(studentAnswerList);
                    mRemarkAnswerListAdapter.loadMoreComplete();
                }
            }
            mIsQueryingRemark = false;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void queryStudentAnswerFail(boolean isInit, boolean isRemindPager) {
        try {
            // isRemindPager picks the drawer list or the grid. isInit picks between stopping the
            // pull spinner and marking the load-more footer failed. Either way the matching flag
            // is cleared so the next refresh or scroll is not blocked.
            if (isRemindPager) {
                if (isInit) {
                    mRemarkSwipeRefreshLayout.setRefreshing(false);
                } else {
                    mRemarkAnswerListAdapter.loadMoreFail();
                }
                mIsQueryingRemark = false;
            } else {
                if (isInit) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    mAnswerListAdapter.loadMoreFail();
                }
                mIsQuerying = false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setBtnSubmitTotalEnable(boolean isEnabled) {
        mBtnSubmitTotal.setEnabled(isEnabled);
    }

    @Override
    public void stopTimeClock(long costTime, int correctState) {
        // Greys out and stops the placeholder timer if one exists. When the grid has items, the
        // final cost time and state go into item 0's head bean instead.
        if (mTimeClockView != null){
            mTimeClockView.setTextColor(R.color.color_AAAAAA);
            mTimeClockView.stop();
        }

        List<SimpleStuAnswersBean> data = mAnswerListAdapter.getData();
        if (data.size() > 0){
            TotalCorrectAnswerHeadBean answerHeadBean = data.get(0).getTotalCorrectAnswerHeadBean();
            answerHeadBean.setCostTime(costTime);
            answerHeadBean.setCorrectState(correctState);
            mAnswerListAdapter.notifyItemChanged(0);
        }
    }

    @Override
    public void initTotalEmptyStudentAnswerList(boolean onlyShowTotalModify, boolean isAnswerOver, long localStartTime, long costTime, int totalReceiveNum,int totalUnreceiveNum) {
        // Each call inflates a fresh placeholder and repoints mTvEmptyViewInfo and mTimeClockView
        // at it. Later calls such as startModifySuccess and stopTimeClock then act on this newest
        // view.
        View emptyViewCommit = LayoutInflater.from(this).inflate(R.layout.layout_total_correct_empty_student_answer, null);
        mTvEmptyViewInfo  = emptyViewCommit.findViewById(R.id.tv_total_correct_info);

        mTimeClockView = emptyViewCommit.findViewById(R.id.tcv_total_correct_empty_answer);
        mAnswerListAdapter.setEmptyView(emptyViewCommit);
        try {
            mSwipeRefreshLayout.setRefreshing(false);
            // During preparation, the timer is frozen at zero in grey under the preparing message.
            if (onlyShowTotalModify) {
                mTimeClockView.setRegularTime(0);
                mTvEmptyViewInfo.setText(R.string.you_are_preparing_for_the_lesson);
                mTimeClockView.setTextColor(R.color.color_AAAAAA);
            } else {
                mTvEmptyViewInfo.setText(Utils.getString(R.string.num_of_receive_and_unreceive,totalReceiveNum,totalUnreceiveNum));

                // 计时最长显示 30 分钟
                if (isAnswerOver) {
                    // The displayed time is capped at 30 minutes, which is 1,800,000 ms. A
                    // finished cost of 2,400,000 ms (40 minutes) shows 1,800,000, while 600,000 ms
                    // shows as is.
                    mTimeClockView.setRegularTime(Math.min(costTime, 1000 * 60 * 30));
                    mTimeClockView.setTextColor(R.color.color_AAAAAA);
                } else {
                    // For an answer still running, the code measures elapsed time against the same
                    // cap. Started 35 minutes ago, it shows a frozen grey 30:00. Started 10
                    // minutes ago, it counts live from localStartTime in the dark colour.
                    if (System.currentTimeMillis() - localStartTime >= 1000 * 60 * 30) {
                        mTimeClockView.setRegularTime(1000 * 60 * 30);
                        mTimeClockView.setTextColor(R.color.color_AAAAAA);
                    } else {
                        mTimeClockView.setBaseTime(localStartTime);
                        HLog.d("mTimeClockView 进入桌面","initTimeClockView: localStartTime="+localStartTime);
                        mTimeClockView.setTextColor(R.color.color_333333);
                        mTimeClockView.start();
                    }
                }
            }
            mIsQuerying = false;
            // The data is emptied after the placeholder is installed, so the adapter falls back to
            // showing it.
            mAnswerListAdapter.getData().clear();
            mAnswerListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initOtherEmptyStudentAnswerList(String studentStatus) {
        try {
            mSwipeRefreshLayout.setRefreshing(false);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_total_correct_empty_uncorrect, null);
            TextView mTvEmptyViewInfo  = view.findViewById(R.id.tv_total_correct_empty_un_correct);
            mTvEmptyViewInfo.setText(studentStatus);
            mAnswerListAdapter.setEmptyView(view);
            mIsQuerying = false;

            mAnswerListAdapter.getData().clear();
            mAnswerListAdapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showRemindClearDataDialog() {
        // Any earlier dialog with this tag is removed first, so at most one is showing. The new
        // dialog is added with commitAllowingStateLoss so the add does not throw after state is
        // saved.
        FragmentManager fragmentManager = getSupportFragmentManager();
        String tag = "RemindClearDataDialog";
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commit();
        }
        MessageDialogFragment dialogFragment = MessageDialogFragment.newInstance(R.dimen.dp_340,R.dimen.dp_190);
        dialogFragment
                .setIsSingleButton(false)
                .setContentInfo(R.string.close_final_score_will_clear_student_final_score_data,R.color.color_333333,R.dimen.dp_24)
                .setOnDoubleBtnTextInfo(R.string.confirm,R.color.comm_btn_menu_text_color,R.dimen.dp_24,R.string.cancel,R.color.color_666666, R.dimen.dp_24)
                .setOnConfirmClickListener(() -> {
                    // 点击确定后再关闭
                    presenter.closeFinalScore();
                    dialogFragment.dismiss();
                });
        fragmentManager.beginTransaction()
                .add(dialogFragment, tag)
                .commitAllowingStateLoss();
    }

    @Override
    public void newStudentSubmitAnswer(int size) {
        // The button shows how many new submissions arrived. Its click reloads the first page, as
        // handled in onClick.
        mCsbNumRefreshList.setVisibility(View.VISIBLE);
        mCsbNumRefreshList.setText(getString(R.string.new_hand_stu_num, size));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_activity_total_correct;
    }

    @Override
    public void initView() {

        // The order matters. The presenter reads the intent first, so getTaskId has a value; views
        // are bound before listeners; setListener builds the adapters the first query's callbacks
        // will fill.
        presenter.initIntent(getIntent());
        findViews();
        setImageViewDrawable();
        setListener();

        presenter.queryFirstPageStudentAnswerList();
        PrePareToolManager.prepareSynFinish(presenter.getTaskId());
    }

    private void findViews() {
        mProgressBar = findViewById(R.id.progress_bar_total_correct_pagers);
        mBtnClose = findViewById(R.id.btn_total_correct_pagers_close);
        mBtnWatchMaterial = findViewById(R.id.btn_total_correct_watch_material);
        mCsbNumRefreshList = findViewById(R.id.csb_submit_stu_num_correct_pagers);
        mFlListType = findViewById(R.id.fl_choice_list_type);
        mTvListType = findViewById(R.id.tv_choice_list_type);
        mSelfCommentChartView = findViewById(R.id.btn_total_correct_horizontal_chart_view);
        mBtnMore = findViewById(R.id.btn_total_correct_more);
        mBtnSubmitTotal = findViewById(R.id.btn_total_correct_total_submit);
        mSlidingDrawer = findViewById(R.id.drawer_total_left_drawer);
        mBtnLeftDrawerHandle = findViewById(R.id.iv_total_left_drawer_handle);
        mBtnSearchStudent = findViewById(R.id.btn_total_correct_search_student);
        mSwipeRefreshLayout = findViewById(R.id.srl_total_correct_pagers_list);
        mRvAnswerList = findViewById(R.id.rv_total_correct_pagers_list);
        mRemarkSwipeRefreshLayout = findViewById(R.id.srl_remark_student_answer_list);
        mRvRemarkList = findViewById(R.id.rv_remark_student_answer_list);
    }

    private void setImageViewDrawable() {
        mBtnMore.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.common_more_icon));
        mBtnSearchStudent.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.search_student_name));
    }

    private void setListener() {
        mBtnClose.setOnClickListener(this);
        mCsbNumRefreshList.setOnClickListener(this);
        mFlListType.setOnClickListener(this);
        mBtnMore.setOnClickListener(this);
        mBtnSearchStudent.setOnClickListener(this);
        mBtnSubmitTotal.setOnClickListener(this);
        mSelfCommentChartView.setOnClickListener(this);
        setListAdapter();
    }

    private void setListAdapter() {
        // Each item, the head item included, takes one of the three cells because the span lookup
        // always returns 1.
        mRvAnswerList.setLayoutManager(new GridLayoutManager(this, 3));
        mAnswerListAdapter = new TotalCorrectMultiAnswersAdapter(this, null, presenter);
        mAnswerListAdapter.setSpanSizeLookup((gridLayoutManager,position)->{
            return 1;
        });
        mRvAnswerList.setAdapter(mAnswerListAdapter);
        mAnswerListAdapter.setOnItemClickListener(this);
        // If a query or refresh is already running, the footer is simply reset with
        // loadMoreComplete and no second request is sent. Otherwise the next page is requested and
        // the flag is set.
        mAnswerListAdapter.setOnLoadMoreListener(() -> {
            if (mIsQuerying || mSwipeRefreshLayout.isRefreshing()) {
                mAnswerListAdapter.loadMoreComplete();
            } else {
                presenter.queryNextPageStudentAnswerList();
                mIsQuerying = true;
            }
        }, mRvAnswerList);

        // Being offline or having a query in flight cancels the pull at once. Otherwise the flag
        // is set, the first page requested, and the new-submitter button hidden, because the
        // reload will include those students.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (getHasNoNetWorkStatus()) {
                mSwipeRefreshLayout.setRefreshing(false);
                return;
            }
            if (mIsQuerying) {
                mSwipeRefreshLayout.setRefreshing(false);
                return;
            }
            mSwipeRefreshLayout.setRefreshing(true);
            mIsQuerying = true;
            presenter.queryFirstPageStudentAnswerList();
            mCsbNumRefreshList.setVisibility(View.GONE);
        });
            // Load-more starts disabled while the grid holds no full page.
            mAnswerListAdapter.disableLoadMoreIfNotFullPage();

        mRvRemarkList.setLayoutManager(new GridLayoutManager(this, 2));
        // Unlike the main grid, whose placeholder changes with state, the drawer list gets one
        // fixed empty view here.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_total_correct_remark_empty_uncorrect, null);
        mRemarkAnswerListAdapter = new TotalCorrectMarkAnswerListAdapter(R.layout.layout_total_correct_item, null,presenter);
        mRemarkAnswerListAdapter.setEmptyView(view);
        mRvRemarkList.setAdapter(mRemarkAnswerListAdapter);
        mRemarkAnswerListAdapter.setOnItemClickListener(this);
        mRemarkAnswerListAdapter.setOnLoadMoreListener(() -> {
            if (mIsQueryingRemark || mRemarkSwipeRefreshLayout.isRefreshing()) {
                mRemarkAnswerListAdapter.loadMoreComplete();
            } else {
                presenter.queryNextPageRemarkStudentAnswerList();
                mIsQueryingRemark = true;
            }
        }, mRvRemarkList);
        mRemarkAnswerListAdapter.disableLoadMoreIfNotFullPage();

        mBtnSearchStudent.setOnClickListener(this);
        mSlidingDrawer.setOnDrawerCloseListener(() -> {
            mBtnLeftDrawerHandle.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.simple_total_correct_open_drawer));
        });
        // Every time the drawer opens, the first remark page is reloaded, and the handle icon is
        // swapped to its close state.
        mSlidingDrawer.setOnDrawerOpenListener(() -> {
            presenter.queryFirstPageRemarkStudentAnswerList();
            mBtnLeftDrawerHandle.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.simple_total_correct_close_drawer));
        });
        mRemarkSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (getHasNoNetWorkStatus()) {
                mRemarkSwipeRefreshLayout.setRefreshing(false);
                return;
            }
            if (mIsQueryingRemark) {
                mRemarkSwipeRefreshLayout.setRefreshing(false);
                return;
            }
            mIsQueryingRemark = true;
            mRemarkSwipeRefreshLayout.setRefreshing(true);
            presenter.queryFirstPageRemarkStudentAnswerList();
        });
    }

    @Override
    public TotalCorrectPresenter initPresenter() {
        return new TotalCorrectPresenter();
    }

    @Override
    public void showStudentListDialog(int listDialogType, String taskId, int taskType) {
        try {
            FragmentManager fragmentManager = AppManager.getAppManager().currentActivity().getSupportFragmentManager();
            String workListDialog = "StudentListDialogFragment";
            Fragment fragment = fragmentManager.findFragmentByTag(workListDialog);
            if (fragment != null) {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
            WorkListDialogFragment listDialog = WorkListDialogFragment.newInstance(listDialogType, taskType, taskId);
            listDialog.setOnItemClickListener2((stuId, misTake) -> {
                // The dialog is dismissed before the quick-click and network guards run, so a
                // blocked tap still closes it. Only list type 1 opens the single-student screen.
                listDialog.dismissAllowingStateLoss();

                if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                    return;
                }
                if (getHasNoNetWorkStatus()) {
                    return;
                }
                if (listDialogType == 1) {
                    presenter.startSingleCorrectActivity(stuId, misTake);
                }
            });
            if (!listDialog.isAdded() && isResume) {
                listDialog.setType(listDialogType);
                fragmentManager.beginTransaction()
                        .add(listDialog, workListDialog)
                        .commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the raw coordinates of the latest touch-down. onClick reads them for the more-button
     * popup.
     */
    public Point mPoint = new Point();

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Coordinates are recorded before the event reaches any child, so the click that follows
        // the release can read them. Every event is still dispatched normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mPoint.x = (int) event.getRawX();
            mPoint.y = (int) event.getRawY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void netWorkChange(boolean isNetWorkAvailable, int hasNetType) {

    }

    @Override
    public void onMsgEvent(String msgId, Object event) {
        // The base class handles the message first. The two prepare-sync ids are answered with the
        // task id, and the second requires the event to be a PrePareToolTaskModule for the cast.
        // All other messages go to the presenter.
        super.onMsgEvent(msgId, event);
        if ("prepare_existence_syn".equals(msgId)) {
            PrePareToolManager.prepareSynFinish(presenter.getTaskId());
        } else if ("prepare_tool_class_syn".equals(msgId)){
            PrePareToolManager.classSynFinish(this, (PrePareToolAction.PrePareToolTaskModule) event,presenter.getTaskId());
        } else {
            presenter.onMsgEvent(msgId, event);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same upload check as the close button instead of finishing
        // directly.
        closeActivityBeforeRemind();
    }

    @Override
    public void setSendEnable(boolean isEnable) {

    }
}
