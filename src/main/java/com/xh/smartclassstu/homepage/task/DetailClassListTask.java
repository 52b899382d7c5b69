/*
 * Fetches one page of the current student's classrooms inside a given folder by GET and hands the
 * result to a listener. getClassList stores the listener in a field and builds the path from the
 * student id in StudentClassRoomConfig and the bean's folder id. The response callbacks read that
 * field only when they run, so calling clearTaskCallBack first makes them deliver nothing. Only a
 * body code of 200 counts as success; any other code goes to callBackHasError, as a transport
 * failure does.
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
 * 指定文件夹的课程列表
 */
public class DetailClassListTask implements IGetClassListTask {

    /**
     * This field is shared by all pending requests of this instance, so a second getClassList call
     * sends the first call's response to the newer listener.
     */
    private OnTaskCallBackListener taskCallBackListener;

    @Override
    public void getClassList(ClassListRequestBean requestBean, OnTaskCallBackListener taskCallBackListener) {
        this.taskCallBackListener = taskCallBackListener;
        // With student id 12 and folder id "f3", this gives
        // /api/v2/students/12/folder/f3/classrooms/.
        String url = String.format(Locale.ROOT,"/api/v2/students/%d/folder/%s/classrooms/", StudentClassRoomConfig.getInstance().getStudentId(), requestBean.getFolderId());
        HLog.d("abc","获取列表url="+url+"，bean="+requestBean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, requestBean, new BaseRequestCallBack<ClassRoomListResponseBean>(){
            @Override
            public void successCallBack(final ClassRoomListResponseBean bean) {
                OnTaskCallBackListener listener = DetailClassListTask.this.taskCallBackListener;
                if(bean.getCode()==200){
                    ZhLog.logNoToSave("获取到数据:"+ GsonUtil.toJsonStr(bean));
                    if(listener!=null){
                        // The request's offset decides isFirstPage: an offset of 0 gives true, and
                        // 20 gives false.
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
                OnTaskCallBackListener listener = DetailClassListTask.this.taskCallBackListener;
                if(listener!=null){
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
