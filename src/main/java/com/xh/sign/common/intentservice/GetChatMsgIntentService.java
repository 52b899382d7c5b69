/*
 * Runs one group-message fetch per intent. It takes the GroupMsgBean passed under GROUP_MSG, adds
 * the desktop id and user type for the current client role, and calls GET /api/v4/group/message.
 * Messages are broadcast through ContextMessage as get_group_msg_result and failures as
 * get_group_msg_fail. Both callbacks send get_group_msg_complete with the bean's forward flag, so
 * listeners know which direction finished. Unlike ChatMsgIntentService, it does not update the
 * last message kept in ChatMsgHelper.
 */
package com.xh.sign.common.intentservice;

import android.app.IntentService;
import android.content.Intent;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseResBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.ToastUtils;
import com.xh.networkclient.HttpRequest;
import com.xh.sign.common.bean.req.GroupMsgBean;
import com.xh.sign.tea.bean.ChatMsg;
import com.xh.sign.tea.bean.ResChatMsgBean;

import java.util.List;

/**
 * 获取群组消息
 */
public class GetChatMsgIntentService extends IntentService {

    /**
     * Intent extra key under which callers put the Serializable GroupMsgBean.
     */
    public static final String GROUP_MSG = "groupMsg";


    public GetChatMsgIntentService() {
        super("GetChatMsgIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The extra must be a GroupMsgBean. The next line changes it in place, and it is then used
        // as the request parameters.
        GroupMsgBean groupMsgBean = (GroupMsgBean) intent.getSerializableExtra(GROUP_MSG);
        addGroupBeanExtraInfo(groupMsgBean);

        HttpBusinessBaseReq.baseHttpBusinessSyncRequest("", HttpRequest.RequestMethod.GET, "/api/v4/group/message", groupMsgBean, new BaseRequestCallBack<ResChatMsgBean>() {
            @Override
            public void successCallBack(ResChatMsgBean resBean) {
                if (resBean != null) {
                    HLog.d("xhhyj", "获取最新消息成功: " + resBean);
                    // Only code 200 counts as success. A null or empty list sends no result
                    // broadcast, but the complete broadcast below still goes out.
                    if (resBean.getCode() == 200) {

                        List<ChatMsg> msgList = resBean.getData();
                        if (msgList != null && msgList.size() > 0) {
                            ContextMessage.sendMsg("get_group_msg_result", msgList);
                        }
                    } else {
                        // Other codes go to the shared error handler with a toast fallback. Only
                        // 431 also broadcasts get_group_msg_fail.
                        showToast(resBean.getCode(), resBean.getMsg(), "");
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
                // On a transport failure the complete broadcast is sent before the fail broadcast,
                // so a listener sees loading end first.
                ContextMessage.sendMsg("get_group_msg_complete", groupMsgBean.isForward());
                ContextMessage.sendMsg("get_group_msg_fail", baseResBean);

            }
        });

    }


    private void showToast(int code, String msg, String httpMsg) {
        HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, httpMsg, () -> ToastUtils.showShort("msg: " + msg + " code: " + code));
    }

    private void addGroupBeanExtraInfo(GroupMsgBean groupMsgBean) {
        // The role is read on every request, so a change of client role applies to the next fetch.
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            groupMsgBean.setDesktopId(ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId());
            groupMsgBean.setUserType("teacher");
        } else {
            groupMsgBean.setDesktopId(StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId());

            groupMsgBean.setUserType("student");
        }
    }
}
