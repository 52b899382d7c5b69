/*
 * Hosts the teacher's whole-class answer screen: a paged three-column grid of student answers
 * whose first item is a summary head item, a sliding drawer with a second paged two-column list,
 * an empty-state timer, and menus and dialogs that pass actions to TotalCorrectPresenter. The
 * activity acts as the view. Its listeners ask the presenter for first or next pages, and the
 * presenter answers through callbacks such as initStudentAnswerList, addStudentAnswerList,
 * addRemarkStudentAnswerList and queryStudentAnswerFail. Two busy flags, one per list, are set
 * when a request starts and cleared by those callbacks, so page requests for a list do not
 * overlap. initView must run its steps in order, because later steps use the views that findViews
 * looks up.
 */
package com.xh.tea.simpletopic.ui.impl;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.log.HLog;
import com.xh.business_module.menu.MenuBean;
import com.xh.business_module.menu.XhExtendMenu;
import com.xh.comm.weiget.CommonShapeButton;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.manager.RelationManager;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.common.widget.MessageDialogFragment;
import com.xh.common.widget.WorkListDialogFragment;
import com.xh.tea.adapter.TotalCorrectMarkAnswerListAdapter;
import com.xh.tea.adapter.TotalCorrectMultiAnswersAdapter;
import com.xh.tea.bean.TotalCorrectAnswerHeadBean;
import com.xh.tea.simpletopic.presenter.impl.TotalCorrectPresenter;
import com.xh.tea.simpletopic.ui.ITotalCorrectView;
import com.xh.tea.weiget.ChangeSortDialog;
import com.xh.tea.weiget.HorizontalChartView;
import com.xh.tea.weiget.MySlidingDrawer;
import com.xh.tea.weiget.RelateMaterialTaskButton;
import com.xh.tea.weiget.SelfAssessmentDetailDialog;
import com.xh.tea.weiget.TimeClockView;

import java.util.List;
import java.util.Map;

@Route(path = "/business/TotalCorrectPapersActivity")
public class TotalCorrectActivity extends BaseActivity<ITotalCorrectView, TotalCorrectPresenter> implements
        ITotalCorrectView, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private static final String TAG = "TotalCorrectActivity";
    private ImageView mBtnClose;
    private RelateMaterialTaskButton mBtnWatchMaterial;
    private CommonShapeButton mCsbNumRefreshList;
    private SwitchCompat mSwitchCompatScore;
    private TextView mTvScore;
    //点击位置
    public Point mPoint = new Point();
    private HorizontalChartView mHorizontalChartView;
    private ImageView mBtnMore;
    private CommonShapeButton mBtnSubmitTotal;
    //左侧 侧滑抽屉
    private MySlidingDrawer mSlidingDrawer;
    private ImageView mBtnLeftDrawerHandle;
    private TextView mTvEmptyViewInfo;
    private TimeClockView mTimeClockView;
    private LinearLayout mLlSwitchCompatScore;
    private ChangeSortDialog mChangeSortDialog;
    private ImageView mBtnSearchStudent;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRvAnswerList;
    private TotalCorrectMultiAnswersAdapter mAnswerListAdapter;
    /**
     * True while a main-list page request is pending. The load-more and pull-to-refresh listeners
     * set it, and initStudentAnswerList, addStudentAnswerList, initEmptyStudentAnswerList and
     * queryStudentAnswerFail clear it, so a second request cannot start in between.
     */
    private boolean mIsQuerying;

    private SwipeRefreshLayout mRemarkSwipeRefreshLayout;
    private RecyclerView mRvRemarkList;
    private TotalCorrectMarkAnswerListAdapter mRemarkAnswerListAdapter;
    /**
     * Same busy guard for the drawer list, set by its listeners and cleared in
     * addRemarkStudentAnswerList and queryStudentAnswerFail.
     */
    private boolean mIsQueryingRemark;
    /**
     * Set in initView when the classroom pager's default position is 0. When true,
     * setViewsVisibility hides the search, submit-all, score and chart controls, and the empty
     * view shows the lesson-preparation text without a running clock.
     */
    private boolean mIsPrepareDesktop;

    /**
     * Created on first use and kept, so later taps reuse the same dialog instance.
     */
    private SelfAssessmentDetailDialog mSelfAssessmentDetailDialog;

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped here, before any branch can open a dialog or start a
        // request.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        int resId = v.getId();
        if (resId == R.id.btn_total_correct_pagers_close) {
            finish();
        } else if (resId == R.id.ll_total_correct_final_score) {
            presenter.openFinalScore();
        } else if (resId == R.id.btn_total_correct_horizontal_chart_view) {
            if (null == mSelfAssessmentDetailDialog) {
                mSelfAssessmentDetailDialog = new SelfAssessmentDetailDialog();
            }
            // The dialog is shown only when it is not already added and the screen is resumed.
            // Adding the same fragment twice, or committing after the state is saved, would fail.
            if (!mSelfAssessmentDetailDialog.isAdded() && isResume) {
                Bundle bundle = new Bundle();
                // The chart's self-assessment counts go to the dialog as an int array under the
                // key "mSelfComments".
                bundle.putIntArray("mSelfComments", mHorizontalChartView.querySelfCommentData());
                mSelfAssessmentDetailDialog.setArguments(bundle);
                mSelfAssessmentDetailDialog.show(getSupportFragmentManager(), "SelfAssessmentDetailDialog");
            }
        } else if (resId == R.id.btn_total_correct_more) {
            // The menu items depend on preparation mode and on whether the grid holds any item.
            // The head item counts, so one head item alone gives true.
            showMorePopDialog(presenter.getMenuBeans(mIsPrepareDesktop, mAnswerListAdapter.getData().size() > 0 ? true : false));
        } else if (resId == R.id.csb_submit_stu_num_correct_pagers) {
            // Tapping the new-submissions badge reloads from the first page and hides the badge
            // until newStudentSubmitAnswer shows it again.
            presenter.queryFirstPageStudentAnswerList();
            mCsbNumRefreshList.setVisibility(View.GONE);
        } else if (resId == R.id.btn_total_correct_search_student) {
            presenter.intStudentListDialog();
        } else if (resId == R.id.btn_total_correct_total_submit) {
            // Only the confirm button triggers the forced collection,
            // presenter.openForcedSubmit(false, true). Cancel does nothing.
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

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        if (getHasNoNetWorkStatus()) {
            return;
        }
        // Taps are ignored while either list is refreshing, because its data may be replaced and
        // the tapped position may no longer match.
        if (mSwipeRefreshLayout.isRefreshing() || mRemarkSwipeRefreshLayout.isRefreshing()) {
            return;
        }
        if (adapter instanceof TotalCorrectMultiAnswersAdapter) {
            // Position 0 in the main grid is the summary head item, so it opens nothing, and
            // student indexes are shifted down by one: tapping position 3 opens student index 2.
            // The drawer list has no head item, so its position is passed unchanged.
            if (position == 0) {
                return;
            }
            presenter.startSingleCorrectActivity(false, position - 1);
        } else if (adapter instanceof TotalCorrectMarkAnswerListAdapter) {
            presenter.startSingleCorrectActivity(true, position);
        }
    }

    @Override
    public void initStudentAnswerList(List<SimpleStuAnswersBean> data) {
        // Handles a non-empty first page. The spinner stops, and the score flag is set before the
        // data so the new rows bind with it. Load-more is turned off if the items don't fill the
        // screen, and the busy flag is cleared.
        mSwipeRefreshLayout.setRefreshing(false);
        mAnswerListAdapter.setScoreIsOpen(presenter.finalScoreIsOpen());
        mAnswerListAdapter.setNewData(data);
        mAnswerListAdapter.disableLoadMoreIfNotFullPage();
        mIsQuerying = false;
    }

    @Override
    public void startModifySuccess(long startTime, int unSubmitCount) {
        if (null != mAnswerListAdapter) {
            List<SimpleStuAnswersBean> data = mAnswerListAdapter.getData();
            if (data.size() > 0) {
                // Item 0 carries the class totals. A new round resets it to 0 submitted,
                // unSubmitCount unsubmitted, correct state 2 and the new start time. Only that row
                // is rebound.
                TotalCorrectAnswerHeadBean headBean = data.get(0).getTotalCorrectAnswerHeadBean();
                headBean.setCurrentTime(startTime);
                headBean.setSubmitNum(0);
                headBean.setUnSubmitNum(unSubmitCount);
                headBean.setCorrectState(2);
                mAnswerListAdapter.notifyItemChanged(0);
            } else {
                // With no items the adapter shows the empty view, so the timer there counts up
                // from startTime instead.
                HLog.d(TAG, "updateEmptyStudentAnswerList: " + "startTime=" + startTime);
                mTvEmptyViewInfo.setText("学生正在解题中...");
                mTimeClockView.setBaseTime(startTime);
                mTimeClockView.setTextColor(R.color.color_333333);
                mTimeClockView.start();
            }
        }
        // The new-submissions badge is hidden in both cases because the round has just restarted.
        mCsbNumRefreshList.setVisibility(View.GONE);
    }

    @Override
    public void initListAdapterHandWriting(boolean isHandWriting) {
        if (null != mAnswerListAdapter) {
            mAnswerListAdapter.setHandWriting(isHandWriting);
        }
        if (null != mRemarkAnswerListAdapter) {
            mRemarkAnswerListAdapter.setHandWriting(isHandWriting);
        }
    }

    @Override
    public void initMaterialButton(String materialName, int materialOriginalType, MaterialInfoEntity materialInfoEntity) {
        // The material button is hidden when there is no material entity or when the original type
        // is 2 or 3. Otherwise it is shown and given the name and entity.
        if (materialInfoEntity == null || materialOriginalType == 2
                || materialOriginalType == 3) {
            mBtnWatchMaterial.setVisibility(View.GONE);
        } else {
            mBtnWatchMaterial.setVisibility(View.VISIBLE);
            mBtnWatchMaterial.initMaterialTaskData(materialName, materialInfoEntity);
        }
    }

    @Override
    public void updateStudentAnswerInfo(int stuId, SimpleStuAnswersBean simpleStuAnswersBean) {
        // Linear scan that skips the head item at index 0 and replaces only the first entry with a
        // matching stuId. If no entry matches, the list is left unchanged.
        List<SimpleStuAnswersBean> data = mAnswerListAdapter.getData();
        //第一个是整体的item
        for (int i = 1; i < data.size(); i++) {
            SimpleStuAnswersBean temp = data.get(i);
            if (temp.getStuId() == stuId) {
                mAnswerListAdapter.setData(i, simpleStuAnswersBean);
                break;
            }
        }
    }

    @Override
    public void startModifyDelay() {
        if (null != mBtnSubmitTotal) {
            // Posted to the submit button's handler, so presenter.startModify(false) runs 5000 ms
            // later on the main thread. If the button is null, nothing is scheduled.
            mBtnSubmitTotal.postDelayed(() -> {
                presenter.startModify(false);
            }, 5000);
        }
    }

    @Override
    public void addStudentAnswerList(List<SimpleStuAnswersBean> data) {
        // A page with fewer than 9 items is treated as the last one. For example, 5 items are
        // appended and load-more ends; exactly 9 are appended and loading may continue. Null data
        // appends nothing but still ends loading.
        if (null == data || data.size() == 0 || data.size() < 9) {
            if (null != data) {
                mAnswerListAdapter.addData(data);
            }
            HLog.d(TAG, "addStudentAnswerList: loadMoreEnd");
            mAnswerListAdapter.loadMoreEnd();
        } else {
            mAnswerListAdapter.addData(data);
            mAnswerListAdapter.loadMoreComplete();
            Log.d(TAG, "addStudentAnswerList: loadMoreComplete");
        }
        mIsQuerying = false;
    }

    @Override
    public void addRemarkStudentAnswerList(boolean isFirstPage, List<SimpleStuAnswersBean> datas) {
        try {
            if (isFirstPage) {
                mRemarkSwipeRefreshLayout.setRefreshing(false);
                mRemarkAnswerListAdapter.setNewData(datas);
                mRemarkAnswerListAdapter.disableLoadMoreIfNotFullPage();
            } else {
                if (null == datas || datas.size() == 0 || datas.size() < 8) {
                    if (null != datas) {
                        mRemarkAnswerListAdapter.addData(datas);
                    }
                    mRemarkAnswerListAdapter.loadMoreEnd();
                } else {
                    mRemarkAnswerListAdapter.addData(datas);
                    mRemarkAnswerListAdapter.loadMoreComplete();
                }
            }
            mIsQueryingRemark = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void queryStudentAnswerFail(boolean isFirstPage, boolean isRemarkList) {
        try {
            if (isRemarkList) {
                if (isFirstPage) {
                    mRemarkSwipeRefreshLayout.setRefreshing(false);
                } else {
                    mRemarkAnswerListAdapter.loadMoreFail();
                }
                mIsQueryingRemark = false;
            } else {
                if (isFirstPage) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    mAnswerListAdapter.loadMoreFail();
                }
                mIsQuerying = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setViewsVisibility(Map<Integer, Integer> itemMap, boolean isNoQueryAnswerList) {
        // In preparation mode the four controls are hidden and itemMap is ignored. Otherwise the
        // drawer is made INVISIBLE when there is no answer list, so it keeps its layout space;
        // when there is one, the drawer is shown and the chart is filled from itemMap.
        if (mIsPrepareDesktop) {
            mBtnSearchStudent.setVisibility(View.GONE);
            mBtnSubmitTotal.setVisibility(View.GONE);
            mLlSwitchCompatScore.setVisibility(View.GONE);
            mHorizontalChartView.setVisibility(View.GONE);
        } else {
            mBtnSearchStudent.setVisibility(View.VISIBLE);
            mBtnSubmitTotal.setVisibility(View.VISIBLE);
            mLlSwitchCompatScore.setVisibility(View.VISIBLE);
            mHorizontalChartView.setVisibility(View.VISIBLE);
            if (isNoQueryAnswerList) {
                mSlidingDrawer.setVisibility(View.INVISIBLE);
            } else {
                mSlidingDrawer.setVisibility(View.VISIBLE);
                mHorizontalChartView.setChartViewItemList(itemMap);
            }
        }
    }

    @Override
    public void setBtnSubmitTotalEnable(boolean isEnable) {
        mBtnSubmitTotal.setEnabled(isEnable);
    }

    @Override
    public void stopTimeClock(long costTime, int correctState) {
        // The clock is stopped and greyed, then the head item records the cost time and new
        // correct state. If the list is empty, only the clock changes.
        if (mTimeClockView != null) {
            mTimeClockView.setTextColor(R.color.color_AAAAAA);
            mTimeClockView.stop();
        }
        List<SimpleStuAnswersBean> data = mAnswerListAdapter.getData();
        if (data.size() > 0) {
            TotalCorrectAnswerHeadBean headBean = data.get(0).getTotalCorrectAnswerHeadBean();
            headBean.setCostTime(costTime);
            headBean.setCorrectState(correctState);
            mAnswerListAdapter.notifyItemChanged(0);
        }
    }

    @Override
    public void initEmptyStudentAnswerList(boolean hasRegularTime, long localStartTime, long regularTime) {
        try {
            mSwipeRefreshLayout.setRefreshing(false);
            if (mIsPrepareDesktop) {
                mTimeClockView.setRegularTime(0);
                mTvEmptyViewInfo.setText("您正在备课中...");
                mTimeClockView.setTextColor(R.color.color_AAAAAA);
            } else {
                mTvEmptyViewInfo.setText("学生正在解题中...");
                if (hasRegularTime) {
                    // Fixed times are capped at 1800000 ms, which is 30 minutes. For example,
                    // 2000000 shows 1800000, and 600000 shows as given. Both appear grey and
                    // static.
                    mTimeClockView.setRegularTime(regularTime >= 1800000L ?
                            1800000L : regularTime);
                    mTimeClockView.setTextColor(R.color.color_AAAAAA);
                } else {
                    // Without a fixed time, a round older than 30 minutes shows a frozen 30:00 in
                    // grey. A round that is still within 30 minutes counts up live from
                    // localStartTime in dark text.
                    if (System.currentTimeMillis() - localStartTime >= 1800000L) {
                        mTimeClockView.setRegularTime(1800000L);
                        mTimeClockView.setTextColor(R.color.color_AAAAAA);
                    } else {
                        mTimeClockView.setBaseTime(localStartTime);
                        HLog.d("mTimeClockView 进入桌面", "initTimeClockView: " + "localStartTime=" + localStartTime);
                        mTimeClockView.setTextColor(R.color.color_333333);
                        mTimeClockView.start();
                    }
                }
            }
            // An empty first page ends a main-list request just as initStudentAnswerList does, so
            // the busy flag is cleared here too.
            mIsQuerying = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setFinalScoreSelect(boolean isSelect) {
        mSwitchCompatScore.setChecked(isSelect);
        // The label colour follows the switch: the menu text colour when on, grey when off.
        mTvScore.setTextColor(getResources().getColor(
                isSelect ? R.color.comm_btn_menu_text_color : R.color.color_999999));
    }

    @Override
    public void showRemindClearDataDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Any earlier dialog with this tag is removed first, so at most one copy is added.
        Fragment fragmentByTag = fragmentManager.findFragmentByTag("RemindClearDataDialog");
        if (fragmentByTag != null) {
            fragmentManager.beginTransaction().remove(fragmentByTag).commit();
        }
        MessageDialogFragment messageDialogFragment = MessageDialogFragment.newInstance(R.dimen.dp_340, R.dimen.dp_190);
        messageDialogFragment
                .setIsSingleButton(false)
                .setContentInfo(R.string.close_final_score_will_clear_student_final_score_data,
                        R.color.color_333333, R.dimen.dp_24)
                .setOnDoubleBtnTextInfo(R.string.confirm, R.color.comm_btn_menu_text_color, R.dimen.dp_24, R.string.cancel, R.color.color_666666, R.dimen.dp_24)
                .setOnConfirmClickListener(() -> {
                    // Confirm closes the final score through the presenter, then dismisses the
                    // dialog. Cancel only dismisses.
                    presenter.closeFinalScore();
                    messageDialogFragment.dismiss();
                });
        fragmentManager.beginTransaction().add(messageDialogFragment, "RemindClearDataDialog").commitAllowingStateLoss();
    }

    @Override
    public void showPlayAudioDialog(String audioUrl, int audioLength) {
        mBtnWatchMaterial.showPlayAudioDialog(audioUrl, audioLength);
    }

    @Override
    public void newStudentSubmitAnswer(int newStuSubmitNum) {
        mCsbNumRefreshList.setVisibility(View.VISIBLE);
        // The badge text is a formatted string holding the number of new submissions.
        mCsbNumRefreshList.setText(getString(R.string.new_hand_stu_num, newStuSubmitNum));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_activity_total_correct;
    }

    @Override
    public void initView() {
        // The intent is read into the presenter before any query is made. The preparation flag is
        // set before the views, listeners and first query are used.
        presenter.initIntent(getIntent());
        mIsPrepareDesktop = ClassRoomConfig.getInstance().getClassRoomViewpagerDefaultPosition() == 0;
        findViews();
        setImageViewDrawable();
        setListener();
        RelationManager.getInstance().getCurrentRelation();
        presenter.queryFirstPageStudentAnswerList();
        // Hides search at once in preparation mode. setViewsVisibility sets it to GONE if it is
        // called later.
        if (mIsPrepareDesktop) mBtnSearchStudent.setVisibility(View.INVISIBLE);
    }

    /**
     * 查找控件
     */
    private void findViews() {
        mBtnClose = findViewById(R.id.btn_total_correct_pagers_close);
        mBtnWatchMaterial = findViewById(R.id.btn_total_correct_watch_material);
        mCsbNumRefreshList = findViewById(R.id.csb_submit_stu_num_correct_pagers);
        mLlSwitchCompatScore = findViewById(R.id.ll_total_correct_final_score);
        mSwitchCompatScore = findViewById(R.id.switch_total_correct_final_score);
        mTvScore = findViewById(R.id.tv_total_correct_final_score);
        mHorizontalChartView = findViewById(R.id.btn_total_correct_horizontal_chart_view);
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

    /**
     * 设置 ImageView Drawable
     */
    private void setImageViewDrawable() {
        mBtnClose.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(
                R.mipmap.comm_blackback_icon));
        mBtnMore.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(
                R.drawable.common_more_icon));
        mBtnSearchStudent.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(
                R.drawable.search_student_name));
    }

    /**
     * 设置事件侦听
     */
    private void setListener() {
        mBtnClose.setOnClickListener(this);
        mCsbNumRefreshList.setOnClickListener(this);
        mBtnMore.setOnClickListener(this);
        mBtnSearchStudent.setOnClickListener(this);
        mBtnSubmitTotal.setOnClickListener(this);
        mHorizontalChartView.setOnClickListener(this);
        mLlSwitchCompatScore.setOnClickListener(this);
        setListAdapter();
    }

    /**
     * 初始化回答列表
     */
    private void setListAdapter() {
        // Inflated without a parent because the adapter hosts it as its empty view. Its text and
        // clock views are kept for the empty-state callbacks.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_total_correct_empty_uncorrect, null);
        mTvEmptyViewInfo = emptyView.findViewById(R.id.tv_total_correct_info);
        mTimeClockView = emptyView.findViewById(R.id.tcv_total_correct_empty_answer);
        mRvAnswerList.setLayoutManager(new GridLayoutManager(this, 3));
        mAnswerListAdapter = new TotalCorrectMultiAnswersAdapter(this, null);
        mAnswerListAdapter.setEmptyView(emptyView);
        // Every position takes one of the three columns, the head item included.
        mAnswerListAdapter.setSpanSizeLookup((gridLayoutManager, i) -> 1);
        mRvAnswerList.setAdapter(mAnswerListAdapter);
        mAnswerListAdapter.setOnItemClickListener(this);
        mAnswerListAdapter.setOnLoadMoreListener(() -> {
            // The next page is requested only when no query is pending and no pull-refresh is
            // running. Otherwise loadMoreComplete is called at once so the footer does not stay in
            // its loading state.
            if (!mIsQuerying && !mSwipeRefreshLayout.isRefreshing()) {
                presenter.queryNextPageStudentAnswerList();
                mIsQuerying = true;
            } else {
                mAnswerListAdapter.loadMoreComplete();
            }
        }, mRvAnswerList);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Offline or already querying: the spinner is stopped right away. Otherwise the busy
            // flag is set, the first page is reloaded, and the badge is hidden because the fresh
            // page covers the new submissions.
            if (!getHasNoNetWorkStatus() && !mIsQuerying) {
                mSwipeRefreshLayout.setRefreshing(true);
                mIsQuerying = true;
                presenter.queryFirstPageStudentAnswerList();
                mCsbNumRefreshList.setVisibility(View.GONE);
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        mAnswerListAdapter.disableLoadMoreIfNotFullPage();

        View remarkEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_total_correct_remark_empty_uncorrect, null);
        // Two-column drawer list with no head item, so its positions map straight to the
        // presenter.
        mRvRemarkList.setLayoutManager(new GridLayoutManager(this, 2));
        mRemarkAnswerListAdapter = new TotalCorrectMarkAnswerListAdapter(R.layout.layout_total_correct_item, null);
        mRemarkAnswerListAdapter.setEmptyView(remarkEmptyView);
        mRvRemarkList.setAdapter(mRemarkAnswerListAdapter);
        mRemarkAnswerListAdapter.setOnItemClickListener(this);
        mRemarkAnswerListAdapter.setOnLoadMoreListener(() -> {
            // Same guard as the main list's load-more, using the drawer's own flag and spinner.
            if (!mIsQueryingRemark && !mRemarkSwipeRefreshLayout.isRefreshing()) {
                presenter.queryNextPageRemarkStudentAnswerList();
                mIsQueryingRemark = true;
            } else {
                mRemarkAnswerListAdapter.loadMoreComplete();
            }
        }, mRvRemarkList);
        mRemarkAnswerListAdapter.disableLoadMoreIfNotFullPage();

        mBtnSearchStudent.setOnClickListener(this);
        mSlidingDrawer.setOnDrawerCloseListener(()->mBtnLeftDrawerHandle.setImageDrawable(OneDrawableUnits.getInstance()
                .createDrawable(R.drawable.simple_total_correct_open_drawer)));
        // Each time the drawer opens, its list reloads from the first page and the handle icon
        // changes. Closing only changes the icon back.
        mSlidingDrawer.setOnDrawerOpenListener(()->{
           presenter.queryFirstPageRemarkStudentAnswerList();
            mBtnLeftDrawerHandle.setImageDrawable(OneDrawableUnits.getInstance()
                    .createDrawable(R.drawable.simple_total_correct_close_drawer));
        });

        mRemarkSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Mirrors the main list's refresh: no request while offline or while a drawer query is
            // pending.
            if (!getHasNoNetWorkStatus() && !mIsQueryingRemark) {
                mIsQueryingRemark = true;
                mRemarkSwipeRefreshLayout.setRefreshing(true);
                presenter.queryFirstPageRemarkStudentAnswerList();
            } else {
                mRemarkSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public TotalCorrectPresenter initPresenter() {
        return new TotalCorrectPresenter();
    }

    @Override
    public void showStudentListDialog(int whichPosition, String title, int correctType) {
        try {
            // The fragment manager comes from whichever activity AppManager reports as current.
            // Any earlier dialog with the same tag is removed first.
            FragmentManager fragmentManager = AppManager.getAppManager().currentActivity()
                    .getSupportFragmentManager();
            Fragment fragmentByTag = fragmentManager.findFragmentByTag("StudentListDialogFragment");
            if (fragmentByTag != null) {
                fragmentManager.beginTransaction().remove(fragmentByTag).commitAllowingStateLoss();
            }
            WorkListDialogFragment listDialogFragment = WorkListDialogFragment.newInstance(whichPosition, correctType, title);
            // The dialog closes before the quick-click and network checks. Only whichPosition 1
            // goes on to open the chosen student; other values just close it.
            listDialogFragment.setOnItemClickListener2((position) -> {
                //移除当前的 Fragment
                listDialogFragment.dismissAllowingStateLoss();
                if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) return;
                if (getHasNoNetWorkStatus()) return;
                if (whichPosition == 1) {
                    presenter.startSingleCorrectActivity(position);
                }
            });
            // The dialog's type is set to whichPosition before it is added, and it is added only
            // while the screen is resumed.
            if (!listDialogFragment.isAdded() && isResume) {
                listDialogFragment.setType(whichPosition);
                fragmentManager.beginTransaction().add(listDialogFragment, "StudentListDialogFragment")
                        .commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示更多 布局
     */
    private void showMorePopDialog(List<MenuBean> items) {
        // The popup is anchored to the more button but shown at the last touch point.
        XhExtendMenu popupWindow = new XhExtendMenu(Utils.getContext(), mBtnMore);
        popupWindow.items(items);
        popupWindow.setOnItemClickListener((view, position) -> {
            // Clicks are matched by index, not by item: 0 sends replies to all, 1 asks before
            // presenter.startModify(true), 2 opens teacher-answer editing, and 3 opens the sort
            // dialog.
            if (position == 0) {
                presenter.sendAllReply(null);
            } else if (position == 1) {
                CommonNewInstanceDialogHelper.getInstance().setMsgContent("开启后将会默认全部收取学生作业！")
                        .setFirstButtonText(getString(R.string.cancel))
                        .setSecButtonText(getString(R.string.confirm))
                        .setCallBackListener(new StartModifyDialogListener(this)).show();
            } else if (position == 2) {
                presenter.startEditTeaAnswerActivity(true);
            } else if (position == 3) {
                showChangeSortDialog();
            }
        });
        popupWindow.show(mPoint);
    }

    /**
     * 展示更改排序方式
     */
    private void showChangeSortDialog() {
        // The sort observer is registered only when the dialog is first created, so it is not
        // added twice. Each showing then gets the current like-count sort flag as its argument.
        if (null == mChangeSortDialog) {
            mChangeSortDialog = new ChangeSortDialog();
            mChangeSortDialog.registerSortItemClickObserver(sortMethod -> presenter.setSortMethod(sortMethod));
        }
        if (!mChangeSortDialog.isAdded() && isResume) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSortByLikeNum", presenter.isSortByLikeNum());
            mChangeSortDialog.setArguments(bundle);
            mChangeSortDialog.show(getSupportFragmentManager(), "ChangeSortDialog");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //记录按下位置
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Recorded before super dispatches the event, so click handlers that run later in the
            // same gesture already see this point.
            mPoint.x = (int) event.getRawX();
            mPoint.y = (int) event.getRawY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setSendEnable(boolean isEnable) {

    }

    @Override
    protected void netWorkChange(boolean mIsOnLine, int mNetWorkType) {

    }

    @Override
    public void onMsgEvent(String key, Object params) {
        // The base class handles the event first, then it is forwarded to the presenter.
        super.onMsgEvent(key, params);
        presenter.onMsgEvent(key, params);
    }

    /**
     * Confirm button handler for the start-new-round dialog. It reaches the presenter through the
     * stored activity and calls startModify(true); cancel does nothing.
     */
    private static class StartModifyDialogListener implements CommonNewInstanceDialogHelper.IDialogButtonOnClickListener {
        final TotalCorrectActivity totalCorrectActivity;

        StartModifyDialogListener(TotalCorrectActivity activity) {
            totalCorrectActivity = activity;
        }

        @Override
        public void firstButtonClick() {

        }

        @Override
        public void secButtonClick() {
            totalCorrectActivity.presenter.startModify(true);
        }
    }
}
