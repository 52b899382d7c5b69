/*
 * Keeps the process-wide list of micro-class records in memory, persists them through
 * MicroClassModel, runs one UploadMicroClassFileTask per started upload, and broadcasts changes
 * through two helpers: one for the whole list and one for single records. init must run before the
 * list-mutating methods, since deleteMicroClass dereferences the list without a null check.
 * addVideoPath creates a record with status 0 at the front of the list, and uploadMicroClass
 * attaches a task to a record. Task callbacks end in doUploadSuccess, doUploadFail or doChanged.
 * On success, toReportMsg sends the record through RecordManager and, on that result, either
 * deletes the record or sets status 7.
 */
package com.xh.microclass.mp4.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.common.util.Utils;
import com.xh.microclass.RecordManager;
import com.xh.microclass.mp4.data.MicroClassModel;
import com.xh.microclass.mp4.data.bean.MicroClassBean;
import com.xh.microclass.mp4.viewmodel.config.MicroClassConfig;
import com.xh.microclass.mp4.viewmodel.listener.OnMicroClassChangeHelper;
import com.xh.microclass.mp4.viewmodel.listener.OnMicroClassListChangeHelper;
import com.xh.microclass.mp4.viewmodel.task.UploadMicroClassFileTask;

import frame.utils.FileSizeUtil;
import frame.utils.FileUtil;
import frame.utils.UuidUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MicroClassViewModel {

    private static final String TAG = "MicroClassViewModel";

    /**
     * volatile makes the double-checked lock in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile MicroClassViewModel instance;
    private OnMicroClassListChangeHelper mMicroClassListChangeHelper = new OnMicroClassListChangeHelper();
    private OnMicroClassChangeHelper mMicroClassChangeHelper = new OnMicroClassChangeHelper();

    private List<MicroClassBean> mMicroClassBeanList;
    /**
     * Tasks that have started and not yet finished. An entry is removed on success, failure, pause
     * or delete, and tasks are matched to records by reference, not by equals.
     */
    private List<UploadMicroClassFileTask> mUploadMicroClassFileTaskList;

    //双重检查锁，实现单例
    public static MicroClassViewModel getInstance() {
        if (instance == null) {
            synchronized (MicroClassViewModel.class) {
                if (instance == null) {
                    instance = new MicroClassViewModel();
                }
            }
        }
        return instance;
    }

    private MicroClassViewModel() {

    }

    /**
     * Loads every stored record. Statuses 1 and 5 left from an earlier run are changed to 2 and 7,
     * but only in memory; the store keeps the old value until the record next goes through
     * doChanged.
     */
    public void init(Context context) {
        MicroClassConfig.init(ClassRoomConfig.getInstance().getClassRoomId());
        // The model is initialised with the save directory, which is read after MicroClassConfig
        // has been initialised with the classroom id.
        MicroClassModel.getInstance().init(context, MicroClassConfig.getSaveDir());
        mMicroClassBeanList = MicroClassModel.getInstance().findAll();
        if (mMicroClassBeanList != null) {
            // 上次未完成的记录改为对应的失败状态
            for (MicroClassBean microClassBean : mMicroClassBeanList) {
                if (microClassBean.getStatus() == 1) {
                    microClassBean.setStatus(2);
                } else if (microClassBean.getStatus() == 5) {
                    microClassBean.setStatus(7);
                }
            }
        }
        Log.d(TAG, "init: mMicroClassBeanList = " + mMicroClassBeanList);
    }

    public List<MicroClassBean> getMicroClassBeanList() {
        return mMicroClassBeanList;
    }

    public void addVideoPath(String cwpPath, String videoPath, String microClassName, long time, boolean isUploadRightNow) {
        Log.d(TAG, "addVideoPath: videoPath = " + videoPath + " duration = " + time);

        // An empty or null path creates no record.
        if (TextUtils.isEmpty(videoPath)) return;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        String size = FileSizeUtil.getAutoFileOrFilesSize(videoPath);

        MicroClassBean microClassBean = new MicroClassBean();
        microClassBean.setUniqueId(UuidUtil.genUUID());
        microClassBean.setVideoPath(videoPath);
        microClassBean.setTime(time);
        microClassBean.setSize(size);
        microClassBean.setCwpPath(cwpPath);
        microClassBean.setName(microClassName);
        microClassBean.setStatus(0);
        // The new position is one above the current maximum. For example, positions 0, 3 and 1
        // give 4, and an empty or null list gives -1 + 1 = 0.
        microClassBean.setPosition(getMaxPosition() + 1);
        microClassBean.setProgress(0);
        microClassBean.setCreateTime(System.currentTimeMillis());

        if (mMicroClassBeanList == null) {
            mMicroClassBeanList = new ArrayList<>();
        }

        // The record is inserted at index 0, so the in-memory list runs newest first, whatever the
        // position values are.
        mMicroClassBeanList.add(0, microClassBean);

        MicroClassModel.getInstance().insertOrUpdate(microClassBean);

        doMicroClassListChange(mMicroClassBeanList);

        // The record is persisted and list listeners are notified before the upload starts, so the
        // record is already visible when task callbacks begin.
        if (isUploadRightNow) uploadMicroClass(microClassBean);
    }

    public void deleteMicroClass(List<MicroClassBean> microClassBeanList) {
        if (microClassBeanList != null) {
            for (MicroClassBean microClassBean : microClassBeanList) {
                deleteMicroClass(microClassBean);
            }
        }
    }

    /**
     * Synchronized so concurrent deletes do not interleave on the shared lists. List listeners are
     * notified before the video file and the stored row are removed. The removal uses equals,
     * while the task lookup below uses reference identity.
     */
    public synchronized void deleteMicroClass(MicroClassBean microClassBean) {
        if (null == microClassBean) return;
        mMicroClassBeanList.remove(microClassBean);
        doMicroClassListChange(mMicroClassBeanList);

        boolean isDelete = FileUtil.deleteFile(microClassBean.getVideoPath());
        Log.d(TAG, "deleteMicroClass: isDelete = " + isDelete);
        MicroClassModel.getInstance().delete(microClassBean);
        if (mUploadMicroClassFileTaskList != null) {
            UploadMicroClassFileTask find = null;
            for (UploadMicroClassFileTask uploadMicroClassFileTask : mUploadMicroClassFileTaskList) {
                if (uploadMicroClassFileTask.getMicroClassBean() == microClassBean) {
                    find = uploadMicroClassFileTask;
                    break;
                }
            }

            if (find != null) {
                // The matching task is released and dropped, so it stops reporting for a record
                // that no longer exists.
                find.clearAll();
                mUploadMicroClassFileTaskList.remove(find);
            }
        }
    }

    public void uploadMicroClass(List<MicroClassBean> microClassBeanList) {
        if (microClassBeanList != null) {
            if (mUploadMicroClassFileTaskList == null) {
                mUploadMicroClassFileTaskList = new ArrayList<>();
            }

            // Each record gets its own task. The list passed in is not filtered by status here, so
            // callers do the filtering.
            for (MicroClassBean microClassBean : microClassBeanList) {
                uploadMicroClass(microClassBean);
            }
        }
    }

    /**
     * Null is ignored. A new task is created on every call, and no lookup for an existing task on
     * the same record is made.
     */
    public void uploadMicroClass(MicroClassBean microClassBean) {
        if (microClassBean == null) return;
        if (mUploadMicroClassFileTaskList == null) {
            mUploadMicroClassFileTaskList = new ArrayList<>();
        }
        // The task reports through this listener. Progress ticks go straight to doChanged, which
        // notifies and persists each time.
        UploadMicroClassFileTask uploadMicroClassFileTask = new UploadMicroClassFileTask(microClassBean, new UploadMicroClassFileTask.OnUploadListener() {

            @Override
            public void onSuccess(MicroClassBean microClassBean, UploadMicroClassFileTask task) {
                Log.d(TAG, "上传文件 onSuccess: ");
                doUploadSuccess(microClassBean, task);
            }

            @Override
            public void onFail(MicroClassBean microClassBean, UploadMicroClassFileTask task, String errorMsg) {
                Log.d(TAG, "上传文件 onFail: errorMsg = " + errorMsg);
                doUploadFail(microClassBean, task, errorMsg);
            }

            @Override
            public void onProgress(MicroClassBean microClassBean) {
                doChanged(microClassBean);
            }

        });
        mUploadMicroClassFileTaskList.add(uploadMicroClassFileTask);
    }

    public void pauseAllMicroClass() {
        if (mUploadMicroClassFileTaskList != null) {
            for (UploadMicroClassFileTask uploadMicroClassFileTask : mUploadMicroClassFileTaskList) {
                uploadMicroClassFileTask.pause();
            }
            // The list is emptied after pausing, so hasUploadingTask returns false until a new
            // upload starts.
            mUploadMicroClassFileTaskList.clear();
        }
    }

    public boolean hasUploadingTask() {
        // True while any task is tracked, meaning it was started and has not yet succeeded,
        // failed, been paused or been deleted.
        return mUploadMicroClassFileTaskList != null && mUploadMicroClassFileTaskList.size() > 0;
    }

    /**
     * The task is found by reference identity to the record. A record with no task is ignored.
     */
    public void pauseMicroClass(MicroClassBean microClassBean) {
        if (mUploadMicroClassFileTaskList != null) {
            UploadMicroClassFileTask find = null;
            for (UploadMicroClassFileTask uploadMicroClassFileTask : mUploadMicroClassFileTaskList) {
                if (uploadMicroClassFileTask.getMicroClassBean() == microClassBean) {
                    find = uploadMicroClassFileTask;
                    break;
                }
            }

            if (find != null) {
                find.pause();
                mUploadMicroClassFileTaskList.remove(find);
            }
        }
    }

    public void clearAll() {
        // Running tasks are paused and all listeners are dropped, so layouts that are still open
        // stop receiving updates. The singleton itself and its record list remain.
        pauseAllMicroClass();
        mMicroClassListChangeHelper.clearListenerList();
        mMicroClassChangeHelper.clearListenerList();
    }

    /**
     * Returns -1 when the list is null or empty, which makes the first record's position 0.
     */
    private int getMaxPosition() {
        int position = -1;
        if (mMicroClassBeanList != null) {
            for (MicroClassBean microClassBean : mMicroClassBeanList) {
                if (microClassBean.getPosition() > position) {
                    position = microClassBean.getPosition();
                }
            }
        }
        return position;
    }

    //-------------监听器-------------

    public long startTime;

    public void doMicroClassListChange(List<MicroClassBean> microClassBeanList) {
        mMicroClassListChangeHelper.doMicroClassListChange(microClassBeanList);
    }

    public void addMicroClassListChangeListener(OnMicroClassListChangeHelper.OnMicroClassListChangeListener listener) {
        mMicroClassListChangeHelper.addMicroClassListChangeListener(listener);
    }

    public void removeMicroClassListChangeListener(OnMicroClassListChangeHelper.OnMicroClassListChangeListener listener) {
        mMicroClassListChangeHelper.removeMicroClassListChangeListener(listener);
    }

    private void doUploadSuccess(MicroClassBean microClassBean, UploadMicroClassFileTask task) {
        // The record state left by the task is broadcast and persisted, then the task is released
        // and untracked before reporting begins.
        doChanged(microClassBean);
        task.clearAll();
        if (mUploadMicroClassFileTaskList != null) {
            mUploadMicroClassFileTaskList.remove(task);
        }
        toReportMsg(microClassBean);
    }

    public void toReportMsg(final MicroClassBean microClassBean) {
        // Status 5 is set and persisted before the send, so a restart during the send finds 5, and
        // init maps it to 7.
        microClassBean.setStatus(5);
        doChanged(microClassBean);

        RecordManager.getInstance().sendToDeskTaskContainMp4(microClassBean.getTime(), microClassBean.getCwpPath(),
                microClassBean.getCwpUrl(), microClassBean.getVideoUrl(), microClassBean.getName(), new RecordManager.OnSendDeskListener() {
                    @Override
                    public void onResult(boolean isSuccess, String msg) {
                        // The result is re-posted to Utils.sHandler, so the status change and the
                        // delete run there, not on the sender's callback thread. On success the
                        // record, its file and its stored row are removed; status 6 is set on the
                        // object but never persisted. On failure, status 7 is persisted, and the
                        // upload panel treats 7 as uploadable.
                        Utils.sHandler.post(() -> {
                            Log.d(TAG, "onResult: isSuccess：" + isSuccess + " msg: " + msg);
                            if (isSuccess){
                                microClassBean.setStatus(6);
                                deleteMicroClass(microClassBean);
                            }else {
                                microClassBean.setStatus(7);
                                doChanged(microClassBean);
                            }
                        });
                    }
                });
    }

    private void doUploadFail(MicroClassBean microClassBean, UploadMicroClassFileTask task, String errorMsg) {
        Log.e(TAG, "doUploadFail: errorMsg = " + errorMsg);
        // No status is set here, so whatever the task wrote to the record is what gets broadcast
        // and persisted.
        task.clearAll();

        if (mUploadMicroClassFileTaskList != null) {
            mUploadMicroClassFileTaskList.remove(task);
        }
        doChanged(microClassBean);
    }

    private void doChanged(MicroClassBean microClassBean) {
        // Listeners are notified before the record is written to the store.
        mMicroClassChangeHelper.doChanged(microClassBean);
        MicroClassModel.getInstance().insertOrUpdate(microClassBean);
    }

    public void addMicroClassChangeListener(OnMicroClassChangeHelper.OnMicroClassChangeListener listener) {
        mMicroClassChangeHelper.addMicroClassChangeListener(listener);
    }

    public void removeMicroClassChangeListener(OnMicroClassChangeHelper.OnMicroClassChangeListener listener) {
        mMicroClassChangeHelper.removeMicroClassChangeListener(listener);
    }

}
