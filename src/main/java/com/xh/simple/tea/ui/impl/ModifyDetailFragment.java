/*
 * Shows a pull-to-refresh list of per-student correction entries for one task: either the
 * in-progress list or the finished list, chosen by a bundle flag. The presenter is asked for the
 * list in three cases: when the view is built while the fragment is already visible, when it
 * becomes visible after attach with no data yet, and on a refresh gesture. Results come back
 * through setModifyDetailListData or queryModifyListFailed. The flags mIsQuerying,
 * mIsVisibleToUser, mIsAttached and mHasData are shared by these paths to decide whether a query
 * starts.
 */
package com.xh.simple.tea.ui.impl;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaeger.recyclerviewdivider.RecyclerViewDivider;
import com.xh.common.base.BaseFragment;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ToastUtils;
import com.xh.simple.comm.bean.StudentNameDetailBean;
import com.xh.simple.comm.manager.StudentNameDetailAdapter;
import com.xh.simple.tea.presenter.impl.ModifyDetailPresenter;
import com.xh.simple.tea.ui.IModifyDetailView;
import com.xh.simple_module.R;

import java.util.List;

/**
 * 小题课答案批改详情
 */
public class ModifyDetailFragment extends BaseFragment<IModifyDetailView, ModifyDetailPresenter> implements IModifyDetailView {
    private final static String TAG = ModifyDetailFragment.class.getSimpleName();
    private String mTaskId;
    //显示批改中列表还是显示批改完成列表
    private boolean mIsModifyList;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    // 当前是否正在查询批改列表
    private boolean mIsQuerying;
    private StudentNameDetailAdapter mModifyDetailAdapter;
    //true:表示当前的fragment对用户可见
    private boolean mIsVisibleToUser;
    //标识fragment是否已经attach
    private boolean mIsAttached;
    // 是否已经取到批改列表数据
    private boolean mHasData;

    @Override
    protected int layoutId() {
        return R.layout.layout_fragment_modify_detail;
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, mTaskId stays null and mIsModifyList stays false, so the query
            // asks for the finished list with a null task id.
            mTaskId = bundle.getString("taskId");
            mIsModifyList = bundle.getBoolean("isModify");
        }
    }

    @Override
    protected void initView() {
        mSwipeRefreshLayout = mRootView.findViewById(R.id.srl_modify_detail_fragment);
        mRecyclerView = mRootView.findViewById(R.id.rv_modify_detail_fragment);
        setListAdapter();
        HLog.d(TAG, "initView: 是修正页面吗？="+ mIsModifyList +" isVisibleToUser="+mIsVisibleToUser);
        // Covers a fragment that was already marked visible before its views were built; otherwise
        // the first load is left to setUserVisibleHint.
        if (mIsVisibleToUser) {
            presenter.queryModifyList(mTaskId, mIsModifyList);
        }
    }

    private void setListAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with no data; rows appear only once setModifyDetailListData hands the adapter a
        // list.
        mModifyDetailAdapter = new StudentNameDetailAdapter(null);
        mModifyDetailAdapter.setSpanSizeLookup((gridLayoutManager, position) -> 1);
        mRecyclerView.setAdapter(mModifyDetailAdapter);
        mRecyclerView.addItemDecoration(
                new RecyclerViewDivider.Builder(getContext()).setOrientation(1)
                        .setStyle(3)
                        .setColorRes(R.color.color_E4E4E4)
                        .setSize(1.0F)
                        .build());
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // The gesture is ignored when there is no network or a refresh is already running. The
            // spinner that SwipeRefreshLayout started for the gesture is switched off again.
            if (getHasNoNetWorkStatus() || mIsQuerying) {
                mSwipeRefreshLayout.setRefreshing(false);
                return;
            }
            mSwipeRefreshLayout.setRefreshing(true);
            mIsQuerying = true;
            presenter.queryModifyList(mTaskId, mIsModifyList);
        });
    }

    @Override
    public ModifyDetailPresenter initPresenter() {
        return new ModifyDetailPresenter();
    }

    @Override
    public void setModifyDetailListData(List<StudentNameDetailBean> studentNameDetailBeanList) {
        // Any exception while updating the views is only printed; if it happens before the last
        // two assignments, mIsQuerying and mHasData keep their old values.
        try {
            mSwipeRefreshLayout.setRefreshing(false);
            mModifyDetailAdapter.setNewData(studentNameDetailBeanList);
            mIsQuerying = false;
            mHasData = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void queryModifyListFailed(String msg, int code) {
        mSwipeRefreshLayout.setRefreshing(false);
        mIsQuerying = false;
        // Also dismisses the shared progress dialog, so a failed load never leaves it on screen.
        CommonDialogHelper.getInstance().hideProgress();
        ToastUtils.showShort("msg: " + msg + " code: " + code);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        // fragment已经加载，现在可见，则加载数据！
        if (mIsAttached && isVisibleToUser && !mHasData) {
            presenter.queryModifyList(mTaskId, mIsModifyList);
        }
        HLog.d(TAG, "setUserVisibleHint: 是修正页面吗？="+ mIsModifyList +" isVisibleToUser="+isVisibleToUser);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mIsAttached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that visibility hints arriving after detach do not start a query.
        mIsAttached = false;
    }
}
