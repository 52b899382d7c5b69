/*
 * Single shared holder for chat push state: the last message handled, whether ChatMsgIntentService
 * is alive, and whether a message refresh is in progress. ChatMsgIntentService sets the running
 * flag in onCreate and onDestroy, reads the refresh flag before handling a push, and compares each
 * pushed id with the stored last message.
 */
package com.xh.sign.common.helper;

import com.xh.sign.tea.bean.ChatMsg;

public class ChatMsgHelper {
    private static ChatMsgHelper chatMsgHelper;

    private ChatMsgHelper() {
    }

    public static ChatMsgHelper getInstance() {
        if (chatMsgHelper == null) {//保证只创建一个实例
            synchronized (ChatMsgHelper.class) {
                // The field is checked again under the class lock, so a thread that waited for the
                // lock does not build a second instance.
                if (chatMsgHelper == null) {
                    chatMsgHelper = new ChatMsgHelper();
                }
            }
        }
        return chatMsgHelper;
    }

    /**
     * 上一次成功接收推送的消息
     */
    private ChatMsg lastChatMsg=null;

    /**
     * ChatMsgIntentService 是否正在运行
     * */
    private boolean isChatMsgServiceRunning=false;

    /**
     * 是否正在刷新消息，为 true 时 ChatMsgIntentService 会等待后再处理推送的消息
     * */
    private boolean isRefreshRunning=false;

    public ChatMsg getLastChatMsg() {
        return lastChatMsg;
    }

    public void setLastChatMsg(ChatMsg lastChatMsg) {
        this.lastChatMsg = lastChatMsg;
    }

    public boolean isChatMsgServiceRunning() {
        return isChatMsgServiceRunning;
    }

    public void setChatMsgServiceRunning(boolean chatMsgServiceRunning) {
        isChatMsgServiceRunning = chatMsgServiceRunning;
    }

    public boolean isRefreshRunning() {
        return isRefreshRunning;
    }

    public void setRefreshRunning(boolean refreshRunning) {
        isRefreshRunning = refreshRunning;
    }
    /**
     * After clear, the next pushed message has no predecessor, so ChatMsgIntentService broadcasts
     * it directly without a gap check.
     */
    public void clear(){
        lastChatMsg=null;
        isChatMsgServiceRunning=false;
        isRefreshRunning=false;
    }

}
