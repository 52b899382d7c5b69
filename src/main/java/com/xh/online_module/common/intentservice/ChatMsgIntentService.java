/*
 * Delivers incoming chat messages in msgId order and fills gaps from the server. Each intent of
 * type 101 carries one message as JSON, and IntentService handles intents one at a time on its
 * worker thread, so dealMsg calls never overlap within this service. dealMsg compares the
 * message's id with the last delivered one stored in ChatMsgHelper: a step of one is broadcast as
 * chat_msg_deal, an old or repeated id is dropped, and a larger step fetches the missing range
 * from /api/v1/group/message and broadcasts it as a batch. The helper's refresh flag makes each
 * message wait while the page is still applying an earlier batch.
 */
package com.xh.online_module.common.intentservice;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.business_module.log.LLog;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.ToastUtils;
import com.xh.networkclient.HttpRequest;
import com.xh.online_module.common.helper.ChatMsgHelper;
import com.xh.online_module.stu.sign.bean.req.GroupMsgBean;
import com.xh.online_module.tea.sign.bean.ChatMsg;
import com.xh.online_module.tea.sign.bean.ResChatMsgBean;

import java.util.List;

public class ChatMsgIntentService extends IntentService {

    public ChatMsgIntentService() {
        super("ChatMsgIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Lifetime flag in the shared helper, cleared again in onDestroy.
        ChatMsgHelper.getInstance().setChatMsgServiceRunning(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ChatMsgHelper.getInstance().setChatMsgServiceRunning(false);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        try {
            if (intent != null) {
                // Only type 101 is handled; other types and blank payloads are ignored.
                int msgdealtype = intent.getIntExtra("msg_deal_type", 0);
                if (msgdealtype == 101) {
                    String chatMsg = intent.getStringExtra("chat_msg_service");
                    if (!TextUtils.isEmpty(chatMsg)) {
                        ChatMsg msg = GsonUtil.fromJson(ChatMsg.class, chatMsg);
                        // The task id extra is passed on as the session id of any gap request.
                        String sessionId = intent.getStringExtra("chat_msg_taskid");
                        dealMsg(sessionId, msg);
                    }
                }
            }
        } catch (Exception e) {
            // Parsing and handling errors are logged and dropped, so one bad intent does not stop
            // later ones.
            e.printStackTrace();
            HLog.d("xhhyj", e.getMessage());
        }
    }

    private void dealMsg(String sessionId, ChatMsg msg) {

        if (msg == null) {
            return;
        }

        // 等待页面刷新结束，最多等待 10 秒
        long currentTimeMillis = System.currentTimeMillis();
        // Polls every 100 ms; past the limit the message is handled even if the flag is still set,
        // and an interrupt is only logged, so the wait continues.
        while (ChatMsgHelper.getInstance().isRefreshRunning() && (System.currentTimeMillis() - currentTimeMillis) < 10_000) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        LLog.d("xhhyj", "intentservice处理消息：id:" + msg.getMsgId() + ", content:" + msg.getContent());

        ChatMsg lastMsg = ChatMsgHelper.getInstance().getLastChatMsg();
        // With no baseline, the message is delivered directly and becomes the baseline.
        if (lastMsg != null) {
            long indexDif = indexDif(lastMsg, msg);
            // Example: with last id 10, an incoming 10 or 8 gives 0 or -2, and the message is
            // dropped.
            if (indexDif <= 0) {
                return;
            }
            // Example: last 10, incoming 11, so it is delivered at once and becomes the new
            // baseline.
            if (indexDif == 1) {
                ContextMessage.sendMsg("chat_msg_deal", msg);
                // 设置最后的消息
                setLastMsg(msg);
            } else {
                // The request starts at the last delivered id; on this path the incoming message
                // itself is not broadcast through chat_msg_deal.
                GroupMsgBean groupMsgBean = new GroupMsgBean();
                groupMsgBean.setForward(false);
                groupMsgBean.setMsgIdBegin(lastMsg.getMsgId());

                int size;
                // At most 50 messages per request. Example: a gap of 120 fetches 50, and the last
                // of those becomes the new base for the next request, until this message is reached.
                if (indexDif > 50) {
                    size = 50;
                } else {
                    size = (int) indexDif;
                }

                groupMsgBean.setMsgSize(size);
                groupMsgBean.setSessionId(sessionId);
                groupMsgBean.setUserId(StudentClassRoomConfig.getInstance().getStudentId());
                HLog.d("xhhyj", "根据msgid获取消息：" + groupMsgBean.toString());

                HttpBusinessBaseReq
                        .baseHttpBusinessSyncRequest("", HttpRequest.RequestMethod.GET,
                                "/api/v1/group/message", groupMsgBean, new BaseRequestCallBack<ResChatMsgBean>() {
                    @Override
                    public void successCallBack(ResChatMsgBean resChatMsgBean) {
                        if (resChatMsgBean != null) {
                            HLog.d("xhhyj", "根据msgid获取消息成功: " + resChatMsgBean);
                            // Code 200 with a non-empty list broadcasts the batch, moves the
                            // baseline to its final message and raises the refresh flag, so the
                            // next message waits for the page.
                            if (resChatMsgBean.getCode() == 200) {
                                List<ChatMsg> chatMsgList = resChatMsgBean.getData();
                                if (chatMsgList != null && chatMsgList.size() > 0) {
                                    ContextMessage.sendMsg("get_group_msg_result", chatMsgList);
                                    // 重设最后的ChatMsg
                                    ChatMsg lastChatMsg = chatMsgList.get(chatMsgList.size() - 1);
                                    setLastMsg(lastChatMsg);

                                    // 设置正在刷新页面中
                                    ChatMsgHelper.getInstance().setRefreshRunning(true);
                                }
                            } else {
                                showToast(resChatMsgBean.getCode(), resChatMsgBean.getMsg(), "");
                                // Code 431 also broadcasts get_group_msg_fail, after the shared
                                // error handling above.
                                if (resChatMsgBean.getCode() == 431) {
                                    BaseResBean baseResBean = new BaseResBean();
                                    baseResBean.setCode(resChatMsgBean.getCode());
                                    baseResBean.setMsg(resChatMsgBean.getMsg());
                                    ContextMessage.sendMsg("get_group_msg_fail", baseResBean);
                                }
                            }
                        }
                        // 网络请求完成的回调
                        ContextMessage.sendMsg("get_group_msg_complete", groupMsgBean.isForward());
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d("xhhyj", "获取最新消息失败: code: " + code + " msg: " + msg);
                        BaseResBean baseResBean = new BaseResBean();
                        baseResBean.setCode(code);
                        baseResBean.setMsg(msg);
                        // On failure the baseline stays unchanged, so the check below does not run
                        // dealMsg again.
                        ContextMessage.sendMsg("get_group_msg_complete", groupMsgBean.isForward());
                        ContextMessage.sendMsg("get_group_msg_fail", baseResBean);
                    }
                });

                // Runs the handling again when the batch moved the baseline forward without
                // reaching this message. Example: last 10, incoming 130, so the gap of 120
                // requests 50; if the batch ends at id 60, then 10 < 60 < 130 and dealMsg waits
                // for the refresh flag and requests 50 more from 60. The helper is read after the
                // request call returns, so it reflects the batch only if the callback has already
                // run.
                ChatMsg newLastMsg = ChatMsgHelper.getInstance().getLastChatMsg();
                if (newLastMsg != null && newLastMsg.getMsgId() > lastMsg.getMsgId()
                        && newLastMsg.getMsgId() < msg.getMsgId()) {
                    dealMsg(sessionId, msg);
                }
            }
        } else {
            ContextMessage.sendMsg("chat_msg_deal", msg);
            // 设置最后的消息
            setLastMsg(msg);
        }
    }

    /**
     * 设置 lastMsg
     */
    private void setLastMsg(ChatMsg lastMsg) {
        ChatMsgHelper.getInstance().setLastChatMsg(lastMsg);
    }

    /**
     * 计算差值
     *
     * @param lastMsg 最后的消息
     * @param newMsg  新发送过来的消息
     * @return 差值 适用于 long 类型
     */
    private long indexDif(ChatMsg lastMsg, ChatMsg newMsg) {
        if (lastMsg != null) {
            long indexDif = newMsg.getMsgId() - lastMsg.getMsgId();
            HLog.d("xhhyj", "indexDif:" + indexDif);
            return indexDif;
        } else {
            return 1;
        }
    }

    /**
     * 检查错误信息
     */
    private void showToast(int code, String msg, String reqTag) {

        // Passes the code and message to the shared HTTP error handler, with a lambda that shows a
        // short toast of both.
        HttpCallBackHandleHelper.getInstance()
                                .doHandleError(code, msg, reqTag, () -> {
                                    ToastUtils.showShort("msg: " + msg + " code: " + code);
                                });
    }
}
