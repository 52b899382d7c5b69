/*
 * Keeps the teacher's chat messages in memory and drives a ChatModel, which is given this
 * presenter so it can call back the Suc and Fail methods. A first load fetches the latest
 * messages; after that, the last held id anchors fetches of newer messages and the first held id
 * anchors history. Successful batches go into chatMsgList and are forwarded to the attached view.
 * Failures go through HttpCallBackHandleHelper and report null to the view. The singleton
 * ChatMsgHelper records the newest batch's last message and is cleared on stop.
 */
package com.xh.sign.tea.presenter.impl;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.common.log.HLog;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.ToastUtils;
import com.xh.sign.common.bean.req.GroupMsgBean;
import com.xh.sign.common.bean.req.LatestMsgBean;
import com.xh.sign.common.bean.req.MsgBean;
import com.xh.sign.common.helper.ChatMsgHelper;
import com.xh.sign.common.interfaces.ChatModel;
import com.xh.sign.common.interfaces.IChatPresenter;
import com.xh.sign.common.menu.BottomMenu;
import com.xh.sign.tea.bean.ChatMsg;
import com.xh.sign.tea.ui.ITeaChatTabView;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;
import java.util.List;

public class TeaChatTabPresenter extends XhBasePresenter<ITeaChatTabView> implements IChatPresenter {
    private BottomMenu bottomMenu = null;
    /**
     * Shared message cache whose first and last entries are the paging anchors; getChatMsgs hands
     * out this same instance, so callers see later changes.
     */
    private List<ChatMsg> chatMsgList = new ArrayList<>();
    /**
     * Built with this presenter so that responses come back through the callbacks below.
     */
    private ChatModel teaChatTabModel = new ChatModel(this);

    @Override
    public void receiveMsg(ChatMsg msg) {
        // Stored even with no view attached; only the refresh is skipped.
        chatMsgList.add(msg);
        if (mView != null) {
            // The view gets a one-element list with just the new message, not the whole cache.
            List<ChatMsg> list = new ArrayList<>();
            list.add(msg);
            mView.refreshAdapter(list);
        }
    }

    /**
     * Difference between msg's id and the last held id, or 1 when msg is null or nothing is held;
     * for example, last id 40 and msg id 43 give 3.
     */
    private long indexDif(ChatMsg msg) {
        long diff = 1L;
        if (null != msg && null != chatMsgList && chatMsgList.size() > 0) {
            diff = msg.getMsgId() - chatMsgList.get(chatMsgList.size() - 1).getMsgId();
            HLog.d("xhhyj", "indexDif:" + diff);
        }
        return diff;
    }

    private ChatMsg getLastChatMsg() {
        if (null != chatMsgList && chatMsgList.size() > 0) {
            return chatMsgList.get(chatMsgList.size() - 1);
        }
        return null;
    }

    @Override
    public List<ChatMsg> getChatMsgs() {
        return chatMsgList;
    }

    @Override
    public void stopService() {
        // Clears only ChatMsgHelper's shared state; chatMsgList keeps its messages.
        ChatMsgHelper.getInstance().clear();
    }

    @Override
    public void startChatService() {

    }

    @Override
    public void setSilent() {

    }

    @Override
    public void sendMsg(String content) {
        // Skipped when detached because getMsgBean reads the task, session and desktop ids from
        // the view.
        if (mView != null) {
            MsgBean msgBean = getMsgBean(content);
            teaChatTabModel.sendMsg(msgBean);
        }
    }

    @Override
    public void sendMsgSuc() {
        if (mView != null) {
            mView.sendMsgSuc();
        }
    }

    @Override
    public void sendMsgFail(int code, String msg, String exceptionMsg) {
        // Code 456 goes to the view's showSignFinish instead of a toast; every other code shows a
        // toast with the code and message.
        if (code == 456) {
            if (mView != null) {
                mView.showSignFinish();
            }
        } else {
            ToastUtils.showShort("code: " + code + " msg: " + msg);
        }
    }

    private MsgBean getMsgBean(String content) {
        String nickName = ClassRoomConfig.getInstance().getNickName();
        // An empty or null nickname falls back to the fixed teacher label.
        if (TextUtils.isEmpty(nickName)) {
            nickName = "老师";
        }
        // Besides the fixed value 2, the ids come from ClassRoomConfig, and the task id comes from
        // the view, so mView must be non-null here.
        MsgBean msgBean = new MsgBean(content, 2,
                ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId(),
                mView.getTaskId(),
                ClassRoomConfig.getInstance().getUserId(), nickName,
                ClassRoomConfig.getInstance().getClassRoomId());
        msgBean.setSessionIds(mView.getSessionIds());
        msgBean.setDesktopIds(mView.getDesktopIds());
        return msgBean;
    }

    @Override
    public void getLatestMsg() {
        if (mView != null) {
            // The last argument is 20, the same batch size the id-based fetches use as msgSize.
            LatestMsgBean latestMsgBean = new LatestMsgBean(ClassRoomConfig.getInstance().getUserId(), mView.getTaskId(), 20);
            teaChatTabModel.getLatestMsg(latestMsgBean);
        }
    }

    @Override
    public void getLatestMsgSuc(List<ChatMsg> chatMsgList) {
        // The parameter shadows the field, hence this.chatMsgList; the incoming batch's last
        // element becomes ChatMsgHelper's last message.
        if (chatMsgList != null && chatMsgList.size() > 0) {
            this.chatMsgList.addAll(chatMsgList);
            ChatMsgHelper.getInstance().setLastChatMsg(chatMsgList.get(chatMsgList.size() - 1));
        }
        if (mView != null) {
            // Called for null or empty batches too, so the view always hears that the load
            // finished.
            mView.getLatestComplete(chatMsgList);
        }
    }

    @Override
    public void getLatestMsgFail(int code, String msg, String exceptionMsg) {
        if (mView != null) {
            // The error is given a toast action with the code and message, and the view then
            // receives null as a completion with no data.
            HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, exceptionMsg,
                    () -> ToastUtils.showShort("msg: " + msg + " code: " + code));
            mView.getLatestComplete(null);
        }
    }

    @Override
    public void getNewMsgFromId() {
        // With nothing held there is no anchor id, so this falls back to a latest-message fetch.
        if (chatMsgList.size() == 0) {
            getLatestMsg();
        } else {
            GroupMsgBean msgBean = new GroupMsgBean();
            msgBean.setForward(false);
            // Forward false, anchored at the last held id: if that id is 57, up to 20 messages are
            // requested from 57.
            msgBean.setMsgIdBegin(chatMsgList.get(chatMsgList.size() - 1).getMsgId());
            msgBean.setMsgSize(20);
            // The bean is built before this check, but nothing is sent when the view is detached.
            if (mView == null) {
                return;
            }
            msgBean.setSessionId(mView.getTaskId());
            msgBean.setUserId(ClassRoomConfig.getInstance().getUserId());
            teaChatTabModel.getNewMsgFromId(msgBean);
        }
    }

    @Override
    public void getNewMsgFromIdSuc(List<ChatMsg> chatMsgList) {
        if (null != chatMsgList && chatMsgList.size() > 0) {
            // Appended at the end, and ChatMsgHelper's last message moves to the batch's final
            // entry.
            this.chatMsgList.addAll(chatMsgList);
            ChatMsgHelper.getInstance().setLastChatMsg(chatMsgList.get(chatMsgList.size() - 1));
        }
        if (mView != null) {
            mView.getNewMsgFromIdComplete(chatMsgList);
        }
    }

    @Override
    public void getNewMsgFromIdFail(int code, String msg, String exceptionMsg) {
        if (mView != null) {
            HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, exceptionMsg,
                    () -> ToastUtils.showShort("msg: " + msg + " code: " + code));
            mView.getNewMsgFromIdComplete(null);
        }
    }

    @Override
    public void getHistoryMsgFromId() {
        if (chatMsgList.size() == 0) {
            getLatestMsg();
        } else {
            GroupMsgBean msgBean = new GroupMsgBean();
            // Forward true, anchored at the first held id, for messages older than anything held.
            msgBean.setForward(true);
            msgBean.setMsgIdBegin(chatMsgList.get(0).getMsgId());
            msgBean.setMsgSize(20);
            if (mView == null) {
                return;
            }
            msgBean.setSessionId(mView.getTaskId());
            msgBean.setUserId(ClassRoomConfig.getInstance().getUserId());
            teaChatTabModel.getHistoryMsgFromId(msgBean);
        }
    }

    @Override
    public void getHistoryMsgFromIdSuc(List<ChatMsg> chatMsgList) {
        if (null != chatMsgList && chatMsgList.size() > 0) {
            // Inserted at index 0, before existing entries; ChatMsgHelper's last message is not
            // updated here.
            this.chatMsgList.addAll(0, chatMsgList);
        }
        if (mView != null) {
            mView.getHistoryMsgFromIdComplete(chatMsgList);
        }
    }

    @Override
    public void getHistoryMsgFromIdFail(int code, String msg, String exceptionMsg) {
        if (mView != null) {
            HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, exceptionMsg,
                    () -> ToastUtils.showShort("msg: " + msg + " code: " + code));
            mView.getHistoryMsgFromIdComplete(null);
        }
    }

    @Override
    public void addMsg(List<ChatMsg> chatMsgList) {
        // Only a non-empty batch is appended and resets the refresh-running flag; a null or empty
        // batch leaves that flag as it was.
        if (null != this.chatMsgList && null != chatMsgList && chatMsgList.size() > 0) {
            this.chatMsgList.addAll(chatMsgList);
            if (mView != null) {
                mView.refreshAdapter(chatMsgList);
            }
            ChatMsgHelper.getInstance().setRefreshRunning(false);
        }
    }

    public boolean mViewIsNull() {
        return mView == null;
    }


}
