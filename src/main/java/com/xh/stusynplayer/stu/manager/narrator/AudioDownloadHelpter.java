/*
 * Downloads narration audio for the mark points just ahead of the playback progress, one file at a
 * time, on its own handler thread. A one-second CHECK_DOWNLOAD_QUEUE loop drops queued mark points
 * that playback has passed and refills the queue from dotList. A separate
 * CHECK_DOWNLOAD_AND_DOWNLOAD loop takes the head url of the head entry and either skips it, when
 * its file already exists, or starts a download whose success or failure callback posts back to
 * restart that loop. A finished file is renamed with a "success" prefix, and checkFileDownload
 * only looks for that name, both here and in NarratorPlayHelper. All fields are static, so the
 * queue and the handler are shared across instances until clear() empties them.
 */
package com.xh.stusynplayer.stu.manager.narrator;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.common.log.HLog;
import com.xh.ftp.StuFtpManager;
import com.xh.stusynplayer.stu.bean.MarkAside;
import com.xh.stusynplayer.stu.bean.MarkpointStuRes;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadOkHttpProxy;

import frame.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AudioDownloadHelpter extends HandlerThread {
    private final static String TAG = AudioDownloadHelpter.class.getSimpleName();
    /**
     * Static so that the static loops and download callbacks can post to it. It is null before the
     * looper is ready and after clear(), and every post checks for null, so late callbacks then do
     * nothing.
     */
    private static CheckHandler mHandler;
    private static final int CHECK_DOWNLOAD_QUEUE = 256;
    private static final int CHECK_DOWNLOAD_AND_DOWNLOAD = 257;
    private static final int FILE_SUCCESS_DOWNLOAD = 258;

    private static final int MAX_DOWNLOAD_NUM = 3;

    static List<MarkpointStuRes> dotList;
    /**
     * Each entry pairs a mark point id with the urls of its asides still to fetch. The head url of
     * the head entry is the one being downloaded, and an entry leaves the queue once its url list
     * is empty.
     */
    private static LinkedList<Pair<String, LinkedList<String>>> mLinkedList = new LinkedList<>(); //存放需要下载的dot
    /**
     * Ids are not removed when an entry finishes, only when it is dropped for being passed, so a
     * mark point is queued at most once until clear() unless playback passes it.
     */
    private static List<String> queueExistPoints = new ArrayList<>(); //存放dot 需要去重
    /**
     * Playback offset pushed in through setCurrentProgress and compared directly with each mark
     * point's getOffset().
     */
    static long currentProgress = 0;
    /**
     * The download most recently started, handed over by the startDownload callback so that
     * stopDownLoad can cancel it.
     */
    private static XHDownloadOkHttpProxy xhDownloadOkHttpProxy;

    private static boolean isDownLoad = false;

    /**
     * Starting the thread here leads to onLooperPrepared on the new thread, which builds the
     * handler and starts both loops. Because dotList is static, a new instance replaces the list
     * for every instance.
     */
    public AudioDownloadHelpter(List<MarkpointStuRes> data) {
        super(TAG);
        dotList = data;
        start();
        HLog.d(TAG, "旁白开始去下载");
    }

    public void setCurrentProgress(long offset) {
        this.currentProgress = offset;
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        // Created inside onLooperPrepared, the no-argument Handler binds to this thread's looper,
        // so all three message kinds run here one after another.
        mHandler = new CheckHandler();
        mHandler.sendMessage(Message.obtain(mHandler, CHECK_DOWNLOAD_QUEUE));
        mHandler.sendMessage(Message.obtain(mHandler, CHECK_DOWNLOAD_AND_DOWNLOAD));
    }

    static class CheckHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CHECK_DOWNLOAD_QUEUE:
                    checkDownloadQueue();
                    break;
                case CHECK_DOWNLOAD_AND_DOWNLOAD:
                    downloadAudioUrl();
                    break;
                case FILE_SUCCESS_DOWNLOAD:
                    fileSuccessDownload(msg);
                    break;
            }
        }
    }

    /**
     * Runs on the handler thread after a download succeeds. The file saved under its plain name is
     * renamed to the success name. The head url is then popped only if the head entry still
     * belongs to this mark point, because checkQueueNoNeedDownload may have dropped it in the
     * meantime.
     */
    private static void fileSuccessDownload(Message msg) {
        SuccessFileBean successFileBean = (SuccessFileBean) msg.obj;
        File file = new File(successFileBean.getSavePath());
        String markPointId = successFileBean.getMarkPointId();
        String successFileName = FilePathUtil.getAudioFile(markPointId, "success" + successFileBean.getFileName());
        file.renameTo(new File(successFileName));
        HLog.d(TAG, "markId:" + markPointId + "amr download success path:" + file.getAbsolutePath());
        Pair<String, LinkedList<String>> pair = mLinkedList.peek();
        if (TextUtils.equals(markPointId, pair != null ? pair.first : null)) {
            LinkedList<String> linkedList = pair.second;
            linkedList.poll();
            if (linkedList.size() == 0) {
                mLinkedList.poll();
            }
        }
        // Removing before sending keeps a single pending trigger, so the download loop does not
        // split into parallel chains.
        if (mHandler != null) {
            mHandler.removeMessages(CHECK_DOWNLOAD_AND_DOWNLOAD);
            mHandler.sendMessage(Message.obtain(mHandler, CHECK_DOWNLOAD_AND_DOWNLOAD));
        }
    }

    /**
     * With nothing queued, it checks again after a second. If the head url already has its success
     * file, the url is popped and the loop reruns at once. Otherwise a download starts, and no new
     * trigger is posted until that download's callback sends one.
     */
    private static void downloadAudioUrl() {
        Pair<String, LinkedList<String>> pair = mLinkedList.peek();
        if (pair == null) {
            if (mHandler != null) {
                mHandler.removeMessages(CHECK_DOWNLOAD_AND_DOWNLOAD);
                mHandler.sendMessageDelayed(Message.obtain(mHandler, CHECK_DOWNLOAD_AND_DOWNLOAD), 1000);
            }
            return;
        }
        LinkedList<String> linkedList = pair.second;
        boolean exist = checkFileDownload(pair.first, linkedList.peek());
        if (!exist) {
            downLoadAmr(linkedList.peek(), pair.first);
        } else {
            linkedList.poll();
            if (linkedList.size() == 0) {
                mLinkedList.poll();
            }
            if (mHandler != null) {
                mHandler.removeMessages(CHECK_DOWNLOAD_AND_DOWNLOAD);
                mHandler.sendMessage(Message.obtain(mHandler, CHECK_DOWNLOAD_AND_DOWNLOAD));
            }
        }
    }

    /**
     * After dropping passed entries, it refills unless the queue holds exactly three entries,
     * looking only at mark points whose offset is not behind the progress. For example, progress
     * 5000 with offsets 1000, 6000, 8000, 9000 and 12000 skips 1000, considers 6000, 8000 and
     * 9000, and breaks before 12000. Points that are already downloaded or already queued still
     * count toward the three.
     */
    private static void checkDownloadQueue() {
        checkQueueNoNeedDownload();
        if (mLinkedList.size() != MAX_DOWNLOAD_NUM) {
            int currentDotSize = 0;
            for (int i = 0; i < dotList.size(); i++) {
                MarkpointStuRes markpointStuRes = dotList.get(i);
                if (currentProgress > markpointStuRes.getOffset()) {
                    continue;
                }
                if (currentDotSize == MAX_DOWNLOAD_NUM) {
                    break;
                }
                currentDotSize = getAudioUrl(currentDotSize, markpointStuRes);
            }
        }
        if (mHandler != null) {
            mHandler.removeMessages(CHECK_DOWNLOAD_QUEUE);
            mHandler.sendMessageDelayed(Message.obtain(mHandler, CHECK_DOWNLOAD_QUEUE), 1000);
        }
    }

    /**
     * 检查需要下载的队列,查看是否到旁白进度,
     */
    private static void checkQueueNoNeedDownload() {
        // An entry is dropped once progress is more than 3000 past its mark point's offset; offset
        // 10000 is dropped at 13001 but kept at 13000. The running download is cancelled, and the
        // id leaves queueExistPoints so the point may be queued again.
        Iterator<Pair<String, LinkedList<String>>> iterator = mLinkedList.iterator();
        while (iterator.hasNext()) {
            Pair<String, LinkedList<String>> markPointId = iterator.next();
            for (int i = 0; i < dotList.size(); i++) {
                MarkpointStuRes pointStuRes = dotList.get(i);
                if (TextUtils.equals(pointStuRes.getCwpMarkpointId(), markPointId.first)) {
                    if (currentProgress > pointStuRes.getOffset() + 3000) {
                        stopDownLoad();
                        HLog.d(TAG, "移除掉 markPointId:" + markPointId.first + "offset: " + pointStuRes.getOffset() + "currentProgress:" + currentProgress);
                        iterator.remove();
                        queueExistPoints.remove(markPointId.first);
                        break;
                    }
                }
            }
        }
    }


    /**
     * Adds the mark point's missing urls unless its id was queued before, and returns the count
     * plus one whether or not anything was added.
     */
    private static int getAudioUrl(int currentDotSize, MarkpointStuRes markpointStuRes) {
        LinkedList<String> downloadQueue = addFileDownLoad(markpointStuRes);
        if (downloadQueue.size() > 0 && !queueExistPoints.contains(markpointStuRes.getCwpMarkpointId())) {
            queueExistPoints.add(markpointStuRes.getCwpMarkpointId());
            mLinkedList.add(new Pair<>(markpointStuRes.getCwpMarkpointId(), downloadQueue));
        }
        currentDotSize += 1;
        return currentDotSize;
    }

    /**
     * 收集节点下旁白、附件旁白、停留旁白中尚未下载的地址
     */
    private static LinkedList<String> addFileDownLoad(MarkpointStuRes markpointStuRes) {
        // Urls are gathered as node asides, then attachment asides, then rest asides, which is the
        // order the download loop fetches them.
        LinkedList<String> downloadQueue = new LinkedList<>();
        if (markpointStuRes.getCwpMarkAsides() != null && markpointStuRes.getCwpMarkAsides().size() > 0) {
            List<MarkAside> markAsides = markpointStuRes.getCwpMarkAsides();
            addAsideUrl(markpointStuRes, downloadQueue, markAsides);
        }
        if (markpointStuRes.getCwpMarkAttacthmentAsides() != null && markpointStuRes.getCwpMarkAttacthmentAsides().size() > 0) {
            List<MarkAside> markAttacthmentAsides = markpointStuRes.getCwpMarkAttacthmentAsides();
            addAsideUrl(markpointStuRes, downloadQueue, markAttacthmentAsides);
        }
        if (markpointStuRes.getCwpMarkRestAsides() != null && markpointStuRes.getCwpMarkRestAsides().size() > 0) {
            List<MarkAside> restAsides = markpointStuRes.getCwpMarkRestAsides();
            addAsideUrl(markpointStuRes, downloadQueue, restAsides);
        }
        return downloadQueue;
    }

    private static void addAsideUrl(MarkpointStuRes markpointStuRes, LinkedList<String> downloadQueue, List<MarkAside> markAsides) {
        for (int j = 0; j < markAsides.size(); j++) {
            MarkAside markAside = markAsides.get(j);
            boolean exist = checkFileDownload(markpointStuRes.getCwpMarkpointId(), markAside.getAsideUrl());
            if (!exist) {
                downloadQueue.add(markAside.getAsideUrl());
            }
        }
    }

    /**
     * 判断文件是否下载
     */
    public static boolean checkFileDownload(String markPointId, String url) {
        // Only the renamed success file is checked, so a partial download under the plain name
        // never counts, and a zero-length file counts as missing.
        File file = new File(getSuccessFileName(markPointId, url));
        return file.exists() && file.length() > 0;
    }

    /**
     * Path where the finished download for this mark point and url is kept; NarratorPlayHelper
     * plays from this same path.
     */
    public static String getSuccessFileName(String markPointId, String url) {
        return FilePathUtil.getAudioFile(markPointId, "success" + getFileName(url));
    }

    /**
     * The url's last path segment without its query, ending in ".amr" (added when missing).
     */
    private static String getFileName(String url) {
        String fileName = FileUtil.getFileNameWithExtension(url);
        if (!fileName.endsWith(".amr")) {
            fileName += ".amr";
        }
        return fileName;
    }


    /**
     * Saves under the plain name rather than the success name, so a half-written file is not taken
     * as finished. On success, the path is posted to the handler so that queue changes happen on
     * its thread.
     */
    public static void downLoadAmr(String url, String markPointId) {
        String fileName = getFileName(url);
        String downloadPathName = FilePathUtil.getAudioFile(markPointId, fileName);
        HLog.d(TAG, "markPointId: " + markPointId + "开始下载:" + fileName);
        StuFtpManager.getInstance().downloadFromTeacher(downloadPathName, "ztktv4_resource", url, true, new StuFtpManager.BaseFtpDownloadCallBack() {
            @Override
            public void onSuccess(String path) {
                if (mHandler != null) {
                    SuccessFileBean successFileBean = new SuccessFileBean(markPointId, path, fileName);
                    mHandler.sendMessage(Message.obtain(mHandler, FILE_SUCCESS_DOWNLOAD, successFileBean));
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                super.onFailed(errorCode, msg);
                HLog.d(TAG, "amr download fail code:" + errorCode + " msg:" + msg);
                // This code is logged as a cancelled download. Either way the loop moves on, and
                // the same head url is tried again after a second.
                if (errorCode == 107001301) {
                    HLog.d(TAG, "取消下载成功");
                }
                if (mHandler != null) {
                    mHandler.removeMessages(CHECK_DOWNLOAD_AND_DOWNLOAD);
                    mHandler.sendMessageDelayed(Message.obtain(mHandler, CHECK_DOWNLOAD_AND_DOWNLOAD), 1000);
                }
            }

            @Override
            public void startDownload(XHDownloadOkHttpProxy xhDownloadOkHttpProxy, int mode) {
                super.startDownload(xhDownloadOkHttpProxy, mode);
                AudioDownloadHelpter.xhDownloadOkHttpProxy = xhDownloadOkHttpProxy;
            }
        });
    }

    /**
     * Cancels only the last started download, and only when it is not cancelled already; the queue
     * is left untouched.
     */
    public static void stopDownLoad() {
        if (xhDownloadOkHttpProxy != null && !xhDownloadOkHttpProxy.isCanceled()) {
            HLog.d(TAG, "取消下载");
            xhDownloadOkHttpProxy.cancel();
        }
    }

    /**
     * Cancels the current download and drops all pending messages, then ends the looper where
     * quitSafely exists (API 18 and up). Nulling mHandler makes late callbacks do nothing.
     * Emptying the static queue and id list keeps a later instance from inheriting queued mark
     * points.
     */
    public void clear() {
        stopDownLoad();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mHandler.getLooper().quitSafely();
            }
            mHandler = null;
        }
        mLinkedList.clear();
        queueExistPoints.clear();
        HLog.d(TAG, "清除下载");
    }

    /**
     * Carries the mark point id, saved path and file name from the download callback to the
     * handler thread in Message.obj.
     */
    private static class SuccessFileBean {
        String markPointId;
        String savePath;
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
}
