/*
 * Builds and controls a collapsible student list panel for reviewing one task. The constructor
 * inflates the layout, wires the views and at once requests the review details for the task id. A
 * successful response fills the adapter and clicks the first row. A failed one shows a toast and
 * enables pull-to-refresh so the user can retry. show attaches the panel to the parent once and
 * expands it. The isShow flag decides which of the content container and the expand button is
 * visible.
 */
package com.xh.pdf.manager;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.ppt_module.R;
import com.xh.common.util.ToastUtils;
import com.xh.pdf.adapter.CloudBeanReviewStudentListAdapter;
import com.xh.pdf.adapter.CloudBeanStudentListAdapter;
import com.xh.pdf.http.bean.res.ReviewDetailResBean;
import com.xh.pdf.http.manager.CloudBeanReqManager;

import frame.utils.ViewUtil;

import java.util.ArrayList;

public class CloudBeanReviewManager implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{
    private String taskId;
    private ViewGroup parent;
    private ViewGroup rootView;
    private View container;
    /**
     * Expanded state; read only by switchContentViewVisibility, so each change must be followed by
     * a call to it.
     */
    private boolean isShow;
    private View ivShowContentView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvStudentList;
    private CloudBeanReviewStudentListAdapter cloudBeanStudentListAdapter;
    public CloudBeanReviewManager(ViewGroup parent, String taskId) {
        this.parent = parent;
        this.taskId = taskId;
        // Inflated with attachToRoot false, so the panel stays detached until show adds it.
        rootView = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_cloud_bean_review_student_list, parent, false);
        initView();
    }

    /**
     * Wraps the caller's callback so each item click runs onStuItemClick and then
     * scrollToStartPage. The adapter exists from construction, so this can be called at any time
     * afterwards.
     */
    public void setStuListCallBack(CloudBeanStudentListAdapter.StuListAdapterCallBack stuListAdapterCallBack) {
        cloudBeanStudentListAdapter.setStuListAdapterCallBack((stuInfoBean)-> {
            stuListAdapterCallBack.onStuItemClick(stuInfoBean);
            stuListAdapterCallBack.scrollToStartPage();
        });
    }
    private void initView() {
        container = rootView.findViewById(R.id.container);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh starts disabled. It is enabled only after a failed load and disabled
        // again after a success.
        swipeRefreshLayout.setEnabled(false);
        View contentView = rootView.findViewById(R.id.layout_content_view);
        View ivHideContentView = rootView.findViewById(R.id.iv_hide_content_view);
        ivShowContentView = rootView.findViewById(R.id.iv_show_content_view);
        ivShowContentView.setOnClickListener(this);
        ivHideContentView.setOnClickListener(this);
        rvStudentList = rootView.findViewById(R.id.rv_student_list);
        rvStudentList.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
        cloudBeanStudentListAdapter = new CloudBeanReviewStudentListAdapter();
        rvStudentList.setAdapter(cloudBeanStudentListAdapter);
        // Sets the spinner's resting offset to 24dp, converted to pixels for the current display.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, rootView.getResources().getDisplayMetrics()));
        // The spinner is turned on by hand because calling onRefresh directly does not show the
        // indicator.
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    public void setVisible(boolean isStudentVisible) {
        if (isStudentVisible) {
            showInner();
        } else {
            hideInner();
        }
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_hide_content_view) {
            hideInner();
        } else if (v.getId() == R.id.iv_show_content_view) {
            showInner();
        }
    }


    public void show() {
        // Adding only while the panel has no parent lets show be called repeatedly without adding
        // the view twice.
        if (rootView.getParent() == null) {
            ViewUtil.addView(parent, rootView, ViewUtil.ViewLevel.MEDIUM);
        }
        showInner();
    }
    private void showInner() {
        setShow(true);
        switchContentViewVisibility();
    }

    private void hideInner() {
        setShow(false);
        switchContentViewVisibility();
    }

    private void setShow(boolean isShow) {
        this.isShow = isShow;
        if (isShow) {
            setDismiss(false);
        }
    }

    private void setDismiss(boolean visibleEnable) {
        if (visibleEnable) {
            this.isShow = false;
        }
    }
    /**
     * Exactly one of the container and the expand button is visible. INVISIBLE keeps their layout
     * space, so the panel does not shift when toggled.
     */
    private void switchContentViewVisibility() {
        boolean show = this.isShow;
        container.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        ivShowContentView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }
    @Override
    public void onRefresh() {
        CloudBeanReqManager.getInstance().getReviewDetail(taskId, new CloudBeanReqManager.CloudBeanCallBack<ReviewDetailResBean>() {
            @Override
            public void onSuccess(ReviewDetailResBean reviewDetailResBean) {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);
                // The adapter gets its own copy of the answer list, and notifyDataSetChanged
                // redraws all rows.
                cloudBeanStudentListAdapter.setData(new ArrayList<>(reviewDetailResBean.getData().getCloudBeanAnswerDTOs()));
                cloudBeanStudentListAdapter.notifyDataSetChanged();
                // Waits 200 ms so the RecyclerView can lay out its rows, then clicks the first one
                // as a user would. If no row has been laid out by then, nothing is selected.
                rvStudentList.postDelayed(() -> {
                    if (rvStudentList.getChildCount() > 0) {
                        rvStudentList.getChildAt(0).performClick();
                    }
                }, 200);
            }

            @Override
            public void onFails(int errorCode, String errorMsg) {
                // After a failure, the spinner stops and pull-to-refresh becomes the way to call
                // onRefresh again.
                ToastUtils.showShortSafe(errorMsg);
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(true);
            }
        });
    }
}
