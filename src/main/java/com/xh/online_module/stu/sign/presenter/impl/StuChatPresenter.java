/*
 * Keeps one in-memory chat list for a task's session and fills it through a model that is built
 * with this presenter, so the model can report back through the Suc and Fail methods. On start the
 * latest page is loaded. Newer pages are anchored on the last held message id and appended, older
 * pages are anchored on the first id and inserted at the front, and pushed messages are appended
 * one by one. Request beans take the student and classroom ids from StudentClassRoomConfig and the
 * session from the view's task id. Callbacks keep ChatMsgHelper's stored last message in step with
 * the list's end and tell the view when loading is done, checking mView for null first.
 */
package com.xh.online_module.stu.sign.presenter.impl;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.log.HLog;
import com.xh.common.base.XHApplication;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.ToastUtils;
import com.xh.online_module.common.helper.ChatMsgHelper;
import com.xh.online_module.stu.sign.bean.req.GroupMsgBean;
import com.xh.online_module.stu.sign.bean.req.LatestMsgBean;
import com.xh.online_module.stu.sign.bean.req.MsgBean;
import com.xh.online_module.stu.sign.model.IStuChatModel;
import com.xh.online_module.stu.sign.model.impl.StuChatModel;
import com.xh.online_module.stu.sign.presenter.IStuChatPresenter;
import com.xh.online_module.stu.sign.ui.IStuChatView;
import com.xh.online_module.tea.sign.bean.ChatMsg;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生端聊天界面Presenter
 */
public class StuChatPresenter extends XhBasePresenter<IStuChatView> implements IStuChatPresenter {

    /**
     * Shared by every request and callback: its first and last ids anchor the history and newer
     * requests, and getChatMsgs hands out this same list, so the adapter sees every later change.
     */
    private List<ChatMsg> chatMsgList = new ArrayList<>(); // 聊天消息列表
    private IStuChatModel stuChatModel; // 消息Model

    public StuChatPresenter() {
        // The model receives this presenter so that it can call the Suc and Fail callbacks below.
        this.stuChatModel = new StuChatModel(this);
    }

    @Override
    public void startChatService() {

    }

    @Override
    public synchronized void receiveMsg(ChatMsg chatMsg) {
        chatMsgList.add(chatMsg);
        if (mView != null)
            mView.refreshAdapter(); // 负责调用接口刷新UI
    }

    /**
     * 获取newMsg跟当前List末尾消息chatMsg的ID差，用于判断两个chatMsg是否连续(msgID连续自增)
     *
     * @param newMsg
     * @return
     */
    private long indexDif(ChatMsg newMsg) {
        // An empty list or a null message gives 1, the same as consecutive ids, so a first message
        // never looks like a gap. Example: last id 40 and new id 41 give 1, while new id 43 gives
        // 3.
        if (newMsg == null || chatMsgList == null || chatMsgList.size() <= 0) {
            return 1;
        }
        long idDif = newMsg.getMsgId() - chatMsgList.get(chatMsgList.size() - 1).getMsgId();
        HLog.d("xhhyj", "indexDif:" + idDif);
        return idDif;
    }

    /**
     * 获取LastChatMsg
     *
     * @return
     */
    private ChatMsg getLastChatMsg() {
        // Returns null when the list is empty.
        if (chatMsgList != null && chatMsgList.size() > 0) {
            return chatMsgList.get(chatMsgList.size() - 1);
        }
        return null;
    }

    @Override
    public List<ChatMsg> getChatMsgs() {
        // Returns the live list rather than a copy.
        return chatMsgList;
    }

    @Override
    public void stopService() {
        // Only the helper's state is cleared; chatMsgList keeps its messages.
        ChatMsgHelper.getInstance().clear(); // 清空信息
    }

    @Override
    public void sendMsg(String msg) {
        // The view is checked first because getMsgBean reads mView.getTaskId().
        if (mView == null) {
            return;
        }
        MsgBean msgBean = getMsgBean(msg);
        // A null bean means no platform user was found; getNickName has already shown a toast, so
        // nothing is sent.
        if (msgBean == null) {
            return;
        }
        stuChatModel.sendMsg(msgBean);
    }


    @Override
    public void sendMsgSuc() {
        if (mView != null) {
            mView.sendMsgSuc();
        }
    }

    @Override
    public void sendMsgFail(int code, String msg, String data) {
        if (mView != null) {
            // Code 431 is handled as a deleted task. Other codes go to the shared error handler,
            // which may call back showToastError with the message and code.
            if (code == 431) { // 任务被删掉了
                mView.showTaskDeleted();
            } else {
                HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, data, new HttpCallBackHandleHelper.NotifyToastError() {
                    @Override
                    public void showToastError() {
                        ToastUtils.showShort("msg: " + msg + " code: " + code);
                    }
                });
            }
        }
    }

    @Override
    public void getLatestMsg() {
        if (mView != null) {
            // Requests a page of 20 for this student and the view's task id. Every loading path
            // falls back here when the list is empty.
            LatestMsgBean reqMsg = new LatestMsgBean(StudentClassRoomConfig.getInstance().getStudentId(),
                    mView.getTaskId(), 20);
            stuChatModel.getLatestMsg(reqMsg);
        }
    }

    @Override
    public void getLatestMsgSuc(List<ChatMsg> chatMsgs) {
        // The whole page is appended, and its last element becomes the helper's stored last
        // message. An empty page leaves the helper unchanged.
        chatMsgList.addAll(chatMsgs);
        if (chatMsgs != null && chatMsgs.size() > 0)
            ChatMsgHelper.getInstance().setLastChatMsg(chatMsgs.get(chatMsgs.size() - 1)); // 刷新ID暂存
        if (mView != null) {
            mView.getLatestComplete();
        }
    }

    @Override
    public void getLatestMsgFail(int code, String msg, String data) {
        if (mView != null) {
            HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, data, new HttpCallBackHandleHelper.NotifyToastError() {
                @Override
                public void showToastError() {
                    ToastUtils.showShort("msg: " + msg + " code: " + code);
                }
            });
            // Completion is reported on failure as well, so the view can end its loading state
            // either way.
            mView.getLatestComplete();
        }
    }

    @Override
    public void getNewMsgFromId() {
        // With no held message there is no id to anchor on, so the latest page is fetched instead.
        if (chatMsgList.size() == 0) { // 无消息
            getLatestMsg();
            return;
        }
        GroupMsgBean groupMsgBean = new GroupMsgBean();
        // Forward is false here and true for history. Begin is the last held id, so a list holding
        // ids 21..40 asks for up to 20 messages from 40.
        groupMsgBean.setForward(false);
        groupMsgBean.setMsgIdBegin(chatMsgList.get(chatMsgList.size() - 1).getMsgId());
        groupMsgBean.setMsgSize(20);
        // The bean is built before this check; if the view is detached, no request is made.
        if (mView == null)
            return;
        groupMsgBean.setSessionId(mView.getTaskId());
        groupMsgBean.setUserId(StudentClassRoomConfig.getInstance().getStudentId());
        stuChatModel.getNewMsgFromId(groupMsgBean);
    }

    @Override
    public void getNewMsgFromIdSuc(List<ChatMsg> chatMsgs) {
        // An empty or null reply leaves both the list and the helper untouched, but the view is
        // still told that loading is done.
        if (chatMsgs != null && chatMsgs.size() > 0) {
            chatMsgList.addAll(chatMsgs);
            ChatMsgHelper.getInstance().setLastChatMsg(chatMsgs.get(chatMsgs.size() - 1)); // 同步ID暂存
        }
        if (mView != null) {
            mView.getNewMsgFromIdComplete();
        }
    }

    @Override
    public void getNewMsgFromIdFail(int code, String msg, String data) {
        if (mView != null) {
            HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, data, new HttpCallBackHandleHelper.NotifyToastError() {
                @Override
                public void showToastError() {
                    ToastUtils.showShort("msg: " + msg + " code: " + code);
                }
            });
            mView.getNewMsgFromIdComplete();
        }
    }

    @Override
    public void getHistoryMsgFromId() {
        if (chatMsgList.size() == 0) { // 无消息
            getLatestMsg();
            return;
        }
        GroupMsgBean groupMsgBean = new GroupMsgBean();
        groupMsgBean.setForward(true);
        // Begin is the first held id, so a list holding ids 21..40 asks for up to 20 messages from
        // 21.
        groupMsgBean.setMsgIdBegin(chatMsgList.get(0).getMsgId());
        groupMsgBean.setMsgSize(20);
        if (mView == null)
            return;
        groupMsgBean.setSessionId(mView.getTaskId());
        groupMsgBean.setUserId(StudentClassRoomConfig.getInstance().getStudentId());
        stuChatModel.getHistoryMsgFromId(groupMsgBean);
    }

    @Override
    public void getHistoryMsgFromIdSuc(List<ChatMsg> chatMsgs) {
        if (chatMsgs != null && chatMsgs.size() > 0) {
            // Older messages are inserted at index 0 to keep them ahead of the held ones. The
            // list's end is unchanged, so the helper's last message is not updated.
            chatMsgList.addAll(0, chatMsgs);
        }
        if (mView != null) {
            mView.getHistoryMsgFromIdComplete();
        }
    }

    @Override
    public void getHistoryMsgFromIdFail(int code, String msg, String data) {
        if (mView != null) {
            HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, data, new HttpCallBackHandleHelper.NotifyToastError() {
                @Override
                public void showToastError() {
                    ToastUtils.showShort("msg: " + msg + " code: " + code);
                }
            });
            mView.getHistoryMsgFromIdComplete();
        }
    }

    @Override
    public void setSilent() {
        if (mView != null) {
            // The view is always set to non-silent here.
            mView.setSilent(false);
        }
    }

    @Override
    public void addMsg(List<ChatMsg> list) {
        // Runs only for a non-empty list: it appends, refreshes the view and clears the helper's
        // refresh-running flag. An empty list leaves that flag as it was.
        if (chatMsgList != null && list != null && list.size() > 0) {
            chatMsgList.addAll(list);
            if (mView != null) {
                mView.refreshAdapter();
            }
            ChatMsgHelper.getInstance().setRefreshRunning(false);
        }
    }

    private MsgBean getMsgBean(String msg) {
        String nickName = getNickName();
        if (nickName != null) {
            // Built from the text, classroom id, view task id, student id and the platform
            // username.
            return new MsgBean(msg, 2, StudentClassRoomConfig.getInstance().getClassRoomId(),
                    mView.getTaskId(), StudentClassRoomConfig.getInstance().getStudentId(), nickName);
        }
        return null;
    }

    private String getNickName() {
        // The nickname is the platform user's username. With no user, a long toast is shown while
        // the view is attached, and null is returned so that sendMsg stops.
        CPVDUser user = CPVDUserData.getUser(XHApplication.getXHApplication());
        if (user != null) {
            return user.getUsername();
        }

        if (mView != null) {
            ToastUtils.showLong("获取平台用户信息为空");
        }
        return null;
    }

    /**
     * Lets callers check whether a view is still attached before relying on callbacks that reach
     * it.
     */
    public boolean mViewIsNull() {
        return mView == null;
    }
}
