/*
 * Shows the students' answers to one task in a full-height dialog on the right edge, 20 per page,
 * sorted by submission time or by score. Pull-to-refresh and load-more go through onRefresh and
 * onLoadMore, which either request a page from the server or, when isSingle is set, read a cached
 * page from WorkListHelper, and then pass the result to handData. handData fills mStudentInfos,
 * the list the adapter shows. Each successful online page is saved through WorkListHelper, and on
 * open a first score-sorted page is also fetched and saved so offline mode can show it later.
 * Tapping a student whose cost is above zero, or a search result, hands that student to whichever
 * listeners are set and closes the dialog.
 */
package com.xh.common.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.adapter.WorkListAdapter;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.bean.StudentAnswer;
import com.xh.common.bean.StudentAnswerOverview;
import com.xh.common.bean.StudentAnswerOverviewResBean;
import com.xh.common.helper.WorkListHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.widget.swipetoloadlayout.OnLoadMoreListener;
import com.xh.common.widget.swipetoloadlayout.OnRefreshListener;
import com.xh.common.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.xh.networkclient.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WorkListDialogFragment extends BaseDialogFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private static final String TAG = "WorkListDialogFragment";
    /**
     * Sent as the size query parameter and used the same way for the online list and the score
     * prefetch.
     */
    private static final int PAGE_SIZE = 20;
    private ImageView mSearchTv;
    private OnItemClickListener mOnItemClickListener;
    private OnItemClickListener2 mOnItemClickListener2;
    private SearchStudentDialogFragment mSearchStudentDialogFragment;
    /**
     * Passed unchanged to OnItemClickListener; initView overwrites it from the arguments whenever
     * arguments exist.
     */
    private int mType;
    private TextView mScoreSelectedTv;
    private TextView mTimeSelectedTv;
    private TextView mSortTimeTv;
    private TextView mSortScoreTv;
    /**
     * Zero-based index of the page last requested: onRefresh resets it to 0, onLoadMore raises it
     * before loading, and an empty or failed load lowers it again so the next load-more asks for
     * the same page.
     */
    private int page = 0;
    // 1：按时间排序，0：按分数排序
    private int sort = 1;
    /**
     * The same list instance is handed to WorkListAdapter, so changes followed by
     * notifyDataSetChanged update the rows; clear() nulls it on dismiss and initView creates a new
     * one.
     */
    private ArrayList<StudentAnswer> mStudentInfos;
    private RecyclerView mStudentRv;
    private WorkListAdapter mAdapter;
    private int mTaskType;
    private SwipeToLoadLayout swipeToLoadLayout;
    private String taskId = "";
    private TextView studentNumTv;
    /**
     * 离线模式
     */
    private boolean isSingle = false;
    /**
     * 所有学生分数排序
     */
    private List<Integer> rankList = new ArrayList<>();

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemClickListener2(OnItemClickListener2 onItemClickListener2) {
        this.mOnItemClickListener2 = onItemClickListener2;
    }

    /**
     * Stores the three values under the keys that initView reads back, so they are restored with
     * the fragment's arguments.
     */
    public static WorkListDialogFragment newInstance(int type, int taskType, String taskId) {
        WorkListDialogFragment fragment = new WorkListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type_tea_all_or_single_answer", type);
        bundle.putInt("task_type", taskType);
        bundle.putString("taskId", taskId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * When the fragment comes from newInstance, initView replaces this value with the one in the
     * arguments.
     */
    public WorkListDialogFragment setType(int type) {
        this.mType = type;
        return this;
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.work_list_layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets dimAmount to 0 on each resume so the screen behind the side panel is not darkened.
        Window window = getDialog().getWindow();
        if (window != null) {
            // 去掉背景遮罩
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0f;
            window.setAttributes(params);
        }
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.choice_student_list_dialog_fragment;
    }

    @Override
    protected int getDialogWidth() {
        return Utils.getDimension(R.dimen.dp_344);
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getDialogGravity() {
        return Gravity.END;
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    /**
     * Both ways of closing drop the list reference; the next initView builds a fresh list and
     * adapter.
     */
    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        clear();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        clear();
    }

    private void clear() {
        mStudentInfos = null;
    }


    @Override
    protected void netWorkChange(boolean hasNetWork, int netWorkType) {

    }

    @Override
    protected void initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.mType = arguments.getInt("type_tea_all_or_single_answer");
            mTaskType = arguments.getInt("task_type");
            taskId = arguments.getString("taskId");
        }

        // The list must exist before initStudentListAdapter gives it to the adapter below, because
        // the adapter keeps that instance.
        if (mStudentInfos == null) {
            mStudentInfos = new ArrayList<>();
        }
        mStudentInfos.clear();
        mSearchTv = (ImageView) generateFindViewById(R.id.choice_student_searcher_tv);
        mSearchTv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.choice_search_student));
        studentNumTv = (TextView) generateFindViewById(R.id.choice_student_num_tv);
        mSearchTv.setOnClickListener(this);
        mStudentRv = (RecyclerView) mRootView.findViewById(R.id.swipe_target);
        mScoreSelectedTv = (TextView) generateFindViewById(R.id.score_selected_tv);
        mTimeSelectedTv = (TextView) generateFindViewById(R.id.time_selected_tv);
        mSortTimeTv = (TextView) generateFindViewById(R.id.sort_by_time_tv);
        mSortScoreTv = (TextView) generateFindViewById(R.id.sort_by_score_tv);
        // Time sort is selected at start, matching the initial sort = 1.
        mSortTimeTv.setSelected(true);
        mSortTimeTv.setOnClickListener(this);
        mSortScoreTv.setOnClickListener(this);
        mScoreSelectedTv.setVisibility(View.GONE);
        mTimeSelectedTv.setVisibility(View.VISIBLE);

        swipeToLoadLayout = (SwipeToLoadLayout) generateFindViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        initStudentListAdapter();
        initData();
    }

    /**
     * The score prefetch runs only online, because the score-sorted cache can be filled only from
     * the server.
     */
    private void initData() {
        //1、拉取列表数据
        onRefresh();
        //2、非离线模式下，拉取并缓存按分数排序的数据
        if (!isSingle) {
            getScoreData();
        }
    }

    private void initStudentListAdapter() {
        mStudentRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new WorkListAdapter(mStudentInfos, mTaskType);
        mStudentRv.setAdapter(mAdapter);
        // position indexes mStudentInfos directly because the adapter shows that same list.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                return;
            }
            StudentAnswer studentAnswerInfo = mStudentInfos.get(position);
            // A cost of zero or less is treated as "not handed in yet", so only a toast is shown
            // and the dialog stays open.
            if (studentAnswerInfo.getCost() <= 0) {
                ToastUtils.showShort("该学生还未上交作业！");
                return;
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.itemClick(studentAnswerInfo, mTaskType, mType);
                dismissAllowingStateLoss();
            }
            // If both listeners are set, both are called and the dismiss runs twice; the second
            // one receives the id and whether time sort is active.
            if (mOnItemClickListener2 != null) {
                mOnItemClickListener2.itemClick(studentAnswerInfo.getStuId(), sort == 1);
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Drops taps that come too fast after the previous one.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        if (v == mSearchTv) {
            // rankList is filled only by a successful online or offline load, so an empty list
            // stops the search with a toast.
            if (Utils.isListEmpty(rankList)) {
                ToastUtils.showShort("暂无学生上交作业！");
                return;
            }
            // The search dialog is created once and reused; picking a name closes the search
            // dialog, then this one, and only then notifies the listeners.
            if (mSearchStudentDialogFragment == null) {
                mSearchStudentDialogFragment = SearchStudentDialogFragment.newInstance(null);
                mSearchStudentDialogFragment.setOnStudentNameClickListener(studentAnswerInfo -> {
                    if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                        return;
                    }
                    //隐藏搜索结果框
                    mSearchStudentDialogFragment.dismissAllowingStateLoss();
                    dismissAllowingStateLoss();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.itemClick(studentAnswerInfo, mTaskType, mType);
                    }
                    if (mOnItemClickListener2 != null) {
                        mOnItemClickListener2.itemClick(studentAnswerInfo.getStuId(), sort == 1);
                    }
                });
            }
            // Shows the dialog only while this fragment is resumed and the search dialog is not
            // already added, because calling show on an added fragment would throw.
            if (isResumed() && !mSearchStudentDialogFragment.isAdded()) {
                mSearchStudentDialogFragment.setStudentAnswerInfos(rankList).show(getFragmentManager(), "ChoiceSearchStudentDialogFragment");
            }
        } else if (v == mSortTimeTv) {
            // Tapping the sort that is already active does nothing; otherwise the tabs switch,
            // sort changes, and the list reloads from page 0.
            if (mSortTimeTv.isSelected()) {
                return;
            }
            setViewState(true);
            sort = 1;
            onRefresh();
        } else if (v == mSortScoreTv) {
            if (mSortScoreTv.isSelected()) {
                return;
            }
            // 按分数排序
            setViewState(false);
            sort = 0;
            onRefresh();
        }
    }

    public int getSort() {
        return sort;
    }

    /**
     * Example: false selects the score tab and makes the score indicator visible while the time
     * indicator is hidden but still takes up space.
     */
    private void setViewState(boolean timeSelected) {
        mSortTimeTv.setSelected(timeSelected);
        mSortScoreTv.setSelected(!timeSelected);
        mTimeSelectedTv.setVisibility(timeSelected ? View.VISIBLE : View.INVISIBLE);
        mScoreSelectedTv.setVisibility(timeSelected ? View.INVISIBLE : View.VISIBLE);
    }

    public boolean isSingle() {
        return isSingle;
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }

    /**
     * The offline branch stops the spinners at once because the cache read returns its data
     * directly; rankList and the count label come from the same cache key.
     */
    @Override
    public void onRefresh() {
        page = 0;
        if (!isSingle) {
            getOnlineData();
        } else {
            endLoading();
            List<StudentAnswer> list = WorkListHelper.getStudentAnswers(taskId, page, sort);
            rankList = WorkListHelper.getRankList(taskId, sort);
            handData(list);
            setStudentNum();
        }
    }

    /**
     * The label is the rankList size over the cached total, e.g. 12 ranked entries and a total of
     * 40 gives "12/40".
     */
    private void setStudentNum() {
        int totalElements = WorkListHelper.getTotalElements(taskId, sort);
        final String studentNum = rankList.size() + "/" + totalElements;
        if (studentNumTv != null) {
            studentNumTv.setText(studentNum);
        }
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the load; every empty or failed path in handData and
        // getOnlineData lowers it back.
        page++;
        if (!isSingle) {
            getOnlineData();
        } else {
            endLoading();
            List<StudentAnswer> list = WorkListHelper.getStudentAnswers(taskId, page, sort);
            rankList = WorkListHelper.getRankList(taskId, sort);
            handData(list);
            setStudentNum();
        }
    }

    /**
     * Locale.ROOT keeps the %d values in ASCII digits on any device language, e.g. page 1 with
     * score sort ends in "?page=1&size=20&sort=0".
     */
    private void getOnlineData() {
        String url = String.format(Locale.ROOT,
                "/api/v3/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/overview?page=%d&size=%d&sort=%d",
                ClassRoomConfig.getInstance().getUserId(),
                ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(),
                taskId, page, PAGE_SIZE, sort);
        HLog.d(TAG, "getOnlineData: 拉取任务上交概览："+url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<StudentAnswerOverviewResBean>() {
            @Override
            public void successCallBack(StudentAnswerOverviewResBean resBean) {
                // Spinners stop first on every reply path, including the empty and error branches.
                endLoading();
                if (resBean == null) {
                    // Undoes the page++ of onLoadMore, or leaves -1 after a refresh, so the next
                    // load-more requests the same page again.
                    page--;
                    ToastUtils.showLong("服务端返回为空");
                    HLog.d(TAG, "服务端返回为空,page:" + page);
                } else {
                    if (resBean.getCode() == 200 && resBean.getData() != null) {
                        StudentAnswerOverview data = resBean.getData();
                        //缓存服务端数据
                        WorkListHelper.saveToFile(taskId, page, sort, data);
                        if (data != null) {
                            // rankList and the count label are replaced by the server values on
                            // each page, not merged.
                            rankList = data.getRankList();
                            final String studentNum = rankList.size() + "/" + data.getTotalElements();
                            if (studentNumTv != null) {
                                studentNumTv.setText(studentNum);
                            }
                            List<StudentAnswer> content = data.getContent();
                            handData(content);
                        } else {
                            page--;
                            ToastUtils.showLong("获取服务端数据为空");
                            HLog.d(TAG, "获取服务端数据为空，page:" + page);
                        }
                    } else {
                        page--;
                        ToastUtils.showLong("获取服务端数据失败,code:" + resBean.getCode() + ",msg:" + resBean.getMsg());
                        HLog.d(TAG, "获取服务端数据失败,code:" + resBean.getCode() + ",msg:" + resBean.getMsg() + "，page:" + page);
                    }
                }
            }

            @Override
            public void failedCallBack(int failureCode, String msg) {
                endLoading();
                page--;
                ToastUtils.showLong("获取服务端数据失败,code:" + failureCode + ",msg:" + msg);
                HLog.d(TAG, "获取服务端数据失败,code:" + failureCode + ",msg:" + msg + "，page:" + page);
            }
        });
    }

    /**
     * A null or empty page, or a list already cleared by dismiss, counts as the end of the data.
     * Example: page 0 with 20 items replaces the list, then page 1 with 5 items appends to give
     * 25.
     */
    private void handData(List<StudentAnswer> list) {
        if (list == null || list.size() <= 0 || mStudentInfos == null) {
            page--;
            ToastUtils.showLong("没有更多学生了");
            HLog.d(TAG, "没有更多学生了，page:" + page);
        } else {
            if (page == 0) {
                mStudentInfos.clear();
            }
            mStudentInfos.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    //拉取按分数排序的数据并缓存，供离线使用
    private void getScoreData() {
        String url = String.format(Locale.ROOT,
                "/api/v3/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/overview?page=%d&size=%d&sort=%d",
                ClassRoomConfig.getInstance().getUserId(),
                ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(),
                taskId, 0, PAGE_SIZE, 0);
        HLog.d(TAG, "getScoreData: 拉取任务上交概览："+url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<StudentAnswerOverviewResBean>() {
            @Override
            public void successCallBack(StudentAnswerOverviewResBean resBean) {
                if (resBean == null) {
                    HLog.d(TAG, "服务端返回为空,page:" + page);
                } else {
                    if (resBean.getCode() == 200 && resBean.getData() != null) {
                        StudentAnswerOverview data = resBean.getData();
                        //缓存服务端数据
                        WorkListHelper.saveToFile(taskId, 0, 0, data);
                    } else {
                        HLog.d(TAG, "getScoreData失败,code:" + resBean.getCode() + ",msg:" + resBean.getMsg() + "，page:" + page);
                    }
                }
            }

            @Override
            public void failedCallBack(int failureCode, String msg) {
                HLog.d(TAG, "getScoreData失败,code:" + failureCode + ",msg:" + msg + "，page:" + page);
            }
        });
    }

    /**
     * swipeToLoadLayout is null until initView has run, so the check lets replies that arrive
     * earlier or later skip it.
     */
    private void endLoading() {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
        }
    }


    /**
     * Receives the whole answer together with the task type and mType from this dialog.
     */
    public interface OnItemClickListener {
        void itemClick(StudentAnswer studentAnswerInfo, int taskType, int types);
    }

    /**
     * Receives only the student id and whether time sort was active when the student was picked.
     */
    public interface OnItemClickListener2 {
        void itemClick(int stuId, boolean isTimeSort);
    }
}
