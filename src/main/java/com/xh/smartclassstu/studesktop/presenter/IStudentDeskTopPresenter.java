/*
 * Presenter contract for the student desktop: view-facing actions such as connection status, chat,
 * PPT sync and downloads, plus the callbacks the desktop model uses to return classroom details,
 * task lists, the newest task and errors.
 */
package com.xh.smartclassstu.studesktop.presenter;

import com.xh.business_module.db.ClassDetailSimpleDeskTopResponseBean;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.common.bean.ChannelForceHandInBean;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IStudentDeskTopPresenter extends IBasePresenter {
    void connectSuccess(Object object, String hostName);

    void connectFaild();

    void newChatMsg(Object object);

    /** 复述短语 */
    void playPhrase(Object object);

    /**
     * PPT同步
     */
    void pptSync(Object object);

    void autoDownLoadRes(Object object);

    /**
     * Presenter-side entry points; the task-list variant takes no arguments, so the presenter must
     * supply desktop and classroom ids itself.
     */
    void getClassRoomDetail(String classRoomId);

    void showForceHandInDialog(ChannelForceHandInBean object);

    void getAllTaskListByDeskTopId();

    /**
     * Called by the model on a 200 reply with non-null data: desktop list, teacher IP and the
     * new-message flag.
     */
    void callBackClassRoomDetail(ArrayList<ClassDetailSimpleDeskTopResponseBean> decktops, String teaIp, int hasNewMsg);

    /**
     * Receives every stored task for the classroom after the database merge, never null.
     */
    void callBackTaskDetailListBean(ArrayList<TaskDetail> response);

    void taskOper(Object ob);

    void taskOperInfo(String action, Object task);//单纯的一个任务数据操作表

    void jumpToTaskDetailActivity(TaskDetail task, int deskTopId);

    void doHandleDeskTopIds(ArrayList<String> ids);

    /**
     * errorCode -1 means data was missing from a 200 reply; httpMsg is empty after network
     * failures.
     */
    void callBackError(int errorCode, String message, String httpMsg);

    void stuKeepSyncVerify();

    void destoryClassRoomForStudent(List<Map<Integer, Long>> responseValue);

    void chooseDeskTopId();

    void recivieNewTask(TaskDetail ob);

    void getCurrentNewTask();
    //显示表情dialog
    void openChatDialog();
    //显示短语dialog
    void openPhraseDialog();

    /**
     * 校验ppt是否已经下载
     */
    void checkPptResExit(String downloadUrl, String pptSaveName, String tempName, String resId, int page, int size, boolean isPPTEncryptedFile, float durationTime, int type);

    /**
     * 是否下载资源
     */
    void decideNeedDownload(String downloadUrl, String pptSaveName, String tempName, String md5, int type);

    /** 收到新的答题消息 查询本地资源是否下载 */
    void checkRecordResExit(SynchronousBean synchronousBean);

    /** 查询资源在本地是否存在和任务是否关联 */
    void checkPptHasDownLoad(TaskDetail responseValue);

    /**
     * 回调最近一条任务
     */
    void callBackTaskDetail(TaskDetail task);
}
