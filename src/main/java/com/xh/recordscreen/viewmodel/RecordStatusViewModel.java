/*
 * Holds a lazily created, process-wide singleton that requests recording status for the current
 * user and classroom and passes the result to listeners. getRecordStatus reads the ids from
 * ClassRoomConfig, and the task's success or failure goes through doGetSuccess or doGetFail to
 * OnStatusListHelper, which keeps the listeners. getRecordStatusBeanList returns the stored list,
 * which clearAll resets to null.
 */
package com.xh.recordscreen.viewmodel;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.recordscreen.OnStatusListHelper;
import com.xh.recordscreen.data.bean.RecordStatusBean;
import com.xh.recordscreen.viewmodel.task.GetRecordStatusTask;

import java.util.List;

/**
 * 说明： 录屏状态
 */
public class RecordStatusViewModel {

    // 实例对象
    private volatile static RecordStatusViewModel instance;

    // 获取录屏的statusList数据
    private List<RecordStatusBean> mRecordStatusBeanList;

    // 获取结果的监听helper
    private OnStatusListHelper mStatusListHelper;

    // 单例模式，获取instance
    public static RecordStatusViewModel getInstance() {
        // Double-checked locking; because instance is volatile, threads that skip the lock still
        // see the fully built object.
        if (instance == null) {
            synchronized (RecordStatusViewModel.class) {
                if (instance == null) {
                    instance = new RecordStatusViewModel();
                }
            }
        }
        return instance;
    }

    // 禁止直接获取实例
    private RecordStatusViewModel(){
        mStatusListHelper = new OnStatusListHelper();
    }

    public void init(){

    }

    public List<RecordStatusBean> getRecordStatusBeanList(){
        return mRecordStatusBeanList;
    }

    public void getRecordStatus(){
        // 发起请求，获取StatusList
        String userId = String.valueOf(ClassRoomConfig.getInstance().getUserId());
        String room = ClassRoomConfig.getInstance().getClassRoomId();
        GetRecordStatusTask.getRecordStatus(userId, room, new GetRecordStatusTask.OnGetStatusListener() {
            @Override
            public void onSuccess(List<RecordStatusBean> recordStatusBeanList) {
                doGetSuccess(recordStatusBeanList);
            }

            @Override
            public void onFail(String msg) {
                doGetFail(msg);
            }
        });
    }

    //清除所有数据
    public void clearAll(){
        mRecordStatusBeanList = null;
        // Also drops every registered listener, so listeners must be added again after this call.
        mStatusListHelper.clearListenerList();
    }

    // 以下是获取结果的处理
    public void doGetSuccess(List<RecordStatusBean> recordStatusBeanList){
        // Results are handed straight to the helper and are not stored here.
        mStatusListHelper.doSuccess(recordStatusBeanList);
    }

    public void doGetFail(String msg){
        mStatusListHelper.doFail(msg);
    }

    // 以下是监听model
    /**
     * 获取结果的监听
     *
     * @param onStatusListListener 回调
     */
    public void addStatusListListener(OnStatusListHelper.OnStatusListListener onStatusListListener) {
        mStatusListHelper.addStatusListListener(onStatusListListener);
    }

    /**
     * 移除获取结果监听
     *
     * @param onStatusListListener 结果回调
     */
    public void removeStatusListListener(OnStatusListHelper.OnStatusListListener onStatusListListener) {
        mStatusListHelper.removeStatusListListener(onStatusListListener);
    }

}
