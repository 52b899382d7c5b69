/*
 * Wraps the teacher-side REST calls that start, stop, pause or resume a quick-write session, list
 * students who have not taken part, page through submitted answers, fetch one answer and mark or
 * unmark it. Each call builds its URL from the current user and classroom in ClassRoomConfig and
 * sends it through HttpBusinessBaseReq. The reply comes back through a per-operation listener, and
 * every failure route ends in that listener's failed method. A static map from desktop id to
 * session info is refilled by a successful start. The not-participated, list and mark calls read
 * their session id from that map, so they depend on a start having succeeded first.
 */
package com.xh.quickhandwrite.tea.model.task;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.quickhandwrite.stu.bean.QuickWriteDetail;
import com.xh.quickhandwrite.stu.bean.QuickWriteDetailResBean;
import com.xh.quickhandwrite.stu.bean.QuickWriteListResBean;
import com.xh.quickhandwrite.tea.bean.QuickWriteBean;
import com.xh.quickhandwrite.tea.bean.QuickWriteNotParticipantsResBean;
import com.xh.quickhandwrite.tea.bean.QuickWriteOpenResBean;
import com.xh.quickhandwrite.tea.bean.QuickWriteResBean;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holds only static members, so the desktop-to-session map is shared by every caller in the
 * process until clear() or the next successful start replaces it.
 */
public class QuickWriteTask {
    private static final String TAG = "QuickWriteTask";

    // <desktopId, 快写信息>
    private static Map<String, QuickWriteBean> desktopId_quickwriteIds = new HashMap<>();

    /**
     * Returns the field itself rather than a copy, so a caller that changes the returned map also
     * changes what later lookups in this class find.
     */
    public static Map<String, QuickWriteBean> getDesktopId_quickwriteIds(){
        return desktopId_quickwriteIds;
    }


    /**
     * Empties the shared session map. Afterwards, the calls that look up a session id by desktop
     * have no entry to use until startQuickWrite succeeds again.
     */
    public static void clear(){
        desktopId_quickwriteIds.clear();
    }


    /**
     * 开启快写
     * @param taskId
     * @param backgroundImg 背景图
     * @param pointId 标记点id
     * @param listener
     */
    public static void startQuickWrite(String taskId, String backgroundImg, String pointId , OnStartQuickWriteListener listener) {
        // The session is opened on the desktop the view pager currently shows, not on a
        // caller-supplied desktop. taskId is not used in building the request.
        String url = String.format(Locale.getDefault(), "/api/v4/teachers/%s/classrooms/%s/desktops/%s/quickwriter",
                ClassRoomConfig.getInstance().getUserId(), ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition());
        HLog.d(TAG, "请求开启快写 url: " + url + " backgroundImg: "+backgroundImg);
        // allowManySubmit is always sent as false. pointId goes out under the key
        // ancestorsCwpMarkPointId.
        Map<String, Object> map = new HashMap<>();
        map.put("allowManySubmit",false);
        map.put("backgroundImg", backgroundImg);
        map.put("ancestorsCwpMarkPointId", pointId);
        String[] subDesktops;
        // In small-class mode every sub-desktop id is sent, so the server opens the session on the
        // main desktop and on each sub-desktop. Otherwise an empty array is sent rather than
        // leaving the key out.
        if (DivisionClassManager.getInstance().isSmallClass()){
            subDesktops = DivisionClassManager.getInstance().getAllSubDeskTopIds().toArray(new String[0]);
        }else{
            subDesktops = new String[0];
        }
        map.put("subDesktopId",subDesktops);

        // Sent as a POST carrying the body map built above.
        HttpBusinessBaseReq.baseHttpMapRequest("",
                HttpRequest.RequestMethod.POST,
                url,
                map,
                true,
                new BaseRequestCallBack<QuickWriteOpenResBean>() {
                    @Override
                    public void successCallBack(QuickWriteOpenResBean resBean) {
                        HLog.d(TAG, "BaseBtnView： "+resBean.toString());

                        // A reply only counts as success when the business code is 200 and a data
                        // list is present. Any other code, or a null list, goes to onStartFailed
                        // with the server's code and message.
                        if (resBean.getCode() == 200 && resBean.getData() != null) {
                            // Sessions from an earlier start are dropped before the new ones are
                            // stored, so the map only ever holds the desktops of the latest
                            // successful start.
                            desktopId_quickwriteIds.clear();
                            // 第一个为主桌面
                            resBean.getData().get(0).setIdParentDesktopId(true);
                            // Each returned session is keyed by its own desktop id. If two entries
                            // share a desktop id, the later one overwrites the earlier.
                            for(QuickWriteBean data : resBean.getData()) {
                                HLog.d(TAG, "开启快写    Key = " + data.getDesktopId() + ", Value = " + data.getId());

                                desktopId_quickwriteIds.put(data.getDesktopId(), data);
                            }
                            if (listener != null) {
                                // The caller receives only the first entry's id, which is the one
                                // flagged as the parent desktop just above.
                                listener.onStartSuccess(resBean.getData().get(0).getId());
                            }
                        } else {
                            // Business-level failure: the HTTP call worked but the server rejected
                            // the request, so its own code and message are passed through.
                            if (listener != null) {
                                listener.onStartFailed(resBean.getCode(), resBean.getMsg());
                            }
                        }

                    }

                    // Transport-level failure reported by the request layer. It goes to the same
                    // onStartFailed method as a business failure, so the listener cannot tell the
                    // two apart.
                    @Override
                    public void failedCallBack(int code,String msg) {
                        HLog.d(TAG, "开启失败： code: " + code + " msg: " + msg);
                        if (listener != null) {
                            listener.onStartFailed(code, msg);
                        }
                    }
                });
    }

    /**
     * 关闭快写
     * @param taskId
     * @param quickWriterId
     * @param listener
     */
    public static void stopQuickWrite(String taskId, String quickWriterId, OnStopQuickWriteListener listener) {
        // The session is addressed directly by the quickWriterId argument, not through the shared
        // map, on the desktop currently shown by the view pager.
        String url = String.format(Locale.getDefault(), "/api/v4/teachers/%s/classrooms/%s/desktops/%s/quickwriters/%s",
                ClassRoomConfig.getInstance().getUserId(), ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(),
                quickWriterId);
        HLog.d(TAG, "请求关闭快写url: " + url);

        // A DELETE with no body. The shared map is left as it is on success, so the stopped
        // session's entry stays until clear() or the next start.
        HttpBusinessBaseReq.baseHttpBusinessRequest("",
                HttpRequest.RequestMethod.DELETE,
                url,
                null,
                new BaseRequestCallBack<QuickWriteResBean>() {
                    @Override
                    public void successCallBack(QuickWriteResBean resBean) {
                        HLog.d(TAG, "关闭快写成功： "+resBean.toString());

                        // On success, the listener gets the id taken from the server's reply
                        // rather than the quickWriterId that was passed in.
                        if (resBean.getCode() == 200 && resBean.getData() != null) {
                            if (listener != null) {
                                listener.onStopSuccess(resBean.getData().getId());
                            }
                        } else {
                            if (listener != null) {
                                listener.onStopFailed(resBean.getCode(), resBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code,String msg) {
                        HLog.d(TAG, "开启失败： code: " + code + " msg: " + msg);
                        if (listener != null) {
                            listener.onStopFailed(code, msg);
                        }
                    }
                });
    }

    /**
     * 获取快写未参与的学生列表
     * @param desktopId
     * @param quickWriterId
     * @param listener
     */
    public static void getNoParticipateStu(String desktopId, String quickWriterId, OnNotParticipantQuickWriteListener listener) {
        // A null desktopId falls back to the desktop currently shown, which lets a single-desktop
        // caller skip looking up its own id.
        if (desktopId == null) {
            desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        }
        // The session id in the URL comes from the shared map entry for this desktop, not from the
        // quickWriterId argument. A successful startQuickWrite must therefore have stored an entry
        // for this desktop first.
        String url = String.format(Locale.getDefault(), "/api/v4/teachers/%s/classrooms/%s/desktops/%s/quickwriters/%s/notparticipants",
                ClassRoomConfig.getInstance().getUserId(), ClassRoomConfig.getInstance().getClassRoomId(),
                desktopId,
                desktopId_quickwriteIds.get(desktopId).getId());
        HLog.d(TAG, "快写未参与人数url: " + url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("",
                HttpRequest.RequestMethod.GET,
                url,
                null,
                new BaseRequestCallBack<QuickWriteNotParticipantsResBean>() {
                    @Override
                    public void successCallBack(QuickWriteNotParticipantsResBean resBean) {
                        HLog.d(TAG, "快写未参与人数成功： "+resBean.toString());

                        // On success the listener receives the server's list of string ids for the
                        // students who have not taken part.
                        if (resBean.getCode() == 200 && resBean.getData() != null) {
                            if (listener != null) {
                                listener.onNotParticipantSuccess(resBean.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onNotParticipantFailed(resBean.getCode(), resBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code,String msg) {
                        HLog.d(TAG, "快写未参与人数获取失败： code: " + code + " msg: " + msg);
                        if (listener != null) {
                            listener.onNotParticipantFailed(code, msg);
                        }
                    }
                });
    }

    /**
     * 暂停或者恢复快写
     * @param taskId
     * @param quickWriterId
     * @param operationType
     * @param listener
     */
    public static void pauseOrResumeQuickWrite(String taskId, String quickWriterId,int operationType, OnPauseOrResumeQuickWriteListener listener) {
        // operationType is appended as a query parameter, and the server decides from it whether
        // to pause or resume. For example, an operationType of 1 produces the suffix
        // "?operationType=1".
        String url = String.format(Locale.getDefault(), "/api/v4/teachers/%s/classrooms/%s/desktops/%s/quickwriters/%s?operationType=%s",
                ClassRoomConfig.getInstance().getUserId(), ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(),
                quickWriterId,operationType);
        HLog.d(TAG, "暂停或者恢复快写url: " + url+"  状态: "+operationType);

        HttpBusinessBaseReq.baseHttpBusinessRequest("",
                HttpRequest.RequestMethod.PATCH,
                url,
                null,
                new BaseRequestCallBack<QuickWriteResBean>() {
                    @Override
                    public void successCallBack(QuickWriteResBean resBean) {
                        HLog.d(TAG, "暂停或者恢复快写成功： "+(resBean == null?" null ":resBean.toString()));
                        // Unlike the other calls, this one handles an empty reply body explicitly.
                        // It reports code -1 with a local message instead of reading fields from
                        // it.
                        if(resBean == null){
                            if (listener != null) {
                                listener.onPauseOrResumeFailed(-1, "返回参数为空");
                            }
                            return;
                        }
                        if (resBean.getCode() == 200 && resBean.getData() != null) {
                            if (listener != null) {
                                QuickWriteBean data = resBean.getData();
                                // Passes the session id, its new status and its participation
                                // count, so the caller can refresh its display from the server's
                                // view of the session.
                                listener.onPauseOrResumeSuccess(data.getId(),data.getStatus(),data.getParticipation());
                            }
                        } else {
                            if (listener != null) {
                                listener.onPauseOrResumeFailed(resBean.getCode(), resBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code,String msg) {
                        HLog.d(TAG, "暂停或者恢复失败： code: " + code + " msg: " + msg);
                        if (listener != null) {
                            listener.onPauseOrResumeFailed(code, msg);
                        }
                    }
                });
    }

    /**
     * 获取学生快写列表
     * @param desktopId
     * @param quickWriterId
     * @param index
     * @param isAll true 每页50条，否则30条
     * @param listener
     */
    public static void getStuQuickWriteList(String desktopId, String quickWriterId, int index, boolean isAll, QuickWriteListListener listener) {
        // A null desktopId falls back to the desktop currently shown, in the same way as
        // getNoParticipateStu.
        if (desktopId == null) {
            desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        }
        // As with the not-participated call, the session id is read from the shared map for this
        // desktop, so that desktop must have an entry from a successful start.
        String url = String.format(Locale.getDefault(), "/api/v4/teachers/%s/classrooms/%s/desktops/%s/quickwriters/%s/msgs/list",
                ClassRoomConfig.getInstance().getUserId(), ClassRoomConfig.getInstance().getClassRoomId(),
                desktopId,
                desktopId_quickwriteIds.get(desktopId).getId());
        // Chooses the page size. For example, index 2 with isAll false adds "?index=2&pageSize=30"
        // to the URL, and with isAll true it adds "?index=2&pageSize=50".
        int pageSize = 30;
        if(isAll) pageSize = 50;
        url += "?index="+index+"&pageSize="+pageSize;
        HLog.d(TAG, "快写列表url: " + url);
        // desktopId may be reassigned above, so it is not effectively final and the anonymous
        // callback cannot capture it. This final copy is what the callback uses instead.
        final String dtId = desktopId;
        HttpBusinessBaseReq.baseHttpBusinessRequest("",
                HttpRequest.RequestMethod.GET,
                url,
                null,
                new BaseRequestCallBack<QuickWriteListResBean>() {
                    @Override
                    public void successCallBack(QuickWriteListResBean resBean) {
                        HLog.d(TAG, "快写列表获取成功： "+resBean.toString());

                        if (resBean.getCode() == 200 && resBean.getData() != null) {
                            if (listener != null) {
                                // The resolved desktop id goes back with the page, so a listener
                                // serving several desktops knows which one the data belongs to.
                                listener.onSuccess(resBean.getData(), dtId);
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailed(resBean.getCode(), resBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code,String msg) {
                        HLog.d(TAG, "快写列表获取失败： code: " + code + " msg: " + msg);
                        if (listener != null) {
                            listener.onFailed(code, msg);
                        }
                    }
                });
    }

    /**
     * 获取学生快写答案-在教师端使用
     * @param taskId
     * @param quickWriterId
     * @param listener
     */
    public static void getStuQuickWriteAnswerDetail(String taskId, String quickWriterId, long index, String quickWriterMsgId, QuickWriteAnswerDetailListener listener) {
        // Uses the v1 path, which includes taskId and takes quickWriterId directly from the
        // caller. It does not read the shared map and so does not need a prior start on this
        // desktop.
        String url = String.format(Locale.getDefault(), "/api/v1/classrooms/%s/desktops/%s/tasks/%s/quickwriters/%s/msgs/detail",
                ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(),
                taskId,
                quickWriterId);
        HLog.d(TAG, "请求快写详情url: " + url+" index: "+index+" quickWriterMsgId: "+quickWriterMsgId);
        // index and quickWriterMsgId travel in the request map rather than in the URL string, and
        // are sent together with the GET.
        Map<String,Object> map = new HashMap<>();
        map.put("index",index);
        map.put("quickWriterMsgId",quickWriterMsgId);
        HttpBusinessBaseReq.baseHttpMapRequest("",
                HttpRequest.RequestMethod.GET,
                url,
                map,
                true,
                new BaseRequestCallBack<QuickWriteDetailResBean>() {
                    @Override
                    public void successCallBack(QuickWriteDetailResBean resBean) {
                        HLog.d(TAG, "请求快写详情成功： "+resBean.toString());

                        // On success the listener gets a single QuickWriteDetail, the same type
                        // the mark call returns.
                        if (resBean.getCode() == 200 && resBean.getData() != null) {
                            if (listener != null) {
                                listener.onSuccess(resBean.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailed(resBean.getCode(), resBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code,String msg) {
                        HLog.d(TAG, "请求快写详情失败： code: " + code + " msg: " + msg);
                        if (listener != null) {
                            listener.onFailed(code, msg);
                        }
                    }
                });
    }

    /**
     * 标记或者取消标记快写答案
     * @param desktopId
     * @param quickWriterId
     * @param index
     * @param quickWriterMsgId
     * @param operationType
     * @param studentId
     * @param listener
     */
    public static void markStuQuickWriteAnswer(String desktopId, String quickWriterId, long index, String quickWriterMsgId, int operationType, long studentId,OnMarkStuQuickWriteListener listener) {
        // A null desktopId again falls back to the desktop currently shown.
        if (desktopId == null) {
            desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        }
        // The session id comes from the shared map, as in the list call, so the same precondition
        // of a prior successful start applies.
        String url = String.format(Locale.getDefault(), "/api/v4/classrooms/%s/desktops/%s/quickwriters/%s/msg/mark",
                ClassRoomConfig.getInstance().getClassRoomId(),
                desktopId,
                desktopId_quickwriteIds.get(desktopId).getId());
        // All of the mark's inputs go into the query string. For example, message "m1", index 3,
        // operationType 0 and student 42 produce
        // "?quickWriterMsgId=m1&index=3&operationType=0&stuId=42".
        url += "?quickWriterMsgId="+quickWriterMsgId+"&index="+index+"&operationType="+operationType+"&stuId="+studentId;
        HLog.d(TAG, "请求标记或者取消标记快写url: " + url);
        // A POST with a null map, because the parameters are already carried in the URL.
        HttpBusinessBaseReq.baseHttpMapRequest("",
                HttpRequest.RequestMethod.POST,
                url,
                null,
                true,
                new BaseRequestCallBack<QuickWriteDetailResBean>() {
                    @Override
                    public void successCallBack(QuickWriteDetailResBean resBean) {
                        HLog.d(TAG, "标记或者取消标记成功resBean: "+resBean.toString());
                        // On success the server sends back the answer's detail, so the caller can
                        // redraw it with its updated mark state.
                        if (resBean.getCode() == 200 && resBean.getData() != null) {
                            if (listener != null) {
                                listener.onSuccess(resBean.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailed(resBean.getCode(), resBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code,String msg) {
                        HLog.d(TAG, "请求快写标记或者取消标记失败： code: " + code + " msg: " + msg);
                        if (listener != null) {
                            listener.onFailed(code, msg);
                        }
                    }
                });
    }

    /**
     * Reports the result of startQuickWrite. The success id is the first session in the server's
     * list.
     */
    public interface OnStartQuickWriteListener{
        void onStartSuccess(String id);
        void onStartFailed(int code, String msg);
    }

    /**
     * Reports the result of stopQuickWrite. The success id comes from the server's reply.
     */
    public interface OnStopQuickWriteListener{
        void onStopSuccess(String id);
        void onStopFailed(int code, String msg);
    }

    /**
     * Reports the result of getNoParticipateStu. On success, ids holds the non-participants as the
     * server returned them.
     */
    public interface OnNotParticipantQuickWriteListener{
        void onNotParticipantSuccess(List<String> ids);
        void onNotParticipantFailed(int code, String msg);
    }

    /**
     * participantNum is filled from the session's participation value in the pause or resume
     * reply. status is the session's state after the operation.
     */
    public interface OnPauseOrResumeQuickWriteListener{
        void onPauseOrResumeSuccess(String quickWriterId,int status,int participantNum);
        void onPauseOrResumeFailed(int code, String msg);
    }

    /**
     * desktopId is the resolved desktop, which may be the fallback desktop if the caller passed
     * null.
     */
    public interface QuickWriteListListener{
        void onSuccess(QuickWriteListResBean.Data data, String desktopId);
        void onFailed(int code, String msg);
    }

    /**
     * Reports the result of getStuQuickWriteAnswerDetail with a single answer's detail.
     */
    public interface QuickWriteAnswerDetailListener{
        void onSuccess(QuickWriteDetail data);
        void onFailed(int code, String msg);
    }

    /**
     * Reports the result of markStuQuickWriteAnswer with the answer detail the server returns
     * after the mark change.
     */
    public interface OnMarkStuQuickWriteListener{
        void onSuccess(QuickWriteDetail data);
        void onFailed(int code, String msg);
    }
}
