/*
 * Teacher screen that shows a task's evaluation statistics and lets the teacher step through
 * per-student detail. initView binds both panels, then builds the view model from the taskId
 * intent extra, registers the listener and requests statistics. The view model answers through
 * OnEvaluationInfoListener. Its success callbacks switch between the statistic list, the student
 * detail and the empty panel, and every callback stops the matching refresh spinners. Clicks step
 * between students, open the class menu (this activity is its callback), save a screenshot, or go
 * back.
 */
package com.xh.classevaluation.tea.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaeger.recyclerviewdivider.RecyclerViewDivider;
import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.classevaluation.R;
import com.xh.classevaluation.common.adapter.EvaluationDetailAdapter;
import com.xh.classevaluation.stu.bean.EvaluationDetailBean;
import com.xh.classevaluation.tea.bean.EvaluationStatisticBean;
import com.xh.classevaluation.tea.ui.adapter.EvaluationStudentListAdapter;
import com.xh.classevaluation.tea.viewmodel.TeaClassEvaluationViewModel;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

import frame.activity.FrameActivity;

public class TeaClassEvaluationActivity extends FrameActivity implements View.OnClickListener, EvaluationExtendMenu.IEvaluationMenuItemClick {

    ImageView ivBack;
    ImageView ivLast;
    ImageView ivNext;
    RelativeLayout rlHead;
    LinearLayout llEmptyResult;
    TextView tvStuName;
    TextView tvDetailCount;
    TextView tvViewDetail;
    ScrollView mScrollView;
    LinearLayout llScreenShot;
    LinearLayout llSaveImg;
    RecyclerView rvEvaluation;
    /**
     * Created when the activity is constructed and bound to rvEvaluation in initStatisticView; it
     * receives each statistic response's question list.
     */
    EvaluationStudentListAdapter adapter = new EvaluationStudentListAdapter();
    private SwipeRefreshLayout swipeToLoadLayout;
    private SwipeRefreshLayout mSwipeToLoadLayoutDetail;
    private SwipeRefreshLayout spl_empty_result;
    View layoutList;
    View layoutDetail;
    RecyclerView rvDetail;
    TextView tvClass;
    LinearLayout llClass;
    private EvaluationDetailAdapter stuEvaluationAdapter;
    TeaClassEvaluationViewModel mTeaClassEvaluationViewModel;

    /**
     * In each success callback exactly one of layoutDetail, layoutList and spl_empty_result ends
     * up visible, and rlHead is visible only with the list or empty panel. The fail callbacks only
     * stop spinners and leave whichever panel was showing.
     */
    TeaClassEvaluationViewModel.OnEvaluationInfoListener mOnEvaluationInfoListener = new TeaClassEvaluationViewModel.OnEvaluationInfoListener() {
        @Override
        public void onEvaluationDetail(EvaluationDetailBean bean) {
            mSwipeToLoadLayoutDetail.setRefreshing(false);
            layoutDetail.setVisibility(View.VISIBLE);
            // The header is hidden while a student's detail is shown; it returns when statistics
            // or the empty state arrive.
            rlHead.setVisibility(View.INVISIBLE);
            layoutList.setVisibility(View.INVISIBLE);
            spl_empty_result.setVisibility(View.INVISIBLE);
            // Requires bean.getData() to be non-null.
            tvStuName.setText(bean.getData().getStuName());
            stuEvaluationAdapter.setData(bean);
        }

        @Override
        public void onEvaluationStatistic(EvaluationStatisticBean bean) {
            swipeToLoadLayout.setRefreshing(false);
            layoutDetail.setVisibility(View.INVISIBLE);
            rlHead.setVisibility(View.VISIBLE);
            layoutList.setVisibility(View.VISIBLE);
            spl_empty_result.setVisibility(View.INVISIBLE);
            // The count is the size of stuAnsweredSet, so 25 entries format stu_detail_count with
            // 25.
            tvDetailCount.setText(Utils.getString(R.string.stu_detail_count, bean.getData().getStuAnsweredSet().size()));
            adapter.setNewData(bean.getData().getTeaQuestionList());
        }

        @Override
        public void onEvaluationEmpty() {
            // Both statistic spinners are stopped because a refresh can start from either the list
            // panel or the empty panel.
            swipeToLoadLayout.setRefreshing(false);
            spl_empty_result.setRefreshing(false);
            rlHead.setVisibility(View.VISIBLE);
            layoutDetail.setVisibility(View.INVISIBLE);
            layoutList.setVisibility(View.INVISIBLE);
            spl_empty_result.setVisibility(View.VISIBLE);
        }

        @Override
        public void onDetailFail() {
            // Only the detail spinner stops; whichever panel was visible stays as it was.
            mSwipeToLoadLayoutDetail.setRefreshing(false);
        }

        @Override
        public void onStatisticFail() {
            // Stops both statistic spinners, since the failed request may have come from either
            // refresh layout.
            swipeToLoadLayout.setRefreshing(false);
            spl_empty_result.setRefreshing(false);
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.tea_class_evaluation_layout;
    }

    @Override
    public void initView() {
        llEmptyResult = findViewById(R.id.ll_empty_result);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        rlHead = findViewById(R.id.rl_head);
        tvClass = findViewById(R.id.tv_class);
        // Both panels are wired before the view model exists; their refresh listeners read
        // mTeaClassEvaluationViewModel only when triggered, after it is assigned below.
        initStatisticView();
        initDetailView();
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, and that null is passed on
        // unchanged.
        mTeaClassEvaluationViewModel = new TeaClassEvaluationViewModel(intent.getStringExtra("taskId"));
        mTeaClassEvaluationViewModel.setOnEvaluationInfoListener(mOnEvaluationInfoListener);
        // This is the first load; the result arrives through mOnEvaluationInfoListener, which
        // picks the panel to show.
        mTeaClassEvaluationViewModel.getEvaluationStatistic();
    }

    private void initDetailView() {
        ivLast = findViewById(R.id.iv_detail_last);
        ivNext = findViewById(R.id.iv_detail_next);
        rvDetail = findViewById(R.id.rv_stu_detail);
        tvStuName = findViewById(R.id.tv_stu_name);
        llScreenShot = findViewById(R.id.ll_screen_shot);
        mSwipeToLoadLayoutDetail = findViewById(R.id.swipeToLoadLayout_tea_detail);
        // Student detail items are laid out in two columns.
        rvDetail.setLayoutManager(new GridLayoutManager(this, 2));
        rvDetail.addItemDecoration(new RecyclerViewDivider.Builder(Utils.getContext())
                .setOrientation(1)
                .setStyle(3)
                .setColorRes(R.color.color_1A000000)
                .setSize(1f)
                .build());
        stuEvaluationAdapter = new EvaluationDetailAdapter();
        stuEvaluationAdapter.bindToRecyclerView(rvDetail);
        llSaveImg = findViewById(R.id.ll_save_img);
        llSaveImg.setOnClickListener(this);
        ivLast.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        mSwipeToLoadLayoutDetail.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down on the detail panel reloads the current student's detail rather
                // than moving to another student.
                mTeaClassEvaluationViewModel.refreshStudentDetail();
            }
        });
    }

    private void initStatisticView() {
        mScrollView = findViewById(R.id.scrollview);
        swipeToLoadLayout = findViewById(R.id.swipeToLoadLayout_tea);
        spl_empty_result = findViewById(R.id.spl_empty_result);
        rvEvaluation = findViewById(R.id.rv_evaluation_list);
        tvDetailCount = findViewById(R.id.tv_student_detail_count);
        tvDetailCount.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
        tvViewDetail = findViewById(R.id.tv_view_detail);
        layoutList = findViewById(R.id.layout_list);
        layoutDetail = findViewById(R.id.layout_detail);
        tvViewDetail.setOnClickListener(this);
        rvEvaluation.setLayoutManager(new LinearLayoutManager(this));
        rvEvaluation.setHasFixedSize(true);
        // Turning off nested scrolling lets the question list scroll with the enclosing
        // ScrollView, which also controls whether pull-to-refresh is enabled.
        rvEvaluation.setNestedScrollingEnabled(false);
        adapter.bindToRecyclerView(rvEvaluation);
        llClass = findViewById(R.id.ll_class);
        llClass.setOnClickListener(this);

        swipeToLoadLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // This uses the no-argument request; only a menu selection passes an explicit
                // desktopId.
                mTeaClassEvaluationViewModel.getEvaluationStatistic();
            }
        });

        spl_empty_result.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The empty panel has its own refresh layout that triggers the same request,
                // because the list's layout is not visible when it is showing.
                mTeaClassEvaluationViewModel.getEvaluationStatistic();
            }
        });
        // scrollview只有滑动到顶部时才允许下拉刷新
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                swipeToLoadLayout.setEnabled(mScrollView.getScrollY() == 0);

            }
        });
        // 班级选择按钮仅在小班时显示
        if (DivisionClassManager.getInstance().isSmallClass()) {
            if (llClass != null) {
                llClass.setVisibility(View.VISIBLE);
            }
        } else {
            if (llClass != null) {
                llClass.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // A click flagged as too quick falls into this empty branch and is dropped.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {

        } else {
            if (v.getId() == R.id.tv_view_detail) {
                // Viewing detail from the statistic panel makes the same call as the next-student
                // arrow.
                mTeaClassEvaluationViewModel.getNextStudentDetail();
            } else if (v.getId() == R.id.iv_detail_next) {
                mTeaClassEvaluationViewModel.getNextStudentDetail();
            } else if (v.getId() == R.id.iv_detail_last) {
                mTeaClassEvaluationViewModel.getLastStudentDetail();
            } else if (v.getId() == R.id.ll_class) {
                // A new popup is built on every tap; if getClassList() returns null, show()
                // returns early and nothing appears.
                EvaluationExtendMenu evaluationExtendMenu = new EvaluationExtendMenu();
                evaluationExtendMenu.show(llClass, mTeaClassEvaluationViewModel.getClassList(), mTeaClassEvaluationViewModel.getDesktopId(), this);
            } else if (v.getId() == R.id.iv_back) {
                // Back first leaves the detail panel by requesting statistics. The panel switches
                // only when the statistic or empty callback fires, so a failed request leaves the
                // detail panel visible.
                if (layoutDetail.getVisibility() == View.VISIBLE) {
                    mTeaClassEvaluationViewModel.getEvaluationStatistic();
                } else {
                    finish();
                }
            } else if (v.getId() == R.id.ll_save_img) {
                // Only the llScreenShot container is handed over for the screenshot.
                mTeaClassEvaluationViewModel.saveScreenShot(llScreenShot);
            }
        }
    }

    @Override
    public void itemClick(EvaluationStatisticBean.Data.ClassListBean classListBean) {
        // The label changes right away, before the new class's statistics arrive, and it stays
        // changed even if that request fails.
        tvClass.setText(classListBean.getLable());
        mTeaClassEvaluationViewModel.getEvaluationStatistic(classListBean.getDesktopId());
    }
}
