/*
 * Fetches one page of the current student's homepage classroom list by GET and passes it to a
 * listener. getClassList saves the listener in a field and builds the path from the student id in
 * StudentClassRoomConfig. The callbacks read that field when the response comes back, which lets
 * clearTaskCallBack cancel delivery without cancelling the request. A body code of 200 hands over
 * the data. Any other code, or a transport failure, calls callBackHasError. Each call passes a
 * first-page flag taken from the request's offset.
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
 * 首页全部的课程列表
 */
public class HomeAllGetClassListTask implements IGetClassListTask {

    /**
     * Later calls overwrite this field, so every pending response reports to whichever listener
     * was set last.
     */
    private OnTaskCallBackListener taskCallBackListener;

    @Override
    public void getClassList(ClassListRequestBean requestBean, OnTaskCallBackListener taskCallBackListener) {
        this.taskCallBackListener = taskCallBackListener;
        // Student id 5 gives /api/v2/students/5/homeClassrooms/.
        String url = String.format(Locale.ROOT,"/api/v2/students/%d/homeClassrooms/", StudentClassRoomConfig.getInstance().getStudentId());
        HLog.d("abc","获取列表url="+url+"，bean="+requestBean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, requestBean, new BaseRequestCallBack<ClassRoomListResponseBean>(){
            @Override
            public void successCallBack(final ClassRoomListResponseBean bean) {
                OnTaskCallBackListener listener = HomeAllGetClassListTask.this.taskCallBackListener;
                if(bean.getCode()==200){
                    ZhLog.logNoToSave("获取到数据:"+ GsonUtil.toJsonStr(bean));
                    if(listener!=null){
                        // An offset of 0 is reported as the first page; any other offset is not.
                        listener.callBackClassRoomList(requestBean.getOffset()==0,bean.getData());
                    }
                }else{
                    if(listener!=null){
                        listener.callBackHasError(requestBean.getOffset()==0,bean.getCode(),bean.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                OnTaskCallBackListener listener = HomeAllGetClassListTask.this.taskCallBackListener;
                if(listener!=null){
                    // The failure code and message from the transport layer are passed on
                    // unchanged.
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
