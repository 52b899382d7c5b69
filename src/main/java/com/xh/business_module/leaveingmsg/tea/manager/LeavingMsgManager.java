/*
 * Singleton that drives the teacher's leaving-message list panel. It creates and shows the list
 * layout, asks TeaLeavingMsgModel for data, and reacts to the model's list and mark callbacks.
 * init registers those callbacks and so must run first. showLeavingMsg builds the layout, sets
 * STATUS_SHOW, tells LeavingMsgListenerHelper and the quick-view listener, then requests a
 * refresh. Both close methods drop the layout and clear isShow so that later model callbacks are
 * ignored. Tapping a row toggles its mark through the model, and a successful mark updates that
 * row.
 */
package com.xh.business_module.leaveingmsg.tea.manager;

import com.xh.business_module.leaveingmsg.bean.LeavingMsgBean;
import com.xh.business_module.leaveingmsg.bean.LeavingMsgScrollBean;
import com.xh.business_module.leaveingmsg.tea.model.TeaLeavingMsgModel;
import com.xh.business_module.leaveingmsg.tea.ui.view.LeavingMsgListLayout;
import com.xh.business_module.log.HLog;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.util.ToastUtils;

import java.util.List;

/**
 * 留言管理器（一对多）/留言主管理类（一对多）
 */
public class LeavingMsgManager {
    private static final String TAG = "LeavingMsgManager";
    private static LeavingMsgManager instance;
    /**
     * 关闭状态
     */
    public static final int STATUS_CLOSE = 2;
    /**
     * 显示状态
     */
    public static final int STATUS_SHOW = 1;
    /**
     * 不可用
     */
    public static final int STATUS_UN_ENABLED = 3;

    /**
     * Starts closed. After that it only takes the three STATUS_ values, and doQuickStatus reports
     * it each time it changes.
     */
    private int currentStatus = STATUS_CLOSE;

    private String mTaskId;
    private OnLeavingMsgListener mOnLeavingMsgListener;
    /**
     * Gates every model callback. It is set only by showLeavingMsg and the two close methods.
     */
    private boolean isShow = false;
    /**
     * Set true when a request starts or the panel closes, and false when either list callback
     * arrives.
     */
    private boolean isGettingData = true;
    private LeavingMsgListLayout mLeavingMsgListLayout;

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
     * item点击事件
     */
    private LeavingMsgListLayout.OnItemClickListener mOnItemClickListener = (position, data) -> {
        //发送状态
        int status = data.getMarkedStatus() == 1 ? 0 : 1;
        // Toggles the mark: status 1 becomes 0 and any other value becomes 1, so an unmarked row
        // (0) is sent as 1. The row position is passed so the success callback can update that
        // row.
        TeaLeavingMsgModel.getInstance().markedLeavingMsg(position, data, status, 0);
    };

    private TeaLeavingMsgModel.OnMarkedLeavingMsgListener mOnMarkedLeavingMsgListener = new TeaLeavingMsgModel.OnMarkedLeavingMsgListener() {
        @Override
        public void onSuccess(int position, LeavingMsgBean data, int markedType) {
            /*
              消息id
             */
            data.getWordsGroupId();
            /*
              最新消息id
             */
            data.getWordsId();
            String msgContent = data.getMsgContent();
            // A result that arrives after close is dropped here, because the layout has been
            // released by then.
            if (!isShow) return;
            HLog.d(TAG, "LeavingMsgManager状态: " + markedType + " 留言： " + msgContent + " position: " + position);
            if (mLeavingMsgListLayout != null) {
                mLeavingMsgListLayout.setItemStatus(markedType, position);
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            // Failures are only shown as a toast while the panel is open.
            if (!isShow) return;
            HLog.d(TAG, "设置留言状态失败code: " + code + " msg: " + msg);
            ToastUtils.showShort("设置留言状态失败code: " + code + " msg: " + msg);
        }
    };
    /**
     * True while the list follows the student side. setSyn then turns pull-to-refresh off.
     */
    private boolean isSyn;

    /**
     * 设置是否跟随学生列表显示
     *
     * @param isSyn true  跟随 false 不跟随
     */
    public void setSyn(boolean isSyn) {
        this.isSyn = isSyn;
        // The value only reaches a layout that already exists; showLeavingMsg does not pass isSyn
        // to a layout it creates.
        if (mLeavingMsgListLayout != null) {
            mLeavingMsgListLayout.setSyn(isSyn);
            mLeavingMsgListLayout.setRefreshEnable(!isSyn);
        }
    }

    /**
     * 发送列表跟着滚动的消息到学生端(全员)
     */
    public void sendListScrollMsgToStudents() {
        // With no layout there is no scroll position to report, so nothing is sent.
        if (mLeavingMsgListLayout != null) {
            SocketMessage message = getScrollMsg();
            StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
        }
    }

    /**
     * 发送列表跟着滚动的消息到学生端（单人）
     *
     * @param userId 学生id
     */
    public void sendListScrollMsgToStudent(int userId) {
        if (mLeavingMsgListLayout != null) {
            SocketMessage message = getScrollMsg();
            StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(message, userId);
        }
    }

    /**
     * 获取当前列表滚动数据
     */
    private SocketMessage getScrollMsg() {
        // Callers must check mLeavingMsgListLayout first, as both senders do. Index 0 is the list
        // position and index 1 its offset, and both are packed into the scroll bean.
        int[] positionAndOffset = mLeavingMsgListLayout.getListPositionAndOffset();
        SocketMessage message = new SocketMessage();
        message.setType(605);
        message.setMessageCreateByWwz();
        LeavingMsgScrollBean scrollBean = new LeavingMsgScrollBean(positionAndOffset[0], positionAndOffset[1]);
        message.setDataBean(scrollBean);

        return message;
    }


    public void setWordGroupId(String wordGroupId) {
        this.wordGroupId = wordGroupId;
        // The id is kept here and also forwarded to the model, which uses its own copy.
        TeaLeavingMsgModel.getInstance().setWordGroupId(wordGroupId);
    }

    private String wordGroupId;

    private boolean needSendMsgLater;

    /**
     * @param taskId
     */
    public void init(String taskId) {
        // Connects this manager to the model's mark and list callbacks. Without it, requests made
        // by showLeavingMsg get no answer here.
        this.mTaskId = taskId;
        TeaLeavingMsgModel.getInstance().addMarkedListener(mOnMarkedLeavingMsgListener);
        TeaLeavingMsgModel.getInstance().setOnGetLeavingMsgListListener(onGetLeavingMsgListListener);
    }

    /**
     * 向服务器请求数据
     *
     * @param isRefresh 是否为刷新数据
     */
    public void requestLeavingMsg(boolean isRefresh) {
        // Requests are ignored while no layout exists, so nothing is fetched before
        // showLeavingMsg.
        if (mLeavingMsgListLayout == null) {
            return;
        }
        isGettingData = true;
        TeaLeavingMsgModel.getInstance().requestLeavingMsgInfo(isRefresh);
    }

    /**
     * 显示留言列表并请求数据
     */
    public void showLeavingMsg() {
        HLog.d(TAG, "开启留言列表功能");
        isShow = true;
        // An existing layout is reused, so a repeated show does not create a second one.
        if (mLeavingMsgListLayout == null
        ) {
            mLeavingMsgListLayout = new LeavingMsgListLayout();
        }
        // The click listener is attached on every show because closeLeavingMsg detaches it.
        mLeavingMsgListLayout.addOnItemClickListener(mOnItemClickListener);
        mLeavingMsgListLayout.show();
        currentStatus = STATUS_SHOW;
        // Status is broadcast before the refresh request, so listeners see the panel open even if
        // the fetch then fails.
        LeavingMsgListenerHelper.getInstance().doSyncLeavingMsgStatus(true);
        doQuickStatus();
        requestLeavingMsg(true);
    }

    /**
     * 关闭留言功能
     */
    public void closeLeavingMsg() {
        isShow = false;
        isGettingData = true;
        currentStatus = STATUS_CLOSE;
        if (mLeavingMsgListLayout != null) {
            // Detaching the click listener before dropping the layout stops a late tap from
            // marking a row after close.
            mLeavingMsgListLayout.addOnItemClickListener(null);
            mLeavingMsgListLayout.hide();
            mLeavingMsgListLayout = null;
        }
        LeavingMsgListenerHelper.getInstance().doSyncLeavingMsgStatus(false);
        doQuickStatus();
    }

    /**
     * 强制关闭
     */
    public void forceCloseLeavingMsg() {
        // Unlike closeLeavingMsg, this leaves the item click listener attached and sends no status
        // to LeavingMsgListenerHelper. Only the quick view hears about it.
        isShow = false;
        isGettingData = true;
        currentStatus = STATUS_CLOSE;
        if (mLeavingMsgListLayout != null) {
            mLeavingMsgListLayout.hide();
            mLeavingMsgListLayout = null;
        }

        doQuickStatus();
    }


    /**
     * 置灰
     */
    public void unEnabled() {
        // Only the status changes and the quick view is told. The layout and isShow are untouched,
        // so an open list stays visible.
        currentStatus = STATUS_UN_ENABLED;
        doQuickStatus();
    }

    /**
     * 更新QuickView的状态
     */
    private void doQuickStatus() {
        if (mOnLeavingMsgListener != null) {
            mOnLeavingMsgListener.onStatusChange(currentStatus);
        }
    }

    public void setOnLeavingMsgListener(OnLeavingMsgListener onLeavingMsgListener) {
        this.mOnLeavingMsgListener = onLeavingMsgListener;
    }

    /**
     * Removes the quick-view listener and the mark callback. The list callback set in init is not
     * reset here.
     */
    public void clearAll() {
        mOnLeavingMsgListener = null;
        TeaLeavingMsgModel.getInstance().removeMarkedListener(mOnMarkedLeavingMsgListener);
    }

    public void setSynList(boolean isSyn) {

    }

    /**
     * Receives list results from the model. The isShow check protects the layout, which is null
     * after close.
     */
    private TeaLeavingMsgModel.OnGetLeavingMsgListListener onGetLeavingMsgListListener = new TeaLeavingMsgModel.OnGetLeavingMsgListListener() {
        @Override
        public void onSuccess(boolean isRefresh, List<LeavingMsgBean> leavingMsgBeans, List<LeavingMsgBean> topLeavingMsgBeans) {
            // The flag is cleared before the isShow check, so it resets even when the panel has
            // closed.
            isGettingData = false;
            if (!isShow) return;
            if (isRefresh) {
                // A refresh hands the beans to the layout. The non-refresh branch only asks the
                // layout to redraw and passes no beans.
                mLeavingMsgListLayout.addMsgList(leavingMsgBeans);
                mLeavingMsgListLayout.setRefreshing(false);
            } else {
                mLeavingMsgListLayout.updateList();
                //是否处于跟随状态
                if (isSyn && !topLeavingMsgBeans.isEmpty()) {
                    sendToAllStudents(topLeavingMsgBeans);
                }
            }

            // 不足一页时关闭加载更多
            if (topLeavingMsgBeans.size() < 10) {
                // The page-size test uses topLeavingMsgBeans. For example, 7 items is fewer than
                // 10 and turns load-more off, and nothing in this callback turns it back on.
                mLeavingMsgListLayout.setEnableLoadMore(false);
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            isGettingData = false;
            // The refresh spinner is stopped even when hidden, before the isShow check, because
            // the layout may still exist.
            if (mLeavingMsgListLayout != null) {
                mLeavingMsgListLayout.setRefreshing(false);
            }
            if (!isShow) return;
            HLog.d(TAG, "获取留言列表失败code: " + code + " msg: " + msg);
            ToastUtils.showShort("获取留言列表失败code: " + code + " msg: " + msg);
        }
    };

    private void sendToAllStudents(List<LeavingMsgBean> topLeavingMsgBeans) {

    }

    public List<LeavingMsgBean> getLeavingMsgBeans() {

        return null;
    }

    /**
     * 开启一对多跟随
     */
    public void startSynLeavingMsg() {

    }

    /**
     * Receives currentStatus from doQuickStatus: STATUS_SHOW, STATUS_CLOSE or STATUS_UN_ENABLED.
     */
    public interface OnLeavingMsgListener {
        /**
         * 点击快捷view回调
         *
         * @param status 留言列表状态
         */
        void onStatusChange(int status);
    }


}
