/*
 * Sends three GET requests through HttpBusinessBaseReq and reports every outcome to the presenter
 * given to the constructor. The classroom request forwards desktops, teacher IP and the
 * new-message flag. The task-list request uses the newest local create time as a limit, then
 * merges the returned page and change list into the local task database before handing the whole
 * stored list for the classroom to the presenter. The newest-task request is sent only when a
 * local task exists. Network failures go to HttpCallBackHandleHelper first and then to
 * callBackError.
 */
package com.xh.smartclassstu.studesktop.model.impl;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.HLog;
import com.xh.business_module.log.ZhLog;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.networkclient.HttpRequest;
import com.xh.responsebean.StuClassDetailDataResponseBean;
import com.xh.responsebean.StuClassDetailResponseBean;
import com.xh.responsebean.TaskDetailLossResponseBean;
import com.xh.responsebean.TaskDetailOperResponseBean;
import com.xh.responsebean.TaskDetailResponseBean;
import com.xh.responsebean.TaskDetailResponseDataBean;
import com.xh.smartclassstu.studesktop.model.IStudentDeskTopModel;
import com.xh.smartclassstu.studesktop.presenter.IStudentDeskTopPresenter;

import java.util.ArrayList;

public class StudentDeskTopModel implements IStudentDeskTopModel {
    private IStudentDeskTopPresenter studentDeskTopPresenter;
    /**
     * Helper used to apply the change list; inserts and queries call
     * TaskDetailDaoHelper.getInstance() again instead of this field.
     */
    private TaskDetailDaoHelper taskDetailDaoHelper=TaskDetailDaoHelper.getInstance();//数据库

    /**
     * Every callback calls this presenter without a null check, so it must be non-null for the
     * model's whole life.
     */
    public StudentDeskTopModel(IStudentDeskTopPresenter studentDeskTopPresenter) {
        this.studentDeskTopPresenter = studentDeskTopPresenter;
    }

    @Override
    public void getClassRoomDetail(String classRoomId) {
        // The student id comes from StudentClassRoomConfig and the classroom id from the caller;
        // both go into the query string as given.
        String url = "/api/v1/stu/classroom/single/with/ip?userId=" + StudentClassRoomConfig.getInstance().getStudentId()+"&classroomId="+classRoomId;
        HLog.d("StudentDeskTopModel", "getClassRoomDetail: url = " + url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<StuClassDetailResponseBean>() {
            @Override
            public void successCallBack(StuClassDetailResponseBean response) {
                int code = response.getCode();
                // Only code 200 counts as success; any other code is forwarded with the response's
                // msg and desc.
                if (code == 200) {
                    StuClassDetailDataResponseBean stuClassDetailDataResponseBean = response.getData();
                    // The broadcast is sent before the null check, so its receivers can get a null
                    // data object.
                    ContextMessage.sendMsg(   "student_update_attendclass_time",stuClassDetailDataResponseBean);                   if(stuClassDetailDataResponseBean!=null){
                        //回调教室详情
                        studentDeskTopPresenter.callBackClassRoomDetail(stuClassDetailDataResponseBean.getDesktops(),stuClassDetailDataResponseBean.getTeaIP(),stuClassDetailDataResponseBean.getHasNewMsg());
                    }else{
                        // -1 marks a 200 reply whose data is missing.
                        studentDeskTopPresenter.callBackError(-1,"对象为空",response.getDesc());
                    }
                } else {
                    studentDeskTopPresenter.callBackError(response.getCode(), response.getMsg(),response.getDesc());
                }
            }

            @Override
            public void failedCallBack(int errorCode, String message) {
                HttpCallBackHandleHelper.getInstance().doHandleError(errorCode, message, getHttpMsg(),null);
                // Network failures carry an empty httpMsg, unlike server errors, which pass desc.
                studentDeskTopPresenter.callBackError(errorCode, message,"");

            }
        });
    }

    @Override
    public void getAllTaskListByDeskTopId(int desktopId, final String classroomId) {
        //拿到本地最新任务的createtime时间戳值
        long newestTaskCreateTime= TaskDetailDaoHelper.getInstance().queryNewestTaskCreateTime(classroomId);
        // limitStamp carries the newest local create time, and page 0 with size 10000 asks for the
        // whole result as one page; the desktopId query parameter is filled with classroomId.
        String url = "/api/v1/stu/desktop/task/list?userId=" + StudentClassRoomConfig.getInstance().getStudentId() + "&desktopId=" + classroomId+"&limitStamp="+newestTaskCreateTime+"&page="+ 0+"&size="+10000;
        ZhLog.log(url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<TaskDetailResponseBean>() {
            @Override
            public void successCallBack(TaskDetailResponseBean response) {
                int code = response.getCode();
                if (code == 200) {
                    // call() does the database work and its return value is what onResult
                    // receives.
                    new AbstractRxAsyncTask<ArrayList<TaskDetail>>() {

                        @Override
                        protected ArrayList<TaskDetail> call() {
                            TaskDetailResponseDataBean taskDetailResponseDataBean=response.getData();
                            if(taskDetailResponseDataBean!=null){
                                //获取任务表
                                TaskDetailDaoHelper.getInstance().insert(taskDetailResponseDataBean.getPage());
                                //获取任务操作表
                                ArrayList<TaskDetailOperResponseBean> taskDetailOperResponseBean=taskDetailResponseDataBean.getChangeList();
                                if(taskDetailOperResponseBean!=null){
                                    for(TaskDetailOperResponseBean taskDetailOperResponseBeans:taskDetailOperResponseBean){
                                        //判断是更新还是删除
                                        if(taskDetailOperResponseBeans.getOperate()==1){
                                            taskDetailDaoHelper.deleteTaskByTaskId(taskDetailOperResponseBeans.getTaskId());
                                        }else{
                                            taskDetailDaoHelper.updateTaskDetail(taskDetailOperResponseBeans.getTask());
                                        }
                                    }
                                }
                            }
                            //获取desktopId，classroomId查询到的数据
                            ArrayList<TaskDetail> response=TaskDetailDaoHelper.getInstance().queryAllTaskByDescCreateTime(classroomId);
                             // A null query result becomes an empty list so that onResult can call
                             // size() safely.
                             if(response==null){
                                 response=new ArrayList<>();
                             }
                            return response;
                        }

                        @Override
                        protected void onResult(ArrayList<TaskDetail> response) {
                            ZhLog.log("获取到数据:"+response.size());
                            //数据返回的回调
                            studentDeskTopPresenter.callBackTaskDetailListBean(response);
                        }
                    }.execute();
                } else {
                    // Non-200 codes skip the database step entirely, leaving local tasks
                    // unchanged.
                    studentDeskTopPresenter.callBackError(response.getCode(), response.getMsg(),response.getDesc());
                }
            }

            @Override
            public void failedCallBack(int errorCode, String message) {
                HttpCallBackHandleHelper.getInstance().doHandleError(errorCode, message, getHttpMsg(),null);
                studentDeskTopPresenter.callBackError(errorCode, message,"");
            }
        });
    }

    /**
     * 获取新的最近一条任务的数据
     */
    @Override
    public void getCurrentNewTask() {
        // The classroom id is taken from the shared config, not passed in, so it follows whatever
        // classroom is currently set there.
        String identity=StudentClassRoomConfig.getInstance().getClassRoomId();
        //查询的是最新任务
        TaskDetail taskDetail=TaskDetailDaoHelper.getInstance().queryTaskDetailByClassRoomId(identity);
        // Without any local task nothing is requested and the presenter gets no callback at all.
        if(taskDetail==null){
            return;
        }
        // The newest local task's id is sent so the reply can be relative to it.
        String url = "/api/v1/recent/task?userId=" + StudentClassRoomConfig.getInstance().getStudentId() + "&classroomId=" + StudentClassRoomConfig.getInstance().getClassRoomId()+"&taskId="+taskDetail.getTaskId();
        ZhLog.log("获取新任务:"+url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<TaskDetailLossResponseBean>() {
            @Override
            public void successCallBack(TaskDetailLossResponseBean response) {
                int code = response.getCode();
                if (code == 200) {
                    // The data is passed on as is, including when it is null.
                    studentDeskTopPresenter.callBackTaskDetail(response.getData());
                } else {
                    // Unlike the other two requests, server errors here pass an empty httpMsg
                    // instead of desc.
                    studentDeskTopPresenter.callBackError(response.getCode(), response.getMsg(),"");
                }
            }

            @Override
            public void failedCallBack(int errorCode, String message) {
                HttpCallBackHandleHelper.getInstance().doHandleError(errorCode, message, getHttpMsg(),null);
                studentDeskTopPresenter.callBackError(errorCode, message,"");
            }
        });
    }
}
