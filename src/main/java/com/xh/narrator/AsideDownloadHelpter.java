/*
 * Downloads the classroom aside audio files in the background on its own HandlerThread, whose
 * Handler runs two loops that each re-post themselves. Once a second, checkDownloadQueue groups
 * the aside URLs that are not yet downloaded by bean index and appends the new groups to
 * mLinkedList. Each download step takes the first URL of the head group; it skips that URL if its
 * finished file already exists, and otherwise hands it to StuFtpManager. The FTP callbacks post
 * back to the same Handler, so all queue work apart from clear() runs on that thread. A successful
 * download is renamed to its "success"-prefixed name before the loop moves on. All state is static
 * and is shared by every instance until clear() resets it.
 */
package com.xh.narrator;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;
import android.util.SparseArray;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.common.log.HLog;
import com.xh.ftp.StuFtpManager;
import com.xh.narrator.bean.ClassroomAsideDetailBean;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadOkHttpProxy;

import frame.utils.FileUtil;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 课堂旁白下载
 */
public class AsideDownloadHelpter extends HandlerThread {


    private static final String TAG = AsideDownloadHelpter.class.getSimpleName();

    /**
     * These are the message codes CheckHandler handles; the queue check and the download step each
     * post their own code again, which keeps both loops going.
     */
    private static final int CHECK_DOWNLOAD_QUEUE = 0x100;//检查下载队列
    private static final int CHECK_DOWNLOAD_AND_DOWNLOAD = 0x101;//继续下载
    private static final int FILE_SUCCESS_DOWNLOAD = 0x102;//文件下载成功

    /**
     * It is created in onLooperPrepared with the no-argument constructor, so it binds to this
     * thread's Looper and every case below runs on the download thread.
     */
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
                    //检查下载队列里下载完成的任务，并删除，继续下载
                    break;
                case FILE_SUCCESS_DOWNLOAD:
                    fileSuccessDownload(msg);
            }

        }
    }

    /**
     * It is null until the looper is ready and again after clear(); every post checks it, so FTP
     * callbacks that arrive after clear() are dropped.
     */
    private static CheckHandler mHandler;
    /**
     * The constructor writes it and both queue checks read it; clear() leaves it in place.
     */
    static List<ClassroomAsideDetailBean> asideList;
    //下载队列：任务下标及其待下载的旁白地址
    private static LinkedList<Pair<Integer, LinkedList<String>>> mLinkedList = new LinkedList<>();
    private static boolean isDownLoad = false;
    /**
     * It is private and never assigned after its initial -100. With an index of 0, the tests give
     * -100 > 100 and -100 > 0, both false, so no bean is skipped or dropped.
     */
    private static int currentIndex = -100;
    //列表控制长度
    private static final int MAX_DOWNLOAD_NUM = 100;
    //当前任务提前下载的条数
    private static final int ADVANCE_COUNT = 100;
    /**
     * Maps each bean's task type to its index; when two beans share a task type, the later one in
     * the list wins. AsidePlayHelper reads it through getIndex to rebuild file names.
     */
    private static Map<Integer, Integer> indexMap = new ArrayMap<>();
    /**
     * startDownload sets it for each new transfer, so stopDownLoad can cancel only the most recent
     * one.
     */
    private static XHDownloadOkHttpProxy xhDownloadOkHttpProxy;

    /**
     * Stores the list in the shared static field, fills indexMap and starts the thread; the
     * Handler and both loops begin only once onLooperPrepared runs.
     */
    public AsideDownloadHelpter(List<ClassroomAsideDetailBean> asideList) {
        super(TAG);
        this.asideList = asideList;
        for (ClassroomAsideDetailBean bean : asideList) {
            indexMap.put(bean.getTaskType(), bean.getIndex());
        }
        start();
        HLog.d(TAG, "旁白开始去下载");
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        mHandler = new CheckHandler();
        // The queue check is posted first and the looper handles messages in order, so the first
        // download step already sees the queue it filled.
        mHandler.sendMessage(Message.obtain(mHandler, CHECK_DOWNLOAD_QUEUE));
        mHandler.sendMessage(Message.obtain(mHandler, CHECK_DOWNLOAD_AND_DOWNLOAD));
    }

    /*根据任务类型获取*/
    public static int getIndex(int taskType) {
        // The mapped Integer is unboxed, so the task type must have been registered by the
        // constructor and not removed by clear().
        return indexMap.get(taskType);
    }

    /**
     * 设置当前任务
     */
    public void setCurrentTaskType(int currentTaskType) {
        // This only logs; currentIndex keeps its value.
        HLog.d(TAG, "currentIndex: " + currentIndex + "currentTaskType:" + currentTaskType);
    }

    /**
     * Runs on the download thread after the FTP success callback. The file is renamed to the
     * success name built from the same file name that getSuccessFileName derives, and that is the
     * file checkFileDownload looks for.
     */
    private static void fileSuccessDownload(Message msg) {
        SuccessFileBean bean = (SuccessFileBean) msg.obj;
        File file = new File(bean.getSavePath());
        // The index is compared as a string: index 3 becomes "3" and matches a head pair whose
        // first is 3, while an empty queue gives null, which TextUtils.equals treats as not equal.
        String markId = bean.getIndex() + "";
        File successFile = new File(FilePathUtil.getAudioFile("index", "success" + bean.getFileName()));
        file.renameTo(successFile);
        HLog.d(TAG, "markId:" + markId + "amr download success path:" + file.getAbsolutePath());
        Pair<Integer, LinkedList<String>> topPair = mLinkedList.peek();
        String topMarkId = topPair != null ? topPair.first + "" : null;
        // The URL is popped only when the finished file belongs to the head group; otherwise the
        // queue is left as it is, and the next step checks the head again.
        if (TextUtils.equals(markId, topMarkId)) {
            LinkedList<String> aideUrlList = topPair.second;
            aideUrlList.poll();
            if (aideUrlList.size() == 0) {
                mLinkedList.poll();
            }
        }
        if (mHandler != null) {//继续下载
            // A pending step is removed before the new one is sent, so a second pending step does
            // not build up.
            mHandler.removeMessages(CHECK_DOWNLOAD_AND_DOWNLOAD);
            mHandler.sendMessage(Message.obtain(mHandler, CHECK_DOWNLOAD_AND_DOWNLOAD));
        }
    }

    /**
     * 下载旁白
     */
    private static void downloadAudioUrl() {
        //从队列最前面取
        Pair<Integer, LinkedList<String>> pair = mLinkedList.peek();
        // An empty queue is polled again after one second rather than ending the loop.
        if (pair == null) {
            if (mHandler != null) {//继续下载
                mHandler.removeMessages(CHECK_DOWNLOAD_AND_DOWNLOAD);
                mHandler.sendMessageDelayed(Message.obtain(mHandler, CHECK_DOWNLOAD_AND_DOWNLOAD), 1000L);
            }
            return;
        }
        // A file that is already finished is popped and the next step is posted at once; otherwise
        // the download starts, and the loop waits for an FTP callback to post the next step.
        LinkedList<String> list = pair.second;
        //从当前任务集里取旁白对象
        //如果文件已经下载好了，就不去下载了
        if (!checkFileDownload(pair.first, list.peek())) {
            // The URL stays at the head until it succeeds, so a failed URL is tried again on the
            // next step.
            AsideDownloadHelpter.downLoadAmr(list.peek(), pair.first);
        } else {
            list.poll();
            if (list.size() == 0) {
                mLinkedList.poll();//移除已经下载完成的任务
            }
            if (mHandler != null) {//继续下载
                mHandler.removeMessages(CHECK_DOWNLOAD_AND_DOWNLOAD);
                mHandler.sendMessage(Message.obtain(mHandler, CHECK_DOWNLOAD_AND_DOWNLOAD));
            }
        }


    }

    /**
     * 检查旁白文件下载队列
     */
    private static void checkDownloadQueue() {

        // Queued groups are dropped first, so a freed slot can be refilled in the same pass.
        checkQueueNoNeedDownload();

        //当前已下载数量够了就不去更新了
        if (mLinkedList.size() < MAX_DOWNLOAD_NUM) {
            // This runs only while fewer than 100 groups are queued. SparseArray keeps its keys
            // sorted, so new groups join the queue in ascending index order.
            SparseArray<LinkedList<String>> downloadList = new SparseArray<>();
            for (int i = 0; i < asideList.size(); i++) {
                ClassroomAsideDetailBean asideDetailBean = asideList.get(i);
                //这里大于当前下载下标才去下载,小于当前任务之前的旁白不需要下载
                if (currentIndex > asideDetailBean.getIndex() + ADVANCE_COUNT) {
                    // Skips beans more than 100 below currentIndex: with currentIndex 250, index
                    // 120 is skipped (250 > 220), and index 160 is kept (250 > 260 is false).
                    continue;
                }
                addFileDownLoad(downloadList, asideDetailBean);

            }
            for (int i = 0; i < downloadList.size(); i++) {
                // A group with no URLs left, or whose index is already queued, is not added, so a
                // rebuilt list never duplicates or replaces the one being used.
                if (downloadList.valueAt(i).size() > 0 && !isQueued(downloadList.keyAt(i))) {
                    mLinkedList.add(new Pair<>(downloadList.keyAt(i), downloadList.valueAt(i)));
                }
            }
        }
        if (mHandler != null) {
            mHandler.removeMessages(CHECK_DOWNLOAD_QUEUE);
            // The check re-posts itself every second until clear() removes the messages and nulls
            // the Handler.
            mHandler.sendMessageDelayed(Message.obtain(mHandler, CHECK_DOWNLOAD_QUEUE), 1000L);
        }

    }

    private static boolean isQueued(int index) {
        for (Pair<Integer, LinkedList<String>> pair : mLinkedList) {
            // pair.first is unboxed, so this compares numeric values rather than Integer identity.
            if (pair.first == index) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查下载队列中存在但是已经不需要主的旁白任务
     */
    private static void checkQueueNoNeedDownload() {
        Iterator<Pair<Integer, LinkedList<String>>> iterator = mLinkedList.iterator();
        //检查下载队列，清除已经不需要下载的任务
        while (iterator.hasNext()) {
            Pair<Integer, LinkedList<String>> pair = iterator.next();
            // For each queued pair the whole asideList is scanned, and the test uses the bean's
            // mapped index rather than pair.first. Once any bean maps below currentIndex, every
            // queued pair is removed and stopDownLoad is called each time. The break ends the scan
            // after a removal, because iterator.remove() may run only once per next().
            for (int i = 0; i < asideList.size(); i++) {
                ClassroomAsideDetailBean asideDetailBean = asideList.get(i);
                if (currentIndex > indexMap.get(asideDetailBean.getTaskType())) {//当前任务之前的任务不要
                    stopDownLoad();
                    HLog.d(TAG, "移除掉 index:" + asideDetailBean.getAsideId()
                            + "index" + asideDetailBean.getIndex() + "currentIndex:" + currentIndex);
                    iterator.remove();
                    break;
                }
            }

        }
    }

    /**
     * The list for an index is created on first use, so beans that share an index end up in one
     * group, in list order.
     */
    private static void addFileDownLoad(SparseArray<LinkedList<String>> downloadList, ClassroomAsideDetailBean asideDetailBean) {
        LinkedList<String> urlList = downloadList.get(asideDetailBean.getIndex());
        if (urlList == null) {
            urlList = new LinkedList<>();
            downloadList.put(asideDetailBean.getIndex(), urlList);
        }
        addAsideUrl(asideDetailBean, urlList);
    }

    private static void addAsideUrl(ClassroomAsideDetailBean asideDetailBean, LinkedList<String> urlList) {
        //检查文件是否已下载
        if (!checkFileDownload(asideDetailBean.getIndex(), asideDetailBean.getAsideUrl())) {
            // Only URLs whose success file is missing are queued, so finished files are not
            // fetched again.
            urlList.add(asideDetailBean.getAsideUrl());
        }
    }

    /**
     * 检查文音频是否已经下载成功了
     */
    public static boolean checkFileDownload(int index, String url) {
        // A file counts as finished only if it exists and is not empty; the index argument has no
        // effect on the path that is built.
        File file = new File(getSuccessFileName(index, url));
        if (file.exists() && file.length() > 0) {
            return true;
        }
        return false;
    }


    public static String getSuccessFileName(int index, String url) {
        // The name is the URL's last path segment without its query, ending in ".amr" (added
        // when missing).
        String localFileName = FileUtil.getFileNameWithExtension(url);
        // For example, a.mp3 becomes a.mp3.amr, and the path is the audio file "successa.mp3.amr"
        // in the "index" folder; a.amr stays a.amr.
        if (!localFileName.endsWith(".amr")) {
            localFileName += ".amr";
        }
        return FilePathUtil.getAudioFile("index", "success" + localFileName);
    }

    /**
     * 下载音频
     */
    public static void downLoadAmr(final String url, final int index) {
        // The file is saved under the plain name without the "success" prefix, so an unfinished
        // file never passes checkFileDownload; fileSuccessDownload adds the prefix.
        String localAudioDir = "index";

        String localFileName = FileUtil.getFileNameWithExtension(url);
        if (!localFileName.endsWith(".amr")) {
            localFileName += ".amr";
        }

        String saveFilePath = FilePathUtil.getAudioFile(localAudioDir, localFileName);

        HLog.d(TAG, "index: " + index + "开始下载:" + localFileName);

        final String finalFileName = localFileName;
        // The callbacks only post messages or record the proxy, so the queue itself is updated on
        // the download thread.
        StuFtpManager.getInstance().downloadFromTeacher(
                saveFilePath,
                "ztktv4_resource",
                url,
                true,
                new StuFtpManager.BaseFtpDownloadCallBack() {
                    @Override
                    public void onSuccess(String path) {
                        if (mHandler != null) {
                            // The path reported by the callback is the file that gets renamed,
                            // while finalFileName is used to build the success name.
                            SuccessFileBean bean = new SuccessFileBean(index, path, finalFileName);
                            mHandler.sendMessage(Message.obtain(mHandler, FILE_SUCCESS_DOWNLOAD, bean));
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String desc) {
                        super.onFailed(errorCode, desc);
                        HLog.d(TAG, "amr download fail code:" + errorCode + " msg:" + desc);
                        if (errorCode == 107001301) {
                            HLog.d(TAG, "取消下载成功");
                        }
                        // Every failure, including the code that gets its own log line, retries
                        // the same head URL after one second.
                        if (mHandler != null) {
                            mHandler.removeMessages(CHECK_DOWNLOAD_AND_DOWNLOAD);
                            mHandler.sendMessageDelayed(Message.obtain(mHandler, CHECK_DOWNLOAD_AND_DOWNLOAD), 1000L);
                        }
                    }

                    @Override
                    public void startDownload(XHDownloadOkHttpProxy xhDownloadOkHttpProxy, int downloadType) {
                        super.startDownload(xhDownloadOkHttpProxy, downloadType);
                        // Keeps the latest proxy in the static field so stopDownLoad can reach it.
                        AsideDownloadHelpter.xhDownloadOkHttpProxy = xhDownloadOkHttpProxy;
                    }
                }
        );
    }

    /**
     * 取消下载
     */
    public static void stopDownLoad() {
        // Does nothing if no transfer has started or the last one is already cancelled.
        if (xhDownloadOkHttpProxy != null && !xhDownloadOkHttpProxy.isCanceled()) {
            HLog.d(TAG, "取消下载");
            xhDownloadOkHttpProxy.cancel();
        }
    }

    /**
     * Cancels the current transfer, drops pending messages, and quits the looper on API 18 and up;
     * below that the looper keeps running, but the Handler can no longer be reached. The queue and
     * indexMap are emptied, so getIndex has no entries left afterwards.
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
        indexMap.clear();
        HLog.d(TAG, "清除下载");
    }

    /**
     * Carries a finished download from the FTP callback to the download thread as the message
     * object.
     */
    private static class SuccessFileBean {
        int index;
        String savePath;
        String fileName;

        public SuccessFileBean(int index, String savePath, String fileName) {
            this.index = index;
            this.savePath = savePath;
            this.fileName = fileName;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getSavePath() {
            return savePath;
        }

        public String getFileName() {
            return fileName;
        }

    }
}
