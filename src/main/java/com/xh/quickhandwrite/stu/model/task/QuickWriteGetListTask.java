/*
 * Fetches one page of quick-write submissions for the current student over HTTP GET and reports it
 * to a Listener. The path is built from the student, classroom and desktop ids in
 * StudentClassRoomConfig plus the quick-write id, and the page index and size go in the parameter
 * map. A response counts as success only when its code is 200 and its data is non-null. In that
 * case the list bean is split into three values; anything else goes to onFailed.
 */
package com.xh.quickhandwrite.stu.model.task;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.quickhandwrite.stu.bean.QuickWriteDetail;
import com.xh.quickhandwrite.stu.bean.QuickWriteStuListBean;
import com.xh.quickhandwrite.stu.bean.QuickWriteStuListResBean;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class QuickWriteGetListTask {

    public interface Listener{
        void onSuccess(List<QuickWriteDetail> detailList, QuickWriteDetail studentMsgInfo, int totalNum);
        void onFailed(int resultCode, String msg);
    }

    /**
     * taskId is accepted but does not appear in the path or the parameters; index and pageSize are
     * sent exactly as given.
     */
    public static void getList(String taskId, String quickWriterId, int index, int pageSize, final Listener listener){
        String url = String.format(Locale.getDefault(),
                "/api/v4/students/%s/classrooms/%s/desktops/%s/quickwriters/%s/msgs/list",
                StudentClassRoomConfig.getInstance().getStudentId(),
                StudentClassRoomConfig.getInstance().getClassRoomId(),
                StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId(),
                quickWriterId);
        Map<String, Object> bodyParam = new HashMap<>();
        // For example, index 0 with pageSize 10 produces the parameter map {index=0, pageSize=10}.
        bodyParam.put("index", index);
        bodyParam.put("pageSize", pageSize);
        HLog.d("QuickWriteGetListTask", "获取快写列表url "+url);
        HttpBusinessBaseReq.baseHttpMapRequest("", HttpRequest.RequestMethod.GET,
                url, bodyParam, true, new BaseRequestCallBack<QuickWriteStuListResBean>() {
                    @Override
                    public void successCallBack(QuickWriteStuListResBean resBean) {
                        HLog.d("QuickWriteGetListTask", "学生获取快写列表信息: "+resBean.toString());
                        if(resBean.getCode()==200 && resBean.getData()!=null){
                            if(listener!=null){
                                // The data bean is split into the page of entries, the current
                                // student's own entry and the server's total count. The total is
                                // what lets a caller decide whether more pages exist, for example
                                // 23 entries at 10 per page gives three pages.
                                QuickWriteStuListBean stuListBean = resBean.getData();
                                QuickWriteDetail studentMsgInfo = stuListBean.getCurrentStudentMsgInfo();
                                List<QuickWriteDetail> detailList = stuListBean.getQuickWriterMsgDTOS();
                                listener.onSuccess(detailList, studentMsgInfo, stuListBean.getTotalNum());
                            }

                        }else {
                            if(listener!=null){
                                listener.onFailed(resBean.getCode(), resBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        // Transport failures are logged and forwarded with the library's code and
                        // message unchanged.
                        HLog.d("QuickWriteGetListTask", "学生获取快写列表信息失败code： "+code+" msg: "+msg);
                        if(listener!=null){
                            listener.onFailed(code, msg);
                        }
                    }
                });
    }

}
