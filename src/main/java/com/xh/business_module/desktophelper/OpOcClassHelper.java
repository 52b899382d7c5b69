/*
 * Sends the student's live sign-in and sign-out requests for the independent classroom and
 * re-fetches the classroom detail when needed. Each request builds its URL from values read from
 * StudentClassRoomConfig: the student id and classroom id, plus the current desktop id for sign
 * requests. Requests go through HttpBusinessBaseReq, and every public entry point returns at once
 * on the teacher client. The callback-taking oneUp either hands a successful detail to its caller
 * or broadcasts it as "action_opoc_checkUp". Its failures either fall back to checkOneUp, which
 * GETs the detail and broadcasts the same message, or open a retry/exit dialog that calls oneUp
 * again.
 */
package com.xh.business_module.desktophelper;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.AppManager;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.ConfirmDialog;
import com.xh.common.dialog.listener.IDialogListener;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.networkclient.HttpRequest;
import com.xh.responsebean.OpocStuDetail;
import com.xh.responsebean.OpocStuDetailResponse;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Discription:录播单节课"实时上下课"
 */
public class OpOcClassHelper {
    /**
     * Error code that makes the callback-taking oneUp re-query the classroom detail through
     * checkOneUp instead of showing the retry dialog.
     */
    public static final int OPOC_UP_ERROR = 1543;
    /**
     * Error code that makes oneUp toast the server message first and then re-query through
     * checkOneUp.
     */
    public static final int NEW_AUTO_CLASS_OPOC_UP_ERROR = 1544;

    /**
     * Fire-and-forget variant: it posts the sign request with the given sign type and only logs
     * the outcome. Unlike the callback variant it adds cloudBeanEnd=1 to the body, and it never
     * broadcasts or retries.
     */
    public static void oneUp(int status){
        if (RoleJudgmentHelper.getInstance().isTeacherClient()){
            return;
        }
        int studentId = StudentClassRoomConfig.getInstance().getStudentId();
        String classRoomId = StudentClassRoomConfig.getInstance().getClassRoomId();
        String desktopId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
        StringBuilder url = new StringBuilder();
        // For example, student 7, classroom "c1", desktop "d2" and status 3 give
        // /api/v4/students/7/classrooms/c1/desktops/d2/signType/3/signInForIndependent.
        // Locale.ROOT keeps the %d digits ASCII whatever the device locale.
        url.append(String.format(Locale.ROOT, "/api/v4/students/%d/classrooms/%s/desktops/%s/signType/%d/signInForIndependent"
                , studentId, classRoomId, desktopId, status));
        Map<String , Object> map = new HashMap<>();
        map.put("nickname", StudentClassRoomConfig.getInstance().getNickName());
        map.put("className", StudentClassRoomConfig.getInstance().getClassName());
        map.put("cloudBeanEnd", 1);
        HLog.d("OpOcClassHelper", "  url:" + url.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url.toString(),
                map, new BaseRequestCallBack<OpocStuDetailResponse>() {
                    @Override
                    public void successCallBack(OpocStuDetailResponse stuDetailResponse) {
                        OpocStuDetail detail = stuDetailResponse.getData();
                        // A response counts as success only when the body code is 200 and data is
                        // present; anything else is ignored here.
                        if (stuDetailResponse.getCode() == 200 && detail != null) {
                            HLog.d("OpOcClassHelper", "  detail:" + detail.toString());
                        }
                    }
                    @Override
                    public void failedCallBack(int code, String msg) {
                        // The failure is only logged; nothing is retried or shown to the user.
                        HLog.d("OpOcClassHelper", "内化自习室模式主动下课失败 code:  " + code + " msg: " + msg);
                    }
                });
    }

    /**
     * Posts the sign request for signTypeAction and routes the result to the caller's callback
     * when one is given, otherwise to a broadcast. Errors go through the code-specific handling in
     * failedCallBack.
     */
    public static void oneUp(final int signTypeAction, final OnOneUpCallback callback){
        if (RoleJudgmentHelper.getInstance().isTeacherClient()){
            return;
        }
        //结束上课时先关闭任务讲解
        if (signTypeAction == 3){
            // Sent before the request, so the narrator is closed even when the request later
            // fails.
            ContextMessage.sendMsg("action_close_task_narrator",null);
        }
        int studentId = StudentClassRoomConfig.getInstance().getStudentId();
        String classRoomId = StudentClassRoomConfig.getInstance().getClassRoomId();
        String desktopId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
        StringBuilder url = new StringBuilder();
        url.append(String.format(Locale.ROOT, "/api/v4/students/%d/classrooms/%s/desktops/%s/signType/%d/signInForIndependent"
                , studentId, classRoomId, desktopId, signTypeAction));
        Map<String , Object> map = new HashMap<>();
        map.put("nickname", StudentClassRoomConfig.getInstance().getNickName());
        map.put("className", StudentClassRoomConfig.getInstance().getClassName());
        HLog.d("OpOcClassHelper", "  url:" + url.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url.toString(),
                map, new BaseRequestCallBack<OpocStuDetailResponse>() {
                    @Override
                    public void successCallBack(OpocStuDetailResponse stuDetailResponse) {
                        OpocStuDetail detail = stuDetailResponse.getData();
                        if (stuDetailResponse.getCode() == 200 && detail != null) {
                            HLog.d("OpOcClassHelper", "  detail:" + detail.toString());
                            // With a callback, the detail goes only to the caller and no
                            // "action_opoc_checkUp" broadcast is sent.
                            if (callback != null) {
                                callback.successCall(detail);
                            } else {
                                HLog.e("cb", "是主动点击结束了下课哦");
                                //判断是否点击的是结束上课,在界面做对应的操作
                                detail.setClickClassEnd(signTypeAction == 3);
                                // Listeners get the same message that checkOneUp sends; the
                                // click-end flag tells them it came from a sign request.
                                ContextMessage.sendMsg("action_opoc_checkUp",detail);
                            }
                        } else {
                            // A delivered response with a non-200 code or no data takes the same
                            // failure path. So OPOC_UP_ERROR or NEW_AUTO_CLASS_OPOC_UP_ERROR in
                            // the body also leads to checkOneUp.
                            failedCallBack(stuDetailResponse.getCode(),stuDetailResponse.getMsg());
                        }
                    }
                    @Override
                    public void failedCallBack(int code, String msg) {
                        if (code == OPOC_UP_ERROR){
                            HLog.e("cb","code是1543，去重新拉接口请求数据吧");
                            //code是1543，去重新拉接口请求数据确认场景
                            checkOneUp();
                        } else if (code == NEW_AUTO_CLASS_OPOC_UP_ERROR){
                            //自习室上课失败，提示后重新拉取数据
                            ToastUtils.showShort(msg);
                            checkOneUp();
                        } else {
                            // Any other code shows a dialog whose retry repeats this call with the
                            // same sign type and callback; a retry that fails again opens the
                            // dialog again.
                            showMsg(signTypeAction,msg,callback);
                            HLog.e("cb", "OneUp code:" + code + "msg:" + msg);
                        }
                    }
                });
    }

    /**
     * Shows a confirm dialog with the server message. Confirm re-runs oneUp with the original
     * arguments; cancel broadcasts "exit_class_room" with true.
     */
    private static void showMsg(final int signTypeAction, String msg, final OnOneUpCallback callback){
        // The dialog is bound to whichever activity AppManager reports as current when the failure
        // arrives.
        ConfirmDialog confirmDialog = new ConfirmDialog(AppManager.getAppManager().currentActivity());
        confirmDialog.setText(msg);
        confirmDialog.setConfirm("重试");
        confirmDialog.setCancel("退出");
        confirmDialog.setDialogListener(new IDialogListener() {
            @Override
            public void onConfirm(String... msg) {
                super.onConfirm(msg);
                oneUp(signTypeAction, callback);
            }

            @Override
            public void onCancel() {
                super.onCancel();
                //取消，退出课室
                ContextMessage.sendMsg("exit_class_room",true);
            }
        });
        confirmDialog.toShow();
    }

    /**
     * Overload for a re-query that is not caused by the class time running out.
     */
    public static void checkOneUp(){
        checkOneUp(false);
    }

    /**
     * GETs the student's independent-classroom detail and broadcasts it as "action_opoc_checkUp".
     * isTimeEnd marks the result as a forced end and decides how a failure is reported.
     */
    public static void checkOneUp(final boolean isTimeEnd){
        if (RoleJudgmentHelper.getInstance().isTeacherClient()){
            return;
        }
        int studentId = StudentClassRoomConfig.getInstance().getStudentId();
        String classRoomId = StudentClassRoomConfig.getInstance().getClassRoomId();

        StringBuilder url = new StringBuilder();
        url.append(String.format(Locale.ROOT, "/api/v4/students/%d/classroom/%s/independentDetail"
                , studentId, classRoomId));
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url.toString(),
                null, new BaseRequestCallBack<OpocStuDetailResponse>() {
                    @Override
                    public void successCallBack(OpocStuDetailResponse stuDetailResponse) {
                        OpocStuDetail detail = stuDetailResponse.getData();
                        if (stuDetailResponse.getCode() == 200 && detail != null) {
                            HLog.e("cb", " checkOneUp isTimeEnd :" + isTimeEnd + "____classEnd:" + detail.isClassEnd());
                            // forcedEnd mirrors isTimeEnd. A time-end query also forces classEnd
                            // to true whatever the server returned, so receivers treat the class
                            // as over.
                            detail.setForcedEnd(isTimeEnd);
                            if (isTimeEnd){
                                detail.setClassEnd(true);
                            }
                            //发送msg到其他需要的页面做对应处理
                            ContextMessage.sendMsg("action_opoc_checkUp", detail);
                        } else {
                            // A non-200 code or empty data is handled like a transport failure.
                            failedCallBack(stuDetailResponse.getCode(),stuDetailResponse.getMsg());
                        }
                    }
                    @Override
                    public void failedCallBack(int code, String msg) {
                        LogUtils.e("cb", " checkOneUp code:" + code + "msg:" + msg);
                        // A failed time-end query broadcasts "action_opoc_checkUp_error" with an
                        // empty string so receivers can react. Any other failure only toasts the
                        // server message.
                        if (isTimeEnd) {
                            ContextMessage.sendMsg("action_opoc_checkUp_error","");
                        } else {
                            ToastUtils.showShort(msg);
                        }
                    }
                });
    }

    /**
     * Receives the successful detail from oneUp in place of the default broadcast.
     */
    public interface OnOneUpCallback {
        void successCall(OpocStuDetail temp);
    }

}
