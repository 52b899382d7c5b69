/*
 * Declares the contract between the student desktop screen and its presenter: request methods that
 * start work, such as choosing a desktop id, loading classroom details and task lists, locking,
 * and syncing PPT and recorded resources, and callBack-prefixed methods through which results and
 * errors come back. Only signatures are declared here, so the order of calls and any shared state
 * depend on the implementing class.
 */
package com.xh.studesktop.presenter;

import com.xh.business_module.bean.Heartbeat;
import com.xh.business_module.db.ClassDetailSimpleDeskTopResponseBean;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.common.bean.ChannelForceHandInBean;
import com.xh.pdf.http.bean.res.CloudBeanStuScoreListResBean;
import com.xh.responsebean.LockResponseBean;
import com.xh.smartclassstu.bean.PreviewRecordSaveBean;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IStudentDeskTopPresenter extends IBasePresenter {

    void chooseDeskTopId();

    void getClassRoomDetail(String classroomName, boolean isSetAdapter);

    void getCurrentNewTask();

    void refreshTaskList();

    void startForceLock();

    void taskOper(Object o);

    void getAllTaskListByDeskTopId();

    void taskOperInfo(String type,Object o);

    void doHandleDeskTopIds(ArrayList<String> ids);

    void recivieNewTask(TaskDetail taskDetailBean);

    void playPhrase(Object o);

    void destoryClassRoomForStudent(List<Map<Integer, Long>> pathList);

    void autoDownLoadRes(Object bean);

    void pptSync(Object bean);

    void upRecordPlayTime(PreviewRecordSaveBean previewRecordSaveBean);

    void checkRecordResExit(SynchronousBean bean);

    /**
     * The two checkPptResExit overloads differ in order as well as content: this one takes
     * duration before referType plus a slidePath, while the other takes a pptId and puts referType
     * before duration, so callers must match positions exactly.
     */
    void checkPptResExit(String recordPath, String pptPath, String imgs, int start, int end, float duration, boolean referType, String slidePath, int recordType);

    void checkPptResExit(String recordPath, String pptPath, String imgs, String pptId, int start, int end, boolean referType, float duration, int recordType);

    void checkPptHasDownLoad(TaskDetail taskDetailBean);

    void onCloudBeanScoreListRefreshed(List<CloudBeanStuScoreListResBean.DataBean> list);

    void connectFaild();

    void connectSuccess(Object o,String key);

    void stuKeepSyncVerify(Heartbeat heartbeat);

    void showForceHandInDialog(ChannelForceHandInBean channelForceHandInBean);

    /**
     * General error callback carrying a network code plus a string error code and message.
     */
    void callBackError(int networkCode, String errorCode, String errMsg);

    /**
     * List variant that gets an int error code and a raw error body instead.
     */
    void callBackListError(int errorCode, String errorBody);

    /**
     * The parameter named classroomName is a list of desktop response beans, not a name string.
     */
    void callBackClassRoomDetail(List<ClassDetailSimpleDeskTopResponseBean> classroomName, String deskTopId, int type, boolean canLS);

    void callBackDesktopIds(ArrayList<ClassDetailSimpleDeskTopResponseBean> desktopIds);

    void callBackLockState();

    void callBackOpenLockSuccess();

    void callBackOpenLockClassBegin(LockResponseBean.LockDataBean classRoomItemDataBean);

    void callBackTaskDetailListBean(ArrayList<TaskDetail> taskDetailListBean);

    void callBackTaskDetail(TaskDetail taskDetailBean);

    void callBackTaskCalculateCwpTime();

    void jumpToTaskDetailActivity(boolean DetailByDirectDeskTopId, TaskDetail taskDetailBean, int resourceType);

    /**
     * Same shape as callBackError, kept separate for classroom-detail failures.
     */
    void onGetClassroomDetailError(int networkCode, String errorCode, String errMsg);
}
