/*
 * Shows the student's message list as a panel in an activity's content view and lets callers
 * replace, append, clear and scroll its rows. show removes any earlier panel, then inflates a new
 * view with a fresh adapter. It adds that view at a fixed width and full height. The data methods
 * act on the adapter from the latest init or show, so one of those must come first. Rows set
 * before a new show are not carried over.
 */
package com.xh.business_module.leaveingmsg.stu.ui.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xh.business_module.R;
import com.xh.business_module.leaveingmsg.bean.LeavingMsgBean;
import com.xh.business_module.leaveingmsg.stu.ui.adapter.LeavingMsgStuAdapter;
import com.xh.business_module.log.HLog;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.Utils;
import com.xh.common.widget.ExtRecycleView;

import frame.utils.ViewUtil;

import java.util.List;

public class LeavingMsgStuListLayout {
    private final String TAG = LeavingMsgStuListLayout.class.getSimpleName();
    private ExtRecycleView mRecyclerView;
    private LeavingMsgStuAdapter mLeavingMsgAdapter;
    private View mContentView;
    private BaseActivity mBaseActivity;


    public void init(BaseActivity activity) {
        mBaseActivity = activity;
        mContentView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.leaving_msg_stu_list_layout, null);
        findView();
        initAdapter();
    }

    public void show(BaseActivity activity) {
        HLog.d("BtnLayout", "show: activity = " + activity);

        // Removing the old view first keeps repeated calls from stacking panels; the following
        // init then replaces both the view and the adapter.
        hide();
        init(activity);

        ViewGroup activityContentView = (ViewGroup) activity.getContentView();
        // Width comes from the dp_420 dimension resource; height matches the parent.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((int) activity.getResources().getDimension(R.dimen.dp_420), ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(lp);
        ViewUtil.addView(activityContentView, mContentView, ViewUtil.ViewLevel.MEDIUM);
    }

    private void findView() {
        mRecyclerView = (ExtRecycleView) mContentView.findViewById(R.id.rv_main);

    }

    private void initAdapter() {
        mLeavingMsgAdapter = new LeavingMsgStuAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(Utils.getContext()));
        mRecyclerView.setAdapter(mLeavingMsgAdapter);
        // The layout manager set here is a LinearLayoutManager, which scrollList relies on when it
        // casts it back.
        mRecyclerView.setSlide(false);
    }

    public void hide() {
        ViewUtil.removeFromParent(mContentView);
    }

    /**
     * 设置新的留言列表
     */
    public void setNewMsgList(List<LeavingMsgBean> leavingMsgBeanList) {
        mLeavingMsgAdapter.setNewData(leavingMsgBeanList);
    }

    /**
     * 列表滑动到指定位置
     */
    public void scrollList(int position, int offset) {
        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, offset);
    }

    /**
     * 添加新的消息
     */
    public void addMsgList(List<LeavingMsgBean> leavingMsgBeanList) {
        mLeavingMsgAdapter.addData(leavingMsgBeanList);
    }

    /**
     * 清理数据
     */
    public void clearData() {
        // Passing null to setNewData empties the list without building a new adapter.
        mLeavingMsgAdapter.setNewData(null);
    }
}
