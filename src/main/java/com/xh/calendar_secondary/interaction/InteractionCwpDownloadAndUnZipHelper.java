/*
 * Prefetches the cwp files of markpoints just ahead of the playback position, then unzips them one
 * at a time. Everything runs as three self-rescheduling message loops on this thread's looper.
 * CHECK_DOWNLOAD_QUEUE refills a queue of (markpoint id, url) pairs and drops entries playback has
 * passed. CHECK_DOWNLOAD_AND_DOWNLOAD downloads the queue head; on success FILE_SUCCESS_DOWNLOAD
 * renames the file, hands it to the unzip queue and moves to the next entry.
 * CHECK_FILE_UNZIP_QUEUE unzips the head of that queue. All state is static, so a new instance
 * replaces the dot list and handler for every instance, and clear() stops the loops.
 */
package com.xh.calendar_secondary.interaction;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.calendar_secondary.bean.MarkpointStuRes;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.ftp.StuFtpManager;
import com.xh.player.util.UnZipCwpUtil;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadOkHttpProxy;

import frame.utils.FileUtil;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 按播放进度提前下载打点的微录(cwp)文件，并依次解压
 */
public class InteractionCwpDownloadAndUnZipHelper extends HandlerThread {
    private static final String TAG = InteractionCwpDownloadAndUnZipHelper.class.getSimpleName();

    /**
     * Caps how many dots at or after the current progress one refill pass examines; a dot can add
     * two URLs, so the queue may hold more pairs than this.
     */
    private static final int MAX_DOWNLOAD_NUM = 3;
    private final static int CHECK_DOWNLOAD_QUEUE = 256;
    private final static int CHECK_DOWNLOAD_AND_DOWNLOAD = 257;

    private final static int FILE_SUCCESS_DOWNLOAD = 258;

    private final static int CHECK_FILE_UNZIP_QUEUE = 259;

    /**
     * Download queue of (markpoint id, url) pairs whose head is the entry being downloaded; it is
     * polled after a successful download or when its file already exists, and entries behind
     * playback are removed by checkQueueNoNeedDownload.
     */
    private static LinkedList<Pair<String, String>> mLinkedList = new LinkedList<>();
    /**
     * Paths of downloaded files waiting to be unzipped; the head is polled only after its unzip
     * completes, fails or turns out to be unneeded.
     */
    private static LinkedList<String> mUnzipList = new LinkedList<>();
    /**
     * Every callback checks this for null before rescheduling, so clear() setting it to null stops
     * all three loops.
     */
    private static CheckHandler mHandler;

    /**
     * Proxy of the most recently started download, stored by the startDownload callback so
     * stopDownLoad can cancel it.
     */
    private static XHDownloadOkHttpProxy xhDownloadOkHttpProxy;
    static List<MarkpointStuRes> dotList;
    static String type = ".cwp";
    /**
     * Playback position in milliseconds, compared with each dot's offset.
     */
    static long currentProgress = 0L;

    private static boolean isDownLoad =false;

    /**
     * Writes the shared static value; the refill loop reads it on its next pass, at most a second
     * later.
     */
    public void setCurrentProgress(long currentProgress) {
        this.currentProgress = currentProgress;
    }

    /**
     * Stores the list in the static field and starts the thread; the loops begin in
     * onLooperPrepared once the looper exists.
     */
    public InteractionCwpDownloadAndUnZipHelper(List<MarkpointStuRes> list) {
        super(TAG);
        dotList = list;
        start();
        HLog.d(TAG,"微录开始去下载");
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        // The no-argument Handler constructor binds to the current looper, which here is this
        // thread's because onLooperPrepared runs on it.
        mHandler = new CheckHandler();

        // Starts each loop once; every handler method removes pending copies of its own message
        // before re-sending it, so at most one of each stays queued.
        mHandler.sendMessage(Message.obtain(mHandler, CHECK_DOWNLOAD_QUEUE));
        mHandler.sendMessage(Message.obtain(mHandler, CHECK_DOWNLOAD_AND_DOWNLOAD));
        mHandler.sendMessage(Message.obtain(mHandler, CHECK_FILE_UNZIP_QUEUE));
    }


    /**
     * Runs on the handler thread with the bean posted by the download callback; it moves the file
     * into place, queues it for unzip, advances the download queue and restarts the download loop.
     */
    private static void fileSuccessDownload(Message msg) {
        SuccessFileBean successFileBean = (SuccessFileBean) msg.obj;

        File newFile = new File(successFileBean.getSavePath());
        String markid = successFileBean.getMarkPointId();
        File success = new File(getSuccessFilePath(successFileBean.getFileName()));
        //重命名为成功文件
        newFile.renameTo(success);
        HLog.d(TAG, "markId:" + markid + "cwp download success path:" + newFile.getAbsolutePath());

        synchronized (mUnzipList) {
            mUnzipList.add(getSuccessFilePath(successFileBean.getFileName()));
        }
        // Polls only if the head still belongs to this markpoint; if checkQueueNoNeedDownload
        // already removed it, the new head is kept.
        Pair<String, String> stringPair = mLinkedList.peek();
        if (TextUtils.equals(markid, stringPair == null ? null : stringPair.first)) {
            mLinkedList.poll();
        }

        if (mHandler != null) {
            // The download loop does not reschedule while a download runs, so the next entry
            // starts only from here or from onFailed.
            mHandler.removeMessages(CHECK_DOWNLOAD_AND_DOWNLOAD);
            mHandler.sendMessage(Message.obtain(mHandler, CHECK_DOWNLOAD_AND_DOWNLOAD));
        }

    }

    private static void unzipCwp(String path) {
        // Directory name is the text between the last slash and the last dot, e.g.
        // root/successabc.cwp unzips into root/successabc.
        String unZipPath = FilePathUtil.getMicroRecordPath() + "/" + path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
        HLog.d(TAG, "下载cwp成功 解压cwp unZipPath: " + unZipPath);
        // The unzip is run through Utils.sHandler rather than this thread; the unzip loop is
        // re-sent only from the callbacks below, so one file is unzipped at a time.
        Utils.sHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean isModified = UnZipCwpUtil.getInstance().checkUnzipFolderModified(unZipPath);
                HLog.d(TAG, "解压微录文件是否有更改isModified：  " + isModified);
                // When the folder is unchanged there is nothing to unzip: the head is polled and
                // the next file checked at once.
                if (isModified) {
                    UnZipCwpUtil.getInstance().unZip(path, unZipPath, new UnZipCwpUtil.UnZipCwpObserver() {
                        @Override
                        public void onUnZipCwpProcess(int count) {

                        }

                        @Override
                        public void onUnZipCwpComplete(String result) {
                            synchronized (mUnzipList) {
                                mUnzipList.poll();
                            }
                            if (mHandler != null) {
                                mHandler.removeMessages(CHECK_FILE_UNZIP_QUEUE);
                                mHandler.sendMessage(Message.obtain(mHandler, CHECK_FILE_UNZIP_QUEUE));
                            }
                        }

                        @Override
                        public void onUnZipCwpError() {
                            synchronized (mUnzipList) {
                                mUnzipList.poll();
                            }
                            if (mHandler != null) {
                                mHandler.removeMessages(CHECK_FILE_UNZIP_QUEUE);
                                // A failed unzip still drops the file from the queue, then waits a
                                // second before the next check.
                                mHandler.sendMessageDelayed(Message.obtain(mHandler, CHECK_FILE_UNZIP_QUEUE), 1000);
                            }
                        }
                    });
                } else {
                    synchronized (mUnzipList) {
                        mUnzipList.poll();
                    }
                    if (mHandler != null) {
                        mHandler.removeMessages(CHECK_FILE_UNZIP_QUEUE);
                        mHandler.sendMessage(Message.obtain(mHandler, CHECK_FILE_UNZIP_QUEUE));
                    }
                }

            }
        });


    }

    /**
     * 获取完整的微录解压路径 供外部使用
     */
    public static String getUnzipPath(String successFile) {
        if (TextUtils.isEmpty(successFile)) {
            return "";
        }
        // Takes the last path segment; getSuccessFileName drops a query and ends the name with
        // ".cwp".
        String fileName = successFile.substring(successFile.lastIndexOf("/") + 1);
        String path = getSuccessFileName(fileName);

        return FilePathUtil.getMicroRecordPath() + "/" + path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
    }

    private static String getSuccessFilePath(String path) {
        return FilePathUtil.getMicroRecordPath() + "/success" + path;
    }

    /**
     * Peeks rather than polls, because the entry must stay at the head until its unzip callback
     * removes it; an empty queue is checked again after a second.
     */
    private static void checkUnzipQueue() {
        String unzipPath;
        synchronized (mUnzipList) {
            unzipPath = mUnzipList.peek();
        }
        if (unzipPath == null) {
            if (mHandler != null) {
                mHandler.removeMessages(CHECK_FILE_UNZIP_QUEUE);
                mHandler.sendMessageDelayed(Message.obtain(mHandler, CHECK_FILE_UNZIP_QUEUE), 1000);
            }
            return;
        }
        unzipCwp(unzipPath);
    }

    /**
     * Once a download starts nothing reschedules this loop here; onSuccess or onFailed resume it.
     */
    private static void downloadCwpUrl() {
        Pair<String, String> stringPair = mLinkedList.peek();
        if (stringPair == null) {
            if (mHandler != null) {
                mHandler.removeMessages(CHECK_DOWNLOAD_AND_DOWNLOAD);
                mHandler.sendMessageDelayed(Message.obtain(mHandler, CHECK_DOWNLOAD_AND_DOWNLOAD), 1000);
            }
            return;
        }
        String cwpUrl = stringPair.second;
        //去下载，下载成功后再移出队列
        if (!checkFileDownload(stringPair.first, cwpUrl)) {
            downLoadCwp(cwpUrl, stringPair.first);
        } else {
            // A finished file already exists for the head, so it is dropped and the next entry is
            // tried immediately.
            mLinkedList.poll();
            if (mHandler != null) {
                mHandler.removeMessages(CHECK_DOWNLOAD_AND_DOWNLOAD);
                mHandler.sendMessage(Message.obtain(mHandler, CHECK_DOWNLOAD_AND_DOWNLOAD));
            }
        }
    }

    /**
     * Runs every second: prunes stale entries, then refills from the dots at or after the current
     * progress. Example: progress 10000 and offsets 5000, 12000, 20000, 30000, 40000 examine
     * 12000, 20000 and 30000, then break at 40000.
     */
    private static void checkDownloadQueue() {
        checkQueueNoNeedDownload();
        //队列未满3个时，从当前进度之后的打点中补充
        if (mLinkedList.size() != MAX_DOWNLOAD_NUM) {
            int count = 0;
            for (int i = 0; i < dotList.size(); i++) {
                MarkpointStuRes item = dotList.get(i);
                // Skips dots whose offset is already behind playback, e.g. offset 5000 at progress
                // 10000.
                if (!(currentProgress <= item.getOffset())) {
                    continue;
                }
                if (count == MAX_DOWNLOAD_NUM) {
                    break;
                }
                // Pairs already queued are skipped, so each pass adds only pairs not yet queued
                // whose file does not exist.
                count = getCwpUrl(count, item);
            }
        }
        if (mHandler != null) {
            mHandler.removeMessages(CHECK_DOWNLOAD_QUEUE);
            mHandler.sendMessageDelayed(Message.obtain(mHandler, CHECK_DOWNLOAD_QUEUE), 1000);
        }
    }

    /**
     * Removes each queued pair whose dot is more than 3000 ms behind playback: with offset 5000,
     * progress 8001 removes it while 8000 keeps it.
     */
    private static void checkQueueNoNeedDownload() {
        //当前时间已经超过这个文件 需要把这个文件移除下载队列
        Iterator<Pair<String, String>> iterator = mLinkedList.iterator();
        while (iterator.hasNext()) {
            Pair<String, String> next = iterator.next();
            for (int i = 0; i < dotList.size(); i++) {
                MarkpointStuRes markpointStuRes = dotList.get(i);
                //进度超过打点偏移3000毫秒后移除
                if (TextUtils.equals(markpointStuRes.getCwpMarkpointId(), next.first) && currentProgress > markpointStuRes.getOffset() + 3000) {
                    // Cancels the most recently started download; its onFailed callback then
                    // resumes the download loop a second later.
                    stopDownLoad();
                    HLog.d(TAG, "移除掉 markPointId:" + next.first + "offset: " + markpointStuRes.getOffset() + "currentProgress:" + currentProgress);
                    iterator.remove();
                    break;
                }
            }
        }
    }


    /**
     * Queues the dot's explain URL and its first attachment's URL, each when non-null, not yet
     * finished and not already queued; Pair equality compares both id and URL. Returns the count
     * plus one whether or not anything was added.
     */
    private static int getCwpUrl(int currentDotSize, MarkpointStuRes currentDot) {

        String cwpUrl = currentDot.getExplainUrl();
        if (!checkFileDownload(currentDot.getCwpMarkpointId(), cwpUrl) && cwpUrl != null
                && !mLinkedList.contains(new Pair<String, String>(currentDot.getCwpMarkpointId(), cwpUrl))) {
            //去下载
            mLinkedList.add(new Pair<String, String>(currentDot.getCwpMarkpointId(), cwpUrl));
        }

        if (currentDot.getCwpMarkAttacthmentResList() != null && currentDot.getCwpMarkAttacthmentResList().size() > 0) {
            MarkpointStuRes.MarkAttacthmentRes cwpAttachment = currentDot.getCwpMarkAttacthmentResList().get(0);
            String cwpAttachmentUrl = cwpAttachment.getExplainUrl();
            if (!checkFileDownload(currentDot.getCwpMarkpointId(), cwpAttachmentUrl) && cwpAttachmentUrl != null
                    && !mLinkedList.contains(new Pair<String, String>(currentDot.getCwpMarkpointId(), cwpAttachmentUrl))) {
                //去下载
                mLinkedList.add(new Pair<String, String>(currentDot.getCwpMarkpointId(), cwpAttachmentUrl));
            }
        }

        currentDotSize++;
        return currentDotSize;
    }


    /**
     * Carries a finished download's id, save path and file name from the download callback to the
     * handler thread as Message.obj.
     */
    private static class SuccessFileBean {
        String markPointId;
        String savePath;//下载保存路径
        String fileName;
        public SuccessFileBean(String markPointId, String savePath, String fileName) {
            this.markPointId = markPointId;
            this.savePath = savePath;
            this.fileName = fileName;
        }

        public String getSavePath() {
            return savePath;
        }

        public String getMarkPointId() {
            return markPointId;
        }

        public String getFileName() {
            return fileName;
        }
    }


    private static void addToUnzipList(String cwpUrl) {

        if (UnZipCwpUtil.getInstance().checkUnzipFolderModified(getUnzipPath(cwpUrl))) {
            synchronized (mUnzipList) {
                mUnzipList.add(getSuccessFileName(cwpUrl));
            }
        }
    }

    /**
     * True only when the success-prefixed file exists and is non-empty; a zero-length file counts
     * as not downloaded, so it is queued again.
     */
    public static boolean checkFileDownload(String markId, String cwpUrl) {
        String filePath = getSuccessFileName(cwpUrl);
        File file = new File(filePath);
        if (file.exists() && file.length() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Adds the .cwp extension when missing, then the success prefix, e.g. lesson becomes
     * root/successlesson.cwp.
     */
    public static String getSuccessFileName(String cwpUrl) {
        String fileName = FileUtil.getFileNameWithExtension(cwpUrl);
        if (!fileName.endsWith(type)) {
            fileName += type;
        }

        return getSuccessFilePath(fileName);
    }

    public static void downLoadCwp(String cwpUrl, String markPointId) {
        String fileName = FileUtil.getFileNameWithExtension(cwpUrl);
        if (!fileName.endsWith(type)) {
            fileName += type;
        }
        String markPointId_ = markPointId;
        // Saved without the success prefix; fileSuccessDownload renames it once the download
        // completes.
        String savePath = FilePathUtil.getMicroRecordPath() + "/" + fileName;
        HLog.d(TAG, "markPointId: " + markPointId_ + "开始下载:" + fileName);
        String finalFileName = fileName;
        StuFtpManager.getInstance().downloadFromTeacher(savePath, "ztktv4_resource", cwpUrl, true, new StuFtpManager.BaseFtpDownloadCallBack() {

            @Override
            public void onSuccess(String path) {
                // Posting to the handler keeps queue changes on the handler thread; after clear()
                // the handler is null and the result is dropped.
                if (mHandler != null) {
                    SuccessFileBean successFileBean = new SuccessFileBean(markPointId_, path, finalFileName);
                    mHandler.sendMessage(Message.obtain(mHandler, FILE_SUCCESS_DOWNLOAD, successFileBean));
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                HLog.d(TAG, "cwp download fail code:" + code + " msg:" + msg);
                if (code == 107001301) {
                    HLog.d(TAG, "取消下载成功");
                }
                if (mHandler != null) {
                    mHandler.removeMessages(CHECK_DOWNLOAD_AND_DOWNLOAD);
                    // The head stays queued on failure, so the same URL is retried a second later
                    // unless it falls more than 3000 ms behind progress.
                    mHandler.sendMessageDelayed(Message.obtain(mHandler, CHECK_DOWNLOAD_AND_DOWNLOAD), 1000);
                }
            }

            @Override
            public void startDownload(XHDownloadOkHttpProxy downloadProxy, int flag) {
                super.startDownload(downloadProxy, flag);
                xhDownloadOkHttpProxy = downloadProxy;
            }
        });
    }

    /**
     * Skips a proxy that is already canceled, so repeated calls do not cancel again.
     */
    public static void stopDownLoad() {
        if (xhDownloadOkHttpProxy != null && !xhDownloadOkHttpProxy.isCanceled()) {
            HLog.d(TAG, "取消下载");
            xhDownloadOkHttpProxy.cancel();
        }
    }

    /**
     * Cancels the running download, drops every pending message, stops the looper and nulls the
     * handler so no callback can restart a loop, then empties the download queue.
     */
    public void clear() {
        stopDownLoad();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            // quitSafely exists only from API 18; below that the looper stays alive but has no
            // messages and nothing left to schedule any.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mHandler.getLooper().quitSafely();
            }
            mHandler = null;
        }
        mLinkedList.clear();
        HLog.d(TAG, "清除下载");
    }

    /**
     * Dispatches each loop's message to its method; each method reschedules itself or waits for a
     * callback that does.
     */
    static class CheckHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CHECK_DOWNLOAD_QUEUE:
                    //检测下载队列
                    checkDownloadQueue();
                    break;
                case CHECK_DOWNLOAD_AND_DOWNLOAD:
                    //开始下载队列
                    downloadCwpUrl();
                    break;
                case FILE_SUCCESS_DOWNLOAD:
                    // 下载完成后去解压
                    fileSuccessDownload(msg);
                    break;
                case CHECK_FILE_UNZIP_QUEUE:
                    //检测解压队列
                    checkUnzipQueue();
                    break;
            }
        }
    }
}
