/*
 * Keeps the app-wide list of saved screen recordings and drives each one from capture through file
 * upload to reporting it to the classroom. init loads persisted beans from RecordScreenModel and
 * repairs statuses left by an earlier run; addVideoPath and addRecordBean add a new bean at the
 * top of the list. uploadRecordScreen wraps beans in UploadRecordFileTask objects whose callbacks
 * persist progress, and a finished upload goes on to toReportMsg, which deletes the recording once
 * the server accepts it. Every state change passes through doChanged or doRecordListChange, which
 * notify the registered helpers and write to the model, so list, database and UI stay aligned.
 */
package com.xh.recordscreen.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.common.dialog.SafeConfirmDialog;
import com.xh.common.manager.RelationManager;
import com.xh.common.util.Utils;
import com.xh.recordscreen.ScreenRecordManager;
import com.xh.recordscreen.data.RecordScreenModel;
import com.xh.recordscreen.data.bean.RecordScreenBean;
import com.xh.recordscreen.viewmodel.config.RecordScreenConfig;
import com.xh.recordscreen.viewmodel.listener.OnRecordChangeHelper;
import com.xh.recordscreen.viewmodel.listener.OnRecordListChangeHelper;
import com.xh.recordscreen.viewmodel.network.RecordScreenNetWork;
import com.xh.recordscreen.viewmodel.task.SaveRecordTask;
import com.xh.recordscreen.viewmodel.task.UploadRecordFileTask;

import frame.toast.UnifiedToast;
import frame.utils.FileSizeUtil;
import frame.utils.FileUtil;
import frame.utils.MLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScreenRecordViewModel {

    private static final String TAG = "ScreenRecordViewModel";

    private static String PARENT_TAG = ScreenRecordManager.PARENT_TAG;

    /**
     * Double-checked locking singleton; volatile keeps other threads from seeing a half-built
     * instance between the two null checks.
     */
    private static volatile ScreenRecordViewModel instance;
    /**
     * Upload tasks still in flight, created lazily on the first upload; pause, delete, success and
     * failure all remove their task, so hasUploadingTask reflects only live work.
     */
    private List<UploadRecordFileTask> mUploadRecordFileTaskList;
    private OnRecordListChangeHelper mRecordListChangeHelper = new OnRecordListChangeHelper();
    private OnRecordChangeHelper mRecordChangeHelper = new OnRecordChangeHelper();
    private SafeConfirmDialog mOpenFailDialog;
    /**
     * In-memory list shown to listeners, newest first; null until init or the first addRecordBean,
     * and set back to null by clearAll.
     */
    private List<RecordScreenBean> mRecordScreenBeanList;
    /**
     * Pending recording from addVideoPath; checkToAddScreenRecord saves it only while videoPath is
     * non-empty, and taskId and taskName are copied onto the next bean built by addRecordBean.
     */
    private String videoPath;
    private long duration;

    private String taskId;
    private String taskName;


    public static ScreenRecordViewModel getInstance() {
        if (instance == null) {
            synchronized (ScreenRecordViewModel.class) {
                if (instance == null) {
                    instance = new ScreenRecordViewModel();
                }
            }
        }
        return instance;
    }

    private ScreenRecordViewModel() {
    }

    /**
     * Order matters: the network and config layers are set up before the model, because the
     * model's save directory comes from RecordScreenConfig.
     */
    public void init(Context context) {
        RecordScreenNetWork.init();
        RecordScreenConfig.init(ClassRoomConfig.getInstance().getClassRoomId());
        RecordScreenModel.getInstance().init(context, RecordScreenConfig.getSaveDir());

        mRecordScreenBeanList = RecordScreenModel.getInstance().findAll();
        if (mRecordScreenBeanList != null) {
            // Iterates over a copy because deleteRecordScreen removes from mRecordScreenBeanList,
            // and removing from the list being iterated would throw
            // ConcurrentModificationException.
            List<RecordScreenBean> recordScreenBeanList = new ArrayList<>(mRecordScreenBeanList);
            for (RecordScreenBean recordScreenBean : recordScreenBeanList) {
                // Status 1 becomes 2 and 5 becomes 7 on the in-memory beans; a bean still at 6 is
                // deleted along with its file and database row.
                if (recordScreenBean.getStatus() == 1) {
                    recordScreenBean.setStatus(2);
                }else if(recordScreenBean.getStatus() == 5){
                    recordScreenBean.setStatus(7);
                }else if(recordScreenBean.getStatus() == 6){
                    deleteRecordScreen(recordScreenBean);
                }
            }
        }
        MLog.d(PARENT_TAG,TAG,"init: mRecordScreenBeanList = " + mRecordScreenBeanList);
    }

    public void setRecordVideoReady(boolean recordVideoReady) {
        checkToStart();
    }

    /**
     * Synchronized on the singleton, so concurrent ready signals start recording one at a time.
     */
    private synchronized void checkToStart() {
            ScreenRecordManager.getInstance().startRecord();
    }

    public List<RecordScreenBean> getRecordScreenBeanList() {
        return mRecordScreenBeanList;
    }

    /**
     * Stores the finished recording's details in fields and saves it right away; the fields stay
     * set until cancel clears the path and task info.
     */
    public void addVideoPath(String videoPath, long duration, String taskId, String taskName) {
        MLog.d(PARENT_TAG,TAG, "addVideoPath: videoPath = " + videoPath + " duration = " + duration);
        this.videoPath = videoPath;
        this.duration = duration;
        this.taskId = taskId;
        this.taskName = taskName;
        checkToAddScreenRecord();
    }

    public void cancel() {
        resetInfo();
    }
    /**
     * 结束录屏保存
     */
    public void checkToAddScreenRecord() {
        MLog.d(PARENT_TAG,TAG, "checkToAddScreenRecord: videoPath = " + videoPath);
        // An empty or null path, for example after cancel, means there is nothing to save, so no
        // toast is shown and no bean is added.
        if (!TextUtils.isEmpty(videoPath)) {
            // The toast is posted to Utils.sHandler instead of shown directly, so this can be
            // called from a thread that is not the handler's.
            Utils.sHandler.post(() -> UnifiedToast.showMsg("录屏已保存到本地！"));
            MLog.d(PARENT_TAG,TAG, "checkToAddScreenRecord: videoPath = " + videoPath);
            // Type 1 is passed for a recording saved by this path; other callers of addRecordBean
            // pass their own type.
            addRecordBean(videoPath, duration, 1);
        }
    }

    public void addRecordBean(String mediaPath, long duration, int type) {
        // Works out the start time by subtracting duration, taken as milliseconds, from now:
        // ending at 14:05 after 600000 ms gives 13:55.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis() - duration);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Only minutes are zero-padded, so 9:07 becomes "9:07" and the hour is never padded.
        String tmp = minute < 10 ? "0" + minute : minute + "";
        String createTime = hour + ":" + tmp + "开始同步";

        String auto = FileSizeUtil.getAutoFileOrFilesSize(mediaPath);

        RecordScreenBean recordScreenBean = new RecordScreenBean();
        recordScreenBean.setFilePath(mediaPath);
        recordScreenBean.setTime(duration);
        recordScreenBean.setSize(auto);
        recordScreenBean.setName(createTime);
        recordScreenBean.setStatus(0);
        // getMaxPosition returns -1 on an empty or null list, so the first bean gets position 0
        // and each new one is one above the highest.
        recordScreenBean.setPosition(getMaxPosition() + 1);
        recordScreenBean.setProgress(0);
        recordScreenBean.setTaskId(taskId);
        recordScreenBean.setTaskName(taskName);
        recordScreenBean.setType(type);
        recordScreenBean.setCreateTime(System.currentTimeMillis());

        if (mRecordScreenBeanList == null) {
            mRecordScreenBeanList = new ArrayList<>();
        }

        // Index 0 puts the new bean first, while position keeps growing, so list order and
        // position run in opposite directions.
        mRecordScreenBeanList.add(0, recordScreenBean);//插入最上⾯

        // Persisted before listeners are told, so a listener that re-reads the model already sees
        // the new row.
        RecordScreenModel.getInstance().insertOrUpdate(recordScreenBean);

        doRecordListChange(mRecordScreenBeanList);
    }

    /**
     * Tears down in order: memory and listeners first, then files on disk, then database rows,
     * then any matching upload tasks.
     */
    public void deleteRecordScreen(List<RecordScreenBean> recordScreenBeanList) {
        if (recordScreenBeanList == null || mRecordScreenBeanList == null) {
            return;
        }
        // removeAll matches with equals, while the task lookup below matches by reference, so a
        // task is only stopped for the very bean instance it was built with.
        mRecordScreenBeanList.removeAll(recordScreenBeanList);
        doRecordListChange(mRecordScreenBeanList);
        for (RecordScreenBean scrBean : recordScreenBeanList) {
            boolean deleteFile = FileUtil.deleteFile(scrBean.getFilePath());
            MLog.d(PARENT_TAG,TAG, "deleteRecordScreen: isDelete = " + deleteFile);
        }
        RecordScreenModel.getInstance().delete(recordScreenBeanList);

        if (mUploadRecordFileTaskList != null) {
            for (RecordScreenBean scrBean : recordScreenBeanList) {
                UploadRecordFileTask uploadRecordFileTask = null;
                for (UploadRecordFileTask task : mUploadRecordFileTaskList) {
                    if (task.getRecordScreenBean() == scrBean) {
                        uploadRecordFileTask = task;
                        break;
                    }
                }
                if (uploadRecordFileTask != null) {
                    // clearAll is called on the task before it is dropped from the list, so a
                    // removed task is not left running untracked.
                    uploadRecordFileTask.clearAll();
                    mUploadRecordFileTaskList.remove(uploadRecordFileTask);
                }
            }
        }
    }

    /**
     * Single-bean form of the list delete, with the same order: memory, listeners, file, database
     * row, then its upload task.
     */
    public void deleteRecordScreen(RecordScreenBean recordScreenBean) {
        if (recordScreenBean == null || mRecordScreenBeanList == null) {
            return;
        }
        mRecordScreenBeanList.remove(recordScreenBean);
        doRecordListChange(mRecordScreenBeanList);
        boolean deleteFile = FileUtil.deleteFile(recordScreenBean.getFilePath());
        MLog.d(PARENT_TAG,TAG, "deleteRecordScreen: isDelete = " + deleteFile);
        RecordScreenModel.getInstance().delete(recordScreenBean);

        if (mUploadRecordFileTaskList != null) {
            UploadRecordFileTask uploadRecordFileTask = null;
            for (UploadRecordFileTask task : mUploadRecordFileTaskList) {
                if (task.getRecordScreenBean() == recordScreenBean) {
                    uploadRecordFileTask = task;
                    break;
                }
            }
            if (uploadRecordFileTask != null) {
                uploadRecordFileTask.clearAll();
                mUploadRecordFileTaskList.remove(uploadRecordFileTask);
            }
        }
    }

    /**
     * Builds one task per bean; nothing checks for an existing task for the same bean, so a second
     * call adds another entry, and lookups by bean stop at the first match.
     */
    public void uploadRecordScreen(List<RecordScreenBean> recordScreenBeanList) {
        if (recordScreenBeanList == null) {
            return;
        }

        if (mUploadRecordFileTaskList == null) {
            mUploadRecordFileTaskList = new ArrayList<>();
        }

        for (RecordScreenBean scrBean : recordScreenBeanList) {
            UploadRecordFileTask uploadRecordFileTask = new UploadRecordFileTask(scrBean, new UploadRecordFileTask.OnUploadListener() {
                @Override
                public void onStartBefore(RecordScreenBean scrBean) {
                    // Persists the bean before the task starts, so whatever state the task put on
                    // it survives a restart.
                    RecordScreenModel.getInstance().insertOrUpdate(scrBean);
                }

                @Override
                public void onSuccess(RecordScreenBean scrBean, UploadRecordFileTask task) {
                    MLog.d(PARENT_TAG,TAG, "上传文件 onSuccess: ");

                    doUploadSuccess(scrBean, task);
                }

                @Override
                public void onFail(RecordScreenBean scrBean, UploadRecordFileTask task, String errMsg) {
                    MLog.d(PARENT_TAG,TAG, "上传文件 onFail: errorMsg = " + errMsg);
                    doUploadFail(scrBean, task, errMsg);
                }


                @Override
                public void onProgress(RecordScreenBean scrBean) {
                    // Progress callbacks go through doChanged, so every progress step is written
                    // to the model as well as sent to listeners.
                    doChanged(scrBean);
                }
            });
            mUploadRecordFileTaskList.add(uploadRecordFileTask);
        }
    }

    /**
     * Single-bean form of the list upload, with the same callbacks and tracking.
     */
    public void uploadRecordScreen(RecordScreenBean recordScreenBean) {
        if (recordScreenBean == null) {
            return;
        }

        if (mUploadRecordFileTaskList == null) {
            mUploadRecordFileTaskList = new ArrayList<>();
        }

        UploadRecordFileTask uploadRecordFileTask = new UploadRecordFileTask(recordScreenBean, new UploadRecordFileTask.OnUploadListener() {
            @Override
            public void onStartBefore(RecordScreenBean scrBean) {
                RecordScreenModel.getInstance().insertOrUpdate(scrBean);
            }

            @Override
            public void onSuccess(RecordScreenBean scrBean, UploadRecordFileTask task) {
                MLog.d(PARENT_TAG,TAG, "上传文件 onSuccess: ");

                doUploadSuccess(scrBean, task);
            }

            @Override
            public void onFail(RecordScreenBean scrBean, UploadRecordFileTask task, String errMsg) {
                MLog.d(PARENT_TAG,TAG, "上传文件 onFail: errorMsg = " + errMsg);
                doUploadFail(scrBean, task, errMsg);
            }


            @Override
            public void onProgress(RecordScreenBean scrBean) {
                doChanged(scrBean);
            }
        });
        mUploadRecordFileTaskList.add(uploadRecordFileTask);
    }


    /**
     * Pauses every task and then empties the list, so afterwards hasUploadingTask returns false
     * until a new upload is added.
     */
    public void pauseAllRecordScreen() {
        if (mUploadRecordFileTaskList != null) {
            for (UploadRecordFileTask task : mUploadRecordFileTaskList) {
                task.pause();
            }
            mUploadRecordFileTaskList.clear();
        }
    }

    public boolean hasUploadingTask() {
        return mUploadRecordFileTaskList != null && mUploadRecordFileTaskList.size() > 0;
    }

    public void pauseRecordScreen(RecordScreenBean scrBean) {
        if (mUploadRecordFileTaskList != null) {
            UploadRecordFileTask uploadRecordFileTask = null;
            for (UploadRecordFileTask task : mUploadRecordFileTaskList) {
                if (task.getRecordScreenBean() == scrBean) {
                    uploadRecordFileTask = task;
                    break;
                }
            }

            if (uploadRecordFileTask != null) {
                uploadRecordFileTask.pause();
                mUploadRecordFileTaskList.remove(uploadRecordFileTask);
            }
        }
    }

    /**
     * Drops the partly uploaded temp file so the next upload starts from zero; the task is paused
     * first so it stops using that file before deletion.
     */
    public void reset(RecordScreenBean scrBean) {
        if (scrBean == null) {
            return;
        }
        MLog.d(PARENT_TAG,TAG, "reset: 清除缓存重新上传" + scrBean.getTempPath());
        pauseRecordScreen(scrBean);
        FileUtil.deleteFile(scrBean.getTempPath());
        scrBean.setTempPath(null);
        scrBean.setProgress(0);
        doChanged(scrBean);
    }

    /**
     * Stops uploads before clearing the model so no callback writes rows back afterwards;
     * listeners and the list are dropped as well, so init must run again before the list is used.
     */
    public void clearAll() {
        pauseAllRecordScreen();
        RecordScreenModel.getInstance().clearAll();

        if (mOpenFailDialog != null && mOpenFailDialog.isShowing()) {
            mOpenFailDialog.dismiss();
        }
        mOpenFailDialog = null;
        mRecordListChangeHelper.clearListenerList();
        mRecordChangeHelper.clearListenerList();
        mRecordScreenBeanList = null;
    }

    /**
     * Linear scan for the highest position; with beans at positions 0, 3 and 1 it returns 3.
     */
    private int getMaxPosition() {
        int maxPosition = -1;
        if (mRecordScreenBeanList != null) {
            for (RecordScreenBean recordScreenBean : mRecordScreenBeanList) {
                if (recordScreenBean.getPosition() > maxPosition) {
                    maxPosition = recordScreenBean.getPosition();
                }
            }
        }
        return maxPosition;
    }

    /**
     * Clears the pending path and task info but leaves duration, which is only read together with
     * a non-empty videoPath.
     */
    private void resetInfo() {
        MLog.d(PARENT_TAG,TAG, "resetInfo: ");
        videoPath = null;
        taskId = null;
        taskName = null;
    }
    /**
     * Passes the live list itself, not a copy, to every list listener.
     */
    public void doRecordListChange(List<RecordScreenBean> recordScreenBeanList) {
        mRecordListChangeHelper.doRecordListChange(recordScreenBeanList);
    }

    public void addRecordListChangeListener(OnRecordListChangeHelper.OnRecordListChangeListener onRecordListChangeListener) {
        mRecordListChangeHelper.addRecordListChangeListener(onRecordListChangeListener);
    }

    public void removeRecordListChangeListener(OnRecordListChangeHelper.OnRecordListChangeListener onRecordListChangeListener) {
        mRecordListChangeHelper.removeRecordListChangeListener(onRecordListChangeListener);
    }


    /**
     * 上传文件成功
     */
    private void doUploadSuccess(RecordScreenBean recordScreenBean, UploadRecordFileTask task) {
        doChanged(recordScreenBean);
        task.clearAll();
        if (mUploadRecordFileTaskList != null) {
            mUploadRecordFileTaskList.remove(task);
        }
        toReportMsg(recordScreenBean);
    }

    /**
     * 上传录屏信息到教室
     */
    public void toReportMsg(final RecordScreenBean recordScreenBean){
        SaveRecordTask.RequestSave build = new SaveRecordTask.RequestSave();
        build.setClassroomId(ClassRoomConfig.getInstance().getClassRoomId());
        build.setClassroomName(recordScreenBean.getName());
        build.setCreateTime(recordScreenBean.getCreateTime());
        build.setStudents(RelationManager.getInstance().getStudentsIdList());//班级人员
        build.setTimeLength(recordScreenBean.getTime());
        build.setTaskId(recordScreenBean.getTaskId());
        build.setTaskName(recordScreenBean.getTaskName());
        build.setMediaUrl(recordScreenBean.getVideoUrl());
        build.setType(recordScreenBean.getType());
        build.setUserId(ClassRoomConfig.getInstance().getUserId());
        build.setFileName(ClassRoomConfig.getInstance().getClassroomName()+"_"+recordScreenBean.getName());

        MLog.d(PARENT_TAG,TAG, "doUploadSuccess: taskId = " + recordScreenBean.getTaskId() + " taskName = " + recordScreenBean.getTaskName()
                + " fileName = "  +build.getFileName());

        // Status 5 is persisted through doChanged before the request, so a request interrupted by
        // a restart leaves a status that init turns into 7.
        recordScreenBean.setStatus(5);
        doChanged(recordScreenBean);
        SaveRecordTask.saveRecord( build, String.valueOf(ClassRoomConfig.getInstance().getUserId()),  ClassRoomConfig.getInstance().getClassRoomId(), (isSuccess, msg) -> {
            if (isSuccess) {
                // On success the bean is marked 6 and removed, with the deletion posted to
                // Utils.sHandler instead of run on the callback's thread.
                recordScreenBean.setStatus(6);
                Utils.sHandler.post(() -> deleteRecordScreen(recordScreenBean));
            }else{
                // On failure the bean is marked 7 and persisted, so it stays in the list and in
                // the database.
                recordScreenBean.setStatus(7);
                doChanged(recordScreenBean);
            }
        });
    }

    /**
     * 文件上传失败
     */
    private void doUploadFail(RecordScreenBean recordScreenBean, UploadRecordFileTask task, String errMsg) {
        MLog.e(PARENT_TAG,TAG, "doUploadFail: errorMsg = " + errMsg);
        task.clearAll();
        if (mUploadRecordFileTaskList != null) {
            mUploadRecordFileTaskList.remove(task);
        }
        doChanged(recordScreenBean);
    }


    /**
     * Notifies listeners first and then writes the bean with insertOrUpdate, so one call covers
     * both UI and storage for any bean change.
     */
    private void doChanged(RecordScreenBean recordScreenBean) {
        mRecordChangeHelper.doChanged(recordScreenBean);
        RecordScreenModel.getInstance().insertOrUpdate(recordScreenBean);
    }

    /**
     * Listeners registered here hear every per-bean change routed through doChanged, including
     * upload progress, status moves and reset.
     */
    public void addRecordChangeListener(OnRecordChangeHelper.OnRecordChangeListener onRecordChangeListener) {
        mRecordChangeHelper.addRecordChangeListener(onRecordChangeListener);
    }

    public void removeRecordChangeListener(OnRecordChangeHelper.OnRecordChangeListener onRecordChangeListener) {
        mRecordChangeHelper.removeRecordChangeListener(onRecordChangeListener);
    }
}
