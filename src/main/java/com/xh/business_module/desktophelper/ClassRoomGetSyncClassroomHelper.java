/*
 * Loads the list of classrooms currently in progress for the current user and caches it in a
 * singleton list. getSyncClassroom clears the cache, then issues a GET using the teacher's or the
 * student's id. On success it appends the returned classrooms to the cache and passes them to the
 * listener; every error or empty path calls callBackNoSyncClassRoomList instead. Callers can read
 * the cache through getSyncClassroomLists after the callback.
 */
package com.xh.business_module.desktophelper;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.ZhLog;
import com.xh.common.util.Utils;
import com.xh.networkclient.HttpRequest;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.responsebean.SyncClassroomResponseBean;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 功能：获取同步课堂数据
 */

public class ClassRoomGetSyncClassroomHelper {
    private static ClassRoomGetSyncClassroomHelper classRoomGetSyncClassroomHelper;
    /**
     * Emptied at the start of each fetch, so it reads as empty while a request is pending.
     */
    private ArrayList<ClassRoomDetail> syncClassroomLists = new ArrayList<>();

    /**
     * 获取课中课堂列表
     *
     * @return ArrayList<ClassRoomDetail>
     */
    public ArrayList<ClassRoomDetail> getSyncClassroomLists() {
        return syncClassroomLists;
    }

    /**
     * 设置课堂课中课堂列表
     *
     * @param classroomLists ArrayList<ClassRoomDetail>
     */
    public void setSyncClassroomLists(ArrayList<ClassRoomDetail> classroomLists) {
        // Replaces the list object itself; later fetches clear and refill whichever list was set
        // here.
        this.syncClassroomLists = classroomLists;
    }

    /**
     * 单例创建对象
     *
     * @return ClassRoomGetSyncClassroomHelper
     */
    public static ClassRoomGetSyncClassroomHelper getInstance() {
        synchronized (ClassRoomGetSyncClassroomHelper.class) {
            if (classRoomGetSyncClassroomHelper == null) {
                synchronized (ClassRoomGetSyncClassroomHelper.class) {
                    if (classRoomGetSyncClassroomHelper == null) {
                        classRoomGetSyncClassroomHelper = new ClassRoomGetSyncClassroomHelper();
                    }
                }
            }
        }
        return classRoomGetSyncClassroomHelper;
    }

    /**
     * 获取同步课堂数据
     */
    public void getSyncClassroom(final IGetSyncClassroomListener syncClassroomListener) {

        // Clearing before the request means a failed or empty fetch leaves the cache empty rather
        // than holding old rows.
        syncClassroomLists.clear();
        // Teacher clients use the classroom config user id and students their student id, e.g.
        // user 12 gives /api/v1/users/12/processing/classrooms.
        int userId = RoleJudgmentHelper.getInstance().isTeacherClient() ?
                ClassRoomConfig.getInstance().getUserId() : StudentClassRoomConfig.getInstance().getStudentId();
        String url = String.format(Locale.ROOT, "/api/v1/users/%d/processing/classrooms", userId);

        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<SyncClassroomResponseBean>() {


            @Override
            public void successCallBack(SyncClassroomResponseBean lessonToMicroClassBean) {

                if (lessonToMicroClassBean.getCode() == 200) {

                    ArrayList<ClassRoomDetail> classRoomDetails = lessonToMicroClassBean.getData();
                    // A null or empty data list is handled like an error: the listener gets the
                    // no-list callback.
                    if (!Utils.isListEmpty(classRoomDetails)) {
                        syncClassroomLists.addAll(classRoomDetails);
                        // The listener receives the response list itself, not the cached list.
                        syncClassroomListener.callBackSyncClassRoomList(classRoomDetails);
                    } else {
                        syncClassroomListener.callBackNoSyncClassRoomList();
                    }
                } else {
                    //获取的同步任务发生错误
                    ZhLog.operLogToSave("获取同步课堂列表:" + lessonToMicroClassBean.getCode() + " msg:" + lessonToMicroClassBean.getMsg());

                    syncClassroomListener.callBackNoSyncClassRoomList();
                }
            }

            @Override
            public void failedCallBack(int statusCode, String error) {
                ZhLog.operLogToSave("获取同步课堂列表failedCallBack:" + statusCode + " msg:" + error);
                // Failures are logged and reported as no list, so each success or failure path
                // ends in exactly one listener call.
                syncClassroomListener.callBackNoSyncClassRoomList();
            }
        });
    }

    /**
     * 获取同步课堂数据的返回
     */
    public interface IGetSyncClassroomListener {
        /**
         * Called only with a non-empty list of in-progress classrooms.
         */
        void callBackSyncClassRoomList(ArrayList<ClassRoomDetail> classRoomDetails);

        /**
         * Called on an error code, a network failure or an empty result.
         */
        void callBackNoSyncClassRoomList();
    }
}
