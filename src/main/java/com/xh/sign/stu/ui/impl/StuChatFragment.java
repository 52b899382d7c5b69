package com.xh.sign.stu.ui.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xh.business_module.classroomconfig.SuperRoleConfig;
import com.xh.business_module.division_class.StuRelationManager;
import com.xh.comm.utils.KeyboardUtils;
import com.xh.common.base.BaseFragment;
import com.xh.common.base.BaseResBean;
import com.xh.common.dialog.SingleBtnDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.sign.common.helper.ChatMsgHelper;
import com.xh.sign.common.intentservice.ChatMsgIntentService;
import com.xh.sign.stu.presenter.impl.StuChatPresenter;
import com.xh.sign.stu.ui.IStuChatView;
import com.xh.sign.tea.adapter.ChatAdapter;
import com.xh.sign.tea.bean.ChatMsg;
import com.xh.sign_module_new.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat pane for a student on one sign-in task. History is pulled by swipe-down and prepended, new
 * messages are appended, and a counter tracks messages that arrived while the list was scrolled
 * away from the bottom.
 */
public class StuChatFragment extends BaseFragment<IStuChatView, StuChatPresenter> implements IStuChatView, View.OnClickListener {
    private RecyclerView chatDetail;
    private RelativeLayout relBottom;
    private EditText msgInput;
    private TextView chatDown, txtBottom;
    private TextView txtSend;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ChatAdapter teaChatAdapter;
    private int isSilent;
    //禁言和结束时，底部的输入部分
    private LinearLayout llSend;
    private View emptyView;
    private String parentTaskId;
    private boolean isFinish;

    private String mTaskId;
    private ArrayList<String> sessionIds;
    private ArrayList<String> deskTopIds;

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.stopService();
        KeyboardUtils.hideSoftInput(msgInput);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_stu_chat;
    }

    @Override
    protected void getBundleData() {
        Bundle arguments = getArguments();
        if (arguments != null){
            mTaskId = arguments.getString("taskId");
            parentTaskId = arguments.getString("parentTaskId");
            isFinish = arguments.getInt("isFinish") == 1;
            isSilent = arguments.getInt("isSilent");
            sessionIds = new ArrayList<>();
            // When the task is its own parent, the id is added once rather than twice. Otherwise
            // the list holds the parent first, then the task.
            if (TextUtils.equals(parentTaskId, mTaskId)){
                sessionIds.add(parentTaskId);
            }else {
                sessionIds.add(parentTaskId);
                sessionIds.add(mTaskId);
            }

            deskTopIds = new ArrayList<>();
            StuRelationManager.StuRelation stuRelation = StuRelationManager.getStuRelation();
            // With no student relation, deskTopIds stays empty but non-null, so getDesktopIds
            // never returns null once arguments exist.
            if (stuRelation != null){
                String desktopId = stuRelation.getDesktopId();
                String curDesktopId = stuRelation.getCurrentDesktopId();
                // Same de-duplication as sessionIds: one entry when both desktop ids match, else
                // the home desktop first, then the current one.
                if (TextUtils.equals(desktopId, curDesktopId)) {
                    deskTopIds.add(desktopId);
                }else {
                    deskTopIds.add(desktopId);
                    deskTopIds.add(curDesktopId);
                }
            }
        }
    }

    @Override
    public void initView() {
        chatDetail = (RecyclerView) generateFindViewById(R.id.swipe_target);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        chatDetail.setLayoutManager(linearLayoutManager);
        txtBottom = (TextView) generateFindViewById(R.id.txt_bottom);
        relBottom = (RelativeLayout) generateFindViewById(R.id.rel_bottom);
        relBottom.setOnClickListener(this);
        chatDown = (TextView) generateFindViewById(R.id.chat_down);
        chatDown.setOnClickListener(this);
        msgInput = (EditText) generateFindViewById(R.id.et_msg_input);
        llSend = (LinearLayout) generateFindViewById(R.id.ll_send);
        txtSend = (TextView) generateFindViewById(R.id.txt_send);
        txtSend.setOnClickListener(this);
        emptyView = generateFindViewById(R.id.tv_empty);
        swipeRefreshLayout = (SwipeRefreshLayout) generateFindViewById(R.id.swipe_refresh);
        initData();
    }

    private int unShowMsgCount = 0;

    private boolean isDragBottom = false;

    /**
     * Order matters here. The bottom bar state is set before data loads, and the adapter must
     * exist before getLatestMsg, because results are delivered into it.
     */
    private void initData() {
        initSilent();
        setFinish();
        teaChatAdapter = new ChatAdapter(null);
        chatDetail.setAdapter(teaChatAdapter);
        showUnread();
        presenter.getLatestMsg();
        initListener();
    }

    private void initListener() {
        chatDetail.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Only idle at the very bottom clears the unread counter. If the message
                        // service is already running it will push new messages itself, so only the
                        // load-more state is closed. Otherwise the presenter fetches from the last
                        // id.
                        if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                            isDragBottom = false;
                            unShowMsgCount = 0;
                            showUnread();
                            if (ChatMsgHelper.getInstance().isChatMsgServiceRunning()) {
                                teaChatAdapter.loadMoreComplete();
                            } else {
                                presenter.getNewMsgFromId();
                            }
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        isDragBottom = true;
                        break;
                }
            }
        });
        // Load-more is driven by the scroll listener above, not by the adapter's own trigger.
        teaChatAdapter.setEnableLoadMore(false);
        //下拉刷新加载历史消息
        swipeRefreshLayout.setOnRefreshListener(() -> {
           presenter.getHistoryMsgFromId();
        });
    }

    public void changeEmptyView() {
        if (teaChatAdapter != null) {
            emptyView.setVisibility(teaChatAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void setFinish() {
        if (isFinish) {
            relBottom.setVisibility(View.GONE);
        } else {
            relBottom.setVisibility(View.VISIBLE);
        }
    }

    private void initSilent() {
        setSilent(isSilent == 0);
    }

    @Override
    public void setSilent(boolean canSpeak) {
        // llSend is guarded by checking msgInput, since both are bound together in initView. A
        // call before initView does nothing.
        if (canSpeak) {
            if (msgInput != null) {
                llSend.setVisibility(View.VISIBLE);
            }
            if (txtBottom != null){
                txtBottom.setVisibility(View.GONE);
            }
        } else {
            KeyboardUtils.hideSoftInput(getActivity());
            if (msgInput != null) {
                llSend.setVisibility(View.GONE);
            }
            if (txtBottom != null){
                txtBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showTaskDeleted(){
        BaseStuSignActivity activity = (BaseStuSignActivity) getActivity();
        if (activity != null){
            activity.showTaskDeleted();
        }
    }
    @Override
    public void getHistoryMsgFromIdComplete(List<ChatMsg> chatMsgList) {
        // An empty history page still stops the refresh spinner below, so the swipe never stays
        // stuck.
        if (teaChatAdapter != null && !Utils.isListEmpty(chatMsgList)) {
            teaChatAdapter.addData(0, chatMsgList);
            scrollTop();
            changeEmptyView();
        }
        if (swipeRefreshLayout != null){
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void getNewMsgFromIdComplete(List<ChatMsg> chatMsgList) {
        if (teaChatAdapter != null && !Utils.isListEmpty(chatMsgList)) {
            teaChatAdapter.addData(chatMsgList);
            scrollBottom();
            changeEmptyView();
        }
    }

    @Override
    public ArrayList<String> getSessionIds() {
        return sessionIds;
    }

    @Override
    public ArrayList<String> getDesktopIds() {
        return deskTopIds;
    }

    @Override
    public void onMsgEvent(String msgType, Object msgBody) {
        super.onMsgEvent(msgType, msgBody);
        try {
            // Every branch casts msgBody to the type that event carries. A mismatched payload
            // throws, gets logged in the catch, and the event is dropped.
            if ("chat_msg_deal".equals(msgType)) {
                ChatMsg chatMsg = (ChatMsg) msgBody;
                presenter.receiveMsg(chatMsg);
            } else if ("get_group_msg_complete".equals(msgType)) {
                boolean isRefresh = (Boolean) msgBody;
                if (isRefresh) {
                    scrollTop();
                    if (swipeRefreshLayout != null){
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    scrollBottom();
                    if (teaChatAdapter != null){
                        teaChatAdapter.loadMoreComplete();
                    }
                }
            }else if ("get_group_msg_fail".equals(msgType)){
                BaseResBean baseResBean = (BaseResBean) msgBody;
                // Code 431 is handled as a deleted task. Any other failure code is shown as a
                // toast.
                if (baseResBean != null && baseResBean.getCode() == 431){
                    showTaskDeleted();
                }else if (baseResBean != null){
                    showToast("获取最新消息失败: code: "+ baseResBean.getCode() + " msg: "+ baseResBean.getMsg());
                }
            }else if ("code_tea_silent".equals(msgType)) {
                setSilent(false);
            } else if ("code_tea_silent_off".equals(msgType)) {
                setSilent(true);
            } else if ("action_code_online_new_msg".equals(msgType)) {
                //接收后台的消息
                if (!isFinish) {
                    Intent intent = new Intent(getContext(), ChatMsgIntentService.class);
                    intent.putExtra("msg_deal_type", 101);
                    intent.putExtra("chat_msg_service", (String) msgBody);
                    intent.putExtra("chat_msg_taskid", mTaskId);
                    getContext().startService(intent);
                }
            }else if ("get_group_msg_result".equals(msgType)) {
                //最新消息前台数据展示
                List<ChatMsg> list = (List<ChatMsg>) msgBody;
                presenter.addMsg(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
            HLog.d("xhhyj", e.getMessage());
        }
    }

    private void scrollBottom() {
        if (teaChatAdapter != null && chatDetail != null) {
            int itemCount = teaChatAdapter.getItemCount();
            if (itemCount > 0) {
                chatDetail.scrollToPosition(itemCount - 1);
            }
        }
        // Reaching the bottom always counts as having seen everything, even when the list is
        // empty.
        unShowMsgCount = 0;
        showUnread();
    }

    private void scrollTop() {
        if (teaChatAdapter != null && chatDetail != null) {
            chatDetail.scrollToPosition(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before any id is checked.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.rel_bottom) {
            // The bottom bar consumes the click so it does not fall through to the views beneath
            // it.
            return;
        }
        if (id == R.id.chat_down) {
            scrollBottom();
            chatDown.setVisibility(View.GONE);
            return;
        }
        if (id == R.id.txt_send) {
            sendMsg();
        }
    }

    @Override
    public void refreshAdapter(List<ChatMsg> chatMsgList) {
        if (teaChatAdapter != null) {
            teaChatAdapter.addData(chatMsgList);
            changeEmptyView();
            // Auto-scroll only when the reader is already near the bottom. Otherwise each call
            // adds exactly one to the counter, however many messages the list held.
            if (isBottom()) {
                scrollBottom();
            } else {
                unShowMsgCount = unShowMsgCount + 1;
                showUnread();
            }
        }
    }

    @Override
    public void refreshAdapterTop() {
        if (teaChatAdapter != null) {
            teaChatAdapter.notifyDataSetChanged();
            changeEmptyView();
        }
    }

    @Override
    public String getTaskId() {
        return mTaskId;
    }

    @Override
    public void sendMsgSuc() {
        if (msgInput != null) {
            msgInput.setText("");
        }
    }

    @Override
    public void getLatestComplete(List<ChatMsg> chatMsgList) {
        if (teaChatAdapter != null) {
            if (!Utils.isListEmpty(chatMsgList)) {
                teaChatAdapter.addData(chatMsgList);
            }
            changeEmptyView();
            scrollBottom();
        }
        if (swipeRefreshLayout != null){
            swipeRefreshLayout.setRefreshing(false);
        }
        if (teaChatAdapter != null){
            teaChatAdapter.loadMoreComplete();
        }
    }

    private void showUnread() {
        if (unShowMsgCount > 0) {
            if (chatDown != null) {
                chatDown.setVisibility(View.VISIBLE);
                chatDown.setText(unShowMsgCount + "条新内容");
            }
        } else {
            if (chatDown != null) {
                chatDown.setVisibility(View.GONE);
                chatDown.setText(unShowMsgCount + "条新内容");
            }
        }
    }

    // 最后可见项在倒数两项以内即视为处于底部
    private boolean isBottom() {
        try {
            if (chatDetail != null) {
                int lastVisibleItemPos = ((LinearLayoutManager) chatDetail.getLayoutManager()).findLastVisibleItemPosition();
                // With no adapter, itemCount is -1, so any visible position of -3 or above counts
                // as the bottom.
                int itemCount = -1;
                if (teaChatAdapter != null) {
                    itemCount = teaChatAdapter.getItemCount();
                }
                if (lastVisibleItemPos >= (itemCount - 2)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public StuChatPresenter initPresenter() {
        return new StuChatPresenter();
    }

    private void sendMsg() {
        if (SuperRoleConfig.isInterceptInteractive(false)){
            HLog.d("sendMsg","超级学生无法发送消息");
            return;
        }
        if (msgInput != null) {
            String msg = msgInput.getText().toString();
            // Whitespace-only input is rejected and cleared, but a non-blank message is sent
            // untrimmed.
            if (!TextUtils.isEmpty(msg.trim())) {
                presenter.sendMsg(msg);
            } else {
                ToastUtils.showShort("不能发送空消息");
                msgInput.setText("");
            }
        }
    }

    @Override
    public void showSignFinish() {
        SingleBtnDialogHelper.getInstance().setContentSize(24).setMsgContent("<font color='#3A3A3A'>签到已结束</font>").setSecButtonText("<font color='#666666'>我知道了</font>").setCallBackListener(() -> {
            FragmentActivity activity = getActivity();
            if (activity != null){
                activity.finish();
            }
        }).show(false);
    }

    /**
     * isSilent true means muted, which setSilent expresses as canSpeak false.
     */
    public void changeSilent(boolean isSilent) {
        setSilent(!isSilent);
    }
}
