/*
 * Process-wide singleton holding chat state shared between ChatMsgIntentService and other
 * components. It stores the last message delivered, whether that service is alive, and whether a
 * page refresh is in progress, and clear resets all three to their starting values.
 */
package com.xh.online_module.common.helper;

import com.xh.online_module.tea.sign.bean.ChatMsg;

public class ChatMsgHelper {

    private static ChatMsgHelper chatMsgHelper;

    private ChatMsgHelper()
    {
    }

    public static ChatMsgHelper getInstance()
    {
        if (chatMsgHelper == null)
        {
            synchronized (ChatMsgHelper.class)
            {
                if (chatMsgHelper == null)
                {
                    chatMsgHelper = new ChatMsgHelper();
                }
            }
        }
        return chatMsgHelper;
    }

    /**
     * Baseline for msgId gaps in ChatMsgIntentService; while it is null, the next message is
     * delivered without a gap check.
     */
    private ChatMsg lastChatMsg = null;

    private boolean isChatMsgServiceRunning = false;

    /**
     * Set true by ChatMsgIntentService after it broadcasts a fetched batch; that service polls it
     * before handling each message.
     */
    private boolean isRefreshRunning = false;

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

    public void clear(){
        lastChatMsg = null;
        isChatMsgServiceRunning = false;
        isRefreshRunning = false;
    }
}
