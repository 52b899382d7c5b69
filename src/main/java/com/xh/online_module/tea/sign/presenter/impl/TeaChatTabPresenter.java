/*
 * Drives the teacher chat tab by keeping the message list the view shows, loading the latest page
 * and paging newer or older messages through TeaChatTabModel. The results are handled in the
 * paired Suc and Fail methods. It also shows a popup of preset greetings split from one string; a
 * picked greeting is saved through the model and, on success, broadcast to students over the
 * socket. Silent-mode entries share the list, are recognised by nickname and are skipped when
 * choosing paging cursors, while the newest loaded message is mirrored into ChatMsgHelper.
 */
package com.xh.online_module.tea.sign.presenter.impl;

import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.log.HLog;
import com.xh.business_module.menu.MenuBean;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.online_module.R;
import com.xh.online_module.common.helper.ChatMsgHelper;
import com.xh.online_module.menu.BottomMenu;
import com.xh.online_module.stu.sign.bean.req.GreetingBean;
import com.xh.online_module.stu.sign.bean.req.GroupMsgBean;
import com.xh.online_module.stu.sign.bean.req.LatestMsgBean;
import com.xh.online_module.tea.sign.bean.ChatMsg;
import com.xh.online_module.tea.sign.model.impl.TeaChatTabModel;
import com.xh.online_module.tea.sign.presenter.ITeaChatTabPresenter;
import com.xh.online_module.tea.sign.ui.ITeaChatTabView;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns chatMsgList, kept oldest first: history is put at the front and newer messages at the end,
 * and the first and last real (non-silent) msgIds are the cursors for paging.
 */
public class TeaChatTabPresenter extends XhBasePresenter<ITeaChatTabView> implements ITeaChatTabPresenter {

    /**
     * Rebuilt on each showDefault call; the click listener checks it for null before acting.
     */
    private BottomMenu bottomMenu = null;
    /**
     * Returned as-is by getChatMsgs, so the view reads this same list rather than a copy.
     */
    private List<ChatMsg> chatMsgList = new ArrayList<>();
    /**
     * Constructed with this presenter; every load and greeting request goes out through it.
     */
    private TeaChatTabModel teaChatTabModel = new TeaChatTabModel(this);

    @Override
    public void showDefault(String standard) {
        // Stops early when the view is gone, since the steps below read views from it.
        if (mViewIsNull()) return;
        // An empty greeting string would give no menu items, so a toast is shown instead of an
        // empty popup.
        if (TextUtils.isEmpty(standard)) {
            Toast.makeText(Utils.getContext(), "标准语为空", Toast.LENGTH_LONG).show();
            return;
        }
        bottomMenu = new BottomMenu(Utils.getContext(), mView.getBottomView());
        final List<MenuBean> menuBeans = getMenus(standard);
        bottomMenu.items(menuBeans);
        TextView textView = mView.getBottomTextView();
        int[] location = new int[2];
        textView.getLocationInWindow(location);       //获取在当前窗口内的绝对坐标
        int x = location[0];
        int y = location[1];
        Point point = new Point();
        // Centres the menu over the text view: with x 100, menu width 200 and text width 80,
        // menu_x is 100 - 100 + 40 = 40; negative coordinates are clamped to 0.
        int menu_x = x - bottomMenu.getWidth()/2 + textView.getWidth()/2;
        point.set(menu_x < 0 ? 0:menu_x, y < 0 ? 0:y);
        bottomMenu.setOnItemClickListener(new BottomMenu.OnItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                // Ignores a click index past the item list; the chosen greeting goes to the model
                // with the current task id, and nothing on screen changes until updateGreetingSuc.
                if(bottomMenu != null && menuBeans != null && menuBeans.size() > pos){
                    final MenuBean menuBean = menuBeans.get(pos);
                    if (mView != null) {
                        GreetingBean endSignBean = new GreetingBean(mView.getTaskId(), menuBean.getMenuName());
                        teaChatTabModel.updateGreeting(endSignBean);
                    }
                }
            }
        });
        bottomMenu.show(point);
    }


    /**
     * Splits on "##": "Hi##Welcome" gives two items. String.split drops trailing empty pieces, so
     * "Hi##" gives one item, but a leading "##" keeps an empty first item.
     */
    private List<MenuBean> getMenus(String standard){
        List<MenuBean> list = new ArrayList<>();
        if(!TextUtils.isEmpty(standard)){
            String[] parts = standard.split("##");
            for(String part : parts){
                final MenuBean menuBean = new MenuBean();
                menuBean.setMenuName(part);
                list.add(menuBean);
            }
        }
        return list;
    }

    @Override
    public void receiveMsg(ChatMsg chatMsg) {
        // Appends without a null check; a null entry would later count as silent in isSilent.
        chatMsgList.add(chatMsg);
        if (mView != null) {
            mView.refreshAdapter();
        }
    }

    private long indexDif(ChatMsg newMsg) {
        if (newMsg != null && chatMsgList != null && chatMsgList.size() > 0) {
            long dif = newMsg.getMsgId() - chatMsgList.get(chatMsgList.size() - 1).getMsgId();
            HLog.d("xhhyj","indexDif:" + dif);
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
     * Walks from the end or the start and returns the first non-silent entry, or null if the list
     * is empty or all silent; for [5, 9, silent] it gives 9 from the end and 5 from the start.
     */
    private ChatMsg getRealMsg(boolean fromEnd) {
        for (int i = 0; i < chatMsgList.size(); i++) {
            ChatMsg msg = chatMsgList.get(fromEnd ? chatMsgList.size() - 1 - i : i);
            if (!isSilent(msg)) return msg;
        }
        return null;
    }

    @Override
    public List<ChatMsg> getChatMsgs() {
        return chatMsgList;
    }

    @Override
    public void startChatService() {
    }

    @Override
    public void stopService() {
        // Resets the shared ChatMsgHelper singleton that the load callbacks write the newest
        // message into.
        ChatMsgHelper.getInstance().clear();

    }

    @Override
    public void updateGreetingSuc(String standard) {
        if (mView != null) {
            // The top text changes only after the model reports success, and the same text is then
            // broadcast to students.
            mView.setTopText(standard);
        }
        sendGreetingMsg(standard);
    }

    /**
     * 发送招呼语消息给学生端
     */
    private void sendGreetingMsg(String standard) {
        SocketMessage message = new SocketMessage();
        message.setData(standard);
        message.setMessageType(ISocketCode.CODE_TEA_UPDATE_GREETING);
        message.setMessageCreateOnline();
        // Goes out through StartServiceHelper's teacher-to-all send path.
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
    }

    @Override
    public void updateGreetingFail(int code, String msg) {
        if (mView != null) {
            mView.showToast("code:"+ code +",msg:"+ msg);
        }
    }

    @Override
    public void addSilentMsg() {
        // Paging skips it and uses the msgId of the nearest real message instead.
        ChatMsg chatMsg = new ChatMsg();
        chatMsg.setMsgId(10000000L);
        // isSilent matches this nickname, not the msgId, so this string is what marks the entry as
        // silent.
        chatMsg.setNickname(Utils.getString(R.string.silent_on));
        chatMsgList.add(chatMsg);
        if (mView != null) {
            mView.refreshAdapter();
        }
    }

    @Override
    public void removeSilentMsg() {
        if (chatMsgList == null || chatMsgList.size() <= 0) return;
        // Searches from the end and removes only the newest silent entry, then stops; older silent
        // entries stay.
        for (int i = chatMsgList.size() - 1; i >= 0 ; i--) {
            if (isSilent(chatMsgList.get(i))) {
                chatMsgList.remove(i);
                if (mView != null) {
                    mView.refreshAdapter();
                }
                break;
            }
        }
    }

    // A null entry is treated as a silent placeholder too
    private boolean isSilent(ChatMsg chatMsg) {
        return chatMsg == null || Utils.getString(R.string.silent_on).equals(chatMsg.getNickname());
    }

    @Override
    public void getLatestMsg() {
        if (mView != null) {
            // Requests the latest page for the current user and task; the paging methods fall back
            // to this when no real message exists.
            LatestMsgBean latestMsgBean = new LatestMsgBean(ClassRoomConfig.getInstance().getUserId(), mView.getTaskId(), 20);
            teaChatTabModel.getLatestMsg(latestMsgBean);
        }
    }

    @Override
    public void getLatestMsgSuc(List<ChatMsg> chatMsgs) {
        // Appends to the end and records the newest message in ChatMsgHelper; an empty result
        // still reaches getLatestComplete, so the view is told the load finished either way.
        if (chatMsgs != null && chatMsgs.size() > 0) {
            chatMsgList.addAll(chatMsgs);
            ChatMsgHelper.getInstance().setLastChatMsg(chatMsgs.get(chatMsgs.size() - 1));
        }
        if (mView != null) {
            mView.getLatestComplete();
        }
    }

    @Override
    public void getLatestMsgFail(int code, String msg, String msgInfo) {
        if (mView != null) {
            // The shared helper handles the error with the toast as its fallback action;
            // completion is reported only while the view exists.
            HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, msgInfo, () -> {
                ToastUtils.showShort("msg: " + msg + " code: " + code);
            });
            mView.getLatestComplete();
        }
    }

    @Override
    public void getNewMsgFromId() {
        // With no real message held there is no cursor, so it falls back to loading the latest page.
        ChatMsg lastReal = getRealMsg(true);
        if (lastReal == null) {
            getLatestMsg();
            return;
        }

        GroupMsgBean groupMsgBean = new GroupMsgBean();
        // Differs from the history request only in forward being false and the cursor being the
        // newest real msgId rather than the oldest.
        groupMsgBean.setForward(false);
        groupMsgBean.setMsgIdBegin(lastReal.getMsgId());
        groupMsgBean.setMsgSize(20);
        // The bean is built first, but no request is sent once the view is gone, since the session
        // id comes from it.
        if (mView == null) return;
        groupMsgBean.setSessionId(mView.getTaskId());
        groupMsgBean.setUserId(ClassRoomConfig.getInstance().getUserId());
        teaChatTabModel.getNewMsgFromId(groupMsgBean);
    }

    @Override
    public void getNewMsgFromIdSuc(List<ChatMsg> chatMsgs) {
        // New messages go to the end, keeping the list oldest first, and the last one becomes
        // ChatMsgHelper's newest message.
        if (chatMsgs != null && chatMsgs.size() > 0) {
            chatMsgList.addAll(chatMsgs);
            ChatMsgHelper.getInstance().setLastChatMsg(chatMsgs.get(chatMsgs.size() - 1));
        }
        if (mView != null) {
            mView.getNewMsgFromIdComplete();
        }
    }

    @Override
    public void getNewMsgFromIdFail(int code, String msg, String msgInfo) {
        if (mView != null) {
            HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, msgInfo, () -> {
                ToastUtils.showShort("msg: " + msg + " code: " + code);
            });
            mView.getNewMsgFromIdComplete();
        }
    }

    @Override
    public void getHistoryMsgFromId() {
        ChatMsg firstReal = getRealMsg(false);
        if (firstReal == null) {
            getLatestMsg();
            return;
        }

        GroupMsgBean groupMsgBean = new GroupMsgBean();
        groupMsgBean.setForward(true);
        groupMsgBean.setMsgIdBegin(firstReal.getMsgId());
        groupMsgBean.setMsgSize(20);
        if (mView == null) return;
        groupMsgBean.setSessionId(mView.getTaskId());
        groupMsgBean.setUserId(ClassRoomConfig.getInstance().getUserId());
        teaChatTabModel.getHistoryMsgFromId(groupMsgBean);
    }

    @Override
    public void getHistoryMsgFromIdSuc(List<ChatMsg> chatMsgs) {
        if (chatMsgs != null && chatMsgs.size() > 0) {
            // Older messages are inserted at index 0 in their received order; ChatMsgHelper is
            // left alone because the newest message has not changed.
            chatMsgList.addAll(0, chatMsgs);
        }

        if (mView != null) {
            mView.getHistoryMsgFromIdComplete();
        }
    }

    @Override
    public void getHistoryMsgFromIdFail(int code, String msg, String msgInfo) {
        if (mView != null) {
            HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, msgInfo, () -> {
                ToastUtils.showShort("msg: " + msg + " code: " + code);
            });
            mView.getHistoryMsgFromIdComplete();
        }
    }

    @Override
    public void addMsg(List<ChatMsg> chatMsgList1) {
        // Appends pushed messages and clears ChatMsgHelper's refresh-running flag only for a
        // non-empty batch, so a null or empty batch leaves the flag as it was.
        if (chatMsgList != null && chatMsgList1 != null && chatMsgList1.size() > 0) {
            chatMsgList.addAll(chatMsgList1);
            if (mView != null) {
                mView.refreshAdapter();
            }
            ChatMsgHelper.getInstance().setRefreshRunning(false);
        }

    }

    /**
     * Lets callers check for a view before calling in; showDefault uses the same check.
     */
    public boolean mViewIsNull(){
        return mView == null;
    }
}
