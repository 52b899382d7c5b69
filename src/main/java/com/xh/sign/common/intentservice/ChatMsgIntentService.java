/*
 * Handles pushed chat messages one at a time and passes them on in message-id order. Each intent
 * carries a ChatMsg as JSON, which is compared with the last message stored in ChatMsgHelper. An
 * old or repeated id is dropped, the next id is broadcast as chat_msg_deal, and a larger jump
 * fetches the missing range from /api/v4/group/message and broadcasts it as get_group_msg_result.
 * IntentService runs the intents in turn on one worker thread, so the stored last message advances
 * in push order.
 */
package com.xh.sign.common.intentservice;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseResBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.ToastUtils;
import com.xh.networkclient.HttpRequest;
import com.xh.sign.common.bean.req.GroupMsgBean;
import com.xh.sign.common.helper.ChatMsgHelper;
import com.xh.sign.tea.bean.ChatMsg;
import com.xh.sign.tea.bean.ResChatMsgBean;

import java.util.List;

/**
 * 负责处理：
 * 接收到消息时，要求的动作
 * 排队进行
 */
public class ChatMsgIntentService extends IntentService {
    //是否为教师端
    private boolean isTeacherClient;

    public ChatMsgIntentService() {
        super("ChatMsgIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isTeacherClient = RoleJudgmentHelper.getInstance().isTeacherClient();
        ChatMsgHelper.getInstance().setChatMsgServiceRunning(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ChatMsgHelper.getInstance().setChatMsgServiceRunning(false);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            if (intent == null) {
                return;
            }
            //是不是新消息的处理请求
            if (intent.getIntExtra("msg_deal_type", 0) != 101) {
                return;
            }
            String no_msgstring = intent.getStringExtra("chat_msg_service");
            if (!TextUtils.isEmpty(no_msgstring)) {//拿到新消息
                ChatMsg msg_service = GsonUtil.fromJson(ChatMsg.class, no_msgstring);//解析新消息
                String taskId = intent.getStringExtra("chat_msg_taskid");
                dealMsg(taskId, msg_service);
            }
        } catch (Exception e) {
            e.printStackTrace();
            HLog.d("xhhyj", e.getMessage());
        }
    }

    /**
     * Chooses what to broadcast from the id gap between the pushed message and ChatMsgHelper's
     * last message, then advances that last message; it calls itself again when one fetch does not
     * close the gap.
     */
    private void dealMsg(String taskId, ChatMsg serviceMsg) {
        if (serviceMsg == null) {
            return;
        }
        long beginTime = System.currentTimeMillis();

        //正在刷新消息时等待，最多等待 10 秒
        while (ChatMsgHelper.getInstance().isRefreshRunning()) {
            if ((System.currentTimeMillis() - beginTime) < 10000) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }
        LLog.d("xhhyj", "intentservice处理消息：id:" + serviceMsg.getMsgId() + ", content:" + serviceMsg.getContent());
        ChatMsg localLastMsg = ChatMsgHelper.getInstance().getLastChatMsg();
        if (localLastMsg != null) {
            // 之前已收到消息
            long difindex = indexDif(localLastMsg, serviceMsg);
            //消息已处理过，忽略
            if (difindex <= 0) {
                return;
            }
            if (difindex == 1) { //正好是下一条消息，直接处理
                ContextMessage.sendMsg("chat_msg_deal", serviceMsg);
                setLastMsg(serviceMsg);
                return;
            } else if (difindex > 1) {
                //中间有遗漏的消息，从上一条消息开始拉取，最多 50 条
                GroupMsgBean groupMsgBean = new GroupMsgBean();
                // Example: last 40 and pushed 43 gives a request for 3 messages starting at id 40.
                groupMsgBean.setForward(false);
                groupMsgBean.setMsgIdBegin(localLastMsg.getMsgId());
                // Capped at 50 per request; a gap of 120 fetches 50, then the rest from the new
                // last message.
                groupMsgBean.setMsgSize(difindex > 50 ? 50 : (int) difindex);
                groupMsgBean.setSessionId(taskId);
                // The user id comes from the student config on both teacher and student clients.
                groupMsgBean.setUserId(StudentClassRoomConfig.getInstance().getStudentId());
                HLog.d("xhhyj", "根据msgid获取消息：" + groupMsgBean.toString());
                addGroupBeanExtraInfo(groupMsgBean);

                HttpBusinessBaseReq.baseHttpBusinessSyncRequest("", HttpRequest.RequestMethod.GET, "/api/v4/group/message", groupMsgBean, new BaseRequestCallBack<ResChatMsgBean>() {
                    @Override
                    public void successCallBack(ResChatMsgBean resBean) {
                        if (resBean != null) {
                            HLog.d("xhhyj", "根据msgid获取消息成功: " + resBean);
                            if (resBean.getCode() == 200) {
                                /*获取消息成功*/
                                List<ChatMsg> msgList = resBean.getData();
                                if (msgList != null && msgList.size() > 0) {
                                    ContextMessage.sendMsg("get_group_msg_result", msgList);
                                    // The last fetched message becomes the new last message, and
                                    // the refresh flag is set. The next pushed message then waits
                                    // in the loop above until the flag is cleared or 10 s pass.
                                    setLastMsg(msgList.get(msgList.size() - 1));
                                    ChatMsgHelper.getInstance().setRefreshRunning(true);
                                }
                            } else {
                                showToast(resBean.getCode(), resBean.getMsg(), "");
                                // Only 431 is also broadcast as a failure; other codes reach
                                // listeners only as the complete broadcast.
                                if (resBean.getCode() == 431) {
                                    BaseResBean baseResBean = new BaseResBean();
                                    baseResBean.setCode(resBean.getCode());
                                    baseResBean.setMsg(resBean.getMsg());
                                    ContextMessage.sendMsg("get_group_msg_fail", baseResBean);
                                }
                            }
                        }
                        ContextMessage.sendMsg("get_group_msg_complete", groupMsgBean.isForward());
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d("xhhyj", "获取最新消息失败: code: " + code + " msg: " + msg);
                        BaseResBean baseResBean = new BaseResBean();
                        baseResBean.setCode(code);
                        baseResBean.setMsg(msg);
                        // The complete broadcast is sent before the fail broadcast. The last
                        // message stays unchanged, so the check below finds no progress.
                        ContextMessage.sendMsg("get_group_msg_complete", groupMsgBean.isForward());
                        ContextMessage.sendMsg("get_group_msg_fail", baseResBean);

                    }
                });
                // A gap over 50 leaves messages unfetched: fetch on from the new last message
                // until this one is reached; a fetch that brings nothing newer ends it.
                ChatMsg newLastMsg = ChatMsgHelper.getInstance().getLastChatMsg();
                if (newLastMsg != null && newLastMsg.getMsgId() > localLastMsg.getMsgId()
                        && newLastMsg.getMsgId() < serviceMsg.getMsgId()) {
                    dealMsg(taskId, serviceMsg);
                }
            }
        } else {
            //还没有收到过消息，直接处理
            ContextMessage.sendMsg("chat_msg_deal", serviceMsg);
            setLastMsg(serviceMsg);
        }

    }

    private void setLastMsg(ChatMsg chatMsg) {
        //记录最后处理的消息
        ChatMsgHelper.getInstance().setLastChatMsg(chatMsg);
    }

    /**
     * Returns the pushed id minus the local id, for example 43 - 40 = 3. A null local message
     * yields 1, which is treated as the next message.
     */
    private long indexDif(ChatMsg localMsg, ChatMsg serviceMsg) {
        long index = 1;
        if (localMsg != null) {
            // 新消息与本地最后一条消息的消息号之差
            index = serviceMsg.getMsgId() - localMsg.getMsgId();
            HLog.d("xhhyj", "indexDif:" + index);
        }
        return index;
    }

    private void showToast(int code, String msg, String httpMsg) {
        // Passes the code and text to the shared error handler along with a fallback that shows
        // them as a short toast.
        HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, httpMsg, () -> ToastUtils.showShort("msg: " + msg + " code: " + code));
    }

    private void addGroupBeanExtraInfo(GroupMsgBean groupMsgBean) {
        // Teachers send the begin-classroom desktop id from ClassRoomConfig and students the
        // current-classroom desktop id from StudentClassRoomConfig, each with the matching user
        // type.
        if (isTeacherClient) {
            groupMsgBean.setDesktopId(ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId());
            groupMsgBean.setUserType("teacher");
        } else {
            groupMsgBean.setDesktopId(StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId());

            groupMsgBean.setUserType("student");
        }
    }
}
