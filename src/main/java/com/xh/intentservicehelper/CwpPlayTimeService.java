/*
 * Measures how long playback of a task lasts and reports the total when the service is destroyed.
 * onHandleIntent runs on the IntentService worker thread and reads taskId from the intent. It then
 * adds 100 ms to calcTime after each 100 ms sleep until executeTag turns false. onDestroy clears
 * that flag, which ends the loop, and unless the network check reports no network it sends a PUT
 * to the viewed-time endpoint. The request carries the classroom, desktop, task, user and elapsed
 * time. On a 200 response a socket message of type 11 with the task and student ids goes to the
 * teacher; any other result is only logged.
 */
package com.xh.intentservicehelper;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.ZhLog;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.commbean.CwpTimeBean;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.networkclient.HttpRequest;
import com.xh.requestbean.CwpPlayTimeRequestBean;

public class CwpPlayTimeService extends IntentService {
    private String taskId;
    private int calcTime;
    private boolean executeTag=true;
    /**
     * Public no-argument constructor that the system uses to create the service; the worker thread
     * name is empty.
     */
    public CwpPlayTimeService(){
        super("");
    }

    public CwpPlayTimeService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Reset for each intent, because these fields live as long as the service instance.
        executeTag=true;
        calcTime=0;
        taskId = intent.getStringExtra("taskId");
        ZhLog.logNoToSave("播放器计时:开始:"+taskId);
        // With an empty taskId the handler returns at once. The service then stops itself, and
        // onDestroy still sends a report, with a time of 0.
        if(TextUtils.isEmpty(taskId)){
            return;
        }
        while (executeTag){
            try {

                Thread.sleep(100);
                // Rechecked after the sleep so that an interval during which onDestroy ran is not
                // counted; for example, 25 full sleeps give 2500 ms.
                if(executeTag){
                    calcTime=calcTime+100;
                }
                ZhLog.logNoToSave("播放器计时:calcTime:"+calcTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        executeTag=false;
        if(!NetWorkCheckHelper.getInstance().noNetWorkCheck()){
            //网络请求
            CwpPlayTimeRequestBean cwpPlayTimeRequestBean=new CwpPlayTimeRequestBean();
            cwpPlayTimeRequestBean.setClassroomId(StudentClassRoomConfig.getInstance().getClassRoomId());
            cwpPlayTimeRequestBean.setDesktopId(StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId());
            cwpPlayTimeRequestBean.setTaskId(taskId);
            // calcTime is in milliseconds and always a multiple of 100.
            cwpPlayTimeRequestBean.setTimeLength(calcTime);
            cwpPlayTimeRequestBean.setUserId(StudentClassRoomConfig.getInstance().getStudentId());
            HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PUT, "/api/v1/task/viewed/time",
                    cwpPlayTimeRequestBean, new BaseRequestCallBack<BaseResBean>() {
                        @Override
                        public void successCallBack(BaseResBean bean) {

                            if(bean.getCode()==200){
                                CwpTimeBean cwpTimeBean=new CwpTimeBean();
                                cwpTimeBean.setTaskId(taskId);
                                cwpTimeBean.setUserId(StudentClassRoomConfig.getInstance().getStudentId());
                                StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(SocketMessage.getInstance().setMessageType(11).setDataBean(cwpTimeBean).setMessageCreateByCanvas(), StudentClassRoomConfig.getInstance().getTeacherId());
                                ZhLog.operLogToSave("课堂操作成功:"+ GsonUtil.toJsonStr(bean));
                            }else {
                                ZhLog.operLogToSave("课堂操作失败SuccessError:"+ bean.getCode()+" msg:"+bean.getMsg());
                            }

                        }
                        @Override
                        public void failedCallBack(int code, String msg) {
                            ZhLog.operLogToSave("课堂操作失败failedCallBack:"+code+" msg:"+msg);
                        }
                    });



        }
    }


}
