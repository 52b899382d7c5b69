/*
 * Fetches one page of every classroom of the current student by GET and reports it to a listener.
 * getClassList keeps the listener in a field, builds the path from the student id in
 * StudentClassRoomConfig alone, and sends the request bean as parameters. Both callbacks look up
 * the field when the response arrives, not when the request was made, so clearTaskCallBack stops
 * delivery of a pending response. A body code of 200 delivers the data; other codes and transport
 * failures report an error.
 */
package com.xh.smartclassstu.homepage.task;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.log.ZhLog;
import com.xh.common.util.GsonUtil;
import com.xh.networkclient.HttpRequest;
import com.xh.requestbean.ClassListRequestBean;
import com.xh.responsebean.ClassRoomListResponseBean;

import java.util.Locale;

/**
 * 获取课堂列表
 */
public class GetClassListTask implements IGetClassListTask {

    /**
     * Holds only the latest listener, so a new request replaces the one that earlier pending
     * responses will use.
     */
    private OnTaskCallBackListener taskCallBackListener;

    @Override
    public void getClassList(ClassListRequestBean requestBean, OnTaskCallBackListener taskCallBackListener) {
        this.taskCallBackListener = taskCallBackListener;
        // Locale.ROOT keeps the digits ASCII whatever the device locale is; student id 7 gives
        // /api/v2/students/7/classrooms/.
        String url = String.format(Locale.ROOT, "/api/v2/students/%d/classrooms/", StudentClassRoomConfig.getInstance().getStudentId());
        HLog.d("abc","获取列表url="+url+"，bean="+requestBean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, requestBean, new BaseRequestCallBack<ClassRoomListResponseBean>(){
            @Override
            public void successCallBack(final ClassRoomListResponseBean bean) {
                OnTaskCallBackListener listener = GetClassListTask.this.taskCallBackListener;
                if(bean.getCode()==200){
                    ZhLog.logNoToSave("获取到数据:"+GsonUtil.toJsonStr(bean));
                    if(listener!=null){
                        listener.callBackClassRoomList(requestBean.getOffset()==0,bean.getData());
                    }
                }else{
                    if(listener!=null){
                        // A 2xx transport result whose body code is not 200 is still treated as an
                        // error, with the server's code and message.
                        listener.callBackHasError(requestBean.getOffset()==0,bean.getCode(),bean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                OnTaskCallBackListener listener = GetClassListTask.this.taskCallBackListener;
                if(listener!=null){
                    // Offset 0 marks the failure as belonging to the first page.
                    listener.callBackHasError(requestBean.getOffset()==0,code,msg);
                }
                ZhLog.log("获取课堂数据失败:"+code+msg);
            }
        });
    }

    @Override
    public void clearTaskCallBack() {
        taskCallBackListener = null;
    }
}
