/*
 * Sends the teacher-side quick-write requests for a classroom task: starting a session, stopping
 * it, pausing or resuming it, paging through submitted answers, fetching one answer's detail, and
 * marking or unmarking an answer. Each static method builds a REST path from its own arguments and
 * from ids read from the ClassRoomConfig singleton at the moment of the call. It logs the path and
 * hands it to HttpBusinessBaseReq with a typed callback. The class keeps no state between calls.
 * startQuickWrite passes its caller the id from the response data through onStartSuccess, and the
 * other methods take a quickWriterId argument but never call start themselves. In every callback a
 * response counts as success only when its code is 200 and its data is non-null; anything else
 * goes to the failure method with the server's code and message.
 */
package com.xh.business_module.quickhandwrite.tea.model.task;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.business_module.quickhandwrite.stu.bean.QuickWriteDetail;
import com.xh.business_module.quickhandwrite.stu.bean.QuickWriteDetailResBean;
import com.xh.business_module.quickhandwrite.stu.bean.QuickWriteListResBean;
import com.xh.business_module.quickhandwrite.tea.bean.QuickWriteBean;
import com.xh.business_module.quickhandwrite.tea.bean.QuickWriteResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.networkclient.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 快写任务的网络请求：开启、关闭、暂停/恢复、列表、详情、标记
 */

public class QuickWriteTask {

    /**
     * Log tag shared by every request and callback in this class, so all quick-write traffic can
     * be filtered under one name.
     */
    private static final String TAG = "QuickWriteTask";

    /**
     * Result of startQuickWrite: onStartSuccess receives the id from the response data, while
     * onStartFailed receives either the server's code and message or the transport failure's code
     * and message.
     */
    public interface OnStartQuickWriteListener{
        void onStartSuccess(String quickWriterId);
        void onStartFailed(int code, String errorMsg);
    }

    /**
     * 开启快写任务
     * @param taskId  任务Id
     * @param backgroundUrl 背景图片url
     */
    public static void startQuickWrite(String taskId, String backgroundUrl, final OnStartQuickWriteListener onStartQuickWriteListener){
        // The user, classroom and desktop ids are read when the method runs, so the desktop
        // segment follows whatever pager position is current at that moment. This is the only path
        // in the class on the v2 prefix, and it ends in the singular "quickwriter" without a
        // trailing id.
        final String url = String.format(Locale.getDefault(),"/api/v2/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/quickwriter",
                ClassRoomConfig.getInstance().getUserId(),
                ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(),
                taskId);
        HLog.d(TAG, "请求开启快写 url: " + url);

        Map<String, Object> params = new HashMap<>();
        // Every start request sends allowManySubmit as false. The caller can only choose the
        // background image.
        params.put("allowManySubmit",false);
        params.put("backgroundImg", backgroundUrl);

        // POSTs the params map. The method returns at once, and the listener is reached only later
        // from one of the two callbacks below.
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.POST, url, params, true,
                new BaseRequestCallBack<QuickWriteResBean>() {
                    @Override
                    public void successCallBack(QuickWriteResBean quickWriteResBean) {
                        HLog.d(TAG,"开启快写成功： " + quickWriteResBean.toString());
                        // Both conditions are needed. A 200 with null data falls to the else
                        // branch and is reported as a failure carrying code 200 and the server's
                        // message, because the success path reads getData().getId().
                        if(quickWriteResBean.getCode() == 200 && quickWriteResBean.getData() != null){
                            if(onStartQuickWriteListener != null){
                                onStartQuickWriteListener.onStartSuccess(quickWriteResBean.getData().getId());
                            }
                        }else{
                            if(onStartQuickWriteListener != null){
                                onStartQuickWriteListener.onStartFailed(quickWriteResBean.getCode(), quickWriteResBean.getMsg());
                            }
                        }
                    }

                    // Transport-level failure: the code and message from the HTTP layer are
                    // forwarded unchanged, so callers see the same two-argument shape for network
                    // errors and server-side rejections.
                    @Override
                    public void failedCallBack(int code, String errorMsg) {
                        HLog.d(TAG, "开启失败： code: " + code + " msg: " + errorMsg);
                        if(onStartQuickWriteListener != null){
                            onStartQuickWriteListener.onStartFailed(code, errorMsg);
                        }
                    }
                });
    }

    /**
     * Result of stopQuickWrite. The success id comes from the response data, not from the
     * quickWriterId argument that was passed in.
     */
    public interface OnStopQuickWriteListener{
        void onStopSuccess(String quickWriterId);
        void onStopFailed(int code, String errorMsg);
    }

    /**
     * 关闭快写
     * @param taskId 任务Id
     * @param quickWriterId 快写id
     * @param onStopQuickWriteListener  暴露给外部的监听接口
     */
    public static void stopQuickWrite(String taskId, String quickWriterId, final OnStopQuickWriteListener onStopQuickWriteListener){
        // Same ids as the start path, but on the v1 prefix and with the session id as the final
        // segment, so the DELETE targets one specific session.
        final String url = String.format(Locale.getDefault(),"/api/v1/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/quickwriters/%s",
                ClassRoomConfig.getInstance().getUserId(),
                ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(),
                taskId, quickWriterId);
        HLog.d(TAG,"请求关闭快写url: " + url);
        // No body is sent. The HTTP method and the path alone identify the session to close.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.DELETE, url, null,
                new BaseRequestCallBack<QuickWriteResBean>() {
                    @Override
                    public void successCallBack(QuickWriteResBean quickWriteResBean) {
                        HLog.d(TAG, "关闭快写成功： "+ quickWriteResBean.toString());
                        // The same 200-and-non-null-data rule as start applies here; a 200 without
                        // data is reported through onStopFailed.
                        if(quickWriteResBean.getCode() == 200 && quickWriteResBean.getData() != null){
                            if(onStopQuickWriteListener != null){
                                onStopQuickWriteListener.onStopSuccess(quickWriteResBean.getData().getId());
                            }
                        }else{
                            if(onStopQuickWriteListener != null){
                                onStopQuickWriteListener.onStopFailed(quickWriteResBean.getCode(), quickWriteResBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String errorMsg) {
                        HLog.d(TAG, "开启失败： code: " + code + " msg: " + errorMsg);
                        if(onStopQuickWriteListener != null){
                            onStopQuickWriteListener.onStopFailed(code, errorMsg);
                        }
                    }
                });
    }

    /**
     * Reports the session's id, its status and its participation count as returned by the server
     * after the change, so callers can refresh their display from the response rather than from
     * the status they requested.
     */
    public interface OnPauseOrResumeQuickWriteListener{
        void onPauseOrResumeSuccess(String quickWriterId, int status, int participantCount);
        void onPauseOrResumeFailed(int code, String errorMsg);
    }

    /**
     * 暂停或者恢复快写
     * @param taskId 任务id
     * @param quickWriterId 快写id
     * @param status 状态
     */
    public static void pauseOrResumeQuickWrite(String taskId, String quickWriterId, int status, final OnPauseOrResumeQuickWriteListener onPauseOrResumeQuickWriteListener){
        // status is written into the operationType query parameter. It uses %s, so the int goes
        // through toString and the default locale does not change its digits. For example, status
        // 1 produces "...quickwriters/<id>?operationType=1".
        final String url = String.format(Locale.getDefault(), "/api/v1/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/quickwriters/%s?operationType=%s",
                ClassRoomConfig.getInstance().getUserId(),
                ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(),
                taskId,
                quickWriterId,
                status);
        HLog.d(TAG,"暂停或者恢复快写url: " + url + "  状态: " + status);
        // A PATCH with no body: the requested change travels only in the query string built above.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PATCH, url, null,
                new BaseRequestCallBack<QuickWriteResBean>() {
                    @Override
                    public void successCallBack(QuickWriteResBean quickWriteResBean) {
                        // Only this callback checks for a null response bean. In that case it
                        // reports code -1 with its own message and never touches the bean.
                        if(quickWriteResBean == null){
                            if(onPauseOrResumeQuickWriteListener != null)
                                onPauseOrResumeQuickWriteListener.onPauseOrResumeFailed(-1, "返回参数为空");
                        }else{
                            HLog.d(TAG, "暂停或者恢复快写成功： "+ quickWriteResBean.toString());
                            // The three values passed to onPauseOrResumeSuccess all come from the
                            // returned QuickWriteBean; participantCount is filled from
                            // getParticipation().
                            if(quickWriteResBean.getCode() == 200 && quickWriteResBean.getData() != null){
                                if(onPauseOrResumeQuickWriteListener != null){
                                    QuickWriteBean quickWriteBean = quickWriteResBean.getData();
                                    onPauseOrResumeQuickWriteListener.onPauseOrResumeSuccess(quickWriteBean.getId(), quickWriteBean.getStatus(),quickWriteBean.getParticipation());
                                }
                            }else{
                                if(onPauseOrResumeQuickWriteListener != null){
                                    onPauseOrResumeQuickWriteListener.onPauseOrResumeFailed(quickWriteResBean.getCode(), quickWriteResBean.getMsg());
                                }
                            }
                        }

                    }

                    @Override
                    public void failedCallBack(int code, String errorMsg) {
                        HLog.d(TAG, "暂停或者恢复失败： code: " + code + " msg: " + errorMsg);
                        if(onPauseOrResumeQuickWriteListener != null){
                            onPauseOrResumeQuickWriteListener.onPauseOrResumeFailed(code, errorMsg);
                        }
                    }
                });
    }

    /**
     * Page result for getStuQuickWriteList: onSuccess gets the list exactly as the server returned
     * it, which may be empty.
     */
    public interface QuickWriteListListener{
        void onSuccess(List<QuickWriteDetail> quickWriteList);
        void onFailed(int code, String errorMsg);
    }

    /**
     * 获取快写信息列表
     * @param taskId 任务id
     * @param quickWriterId 快写id
     * @param index 起始索引
     * @param quickWriteListListener 外部监听
     */
    public static void getStuQuickWriteList(String taskId, String quickWriterId, int index, final QuickWriteListListener quickWriteListListener){
        String url = String.format(Locale.getDefault(),"/api/v1/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/quickwriters/%s/msgs/list",
                ClassRoomConfig.getInstance().getUserId(),
                ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(),
                taskId,
                quickWriterId);
        // Paging is added by hand after formatting, and the page size is fixed at 10. For example,
        // index 0 gives "?index=0&pageSize=10", and the caller moves the index forward to fetch
        // later pages.
        url = url + "?index=" + index + "&pageSize=10";
        HLog.d(TAG, "快写列表url: " + url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null,
                new BaseRequestCallBack<QuickWriteListResBean>() {
                    @Override
                    public void successCallBack(QuickWriteListResBean quickWriteListResBean) {
                        HLog.d(TAG,"快写列表获取成功： "+quickWriteListResBean);
                        // A 200 with a null list is reported as a failure; a non-null but empty
                        // list is passed to onSuccess.
                        if(quickWriteListResBean.getCode() == 200 && quickWriteListResBean.getData() != null){
                            if(quickWriteListListener != null){
                                quickWriteListListener.onSuccess(quickWriteListResBean.getData());
                            }
                        }else{
                            if(quickWriteListListener != null){
                                quickWriteListListener.onFailed(quickWriteListResBean.getCode(), quickWriteListResBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String errorMsg) {
                        HLog.d(TAG, "快写列表获取失败： code: " + code + " msg: " + errorMsg);
                        if(quickWriteListListener != null){
                            quickWriteListListener.onFailed(code, errorMsg);
                        }
                    }
                });
    }


    /**
     * Result of a single-answer lookup: onSuccess gets the one QuickWriteDetail from the response
     * data.
     */
    public interface QuickWriteAnswerDetailListener{
        void onSuccess(QuickWriteDetail quickWriteDetail);
        void onFailed(int code, String errorMsg);
    }

    /**
     * 请求快写答案详情
     * @param taskId  任务id
     * @param quickWriterId 快写id
     * @param index 索引
     * @param quickWriterMsgId 快写消息id
     * @param quickWriteAnswerDetailListener 外部监听
     */
    public static void getStuQuickWriteAnswerDetail(String taskId, String quickWriterId, long index, String quickWriterMsgId, final QuickWriteAnswerDetailListener quickWriteAnswerDetailListener){
        // Unlike the calls above, this path has no teacher or user segment; it starts at the
        // classroom id.
        String url = String.format(Locale.getDefault(),"/api/v1/classrooms/%s/desktops/%s/tasks/%s/quickwriters/%s/msgs/detail",
                ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(),
                taskId, quickWriterId);
        HLog.d(TAG, "请求快写详情url: " + url);

        // index and quickWriterMsgId are not placed in the path. They go in the params map handed
        // to the request helper together with the GET.
        Map<String, Object> params = new HashMap<>();
        params.put("index", index);
        params.put("quickWriterMsgId", quickWriterMsgId);

        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.GET, url, params, true,
                new BaseRequestCallBack<QuickWriteDetailResBean>() {
                    @Override
                    public void successCallBack(QuickWriteDetailResBean quickWriteDetailResBean) {
                        HLog.d(TAG, "请求快写详情成功： " + quickWriteDetailResBean);
                        if(quickWriteDetailResBean.getCode() == 200 && quickWriteDetailResBean.getData() != null){
                            if(quickWriteAnswerDetailListener != null)
                                quickWriteAnswerDetailListener.onSuccess(quickWriteDetailResBean.getData());
                        }else{
                            if(quickWriteAnswerDetailListener != null)
                                quickWriteAnswerDetailListener.onFailed(quickWriteDetailResBean.getCode(), quickWriteDetailResBean.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String errorMsg) {
                        HLog.d(TAG, "请求快写详情失败： code: " + code + " msg: " + errorMsg);
                        if(quickWriteAnswerDetailListener != null)
                            quickWriteAnswerDetailListener.onFailed(code, errorMsg);
                    }
                });

    }

    /**
     * Result of marking or unmarking: onSuccess receives the answer's detail as returned after the
     * change.
     */
    public interface OnMarkStuQuickWriteListener{
        void onSuccess(QuickWriteDetail quickWriteDetail);
        void onFailed(int code, String errorMsg);
    }


    /**
     * 标记或者取消标记快写答案
     * @param taskid 任务id
     * @param quickWriterId 快写id
     * @param index 索引
     * @param quickWriterMsgId 快写消息id
     * @param operationType 用于判断是标记答案还是取消标记
     */
    public static void markStuQuickWriteAnswer(String taskid, String quickWriterId,
                                               long index, String quickWriterMsgId, int operationType,
                                               final OnMarkStuQuickWriteListener onMarkStuQuickWriteListener){
        // Also built without a user segment, and the path uses the singular "msg" before "mark",
        // unlike the "msgs" of the list and detail paths.
        String url = String.format(Locale.getDefault(),"/api/v1/classrooms/%s/desktops/%s/tasks/%s/quickwriters/%s/msg/mark",
                ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(),
                taskid, quickWriterId);

        // All three values are joined directly onto the query string instead of going into a
        // params map. For example, id "m1", index 3 and operationType 1 give
        // "?quickWriterMsgId=m1&index=3&operationType=1".
        url = url + "?" + "quickWriterMsgId="+quickWriterMsgId + "&index=" + index + "&operationType=" + operationType;
        HLog.d(TAG, "请求标记或者取消标记快写url: " + url);

        // The params argument is null because every value already sits in the URL, so the POST
        // carries nothing beyond the path.
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.POST, url, null, true,
                new BaseRequestCallBack<QuickWriteDetailResBean>() {
                    @Override
                    public void successCallBack(QuickWriteDetailResBean quickWriteDetailResBean) {
                        HLog.d(TAG,"标记或者取消标记成功" + "resBean: "+quickWriteDetailResBean.toString());
                        // Success again needs code 200 and non-null data; a response without a
                        // detail is reported through onFailed even when its code is 200.
                        if(quickWriteDetailResBean.getCode() == 200 && quickWriteDetailResBean.getData() != null){
                            if(onMarkStuQuickWriteListener != null)
                                onMarkStuQuickWriteListener.onSuccess(quickWriteDetailResBean.getData());
                        }else{
                            if(onMarkStuQuickWriteListener != null)
                                onMarkStuQuickWriteListener.onFailed(quickWriteDetailResBean.getCode(), quickWriteDetailResBean.getMsg());
                        }
                    }

                    // Network or transport errors reach the listener with the HTTP layer's own
                    // code and message, the same as in every other method here.
                    @Override
                    public void failedCallBack(int code, String errorMsg) {
                        HLog.d(TAG,"请求快写标记或者取消标记失败： code: " + code + " msg: " + errorMsg);
                        if(onMarkStuQuickWriteListener != null)
                            onMarkStuQuickWriteListener.onFailed(code, errorMsg);
                    }
                });
    }

}
