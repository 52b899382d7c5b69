/*
 * Runs one group-message request per intent and broadcasts the outcome. The request bean comes
 * from the groupMsg extra; a non-empty list is broadcast as get_group_msg_result, while code 431
 * or a failed request also sends get_group_msg_fail. Each reply ends with get_group_msg_complete
 * carrying the bean's forward flag. Unlike ChatMsgIntentService, it keeps no last-message baseline
 * and never touches the refresh flag in ChatMsgHelper.
 */
package com.xh.online_module.common.intentservice;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.ToastUtils;
import com.xh.networkclient.HttpRequest;
import com.xh.online_module.stu.sign.bean.req.GroupMsgBean;
import com.xh.online_module.tea.sign.bean.ChatMsg;
import com.xh.online_module.tea.sign.bean.ResChatMsgBean;

import java.util.List;

public class GetChatMsgIntentService extends IntentService {

   /**
    * Extra key under which callers put the serializable GroupMsgBean.
    */
   public static final String GROUP_MSG = "groupMsg";

    public GetChatMsgIntentService() {
        super("GetChatMsgIntentService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The bean is sent unchanged as the request parameters, and its isForward value is echoed
        // in the completion broadcast so a receiver can tell which request finished.
        final GroupMsgBean groupMsgBean = (GroupMsgBean) intent.getSerializableExtra(GROUP_MSG);
        HttpBusinessBaseReq.baseHttpBusinessSyncRequest("", HttpRequest.RequestMethod.GET,
                "/api/v1/group/message", groupMsgBean, new BaseRequestCallBack<ResChatMsgBean>() {
            @Override
            public void successCallBack(ResChatMsgBean resChatMsgBean) {
                if (resChatMsgBean != null) {
                    HLog.d("xhhyj", "获取最新消息成功: " + resChatMsgBean);
                    // Only code 200 counts as success; a null or empty list sends no result
                    // broadcast, but the completion broadcast still follows.
                    if (resChatMsgBean.getCode() == 200) {
                        List<ChatMsg> chatMsgList = resChatMsgBean.getData();
                        if (chatMsgList != null && chatMsgList.size() > 0) {
                            ContextMessage.sendMsg("get_group_msg_result", chatMsgList);
                        }
                    } else {
                        // Other codes go to the shared error handler with a toast lambda, and 431
                        // additionally triggers the fail broadcast.
                        showToast(resChatMsgBean.getCode(), resChatMsgBean.getMsg(), "");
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
                // On a failed request, completion is broadcast before the failure.
                ContextMessage.sendMsg("get_group_msg_complete", groupMsgBean.isForward());
                ContextMessage.sendMsg("get_group_msg_fail", baseResBean);
            }
        });
    }

    /**
     * 检查错误信息
     */
    private void showToast(int code, String msg, String reqTag) {

        HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, reqTag, () -> {
            ToastUtils.showShort("msg: " + msg + " code: " + code);
        });
    }
}
