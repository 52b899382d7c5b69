/*
 * Polls the server for the progress of a classroom's data sync until the sync ends or errors pile
 * up. getSyncSchedule sends one GET request. A 200 response with data goes to syncCallBackSuccess,
 * which branches on finishTime: -1 fails, 0 waits and polls again, and a positive value succeeds.
 * Every other outcome goes to syncCallBackFail, which retries after the same two-second delay
 * while the network is up and gives up on the fifth failure in a row. The retry counter is static,
 * so every polling chain in the process shares it.
 */
package com.xh.business_module.schoolmode.task;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.schoolmode.bean.SyncScheduleResBean;
import com.xh.common.constants.CommonConstant;
import com.xh.common.http.AbstractTimeOutRequestCallBack;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.NetWorkUtil;
import com.xh.common.util.ToastUtils;
import com.xh.networkclient.HttpRequest;

import frame.utils.PLog;

import java.util.HashMap;
import java.util.Map;

/**
 * description: 获取同步进度
 */
public class GetSyncProgressTask {
    /**
     * Counts failed polls in a row. It is reset to 0 by any valid response and when the retry
     * limit is reached.
     */
    private static int getScheduleCount;
    public interface OnChangeSchoolStatusListener{
        void onSuccess();
        void onFail(int code,String msg);
    }
    /**
     * The caller invokes this once. Further polls are started by the chain itself through
     * checkSyncSchedule.
     */
    public static void getSyncSchedule(final String classRoomId, final OnChangeSchoolStatusListener statusListener){
        Map<String,Object> map = new HashMap<>();
        map.put("classroomId",classRoomId);
        PLog.d("GetSyncProgressTask","getSyncSchedule: classRoomId = "+ classRoomId);
        HttpBusinessBaseReq.baseHttpMapRequest(CommonConstant.APP_SERVICE_ID, HttpRequest.RequestMethod.GET,
                "/api/v1/sync/syncSchedule", map,true, new AbstractTimeOutRequestCallBack<SyncScheduleResBean>() {
                    @Override
                    public void successCallBack(SyncScheduleResBean resBean) {
                        PLog.d("GetSyncProgressTask","获取同步进度成功： " + resBean);
                        int code = resBean.getCode();
                        SyncScheduleResBean.ScheduleBean scheduleBean = resBean.getData();
                        // A 200 response with null data counts as a failure, so it goes into the
                        // retry path.
                        if (code == 200&&scheduleBean!=null) {
                            syncCallBackSuccess(classRoomId,scheduleBean,statusListener);
                        } else {
                            syncCallBackFail(classRoomId,code,resBean.getMsg(),statusListener);
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        PLog.d("GetSyncProgressTask","获取同步进度失败： code： " + code+"  msg: "+msg);
                        syncCallBackFail(classRoomId,code,msg,statusListener);
                    }
                });
    }


    private static void syncCallBackSuccess(final String classRoomId,SyncScheduleResBean.ScheduleBean scheduleBean ,OnChangeSchoolStatusListener statusListener) {
        // A valid response ends the failure streak. For example, after three failures and then one
        // valid response, the next failure counts as 1 again.
        getScheduleCount = 0;
        long finishTime = scheduleBean.getFinishTime();
        scheduleBean.getDatabaseState();
        scheduleBean.getFileServiceState();
        // A negative finishTime other than -1, such as -2, matches no branch, so no callback fires
        // and polling stops.
        if (finishTime == -1 ) {
            //同步失败
            if (statusListener != null){
                statusListener.onFail(-1,"同步失败");
            }
        } else if(finishTime == 0){
            //继续轮询查进度
            checkSyncSchedule(classRoomId,statusListener);
        }else if(finishTime>0){
            //同步成功
            if (statusListener != null){
                statusListener.onSuccess();
            }
            // The toast appears even when no listener was given.
            ToastUtils.showShort("切换模式成功!");
        }
        
    }


    private static void syncCallBackFail(String classRoomId,int code,String msg,OnChangeSchoolStatusListener statusListener){
        // Without a network the call fails at once and does not count a retry. It keeps the
        // original code but replaces the message.
        if (NetWorkUtil.isNetworkAvailable()) {
            getScheduleCount++;
            // With the counter at 0, failures 1 to 4 each schedule another poll. The fifth failure
            // brings it to 5, resets it to 0 and reports that last code and msg.
            if (getScheduleCount >= 5) {
                getScheduleCount = 0;
                if (statusListener != null){
                    statusListener.onFail(code,msg);
                }
                return;
            }
            checkSyncSchedule(classRoomId,statusListener);
        } else {
            if (statusListener != null){
                statusListener.onFail(code,"当前网络不可用!退出课堂");
            }
        }
    }
    /**
     * Waits about two seconds in call(), then starts the next request from onResult. If the sleep
     * is interrupted, the error is only printed, so the next poll comes sooner.
     */
    private static void checkSyncSchedule(final String classRoomId,OnChangeSchoolStatusListener statusListener){
        new AbstractRxAsyncTask<String>(){
            @Override
            protected String call() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            protected void onResult(String result) {
                getSyncSchedule(classRoomId,statusListener);
            }
        }.execute();
    }
}
