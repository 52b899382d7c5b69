/*
 * Drives how a teacher opens prepare-task material. It shows the task list, starts a download or
 * an image-detail request for the chosen task, and turns the later download, decode or error
 * broadcasts into a status for PrepareTaskStatusHelper: course, PDF, image or open failed. The
 * singleton keeps the state shared by every path: currentStatus, the pending downLoadTask,
 * synTaskId, isAutoOpen and hasRest. openPrepareTask and autoOpenPrepareFile register the message
 * listener, and closePrepareTask unregisters it. A broadcast is acted on only while the status is
 * not CLOSE and its source id matches the pending task.
 */
package com.xh.preparetask.tea.manager;

import android.text.TextUtils;
import android.util.Log;

import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.db.SimpleTaskDataBean;
import com.xh.business_module.db.SimpleTaskDetailBean;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.helper.BtnHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.pushmsgservice.PptProgressBean;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.dialog.DownloadSingleBtnDialogHelper;
import com.xh.common.helper.PrepareTaskDownloadHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.service.PrepareTaskDownLoadDialogHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.communits.FilePathCheckToos;
import com.xh.networkclient.HttpRequest;
import com.xh.pdfmaterial.tea.manager.TeaPdfMaterialManager;
import com.xh.preparetask.tea.adapter.TeaPrepareTaskAdapter;
import com.xh.preparetask.tea.bean.PrepareTaskStatusBean;
import com.xh.preparetask.tea.helper.PrepareTaskTeaHelper;
import com.xh.preparetask.tea.ui.PrepareTaskTeaLayout;
import com.xh.tea.bean.req.BaseTeaReqBean;

import java.util.List;

/**
 * Holds the state for the prepare-task flow in one instance, so every caller sees the same pending
 * task and status.
 */
public class PrepareTaskTeaManager {

    private final String TAG = "PrepareTaskTeaManager";

    /**
     * Status codes stored in currentStatus and sent inside PrepareTaskStatusBean. Values 4 to 7
     * say what the opened resource became, or that opening failed.
     */
    public static final int STATUS_SHOW = 1;
    public static final int STATUS_CLOSE = 2;
    public static final int STATUS_FORCE_CLOSE = 3;//强制关闭状态

    public static final int STATUS_CHANGED_COURSE = 4;//资源类型状态变为课件了
    public static final int STATUS_CHANGED_PDF = 5;//资源类型状态变为PDF
    public static final int STATUS_CHANGED_IMGE = 6;//资源类型状态变为图片
    public static final int STATUS_OPEN_FAILED = 7;//打开失败


    /**
     * Starts as STATUS_CLOSE. While it is CLOSE, download-success and decode-complete broadcasts
     * only dismiss dialogs and are otherwise ignored.
     */
    private int currentStatus;//当前状态

    private static PrepareTaskTeaManager instance;
    private PrepareTaskTeaLayout mPrepareTaskTeaLayout;
    /**
     * Read only by openPrepareTask to look up the current task. init clears it to an empty string.
     */
    private String taskId;//当前播放的任务Id
    /**
     * Set when a resource of type 3 opens as a course. Later PDF and image statuses carry it as
     * their first task id, so a material opened after a course is linked to that course task.
     */
    private String synTaskId;//当前播放的同步任务Id
    private TeaPdfMaterialManager.OnPdfTaskListener mOnPdfTaskListener;

    /**
     * Only when this is true do download errors and image-detail request failures report
     * STATUS_OPEN_FAILED.
     */
    private boolean isAutoOpen = false;//是否是自动弹出
    /**
     * Copied into every PDF, image and open-failed bean through setHasRest.
     */
    private boolean hasRest = false;//当前文件是否有作业
    /**
     * Passed into the PDF and image status beans. It stays as set and is not cleared by init or
     * close.
     */
    private String lastReadingMsgId;//最近一次的消息ID

    private PrepareTaskTeaManager() {
        currentStatus = STATUS_CLOSE;
    }

    /**
     * Lazily creates the shared instance under a class lock, checking for null before and after
     * taking the lock.
     */
    public static PrepareTaskTeaManager getInstance() {
        if (instance == null) {
            synchronized (PrepareTaskTeaManager.class) {
                if (instance == null) {
                    instance = new PrepareTaskTeaManager();
                }
            }
        }
        return instance;
    }

    /**
     * Resets the flags, ids, status and pending task. It keeps the layout, the PDF listener,
     * lastReadingMsgId and any registered message listener.
     */
    public void init() {
        isAutoOpen = false;
        hasRest = false;
        currentStatus = STATUS_CLOSE;
        taskId = "";
        synTaskId = "";
        downLoadTask = null;
    }

    public void setLastReadingMsgId(String lastReadingMsgId) {
        this.lastReadingMsgId = lastReadingMsgId;
    }

    /**
     * 状态改变
     */
    private void doChangedStatus() {
        if (mOnPdfTaskListener != null) {
            mOnPdfTaskListener.onStatusChange(currentStatus);
        }
    }

    public void setOnPdfTaskListener(TeaPdfMaterialManager.OnPdfTaskListener onPdfTaskListener) {
        mOnPdfTaskListener = onPdfTaskListener;
    }

    /**
     * 打开备课任务
     */
    public void openPrepareTask() {
        isAutoOpen = false;
        hasRest = false;
        currentStatus = STATUS_SHOW;
        PrepareTaskStatusHelper.getInstance().doReadingStatus(new PrepareTaskStatusBean(currentStatus, null, null, null));
        // Clearing the pending task means a result still arriving for an earlier selection no
        // longer matches anything, and the duplicate-tap check starts fresh.
        downLoadTask = null;
        BaseActivity activity = AppManager.getAppManager().currentActivity();

        // Reuses the layout if it still exists. The send methods null it after hiding it, so the
        // next open builds a new one.
        if (mPrepareTaskTeaLayout == null) {
            mPrepareTaskTeaLayout = new PrepareTaskTeaLayout();
        }
        doChangedStatus();
        TeaPrepareTaskAdapter.ITeaPrepareTaskAdapterClick adapterClick = new TeaPrepareTaskAdapter.ITeaPrepareTaskAdapterClick() {
            @Override
            public void executeClick(TaskDetail taskDetail) {
                // Closes any download dialog still open from an earlier selection before acting on
                // the new one.
                PrepareTaskDownLoadDialogHelper.getInstance().dissmisDownLoadDialog();//先清除下载弹框
                DownloadSingleBtnDialogHelper.getInstance().dissmissDialog();
                // Type 2 tasks are images. They are fetched through the task-detail HTTP request,
                // not downloaded, and have no duplicate-tap check.
                if (taskDetail.getTaskType() == 2) {
                    downLoadTask = taskDetail;
                    getImageTaskDetail(taskDetail);
                } else {
                    // A tap on the resource that is already pending only shows a toast, so the
                    // download is not started twice.
                    if (downLoadTask != null && taskDetail.getSourceId().equals(downLoadTask.getSourceId())) {
                        ToastUtils.showLong("该资源正被打开！");
                        return;
                    }
                    //没在下载中，开始下载
                    downLoadTask = taskDetail;
                    // The flag is true only for type 11. For those tasks the listener skips the
                    // download-success broadcast and waits for decode-complete.
                    PrepareTaskDownloadHelper.getInstance().checkDownLoad(taskDetail.getTaskId(), taskDetail.getSourceId(), taskDetail.getTaskType() == 11);
                }

            }

            @Override
            public void closeClick() {
                // Sets the status to CLOSE and reports it. The pending task and the listener stay
                // as they are, but later broadcasts are ignored because of the CLOSE status.
                currentStatus = STATUS_CLOSE;
                PrepareTaskStatusHelper.getInstance().doReadingStatus(new PrepareTaskStatusBean(currentStatus, null, null, null));
            }
        };

        List<TaskDetail> videoTasks = PrepareTaskTeaHelper.getInstance().getPrepareVideoTasks();//视频类型的任务
        PrepareTaskTeaHelper.getInstance().getCurrTask(taskId);
        List<TaskDetail> resourceTypeTask = PrepareTaskTeaHelper.getInstance().getResourceTypeTask();//其他类型的任务
        // The listener is registered before the layout is shown, so results of a download started
        // from the list are received.
        ContextMessage.addMessageListener(mMessageListener);
        mPrepareTaskTeaLayout.show(activity, adapterClick, synTaskId, videoTasks, resourceTypeTask);
    }


    /**
     * 课件同步，直接打开任务
     */
    public boolean autoOpenPrepareFile(boolean rest, TaskDetail taskDetail) {
        isAutoOpen = true;
        hasRest = rest;
        currentStatus = STATUS_SHOW;
        // Disables buttons during auto-open. The image-detail request re-enables them on a non-200
        // code or on request failure.
        BtnHelper.getInstance().setCanClick(false);
        Log.d(TAG, "setStatus: btnStatus:不能点击 文件 false");
        ContextMessage.addMessageListener(mMessageListener);
        PrepareTaskDownLoadDialogHelper.getInstance().dissmisDownLoadDialog();//先清除下载弹框
        DownloadSingleBtnDialogHelper.getInstance().dissmissDialog();
        boolean doing = false;
        if (taskDetail.getTaskType() == 2) {
            HLog.d(TAG, "自动发起图片材料!");
            downLoadTask = taskDetail;
            getImageTaskDetail(taskDetail);
            doing = true;
        } else if (taskDetail.getTaskType() == 11 || taskDetail.getTaskType() == 14
                || taskDetail.getTaskType() == 18 || taskDetail.getTaskType() == 19) {
            HLog.d(TAG, "自动发起其他材料! taskType " + taskDetail.getTaskType());
            // Unlike the manual path, a repeat of the pending source id shows no toast and simply
            // returns false.
            if (downLoadTask == null || !taskDetail.getSourceId().equals(downLoadTask.getSourceId())) {
                //没在下载中，开始下载
                downLoadTask = taskDetail;
                PrepareTaskDownloadHelper.getInstance().checkDownLoad(taskDetail.getTaskId(), taskDetail.getSourceId(), taskDetail.getTaskType() == 11);
                doing = true;
            }
        }
        return doing;
    }

    public boolean isAutoOpen() {
        return isAutoOpen;
    }

    public void setAutoOpen(boolean autoOpen) {
        isAutoOpen = autoOpen;
    }

    public void setHasRest(boolean hasRest) {
        this.hasRest = hasRest;
    }

    /**
     * 关闭
     */
    public void closePrepareTask() {
        isAutoOpen = false;
        hasRest = false;
        downLoadTask = null;
        currentStatus = STATUS_CLOSE;
        doChangedStatus();
        ContextMessage.removeMessageListener(mMessageListener);
    }

    /**
     * 变成课件状态关闭
     */
    private void sendChangedSynCourse(String taskId, String localPath, String sourceId) {
        currentStatus = STATUS_CHANGED_COURSE;
        PrepareTaskStatusHelper.getInstance().doReadingStatus(new PrepareTaskStatusBean(currentStatus, taskId, localPath, sourceId));
        if (mPrepareTaskTeaLayout != null) {
            mPrepareTaskTeaLayout.hide();//隐藏下
        }
        downLoadTask = null;
        mPrepareTaskTeaLayout = null;
    }

    /**
     * 变成PDF状态
     */
    private void sendPdfFile(String taskId, String homeworkId, String localPath, String sourceId, int type) {
        currentStatus = STATUS_CHANGED_PDF;
        PrepareTaskStatusBean prepareTaskStatusBean = new PrepareTaskStatusBean(currentStatus, taskId, homeworkId, sourceId, localPath, lastReadingMsgId, type);
        prepareTaskStatusBean.setHasRest(hasRest);
        PrepareTaskStatusHelper.getInstance().doReadingStatus(prepareTaskStatusBean);
        if (mPrepareTaskTeaLayout != null) {
            mPrepareTaskTeaLayout.hide();//隐藏下
        }
        downLoadTask = null;
        mPrepareTaskTeaLayout = null;
    }

    /**
     * 变成图片状态
     */
    private void sendImageFile(String taskId, String homeworkId, List<MaterialInfoDetailEntity> images) {
        currentStatus = STATUS_CHANGED_IMGE;
        PrepareTaskStatusBean prepareTaskStatusBean = new PrepareTaskStatusBean(currentStatus, taskId, homeworkId, lastReadingMsgId, images, 3);
        prepareTaskStatusBean.setHasRest(hasRest);
        PrepareTaskStatusHelper.getInstance().doReadingStatus(prepareTaskStatusBean);
        if (mPrepareTaskTeaLayout != null) {
            mPrepareTaskTeaLayout.hide();//隐藏下
        }
        downLoadTask = null;
        mPrepareTaskTeaLayout = null;
    }

    /**
     * Handles three broadcasts: download success with a String source id, decode complete with a
     * PptProgressBean, and download error.
     */
    private ContextMessage.IMessageListener mMessageListener = new ContextMessage.IMessageListener() {
        @Override
        public void onMessage(String action, Object object) {
            if (TextUtils.equals(action, "notifi_doanload_resource_success")) {
                PrepareTaskDownLoadDialogHelper.getInstance().dissmisDownLoadDialog();//先清除下载弹框
                DownloadSingleBtnDialogHelper.getInstance().dissmissDialog();
                // Dialogs are dismissed before the CLOSE check, so they close even after the user
                // has closed the list.
                if (currentStatus == STATUS_CLOSE) {
                    return;
                }

                if (downLoadTask != null) {
                    String sourceId = (String) object;
                    // Type 11 resources are skipped here, because only the decode-complete branch
                    // opens them.
                    if (sourceId.equals(downLoadTask.getSourceId()) && downLoadTask.getTaskType() != 11) {
                        HLog.d("xhhyj", "收到下载完成广播 " + sourceId);

                        ResourceInfoDaoHelper infoDaoHelper = ResourceInfoDaoHelper.getInstance();
                        ResourceInfo resourceInfo = infoDaoHelper.getResourceById(downLoadTask.getSourceId());

                        if (resourceInfo != null) {
                            String downloadFilePath = resourceInfo.getDownloadFilePath();
                            String localPath;
                            // When the file needs decoding, the text after the last dot of the
                            // download path is dropped and the resource's localPath is appended.
                            // For example, "/sd/a.zip" with localPath "/index.html" gives
                            // "/sd/a/index.html".
                            if (FilePathCheckToos.getInstance().needDecode(downloadFilePath)) {
                                String suffix = downloadFilePath.substring(0, downloadFilePath.lastIndexOf("."));
                                localPath = suffix + resourceInfo.getLocalPath();
                            } else {
                                localPath = downloadFilePath;
                            }
                            int resourceType = resourceInfo.getType();
                            HLog.d(TAG, "点击信息localPath: " + localPath + " ResourceType: " + resourceType + " taskId: " + downLoadTask.getTaskId());
                            // Type 3 becomes a course. synTaskId is recorded even when the path is
                            // empty and nothing is sent.
                            if (resourceType == 3) {
                                synTaskId = downLoadTask.getTaskId();
                                if (!TextUtils.isEmpty(localPath)) {
                                    sendChangedSynCourse(downLoadTask.getTaskId(), localPath, downLoadTask.getSourceId());
                                }
                            } else {
                                // Only types 6 and 8 open as PDF. Any other type sends nothing and
                                // leaves downLoadTask set, so a repeat tap on it shows the
                                // "already opening" toast.
                                if (!TextUtils.isEmpty(localPath) && (resourceType == 6 || resourceType == 8)) { // 其他类型
                                    sendPdfFile(synTaskId, downLoadTask.getTaskId(), localPath, downLoadTask.getSourceId(), resourceType == 8 ? 0 : 1);
                                }
                            }
                        }
                    }
                }

            } else if (TextUtils.equals(action, "decode_complete_action")) {
                PrepareTaskDownLoadDialogHelper.getInstance().dissmisDownLoadDialog();//先清除下载弹框
                DownloadSingleBtnDialogHelper.getInstance().dissmissDialog();
                if (currentStatus == STATUS_CLOSE) {
                    return;
                }
                if (downLoadTask != null) {
                    PptProgressBean pptProgressBean = (PptProgressBean) object;
                    if (pptProgressBean.getResourceId().equals(downLoadTask.getSourceId())) {
                        HLog.d("xhhyj", "收到解压完成广播 " + pptProgressBean.getResourceId());
                        ResourceInfoDaoHelper infoDaoHelper = ResourceInfoDaoHelper.getInstance();
                        ResourceInfo resourceInfo = infoDaoHelper.getResourceById(downLoadTask.getSourceId());

                        if (resourceInfo != null) {
                            String downloadFilePath = resourceInfo.getDownloadFilePath();
                            String localPath;
                            if (FilePathCheckToos.getInstance().needDecode(downloadFilePath)) {
                                String suffix = downloadFilePath.substring(0, downloadFilePath.lastIndexOf("."));
                                localPath = suffix + resourceInfo.getLocalPath();
                            } else {
                                localPath = downloadFilePath;
                            }
                            int resourceType = resourceInfo.getType();
                            HLog.d(TAG, "点击信息localPath: " + localPath + " ResourceType: " + resourceType + " taskId: " + downLoadTask.getTaskId());
                            if (resourceType == 3) {
                                synTaskId = downLoadTask.getTaskId();
                                if (!TextUtils.isEmpty(localPath)) {
                                    sendChangedSynCourse(downLoadTask.getTaskId(), localPath, downLoadTask.getSourceId());
                                }
                            } else {
                                if (!TextUtils.isEmpty(localPath) && (resourceType == 6 || resourceType == 8)) { // 其他类型
                                    sendPdfFile(synTaskId, downLoadTask.getTaskId(), localPath, downLoadTask.getSourceId(), resourceType == 8 ? 0 : 1);
                                }
                            }
                        }
                    }
                }
            } else if ("syn_player_source_download_error".equals(action)) {
                downLoadTask = null;
                if (isAutoOpen()) {
                    PrepareTaskStatusBean prepareTaskStatusBean = new PrepareTaskStatusBean(STATUS_OPEN_FAILED, "", "", "", null, 3);
                    prepareTaskStatusBean.setHasRest(hasRest);
                    PrepareTaskStatusHelper.getInstance().doReadingStatus(prepareTaskStatusBean);
                }
            }
        }
    };


    /**
     * 清除一切资源
     */
    public void clearAll() {
        HLog.d("xhhyj", "文件clearAll");
        closePrepareTask();
    }


    /**
     * 下载任务
     */
    private TaskDetail downLoadTask;


    /**
     * 获取任务详情
     */
    public void getImageTaskDetail(TaskDetail taskDetail) {
        CommonDialogHelper.getInstance().showProgress(false);
        BaseTeaReqBean reqBean = new BaseTeaReqBean(taskDetail.getTaskId());
        HLog.d("PrepareTaskTeaManager", "老师获取任务详情 请求url: /api/v1/tea/classroom/taskDetail 请求参数: " + reqBean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, "/api/v1/tea/classroom/taskDetail", reqBean, new BaseRequestCallBack<String>() {
            @Override
            public void successCallBack(String result) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d("PrepareTaskTeaManager", "课件同步 图片详情成功s： " + result);
                SimpleTaskDetailBean taskDetailBean = null;
                try {
                    taskDetailBean = GsonUtil.fromJson(SimpleTaskDetailBean.class, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (taskDetailBean == null) {
                    ToastUtils.showShortSafe("获取图片详情失败! 返回data数据为空! ");
                    return;
                }

                // Only code 200 with a non-null material and a non-empty image list reaches
                // sendImageFile. An empty result only toasts and logs, and the buttons stay as
                // they were.
                if (taskDetailBean.getCode() == 200) {
                    SimpleTaskDataBean dataBean = taskDetailBean.getData();
                    if (dataBean == null || dataBean.getMaterial() == null ||
                            dataBean.getMaterial().getImage() == null || dataBean.getMaterial().getImage().size() == 0) {
                        ToastUtils.showShortSafe("获取图片详情失败! 返回data数据为空! ");
                        HLog.d("PrepareTaskTeaManager", "课件同步 图片材料为空!");
                    } else {
                        MaterialInfoEntity materialInfoEntity = dataBean.getMaterial();
                        // The response is used only while downLoadTask is still set. If
                        // closePrepareTask or another result cleared it first, the response is dropped.
                        if (downLoadTask != null) {
                            sendImageFile(synTaskId, downLoadTask.getTaskId(), materialInfoEntity.getImage());
                        }
                    }
                } else {
                    HLog.d("PrepareTaskTeaManager", "课件同步 获取图片详情失败： code: " + taskDetailBean.getCode() + " msg: " + taskDetailBean.getMsg());
                    ToastUtils.showShortSafe("获取图片详情失败! code: " + taskDetailBean.getCode() + " msg: " + taskDetailBean.getMsg());
                    // A non-200 code re-enables the buttons but sends no open-failed status, even
                    // in auto-open.
                    BtnHelper.getInstance().setCanClick(true);
                    Log.d(TAG, "setStatus: btnStatus:不能点击 文件 true");
                }

            }

            // A transport-level failure hides the progress and toasts. During auto-open it also
            // reports STATUS_OPEN_FAILED with empty ids. Buttons are re-enabled in every case.
            @Override
            public void failedCallBack(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                HLog.d("PrepareTaskTeaManager", "课件同步failedCallBack  获取图片详情失败： code: " + code + " msg: " + msg);
                ToastUtils.showShortSafe("获取图片详情失败! code: " + code + " msg: " + msg);
                if (isAutoOpen()) {
                    PrepareTaskStatusBean prepareTaskStatusBean = new PrepareTaskStatusBean(STATUS_OPEN_FAILED, "", "", "", null, 3);
                    prepareTaskStatusBean.setHasRest(hasRest);
                    PrepareTaskStatusHelper.getInstance().doReadingStatus(prepareTaskStatusBean);
                }
                BtnHelper.getInstance().setCanClick(true);
            }
        });

    }

}
