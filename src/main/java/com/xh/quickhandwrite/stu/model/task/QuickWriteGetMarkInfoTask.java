/*
 * Loads the mark information for one quick-write message over HTTP GET and reports it to a
 * Listener. Unlike the other tasks in this package, the path takes its classroom id and desktop id
 * from ClassRoomConfig, with the desktop chosen by view pager position, and the message id is sent
 * as a query string rather than in a parameter map. The response is accepted only when its code is
 * 200 and its data is non-null. Any other response, and any transport failure, goes to onFailed.
 */
package com.xh.quickhandwrite.stu.model.task;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.quickhandwrite.stu.bean.QuickWriteMarkResBean;

import java.util.Locale;

public class QuickWriteGetMarkInfoTask {
    public interface Listener{
        void onSuccess(QuickWriteMarkResBean.Data markData);
        void onFailed(int resultCode, String msg);
    }
    public static void getMarkInfo(String taskId, String quickWriterId,String quickWriterMsgId, final Listener listener){
        // The message id is appended after the formatted path as ?quickWriterMsgId=..., so the
        // request passes null for its parameter map below.
        String url = String.format(Locale.getDefault(),
                "/api/v1/classrooms/%s/desktops/%s/tasks/%s/quickwriters/%s/msg/mark",
                ClassRoomConfig.getInstance().getClassRoomId(),
                ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(),
                taskId,
                quickWriterId)+"?quickWriterMsgId="+quickWriterMsgId;
        HLog.d("QuickWriteGetMarkInfoTask", "获取标记信息url "+url);
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.GET,
                url, null, true, new BaseRequestCallBack<QuickWriteMarkResBean>() {
                    @Override
                    public void successCallBack(QuickWriteMarkResBean resBean) {
                        HLog.d("QuickWriteGetMarkInfoTask", "获取标记信息成功resBean:  "+resBean.toString());
                        // A body with code 200 but null data is treated as a failure and carries
                        // the server's code and msg.
                        if(resBean.getCode()==200 && resBean.getData()!=null){
                            if(listener!=null){
                                listener.onSuccess(resBean.getData());
                            }

                        }else {
                            if(listener!=null){
                                listener.onFailed(resBean.getCode(), resBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        HLog.d("QuickWriteGetMarkInfoTask", "获取标记信息失败 code "+code+" "+msg);
                        if(listener!=null){
                            listener.onFailed(code, msg);
                        }
                    }
                });
    }

}
