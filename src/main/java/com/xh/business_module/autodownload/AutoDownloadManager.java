/*
 * Queues prepare-lesson tasks and downloads them one at a time in the background. checkPreDownload
 * fetches the task list, addDownloadTask filters it into downloadTaskList, registers
 * messageListener and posts GET_NEXT_TASK. The handler then pops the head into curTask and starts
 * a downloader for it. ContextMessage titles (start, stop, failed, cancel, network status) decide
 * what runs next: retries, requeueing, or replaying a user's pending open. isDownloading lets a
 * user request either wait for the in-flight task or take its own tasks out of the queue.
 * setClassTime and setIntervalTime set an end time, and once it passes the queue is dropped.
 */
package com.xh.business_module.autodownload;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.pushmsgservice.PptProgressBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @des 描  述:  自动下载管理者
 */
public class AutoDownloadManager {

    public static final String TAG = "AutoDownloadManager";

    public static final String ACTION_START_DOWNLOAD = "action_start_download";
    public static final String ACTION_STOP_DOWNLOAD = "action_stop_download";
    public static final String ACTION_DOWNLOAD_FAILED = "action_download_failed";
    public static final String ACTION_DOWNLOAD_CANCEL = "action_download_cancel";

    /**
     * Message title to re-send, with pendingData, once the in-flight task's ACTION_START_DOWNLOAD
     * arrives; cleared at the start of every isDownloading call.
     */
    private String pendingAction;
    private Object pendingData;

    /**
     * The only message code the handler acts on; startNextTask removes any queued copy first, so
     * at most one is pending.
     */
    final int GET_NEXT_TASK = 1;
    private List<TaskDetail> downloadTaskList = new ArrayList<>();
    private long startTime;
    private long duration;
    /**
     * Long.MAX_VALUE until setClassTime is called, so with no class time set the queue is never
     * dropped for running late.
     */
    private long endTime = Long.MAX_VALUE;
    /**
     * Failures in a row for the current task, reset to 0 on start, cancel, or when a task is given
     * up.
     */
    private int retryTimes;
    /**
     * The task handed to the downloader; null when nothing is running, and compared against by
     * isDownloading and the start message.
     */
    private TaskDetail curTask;

    private IDownloader downloader;
    /**
     * Holder idiom: the manager is built the first time getInstance is called, and class loading
     * makes that creation thread-safe.
     */
    static class Holder {
        static AutoDownloadManager manager = new AutoDownloadManager();
    }

    private AutoDownloadManager() {
    }

    public static AutoDownloadManager getInstance() {
        return Holder.manager;
    }

    /**
     * Type-4 tasks use content as their id, other types use sourceId, the same split the
     * start-message handler uses.
     */
    public static String getSourceId(TaskDetail taskDetail) {
        if (taskDetail.getTaskType() == 4L) {
            return taskDetail.getContent();
        } else {
            return taskDetail.getSourceId();
        }
    }

    public boolean isDownloading(String sourceId, String action, Object data) {
        pendingAction = null;
        if (TextUtils.isEmpty(sourceId)) {
            return false;
        }
        boolean isAudio = sourceId.toLowerCase().startsWith("http://");
        if (curTask != null) {
            boolean isEquals;
            if (isAudio) {
                isEquals = curTask.getContent().equals(sourceId);
            } else {
                isEquals = curTask.getSourceId().equals(sourceId);
            }
            if (isEquals) {
                pendingData = data;
                pendingAction = action;
                HLog.i(TAG, curTask.getMemo() + " 下载中");
                //下载自动加载dialog
                if (downloader != null) {
                    downloader.showLoading();
                }
                return true;
            }
            // The user is downloading this resource directly, so the queued copies are dropped.
            removeTask(sourceId, isAudio);
        } else {
            removeTask(sourceId, isAudio);
        }
        return false;
    }

    /**
     * Removes every queued task with a matching id, not just the first; it goes through the
     * Iterator so removal during the loop is allowed.
     */
    private void removeTask(String sourceId, boolean isAudio) {
        Iterator<TaskDetail> it = downloadTaskList.iterator();
        while (it.hasNext()) {
            TaskDetail detail = it.next();
            String id;
            if (isAudio) {
                id = detail.getContent();
            } else {
                id = detail.getSourceId();
            }
            if (id.equals(sourceId)) {
                //从预下载列表中移除用户主动下载的任务
                it.remove();
                HLog.i(TAG, "用户主动下载，从预下载列表中移除 " + detail.getMemo());
            }
        }
    }

    /**
     * Collapses repeated requests into a single GET_NEXT_TASK after time milliseconds.
     */
    private void startNextTask(long time) {
        handler.removeMessages(GET_NEXT_TASK);
        handler.sendEmptyMessageDelayed(GET_NEXT_TASK, time);
    }

    private ContextMessage.IMessageListener messageListener = new ContextMessage.IMessageListener() {
        @Override
        public void onMessage(String title, Object object) {
            // The payload must be a PptProgressBean. If it matches curTask, curTask is cleared and
            // the user's pending action is replayed. The retry count is reset and the next task is
            // scheduled whether or not it matches.
            if (ACTION_START_DOWNLOAD.equals(title)) {
                PptProgressBean progressBean = (PptProgressBean) object;
                if (pendingAction != null && curTask != null) {
                    String id;
                    if (curTask.getTaskType() == 4L) {
                        id = curTask.getContent();
                    } else {
                        id = curTask.getSourceId();
                    }
                    if (progressBean.getResourceId().equals(id)) {
                        HLog.i(TAG, "下载完成,去打开任务 " + curTask.getMemo());
                        curTask = null;
                        ContextMessage.sendMsg(pendingAction, pendingData);
                        pendingAction = null;
                    }
                }
                retryTimes = 0;
                startNextTask(0);
            } else if (ACTION_STOP_DOWNLOAD.equals(title)) {
                // Cancels scheduling and the running download, then puts curTask back at the head
                // so it runs first when scheduling restarts.
                handler.removeMessages(GET_NEXT_TASK);
                if (downloader != null) {
                    downloader.cancel();
                }
                if (curTask != null) {
                    downloadTaskList.add(0, curTask);
                }
            } else if (ACTION_DOWNLOAD_FAILED.equals(title)) {
                if (curTask == null) {
                    return;
                }
                // Up to four retries, each at the head of the queue, with delays of 1000, 2000,
                // 3000 and 4000 ms; the fifth failure in a row goes to the else branch.
                if (retryTimes < 4) {
                    downloadTaskList.add(0, curTask);
                    retryTimes++;
                    //每次重试间隔时间加长
                    startNextTask(retryTimes * 1000);
                } else {
                    //超过重试次数，就从任务列表中获取下一个
                    if (downloadTaskList.size() > 0) {
                        // The failed task is moved to the tail and the next one starts at once. If
                        // the queue is empty, nothing is rescheduled and curTask stays set.
                        downloadTaskList.add(curTask);
                        retryTimes = 0;
                        startNextTask(0);
                    }
                }
            } else if (ACTION_DOWNLOAD_CANCEL.equals(title)) {
                //取消下载，直接从任务列表里获取下一个
                pendingAction = null;
                // pendingAction is already cleared, so a cancelled download never replays the
                // user's waiting open.
                retryTimes = 0;
                startNextTask(0);
            } else if ("net_work_status".equals(title)) {
                // The payload must be an int. -1 only stops scheduling and does not touch a
                // running download; any other value schedules the next task at once.
                int netType = (int) object;
                if (netType != -1) {
                    startNextTask(0);
                } else {
                    handler.removeMessages(GET_NEXT_TASK);
                }
            }
        }
    };


    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance, and
     * every queue step runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == GET_NEXT_TASK) {
                // Past endTime, the listener is detached and the queue emptied. The code below
                // still runs: a busy downloader returns first, otherwise the empty queue clears
                // curTask.
                if (getCurTime() >= endTime) {
                    //超过上课时间的下载任务，不执行
                    ContextMessage.removeMessageListener(messageListener);
                    downloadTaskList.clear();
                }
                // Only one download at a time: an unfinished downloader returns without
                // rescheduling, and a later message such as start, failed or cancel triggers the
                // next attempt.
                if ((downloader != null && !downloader.isFinish())) {
                    return;
                }
                if (downloadTaskList.size() > 0) {
                    curTask = downloadTaskList.remove(0);
                    // The downloader is chosen by item type, falling back to the isRelated value
                    // read as a type code. Tasks with no downloader, or that needDownload rejects,
                    // are skipped and the next is scheduled at once.
                    downloader = getDownloader(curTask.getItemType());
                    if (downloader == null) {
                        downloader = getDownloader(curTask.getIsRelated());
                    }
                    if (downloader != null && ResourceDownloader.needDownload(curTask)) {
                        downloader.startDownload(curTask);
                    } else {
                        curTask = null;
                        startNextTask(0);
                    }
                } else {
                    curTask = null;
                    HLog.i(TAG, "资源全部下载完成");
                }
            }
        }
    };

    /**
     * Type codes 4, 8, 10, 11, 14, 18 and 19 each get a new ResourceDownloader per call; any other
     * code returns null.
     */
    private IDownloader getDownloader(int taskType) {
        if (taskType == 4 || taskType == 8
                || taskType == 14 || taskType == 10
                || taskType == 11 || taskType == 18
                || taskType == 19) {
            return new ResourceDownloader();
        }
        return null;
    }

    /**
     * Changes the list passed in: tasks that are not type 4 and have an empty sourceId are dropped
     * first.
     */
    private void addTaskList(List<TaskDetail> list) {
        if (list == null) {
            return;
        }
        Iterator<TaskDetail> iterator = list.iterator();
        while (iterator.hasNext()) {
            TaskDetail detail = iterator.next();
            if (detail.getTaskType() != 4L && TextUtils.isEmpty(detail.getSourceId())) {
                //移除非音频、无sourceId的任务
                iterator.remove();
            }
        }
        if (list.isEmpty()) {
            return;
        }
        // When the queue is not empty, only the leading tasks before the first taskId already
        // queued are kept, because break stops the scan there. Example: queue [C,D] plus new
        // [A,B,C,E] gives newTasks [A,B] and queue [A,B,C,D], and E is not added.
        if (!downloadTaskList.isEmpty()) {
            List<TaskDetail> newTasks = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                TaskDetail detail = list.get(i);
                boolean isExist = false;
                for (int j = 0; j < downloadTaskList.size(); j++) {
                    TaskDetail detail1 = downloadTaskList.get(j);
                    if (detail.getTaskId().equals(detail1.getTaskId())) {
                        isExist = true;
                        break;
                    }
                }
                if (isExist) {
                    break;
                }
                newTasks.add(detail);
            }
            // Inserting from the end at index 0 keeps the new tasks in their original order at the
            // front.
            for (int i = newTasks.size() - 1; i >= 0; i--) {
                //加到队列前面
                downloadTaskList.add(0, newTasks.get(i));
            }
        } else {
            downloadTaskList.addAll(list);
        }

    }

    /**
     * 设置上课时间，自动下载的任务只下载上课时间里的数据（可重复设置）
     * @param start 上课时间的毫秒单位时间
     * @param end 下课时间的毫秒单位时间
     */
    public void setClassTime(long start, long end) {
        // duration is kept so setIntervalTime can move the window without changing its length.
        // Example: start 0, end 2700000 gives duration 2700000 ms.
        startTime = start;
        endTime = end;
        duration = endTime - startTime;
    }

    /**
     * 休息时间，在上课期间休息了几分钟
     */
    public void setIntervalTime(long time) {
        // This uses the same clock as the end check, currentTimeMillis.
        startTime = getCurTime() + time;
        // Example: time 300000 sets endTime to now + 300000 + duration. Before setClassTime,
        // duration is 0, so endTime becomes startTime.
        endTime = startTime + duration;
    }

    /**
     * 获取预下载任务
     */
    public void checkPreDownload() {
        //未下课且为百分云应用时才获取备课任务
        if (!UpClassStateHelper.isEndUpClass() && RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
            // The request is asynchronous; on success the tasks reach addDownloadTask from the
            // callback.
            GetPrepareTaskModel model = new GetPrepareTaskModel();
            model.getPrepareTask(new GetPrepareTaskModel.Callback() {
                @Override
                public void onSuccess(List<TaskDetail> list) {
                    addDownloadTask(list);
                }
            });
        }
    }

    /**
     * list must not be null, because addAll throws on null. The copy keeps addTaskList's filtering
     * from changing the caller's list.
     */
    public void addDownloadTask(List<TaskDetail> list) {
        List<TaskDetail> tempList = new ArrayList<>();
        tempList.addAll(list);
        //未下课时才加入下载任务
        if (!UpClassStateHelper.isEndUpClass()) {
            addTaskList(tempList);
            ContextMessage.addMessageListener(messageListener);
            // Schedules only when the merge left work queued; an empty queue leaves the handler
            // idle.
            if (downloadTaskList.size() > 0) {
                startNextTask(0);
            }
        }
    }

    private long getCurTime() {
        return System.currentTimeMillis();
    }

    /**
     * Empties the queue, detaches the listener and cancels any pending GET_NEXT_TASK. The
     * downloader reference is dropped without calling cancel, so the next handler run is not held
     * back by isFinish.
     */
    public void clearDownloadTask() {
        downloadTaskList.clear();
        downloader = null;
        ContextMessage.removeMessageListener(messageListener);
        handler.removeMessages(GET_NEXT_TASK);
    }

}
