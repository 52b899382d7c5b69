/*
 * Runs the teacher side of the leaving-message feature from one singleton that holds the shown or
 * closed state, the list layout and the popup manager. init() registers a context-message
 * listener. Outside the YunKeTang app it also calls init(taskId), which builds the popup manager
 * and registers sync, model and socket listeners. showLeavingMsg and closeLeavingMsg switch isShow
 * and currentStatus, notify LeavingMsgListenerHelper, then call doQuickStatus to report the status
 * and swap between the list and the popup icon. Model results and student socket messages reach
 * the UI only while isShow is true. clearAll removes the socket, sync, context-message and marked
 * listeners and drops the popup manager.
 */
package com.xh.leaveingmsg.tea.manager;

import android.text.TextUtils;
import android.util.Log;

import com.xh.business_module.desktophelper.KeepSyncManager;
import com.xh.business_module.socketmsg.MessageHandleForDefaultHelper;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewHandler;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.leaveingmsg.bean.LeavingMsgBean;
import com.xh.leaveingmsg.bean.LeavingMsgStatusBean;
import com.xh.leaveingmsg.common.LeavingMsgConfig;
import com.xh.leaveingmsg.tea.model.TeaLeavingMsgModel;
import com.xh.leaveingmsg.tea.ui.view.LeavingMsgListLayout;
import com.xh.ws.socketrelation.bean.SocketMessage;

import java.util.List;

/**
 * 留言管理类
 */
public class LeavingMsgManager {
    private static final String TAG = "LeavingMsgManager";

    /**
     * These values reach OnLeavingMsgListener through currentStatus in doQuickStatus.
     */
    public static final int STATUS_SHOW = 1;
    public static final int STATUS_CLOSE = 2;
    public static final int STATUS_UN_ENABLED = 3;
    private static LeavingMsgManager instance;
    /**
     * Sent to students in every LeavingMsgStatusBean. init and clear reset it to false, and
     * forbiddenOrAllowLeaveWord sets it.
     */
    private boolean mIsForbidden;//是否禁言

    private LeavingMsgManager() {
    }

    public static LeavingMsgManager getInstance() {
        if (instance == null) {
            synchronized (LeavingMsgManager.class) {
                if (instance == null) {
                    instance = new LeavingMsgManager();
                }
            }
        }
        return instance;
    }


    /**
     * Starts as closed. isShow gates the model callbacks and decides which view doQuickStatus
     * shows.
     */
    private int currentStatus = STATUS_CLOSE;
    private boolean isShow = false;
    private OnLeavingMsgListener mOnLeavingMsgListener;

    /**
     * 规范留言状态
     */
    public interface OnLeavingMsgListener {
        /**
         * @param status 跟随规范定义
         */
        void onStatusChange(int status);
    }

    /**
     * 留言弹出框显示管理
     */
    private LeavingMsgPopManager mLeavingMsgPopManager;




    /**
     * 初始化留言弹框并注册各监听
     *
     * @param taskId
     */
    private void init(String taskId) {
        mIsForbidden = false;
        // The popup manager is kept across calls, but its init and count setup run again each
        // time.
        if (mLeavingMsgPopManager == null) {
            mLeavingMsgPopManager = new LeavingMsgPopManager();
        }
        mLeavingMsgPopManager.init();
        mLeavingMsgPopManager.setLeavingMsgCount();
        OnSyncStatusHelper.getInstance().addSyncStatusListener(onSyncStatusListener);
        TeaLeavingMsgModel.getInstance().addMarkedListener(mOnMarkedLeavingMsgListener);
        TeaLeavingMsgModel.getInstance().setOnGetLeavingMsgListListener(onGetLeavingMsgListListener);

        MessageHandleForDefaultHelper.getInstance().addOnMessageHandlerListener(mMessageHandlerListener);
    }

    public void resetCount() {
        if (mLeavingMsgPopManager != null) {
            mLeavingMsgPopManager.resetCount();
        }
    }

    /**
     * 注册消息监听，非云课堂时直接初始化
     */
    public void init() {
        HLog.d(TAG, "留言 init");
        ContextMessage.addMessageListener(mMessageListener);

        /**
         * 云课堂的的判断
         */
        if (!RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
            // The task id is passed as an empty string.
            init("");
        }
    }


    /**
     * 恢复同步时向学生重新下发留言状态
     */
    private ContextMessage.IMessageListener mMessageListener = (s, o) -> {
        // Only recovery actions are handled. The current state, including mIsForbidden, is resent
        // to the student ids taken from the payload, and an empty id string sends nothing.
        if(KeepSyncManager.isRecoverAction(s)){
            String stuId = KeepSyncManager.getRecoverActionUserIds(o);
            HLog.d(TAG , " action=" + s + "stuId:" + stuId);
            if(!TextUtils.isEmpty(stuId)){
                sendLeavingInfoToStu("123" , "" , stuId);
            }
        }
    };



    /**
     * 同步状态
     */
    private OnSyncStatusHelper.OnSyncStatusListener onSyncStatusListener = new OnSyncStatusHelper.OnSyncStatusListener() {
        @Override
        public void isSync(boolean status) {
        // Only a loss of sync (false) acts, closing the list and clearing the popup. true is
        // ignored.
        if (!status) {
            clear();
        }
        }
    };


    /**
     * 学生留言消息处理
     */
    private MessageHandleForDefaultHelper.OnMessageHandlerListener mMessageHandlerListener = new MessageHandleForDefaultHelper.OnMessageHandlerListener() {
        @Override
        public boolean onMessageHandler(SocketMessage socketMessage) {
            String data = socketMessage.getData();
            boolean isConsumed = false;
            // Only the student-send type is consumed, and the method returns true for it. Every
            // other type returns false.
            switch (socketMessage.getType()) {
                case LeavingMsgConfig.CODE_STU_SEND_LEAVING_MSG_TO_TEA:
                    isConsumed = true;
                    ViewHandler.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // isShow is read when the runnable runs on the main thread, not when
                            // the message arrived, and the popup may be gone by then.
                            if (mLeavingMsgPopManager != null) {
                                mLeavingMsgPopManager.handleStuLeavingMsg(data, isShow);
                            }
                        }
                    });
                    break;
            }
            return isConsumed;
        }
    };


    /**
     * 标记监听
     */
    private LeavingMsgListLayout.OnItemClickListener mOnItemClickListener = (int position, LeavingMsgBean item) -> {

        // Toggles the mark: an item whose status is 1 is sent 0, and any other value is sent 1.
        TeaLeavingMsgModel.getInstance().markedLeavingMsg(position, item, item.getMarkedStatus() == 1 ? 0 : 1, 0);

    };


    /**
     * 刷新监听
     */
    private LeavingMsgListLayout.OnRefreshListener mOnRefreshListener = isReFresh -> {
        requestLeavingMsg(isReFresh);
    };


    /**
     * 请求留言列表
     */
    public void requestLeavingMsg(boolean refresh) {
        // With no layout (list closed) requests are skipped, so pull-to-refresh and load-more stop
        // after closeLeavingMsg.
        if (mLeavingMsgListLayout == null) {
            return;
        }
        TeaLeavingMsgModel.getInstance().requestLeavingMsgInfo(refresh);

    }

    /**
     * 标记留言刷新监听
     */
    private TeaLeavingMsgModel.OnMarkedLeavingMsgListener mOnMarkedLeavingMsgListener = new TeaLeavingMsgModel.OnMarkedLeavingMsgListener() {
        @Override
        public void onSuccess(int position, LeavingMsgBean item, int status) {
            String msgContent = item.getMsgContent();
            // Results that arrive after the list is closed are dropped.
            if (!isShow) return;

            HLog.d(TAG, "LeavingMsgManager状态: " + status + " 留言： " + msgContent + " position: " + position);
            if (mLeavingMsgListLayout != null) {
                mLeavingMsgListLayout.setItemStatus(status, position);
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            if (!isShow) return;
            HLog.d(TAG, "设置留言状态失败code: " + code + " msg: " + msg);
            ToastUtils.showShort("设置留言状态失败code: " + code + " msg: " + msg);
        }
    };

    /**
     * 留言列表请求监听
     */
    private TeaLeavingMsgModel.OnGetLeavingMsgListListener onGetLeavingMsgListListener = new TeaLeavingMsgModel.OnGetLeavingMsgListListener() {
        @Override
        public void onSuccess(boolean isRefresh, List<LeavingMsgBean> leavingMsgBeans) {
            if (!isShow) return;
            if (mLeavingMsgListLayout != null) {
                mLeavingMsgListLayout.setRefreshing(false);
                try {
                    // A refresh replaces the rows; otherwise the page is appended and the
                    // load-more state is ended.
                    if (isRefresh) {
                        mLeavingMsgListLayout.setNewData(leavingMsgBeans);
                    } else {
                        mLeavingMsgListLayout.addData(leavingMsgBeans);
                        mLeavingMsgListLayout.loadMoreComplete();
                    }
                    //不足一页则没有更多
                    if (leavingMsgBeans.size() < 10) {
                        mLeavingMsgListLayout.setLast(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailed(int code, String msg, boolean isRefresh) {
            // The refresh and load-more indicators are reset before the isShow check. The toast is
            // shown only while the list is open.
            if (mLeavingMsgListLayout != null) {
                mLeavingMsgListLayout.setRefreshing(false);
                mLeavingMsgListLayout.loadMoreFiled();
            }
            if (!isShow) return;
            HLog.d(TAG, "获取留言列表失败code: " + code + " msg: " + msg);
            ToastUtils.showShort("获取留言列表失败code: " + code + " msg: " + msg);
        }
    };




    /**
     * 请求留言列表布局
     */
    private LeavingMsgListLayout mLeavingMsgListLayout;

    /**
     * 开启留言
     */
    public void showLeavingMsg() {
        HLog.d(TAG, "开启留言列表功能");
        // isShow must be true before requestLeavingMsg, or the success callback would drop the
        // first page.
        isShow = true;
        if (mLeavingMsgListLayout == null) {
            mLeavingMsgListLayout = new LeavingMsgListLayout();
        }
        // Listeners are attached again on every call because closeLeavingMsg clears them and
        // discards the layout.
        mLeavingMsgListLayout.addOnItemClickListener(mOnItemClickListener);
        mLeavingMsgListLayout.addOnRefreshListener(mOnRefreshListener);
        mLeavingMsgListLayout.show();
        currentStatus = STATUS_SHOW;
        //同步留言状态
        LeavingMsgListenerHelper.getInstance().doSyncLeavingMsgStatus(true);
        // Runs after currentStatus is set, so the listener gets STATUS_SHOW and the popup icon is
        // hidden.
        doQuickStatus();
        //查询留言
        requestLeavingMsg(true);
    }

    /**
     * 关闭留言功能
     */
    public void closeLeavingMsg() {
        isShow = false;
        currentStatus = STATUS_CLOSE;
        if (mLeavingMsgListLayout != null) {
            // Listeners are detached and the layout is set to null, so later callbacks and
            // requests do nothing until showLeavingMsg.
            mLeavingMsgListLayout.addOnItemClickListener(null);
            mLeavingMsgListLayout.addOnRefreshListener(null);
            mLeavingMsgListLayout.hide();
            mLeavingMsgListLayout = null;
        }
        //同步留言状态
        LeavingMsgListenerHelper.getInstance().doSyncLeavingMsgStatus(false);
        doQuickStatus();

    }

    /**
     * Works like closeLeavingMsg but leaves the layout listeners attached and does not notify
     * LeavingMsgListenerHelper.
     */
    public void forceCloseLeavingMsg() {
        isShow = false;
        currentStatus = STATUS_CLOSE;
        if (mLeavingMsgListLayout != null) {
            mLeavingMsgListLayout.hide();
            mLeavingMsgListLayout = null;
        }
        doQuickStatus();
    }

    /**
     * 状态监听的方法抽取
     */
    private void doQuickStatus() {
        // Reports the status first, then switches the list and popup views to match isShow.
        if (mOnLeavingMsgListener != null) {
            mOnLeavingMsgListener.onStatusChange(currentStatus);
        }
        doLeavingMsgStatus();
    }

    /**
     * @param wordsGroupId 学生端的班班组id
     * @param taskId       任务id  包括了竞赛
     * @param stuId        学生id
     */
    private void sendLeavingInfoToStu(String wordsGroupId, String taskId, String stuId) {
        SocketMessage message = new SocketMessage();
        // The stuId string is passed as-is to sendSocketMsgTeacherToMoreStudent.
        LeavingMsgStatusBean socketDataModel = new LeavingMsgStatusBean(wordsGroupId, taskId, mIsForbidden);
        message.setDataBean(socketDataModel);
        message.setMessageType(LeavingMsgConfig.CODE_TEA_START_LEAVING_MSG);
        message.setMessageCreateBDefault();
        HLog.d(TAG, "sendLeavingInfoToStu 发送的消息：" + message);
        StartServiceHelper.getInstance().sendSocketMsgTeacherToMoreStudent(message, stuId);
    }

    /**
     * 禁言
     */
    public void forbiddenOrAllowLeaveWord(boolean flag) {
        // Stored before the broadcast so that later recovery messages resend the same state.
        mIsForbidden = flag;
        LeavingMsgStatusBean dataBean = new LeavingMsgStatusBean("","",flag);
        SocketMessage message = new SocketMessage();
        message.setDataBean(dataBean);
        message.setMessageType(LeavingMsgConfig.CODE_TEA_FORBIDDEN_WORDS);
        message.setMessageCreateBDefault();
        HLog.d(TAG, "forbiddenOrAllowLeaveWord 发送禁言情况:" + "：" + message);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
    }


    /**
     * 隐藏和显示留言图标
     */
    private void doLeavingMsgStatus() {
        Log.d(TAG, "留言状态: " + isShow);
        // While the list is shown, the popup is switched off and its views are removed. While it
        // is closed, the popup is switched on and shown. Both steps are skipped before init has
        // built the popup manager.
        if (isShow) {
            if (mLeavingMsgPopManager != null) {
                mLeavingMsgPopManager.setPopLeavingMsgLayoutStatus(false);
                mLeavingMsgPopManager.removeAllViews();
            }
        } else {
            if (mLeavingMsgPopManager != null) {
                mLeavingMsgPopManager.setPopLeavingMsgLayoutStatus(true);
                mLeavingMsgPopManager.showView();
            }
        }

    }




    public void setOnLeavingMsgListener(OnLeavingMsgListener onLeavingMsgListener) {
        // Holds one listener, so a new one replaces the old and null stops the reports.
        this.mOnLeavingMsgListener = onLeavingMsgListener;
    }

    /**
     * Resets the mute flag and closes the list, which broadcasts false, but leaves every
     * registration in place, unlike clearAll.
     */
    public void clear() {
        mIsForbidden = false;
        closeLeavingMsg();
        if (mLeavingMsgPopManager != null){
            mLeavingMsgPopManager.clear();
        }
    }

    public void clearAll() {
        MessageHandleForDefaultHelper.getInstance().removeOnMessageHandlerListener(mMessageHandlerListener);

        mOnLeavingMsgListener = null;
        //同步开课状态
        OnSyncStatusHelper.getInstance().removeSyncStatusListener(onSyncStatusListener);
        ContextMessage.removeMessageListener(mMessageListener);

        TeaLeavingMsgModel.getInstance().removeMarkedListener(mOnMarkedLeavingMsgListener);
        // Broadcasts a count of 0 so count listeners drop any count they were showing.
        LeavingMsgListenerHelper.getInstance().doLeavingMsgCount(0);
        if (mLeavingMsgPopManager != null){
            mLeavingMsgPopManager.clearAll();
        }
        // Set to null so the next init(taskId) builds a new popup manager.
        mLeavingMsgPopManager = null;

    }

}
