/*
 * Manages a student's chat screen by keeping one local message list, loaded and extended through
 * model callbacks and shown through the attached view. Sending builds a message from the student
 * config and view ids and hands it to the model, which reports back through sendMsgSuc or
 * sendMsgFail. Loading starts with the latest 20 messages. It then pages forward from the last
 * local id for new messages, or backward from the first id for history, and falls back to the
 * initial load while the list is empty. New batches go to the end and history batches to the
 * front. The last item of each newer batch is recorded in the ChatMsgHelper singleton, which
 * stopService clears.
 */
package com.xh.sign.stu.presenter.impl;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.log.HLog;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.ToastUtils;
import com.xh.sign.common.bean.req.GroupMsgBean;
import com.xh.sign.common.bean.req.LatestMsgBean;
import com.xh.sign.common.bean.req.MsgBean;
import com.xh.sign.common.helper.ChatMsgHelper;
import com.xh.sign.common.interfaces.ChatModel;
import com.xh.sign.common.interfaces.IChatModel;
import com.xh.sign.common.interfaces.IChatPresenter;
import com.xh.sign.stu.ui.IStuChatView;
import com.xh.sign.tea.bean.ChatMsg;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;
import java.util.List;

public class StuChatPresenter extends XhBasePresenter<IStuChatView> implements IChatPresenter {

    /**
     * The one list every callback reads and changes; getChatMsgs hands out this same instance, so
     * callers see later changes to it.
     */
    private List<ChatMsg> chatMsgList = new ArrayList<>();

    private IChatModel stuChatModel;

    public StuChatPresenter() {
        // The model gets this presenter as its callback target, so its results come back through
        // the matching Suc and Fail methods below.
        stuChatModel = new ChatModel(this);
    }

    /**
     * Subtracts the last local message id from the given message's id. For example, 105 against a
     * last id of 100 gives 5. It returns 1 when the message is null or the list is empty.
     */
    private long indexDif(ChatMsg chatMsg) {
        long dif;
        if (chatMsg != null && chatMsgList != null && chatMsgList.size() > 0) {
            long msgIdBegin = chatMsg.getMsgId();
            dif = msgIdBegin - chatMsgList.get(chatMsgList.size() - 1).getMsgId();
            HLog.d("xhhyj", "indexDif:" + dif);
            return dif;
        }
        return 1;
    }

    private ChatMsg getLastChatMsg() {
        if (chatMsgList != null && chatMsgList.size() > 0) {
            return chatMsgList.get(chatMsgList.size() - 1);
        }
        return null;
    }

    /**
     * The list is updated even with no view attached. The view gets a one-element list holding
     * just the new message.
     */
    @Override
    public synchronized void receiveMsg(ChatMsg chatMsg) {
        chatMsgList.add(chatMsg);
        if (mView != null) {
            List<ChatMsg> chatMsgs = new ArrayList<>();
            chatMsgs.add(chatMsg);
            mView.refreshAdapter(chatMsgs);
        }
    }

    @Override
    public List<ChatMsg> getChatMsgs() {
        return chatMsgList;
    }

    @Override
    public void stopService() {
        ChatMsgHelper.getInstance().clear();
    }

    @Override
    public void sendMsg(String content) {
        // Skipped when detached, because building the message reads the task, session and desktop
        // ids from the view.
        if (!mViewIsNull()) {
            MsgBean msgBean = getMsgBean(content);
            stuChatModel.sendMsg(msgBean);
        }
    }

    @Override
    public void sendMsgSuc() {
        if (!mViewIsNull()) {
            mView.sendMsgSuc();
        }
    }

    @Override
    public void sendMsgFail(int code, String msg, String errorMsg) {
        if (!mViewIsNull()) {
            //当code=431时，任务被删除
            if (code == 431) {
                mView.showTaskDeleted();
                return;
            }
            if (code == 456) {
                mView.showSignFinish();
                return;
            }
            ToastUtils.showShort("code: " + code + " msg: " + msg);
        }
    }

    @Override
    public void getLatestMsg() {
        if (!mViewIsNull()) {
            // Asks for the newest 20 messages of the view's task for the current student.
            LatestMsgBean latestMsgBean = new LatestMsgBean(StudentClassRoomConfig.getInstance().getStudentId(), mView.getTaskId(), 20);
            stuChatModel.getLatestMsg(latestMsgBean);
        }
    }

    @Override
    public void getLatestMsgSuc(List<ChatMsg> chatMsgList) {
        this.chatMsgList.addAll(chatMsgList);
        // The last item of the batch is recorded because this batch goes to the end of the list.
        if (chatMsgList != null && chatMsgList.size() > 0) {
            ChatMsgHelper.getInstance().setLastChatMsg(chatMsgList.get(chatMsgList.size() - 1));
        }
        if (!mViewIsNull()) {
            mView.getLatestComplete(chatMsgList);
        }
    }

    @Override
    public void getLatestMsgFail(int code, String msg, String errorMsg) {
        if (!mViewIsNull()) {
            // The helper handles the error code, and the anonymous listener supplies the toast for
            // the default case. Completing with null tells the view the request ended without
            // data.
            HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, errorMsg, new HttpCallBackHandleHelper.DefaultHttpListener() {
                @Override
                public void defaultHttpError() {
                    ToastUtils.showShort("msg: " + msg + " code: " + code);
                }
            });
            mView.getLatestComplete(null);
        }
    }

    @Override
    public void getNewMsgFromId() {
        // With no local message there is no id to page from, so the initial load runs instead.
        if (chatMsgList.size() == 0) {
            getLatestMsg();
            return;
        }
        GroupMsgBean groupMsgBean = new GroupMsgBean();
        // New messages page from the newest local id with forward false; history pages from the
        // oldest with forward true. With ids 40 to 59 held, this request begins at 59 and the
        // history request at 40.
        groupMsgBean.setForward(false);
        groupMsgBean.setMsgIdBegin(chatMsgList.get(chatMsgList.size() - 1).getMsgId());
        groupMsgBean.setMsgSize(20);
        // Checked after the bean is built but before the view's task id is read.
        if (mView == null) {
            // 界面已解绑，不再请求
            return;
        }
        groupMsgBean.setSessionId(mView.getTaskId());
        groupMsgBean.setUserId(StudentClassRoomConfig.getInstance().getStudentId());
        stuChatModel.getNewMsgFromId(groupMsgBean);

    }

    @Override
    public void getNewMsgFromIdSuc(List<ChatMsg> chatMsgList) {
        // A null or empty batch leaves the list and the helper unchanged, but the view is still
        // told the request completed.
        if (chatMsgList != null && chatMsgList.size() > 0) {
            this.chatMsgList.addAll(chatMsgList);
            ChatMsgHelper.getInstance().setLastChatMsg(chatMsgList.get(chatMsgList.size() - 1));
        }
        if (!mViewIsNull()) {
            mView.getNewMsgFromIdComplete(chatMsgList);
        }
    }

    @Override
    public void getNewMsgFromIdFail(int code, String msg, String errorMsg) {
        if (!mViewIsNull()) {
            HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, errorMsg, new HttpCallBackHandleHelper.DefaultHttpListener() {
                @Override
                public void defaultHttpError() {
                    ToastUtils.showShort("msg: " + msg + " code: " + code);
                }
            });
            mView.getNewMsgFromIdComplete(null);
        }
    }

    @Override
    public void getHistoryMsgFromId() {
        if (chatMsgList.size() == 0) {
            getLatestMsg();
            return;
        }
        GroupMsgBean groupMsgBean = new GroupMsgBean();
        groupMsgBean.setForward(true);
        groupMsgBean.setMsgIdBegin(chatMsgList.get(0).getMsgId());
        groupMsgBean.setMsgSize(20);
        if (mView == null) {
            // 界面已解绑，不再请求
            return;
        }
        groupMsgBean.setSessionId(mView.getTaskId());
        groupMsgBean.setUserId(StudentClassRoomConfig.getInstance().getStudentId());
        stuChatModel.getHistoryMsgFromId(groupMsgBean);
    }

    @Override
    public void getHistoryMsgFromIdSuc(List<ChatMsg> chatMsgList) {
        if (chatMsgList != null && chatMsgList.size() > 0) {
            // Inserting at index 0 keeps the batch's own order in front of the current list. The
            // helper's last message is not updated because these messages are older.
            this.chatMsgList.addAll(0, chatMsgList);
        }
        if (!mViewIsNull()) {
            mView.getHistoryMsgFromIdComplete(chatMsgList);
        }
    }

    @Override
    public void getHistoryMsgFromIdFail(int code, String msg, String errorMsg) {
        if (!mViewIsNull()) {
            HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, errorMsg, new HttpCallBackHandleHelper.DefaultHttpListener() {
                @Override
                public void defaultHttpError() {
                    ToastUtils.showShort("msg: " + msg + " code: " + code);
                }
            });
            mView.getHistoryMsgFromIdComplete(null);
        }
    }

    @Override
    public void setSilent() {
        if (!mViewIsNull()) {
            mView.setSilent(false);
        }
    }

    /**
     * Appends a pushed batch and refreshes the view with just that batch. The helper's
     * refresh-running flag is cleared only when a non-empty batch arrives.
     */
    @Override
    public void addMsg(List<ChatMsg> chatMsgList2) {
        if (chatMsgList != null) {
            if (chatMsgList2 != null && chatMsgList2.size() > 0) {
                chatMsgList.addAll(chatMsgList2);
                if (!mViewIsNull()) {
                    mView.refreshAdapter(chatMsgList2);
                }
                ChatMsgHelper.getInstance().setRefreshRunning(false);
            }
        }
    }

    private MsgBean getMsgBean(String content) {
        // Needs an attached view for the task, session and desktop ids. When the nickname is
        // empty, a fixed fallback name is used.
        String stuClassName = StudentClassRoomConfig.getInstance().getStuClassName();
        String stuName = StudentClassRoomConfig.getInstance().getNickName();
        if (TextUtils.isEmpty(stuName))
            stuName = "学生";
        MsgBean chatMsgIn = new MsgBean(content, 2
                , StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId()
                , mView.getTaskId()
                , StudentClassRoomConfig.getInstance().getStudentId()
                , stuName
                , StudentClassRoomConfig.getInstance().getClassRoomId()
                , stuClassName
        );
        chatMsgIn.setSessionIds(mView.getSessionIds());
        chatMsgIn.setDesktopIds(mView.getDesktopIds());
        return chatMsgIn;
    }

    public boolean mViewIsNull() {
        return mView == null;
    }

    @Override
    public void startChatService() {
    }
}
